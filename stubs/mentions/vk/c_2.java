// Stands in for the Spyglass mention library's SuggestionsResultListener (com.linkedin.android.spyglass, not served here).
package vk;

/**
 * Receives the suggestions found for a query, under the bucket the receiver named for it.
 */
public interface c_2 {
    void c(tk.b_2 result, String bucket);
}
