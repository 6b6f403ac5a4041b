/*
 * Carries actions a post card cannot finish up to its screen, all through one int-coded method.
 */
package listeners;

/**
 * Receives what a post card cannot do by itself and hands on to its screen: open the post's
 * details (8), edit it (19), open its channel (22), share it (23) or open a user's profile (16).
 * data is the post, or the user id for 16.
 */
public interface FeedListener {
    /**
     * The codes are bare ints, so the card and the screen must agree on them.
     */
    void onFeedAction(int action, Object data, int position);

    /**
     * A row that is dragged sideways switches pull-to-refresh off for as long as it is dragged.
     */
    default void setRefreshEnabled(boolean enable) {
    }
}
