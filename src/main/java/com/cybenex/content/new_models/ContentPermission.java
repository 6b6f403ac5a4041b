/*
 * Read from JSON by Gson and passed through Parcels. The three booleans go as one byte each, then
 * the access level as a string, in the same order in the Parcel constructor and writeToParcel.
 * Missing booleans read as false, and a null access level makes both access checks false.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What the signed-in user may do with a content item: comment, read comments, interact, and the access level
 * ("full" or "limited"; anything else is no access).
 */
public class ContentPermission implements Parcelable {
    @SerializedName("canComment") private boolean canComment;
    @SerializedName("canInteract") private boolean canInteract;
    @SerializedName("canViewComment") private boolean canViewComment;
    @SerializedName("accessLevel") private String accessLevel;

    public ContentPermission() {
    }

    /**
     * Order must match writeToParcel; a change to one needs the same change in the other.
     */
    protected ContentPermission(Parcel in) {
        canComment = in.readByte() != 0;
        canInteract = in.readByte() != 0;
        canViewComment = in.readByte() != 0;
        accessLevel = in.readString();
    }

    public static final Creator<ContentPermission> CREATOR = new Creator<ContentPermission>() {
        @Override
        public ContentPermission createFromParcel(Parcel in) {
            return new ContentPermission(in);
        }

        @Override
        public ContentPermission[] newArray(int size) {
            return new ContentPermission[size];
        }
    };

    public boolean canComment() {
        return canComment;
    }

    public boolean canViewComment() {
        return canViewComment;
    }

    public boolean canInteract() {
        return canInteract;
    }

    public boolean isFullAccess() {
        // Calling equalsIgnoreCase on the literal makes a null level false; "FULL" counts as full.
        return "full".equalsIgnoreCase(accessLevel);
    }

    public boolean isLimitedAccess() {
        return "limited".equalsIgnoreCase(accessLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes as byte 1 or 0, read back as not zero.
        dest.writeByte((byte) (canComment ? 1 : 0));
        dest.writeByte((byte) (canInteract ? 1 : 0));
        dest.writeByte((byte) (canViewComment ? 1 : 0));
        dest.writeString(accessLevel);
    }
}
