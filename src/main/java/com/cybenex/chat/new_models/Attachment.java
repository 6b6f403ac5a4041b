/*
 * Holds a chat message's attachment, which Gson fills from JSON and which moves between components
 * as a Parcelable. The upload state lives in two flags. uploaded comes from the server and
 * defaults to true. inProgress is transient to Gson, set by the sending constructor or by
 * setInProgress, and still carried through a Parcel. The Parcel constructor must read the fields
 * in exactly the order writeToParcel writes them.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The file or link a chat message carries, and how far its upload or download has got.
 */
public class Attachment implements Parcelable {
    @SerializedName("url") private String url;
    @SerializedName("fileName") private String fileName;
    @SerializedName("extension") private String extension;
    @SerializedName("mimeType") private String mimeType;
    @SerializedName("giphyId") private String giphyId;
    /**
     * Stays 0 when the JSON has no mediaId; MediaView passes it on to
     * Utilities.OpenAttachedDocument.
     */
    @SerializedName("mediaId") private int mediaId;
    @SerializedName("isDeleted") private boolean deleted;
    /**
     * Because it is transient, Gson neither reads nor writes it, so a parsed attachment always
     * starts out not in progress; a Parcel still carries it.
     */
    private transient boolean inProgress;
    /**
     * Defaults to true, so a server attachment whose JSON lacks isUploaded counts as uploaded.
     */
    @SerializedName("isUploaded") private boolean uploaded = true;

    /**
     * Gson can call this no-argument constructor, so the field initialiser runs and uploaded keeps
     * its default of true.
     */
    private Attachment() {
    }

    /**
     * Only the url is set; uploaded stays true, inProgress false and mediaId 0.
     */
    public Attachment(String url) {
        this.url = url;
    }

    /**
     * A file to send; one not uploaded yet is in progress until the server has it.
     */
    public Attachment(String url, String fileName, String extension, String mimeType, String giphyId, boolean uploaded) {
        this.url = url;
        this.fileName = fileName;
        this.extension = extension;
        this.mimeType = mimeType;
        this.giphyId = giphyId;
        this.uploaded = uploaded;
        // The two flags start as opposites: for example, uploaded false gives inProgress true
        // until setInProgress changes it.
        this.inProgress = !uploaded;
    }

    /**
     * Reads five strings, then mediaId, then three flag bytes, in the same order writeToParcel
     * writes them; a change to either method must be mirrored in the other.
     */
    protected Attachment(Parcel in) {
        url = in.readString();
        fileName = in.readString();
        extension = in.readString();
        mimeType = in.readString();
        giphyId = in.readString();
        mediaId = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        deleted = in.readByte() != 0;
        inProgress = in.readByte() != 0;
        uploaded = in.readByte() != 0;
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtension() {
        return extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getGiphyId() {
        return giphyId;
    }

    public int getMediaId() {
        return mediaId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeString(extension);
        dest.writeString(mimeType);
        dest.writeString(giphyId);
        dest.writeInt(mediaId);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (inProgress ? 1 : 0));
        dest.writeByte((byte) (uploaded ? 1 : 0));
    }
}
