/*
 * Holds a form's id, title and submission as Gson reads them from JSON, plus a deep link set
 * afterwards. It is Parcelable so it can pass through fragment arguments; writeToParcel and the
 * Parcel constructor move the four fields in the same order.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.deeplinking.DeepLinkData;
import com.google.gson.annotations.SerializedName;

/**
 * A form or survey: its id and title, and the deep link it was opened from.
 */
public class InteractionDetailsModel implements Parcelable {
    @SerializedName("id") private int id;
    @SerializedName("title") private String title;
    @SerializedName("submission") private SubmissionModel submission;
    /**
     * transient keeps Gson from reading or writing it, so only setDeepLinkData sets it; it still
     * travels in parcels.
     */
    private transient DeepLinkData deepLinkData;

    public InteractionDetailsModel() {
    }

    protected InteractionDetailsModel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        // Read in the order writeToParcel writes: id, title, submission, deep link. Each nested
        // object may be null.
        submission = in.readParcelable(SubmissionModel.class.getClassLoader());
        deepLinkData = in.readParcelable(DeepLinkData.class.getClassLoader());
    }

    public static final Creator<InteractionDetailsModel> CREATOR = new Creator<InteractionDetailsModel>() {
        @Override
        public InteractionDetailsModel createFromParcel(Parcel in) {
            return new InteractionDetailsModel(in);
        }

        @Override
        public InteractionDetailsModel[] newArray(int size) {
            return new InteractionDetailsModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setDeepLinkData(DeepLinkData deepLinkData) {
        this.deepLinkData = deepLinkData;
    }

    public SubmissionModel getSubmission() {
        return submission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeParcelable(submission, flags);
        // A null deep link or submission is written as null and read back as null.
        dest.writeParcelable(deepLinkData, flags);
    }
}
