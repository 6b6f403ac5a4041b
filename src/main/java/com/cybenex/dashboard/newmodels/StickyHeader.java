package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The header a list item carries when it starts a section.
 */
public class StickyHeader implements Parcelable {

    public StickyHeader() {
    }

    protected StickyHeader(Parcel in) {
    }

    public static final Creator<StickyHeader> CREATOR = new Creator<StickyHeader>() {
        @Override
        public StickyHeader createFromParcel(Parcel in) {
            return new StickyHeader(in);
        }

        @Override
        public StickyHeader[] newArray(int size) {
            return new StickyHeader[size];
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
