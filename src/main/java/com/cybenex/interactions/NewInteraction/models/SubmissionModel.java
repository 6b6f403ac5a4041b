/*
 * An empty submission: it has no fields and parcels nothing, so unparcelling always yields a new
 * empty instance through the Parcel constructor.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One submission of a form.
 */
public class SubmissionModel implements Parcelable {

    public SubmissionModel() {
    }

    protected SubmissionModel(Parcel in) {
    }

    public static final Creator<SubmissionModel> CREATOR = new Creator<SubmissionModel>() {
        @Override
        public SubmissionModel createFromParcel(Parcel in) {
            return new SubmissionModel(in);
        }

        @Override
        public SubmissionModel[] newArray(int size) {
            return new SubmissionModel[size];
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
