// Stands in for the Spyglass mention library's SuggestionsResultListener (com.linkedin.android.spyglass, not served here).
package vk;

/**
 * Receives the suggestions found for a query, under the bucket the receiver named for it.
 */
public interface SuggestionsResultListener {
    void onReceiveSuggestionsResult(tk.SuggestionsResult result, String bucket);
}
