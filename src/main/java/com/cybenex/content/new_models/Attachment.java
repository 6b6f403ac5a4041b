/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the two stay in step and an item comes out of a Parcel as an empty Attachment.
 * CREATOR is how an Intent or Bundle rebuilds it.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to a content item.
 */
public class Attachment implements Parcelable {

    public Attachment() {
    }

    protected Attachment(Parcel in) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
