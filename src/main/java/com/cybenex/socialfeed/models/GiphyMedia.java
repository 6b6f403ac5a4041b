/*
 * Holds the id and URL of a Giphy item, filled by Gson from the id and url keys and passed between
 * components as a Parcelable. The two strings are written and read in a fixed order.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A Giphy item attached to a post or comment.
 */
public class GiphyMedia implements Parcelable {

    @SerializedName("id") private String id;
    @SerializedName("url") private String url;

    public GiphyMedia() {
    }

    protected GiphyMedia(Parcel in) {
        // Id first, then URL, matching writeToParcel; swapping the order would swap the two
        // values.
        id = in.readString();
        url = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public static final Creator<GiphyMedia> CREATOR = new Creator<GiphyMedia>() {
        @Override
        public GiphyMedia createFromParcel(Parcel in) {
            return new GiphyMedia(in);
        }

        @Override
        public GiphyMedia[] newArray(int size) {
            return new GiphyMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads: id, then url.
        dest.writeString(id);
        dest.writeString(url);
    }
}
