/*
 * Holds one message and the bubble view that shows it, and draws the document attachment into that
 * view in a fixed order.
 */
package presenters;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.views.MediaView;

/**
 * Binds one message's document attachment to its chat bubble.
 */
public class DocPresenter {
    private final MediaView view;
    private final MessageHistory messageHistory;

    public DocPresenter(MediaView view, MessageHistory messageHistory) {
        this.view = view;
        this.messageHistory = messageHistory;
    }

    public MessageHistory getMessageHistory() {
        return messageHistory;
    }

    /**
     * The common part first, then the name, the type icon and last the action, which may take
     * the icon away again while the file loads.
     */
    public void bind() throws Exception {
        // Exceptions from the view propagate, and the steps after a failing one are not run.
        view.bindCommon(messageHistory);
        view.bindTitle(messageHistory);
        view.bindIcon(messageHistory);
        view.bindAction(messageHistory);
    }
}
