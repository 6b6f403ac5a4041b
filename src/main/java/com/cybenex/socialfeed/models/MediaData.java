/*
 * Carries one media entry whose four fields Gson maps from type, url, isVideo and videoUrl, and
 * which moves between screens as a Parcelable. Setters let code adjust an entry after parsing. The
 * Parcel constructor and writeToParcel share one field order.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A media item of a post or comment as the server sends it, and as the media viewers take it.
 */
public class MediaData implements Parcelable {
    @SerializedName("type") private int type;
    @SerializedName("url") private String url;
    /**
     * The JSON key is isVideo while the field is video; the isVideo getter and setVideo setter
     * follow the field.
     */
    @SerializedName("isVideo") private boolean video;
    @SerializedName("videoUrl") private String videoUrl;

    public MediaData() {
    }

    protected MediaData(Parcel in) {
        // Reads type, url, video flag and videoUrl in the same order writeToParcel writes them;
        // out of order, the fields would be mixed up.
        type = in.readInt();
        url = in.readString();
        // The flag travels as one byte; any non-zero byte reads as true.
        video = in.readByte() != 0;
        videoUrl = in.readString();
    }

    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        // Writes 1 for true and 0 for false, the form the Parcel constructor reads back.
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeString(videoUrl);
    }
}
