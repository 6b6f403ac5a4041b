/*
 * Carries three flags that Gson reads from canLike, canComment and canViewComment, exposed through
 * read-only getters and passed between screens as a Parcelable. The default constructor sets
 * nothing, so a key missing from the JSON leaves its flag false. Each flag crosses the Parcel as
 * one byte, in a fixed order shared by both directions.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What the signed-in user may do with a social post: like it, comment on it, see its comments.
 */
public class SocialFeedPermissions implements Parcelable {
    @SerializedName("canLike") private boolean canLike;
    @SerializedName("canComment") private boolean canComment;
    @SerializedName("canViewComment") private boolean canViewComment;

    public SocialFeedPermissions() {
    }

    protected SocialFeedPermissions(Parcel in) {
        // Reads the three bytes in the order writeToParcel writes them (like, comment, view
        // comments); any non-zero byte means true.
        canLike = in.readByte() != 0;
        canComment = in.readByte() != 0;
        canViewComment = in.readByte() != 0;
    }

    public static final Creator<SocialFeedPermissions> CREATOR = new Creator<SocialFeedPermissions>() {
        @Override
        public SocialFeedPermissions createFromParcel(Parcel in) {
            return new SocialFeedPermissions(in);
        }

        @Override
        public SocialFeedPermissions[] newArray(int size) {
            return new SocialFeedPermissions[size];
        }
    };

    public boolean canLike() {
        return canLike;
    }

    public boolean canComment() {
        return canComment;
    }

    public boolean canViewComment() {
        return canViewComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte, 1 or 0; a new flag must be added at the same place here and
        // in the Parcel constructor.
        dest.writeByte((byte) (canLike ? 1 : 0));
        dest.writeByte((byte) (canComment ? 1 : 0));
        dest.writeByte((byte) (canViewComment ? 1 : 0));
    }
}
