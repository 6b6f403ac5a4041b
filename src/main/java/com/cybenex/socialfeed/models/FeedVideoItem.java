/*
 * Holds one video URL, filled by Gson from the url key and passed between components as a
 * Parcelable holding only that string.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The video of a post or content item: where it is served from.
 */
public class FeedVideoItem implements Parcelable {
    @SerializedName("url") private String url;

    public FeedVideoItem() {
    }

    protected FeedVideoItem(Parcel in) {
        // Mirrors writeToParcel; a null URL survives the round trip as null.
        url = in.readString();
    }

    public static final Creator<FeedVideoItem> CREATOR = new Creator<FeedVideoItem>() {
        @Override
        public FeedVideoItem createFromParcel(Parcel in) {
            return new FeedVideoItem(in);
        }

        @Override
        public FeedVideoItem[] newArray(int size) {
            return new FeedVideoItem[size];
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
        // Any field added later must be written here and read in the Parcel constructor in the
        // same place.
        dest.writeString(url);
    }
}
