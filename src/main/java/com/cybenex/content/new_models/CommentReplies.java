/*
 * Reuses Comment's fields and parcel format through super(in), and has its own CREATOR so
 * unparceling gives a CommentReplies and not a plain Comment.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;

/**
 * A reply to a comment: the same fields and text building as a comment.
 */
public class CommentReplies extends Comment {

    public CommentReplies() {
    }

    public CommentReplies(Parcel in) {
        // Reads exactly what Comment reads; no fields are added here.
        super(in);
    }

    /**
     * The reply's own id, the "id" it was read with.
     */
    public int getReplyId() {
        return getCommentId();
    }

    public static final Creator<CommentReplies> CREATOR = new Creator<CommentReplies>() {
        @Override
        public CommentReplies createFromParcel(Parcel in) {
            return new CommentReplies(in);
        }

        @Override
        public CommentReplies[] newArray(int size) {
            return new CommentReplies[size];
        }
    };
}
