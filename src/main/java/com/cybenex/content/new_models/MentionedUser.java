/*
 * Holds one mentioned user as Gson builds it from a comment's JSON, and packs it into a Parcel so
 * it can be passed between screens along with the comment. The four fields cross the Parcel as two
 * ints followed by two strings, in the order id, type, username, displayName.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user a comment mentions. Only type 0 entries stand for @[id] tokens in the text.
 */
public class MentionedUser implements Parcelable {
    @SerializedName("id") private int id;
    @SerializedName("type") private int type;
    @SerializedName("username") private String username;
    @SerializedName("displayName") private String displayName;

    public MentionedUser() {
    }

    /**
     * Must read id, type, username and displayName in exactly the order writeToParcel writes them,
     * or the values land in the wrong fields.
     */
    protected MentionedUser(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        username = in.readString();
        displayName = in.readString();
    }

    public static final Creator<MentionedUser> CREATOR = new Creator<MentionedUser>() {
        @Override
        public MentionedUser createFromParcel(Parcel in) {
            return new MentionedUser(in);
        }

        @Override
        public MentionedUser[] newArray(int size) {
            return new MentionedUser[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(username);
        dest.writeString(displayName);
    }
}
