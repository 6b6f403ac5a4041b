// Stands in for the Spyglass mention library's QueryTokenReceiver (com.linkedin.android.spyglass, not served here).
package xk;

import com.cybenex.socialfeed.tokenization.QueryToken;

import java.util.List;

/**
 * Told of every mention query the user types; answers with the buckets whose suggestions will
 * arrive later through the editor's SuggestionsResultListener.
 */
public interface QueryTokenReceiver {
    List<String> onQueryReceived(QueryToken queryToken);
}
