/*
 * Passes between screens as a Parcelable with no fields, so every copy read back is an empty
 * object.
 */
package com.cybenex.deeplinking;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The target of a deep link, handed between screens.
 */
public class DeepLinkData implements Parcelable {
    /**
     * This constructor reads nothing and writeToParcel writes nothing. Any field added must be
     * written and read in the same order in both.
     */
    protected DeepLinkData(Parcel in) {
    }

    public static final Creator<DeepLinkData> CREATOR = new Creator<DeepLinkData>() {
        @Override
        public DeepLinkData createFromParcel(Parcel in) {
            return new DeepLinkData(in);
        }

        @Override
        public DeepLinkData[] newArray(int size) {
            return new DeepLinkData[size];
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
