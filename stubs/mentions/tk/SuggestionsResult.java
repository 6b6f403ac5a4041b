// Stands in for the Spyglass mention library's SuggestionsResult (com.linkedin.android.spyglass, not served here).
package tk;

import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.tokenization.QueryToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions found for one query token. The list is copied, so later changes to the
 * caller's list do not reach a result already handed over.
 */
public class SuggestionsResult {
    private final QueryToken queryToken;
    private final List<Mentionable> suggestions;

    public SuggestionsResult(QueryToken queryToken, List<? extends Mentionable> suggestions) {
        this.queryToken = queryToken;
        this.suggestions = new ArrayList<>(suggestions);
    }

    public QueryToken getQueryToken() {
        return queryToken;
    }

    public List<Mentionable> getSuggestions() {
        return suggestions;
    }
}
