/*
 * Carries one featured carousel entry: Gson fills the three private fields from the server's JSON
 * under their serialized keys, and the Parcelable half lets the entry travel between Android
 * components in a Bundle. writeToParcel and the Parcel constructor must handle type, contentId and
 * title in the same order, because a Parcel holds only the values and no field names.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A featured item as the server sends it.
 */
public class HEFeaturedItem implements Parcelable {
    @SerializedName("type") private int type;
    @SerializedName("contentId") private int contentId;
    @SerializedName("title") private String title;

    public HEFeaturedItem() {
    }

    /**
     * Reads in the order writeToParcel wrote, two ints and then the string; a new field has to be
     * added at the same place in both methods.
     */
    protected HEFeaturedItem(Parcel in) {
        type = in.readInt();
        contentId = in.readInt();
        title = in.readString();
    }

    public static final Creator<HEFeaturedItem> CREATOR = new Creator<HEFeaturedItem>() {
        @Override
        public HEFeaturedItem createFromParcel(Parcel in) {
            return new HEFeaturedItem(in);
        }

        @Override
        public HEFeaturedItem[] newArray(int size) {
            return new HEFeaturedItem[size];
        }
    };

    /**
     * The kind of content the item opens (7 for a recognition).
     */
    public int getType() {
        return type;
    }

    public int getContentId() {
        return contentId;
    }

    /**
     * The line the carousel shows for the item.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Runs on each item before the carousel shows it. The type and id are used as sent, so there
     * is nothing to derive.
     */
    public void process() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(contentId);
        dest.writeString(title);
    }
}
