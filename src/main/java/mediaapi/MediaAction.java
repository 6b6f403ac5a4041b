/*
 * One callback type for both a picker's result list and its error text.
 */
package mediaapi;

/**
 * Receives what a picker hands back: the chosen files, or an error message.
 */
public interface MediaAction<T> {
    void onAction(T result);
}
