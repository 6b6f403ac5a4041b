/*
 * A one-method callback through which the host receives the Message the user picked.
 */
package ui.chat;

import com.cybenex.chat.new_models.Message;

/**
 * The host of a screen that lets the user start a chat from a message.
 */
public interface ChatOptionsListener {
    void onChatOptionsRequested(Message message);
}
