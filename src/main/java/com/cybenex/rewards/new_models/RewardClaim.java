/*
 * A Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so any field added later needs a matching write and read in the same order in both.
 */
package com.cybenex.rewards.new_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A reward claim as the server sends it.
 */
public class RewardClaim implements Parcelable {

    public RewardClaim() {
    }

    protected RewardClaim(Parcel in) {
    }

    public static final Creator<RewardClaim> CREATOR = new Creator<RewardClaim>() {
        @Override
        public RewardClaim createFromParcel(Parcel in) {
            return new RewardClaim(in);
        }

        @Override
        public RewardClaim[] newArray(int size) {
            return new RewardClaim[size];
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
