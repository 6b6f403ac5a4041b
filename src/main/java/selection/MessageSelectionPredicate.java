/*
 * Tells the selection tracker whether a chat message may change its selection state.
 */
package selection;

import com.cybenex.chat.new_models.MessageHistory;

import e1.SelectionTracker;

/**
 * Which chat messages can be selected: any but one whose attachment is still on its way.
 */
public class MessageSelectionPredicate extends SelectionTracker.SelectionPredicate<MessageHistory> {

    public static boolean isSelectable(MessageHistory message) {
        // A null message is never selectable; one with no attachment always is.
        return message != null && (message.getAttachment() == null || !message.getAttachment().isInProgress());
    }

    @Override
    public boolean canSetStateForKey(MessageHistory key, boolean nextState) {
        // Deselecting is always allowed, so a message whose attachment went in progress after
        // selection can still be cleared.
        return !nextState || isSelectable(key);
    }
}
