package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Giphy item attached to a post or comment.
 */
public class GiphyMedia implements Parcelable {

    public GiphyMedia() {
    }

    protected GiphyMedia(Parcel in) {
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
    }
}
