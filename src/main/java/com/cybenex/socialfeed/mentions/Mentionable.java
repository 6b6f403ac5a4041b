/*
 * Lets rich text turn a mention into shown words and back into an id; RichEditText uses both.
 */
package com.cybenex.socialfeed.mentions;

/**
 * Someone a mention token @[id] in rich text can stand for.
 */
public interface Mentionable {

    enum DisplayMode {
        FULL
    }

    /**
     * The words that replace the token in the shown text.
     */
    String getMentionText();

    /**
     * The user id the mention opens.
     */
    int getMentionId(DisplayMode mode);
}
