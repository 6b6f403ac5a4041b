package com.cybenex.content.adminOption;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user segment an admin post can target.
 */
public class UserSegment implements Parcelable {
    protected UserSegment(Parcel in) {
    }

    public static final Creator<UserSegment> CREATOR = new Creator<UserSegment>() {
        @Override
        public UserSegment createFromParcel(Parcel in) {
            return new UserSegment(in);
        }

        @Override
        public UserSegment[] newArray(int size) {
            return new UserSegment[size];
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
