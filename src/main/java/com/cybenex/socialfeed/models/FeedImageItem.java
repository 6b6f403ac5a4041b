/*
 * Holds one image URL that Gson fills from the url key and that travels between components as a
 * Parcelable made of that single string.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The image of a post or content item: where it is served from.
 */
public class FeedImageItem implements Parcelable {
    @SerializedName("url") private String url;

    public FeedImageItem() {
    }

    /**
     * Reads back what writeToParcel wrote; the URL may come back null if it was null.
     */
    protected FeedImageItem(Parcel in) {
        url = in.readString();
    }

    public static final Creator<FeedImageItem> CREATOR = new Creator<FeedImageItem>() {
        @Override
        public FeedImageItem createFromParcel(Parcel in) {
            return new FeedImageItem(in);
        }

        @Override
        public FeedImageItem[] newArray(int size) {
            return new FeedImageItem[size];
        }
    };

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads this one string.
        dest.writeString(url);
    }
}
