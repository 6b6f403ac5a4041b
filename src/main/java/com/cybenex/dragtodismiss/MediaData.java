package com.cybenex.dragtodismiss;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture or video as the media viewers take it: its type, its URL and, for a video, the
 * video's URL.
 */
public class MediaData implements Parcelable {
    private int type;
    private String url;
    private boolean video;
    private String videoUrl;

    public MediaData() {
    }

    protected MediaData(Parcel in) {
        type = in.readInt();
        url = in.readString();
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

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(boolean video) {
        this.video = video;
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
        dest.writeByte((byte) (video ? 1 : 0));
        dest.writeString(videoUrl);
    }
}
