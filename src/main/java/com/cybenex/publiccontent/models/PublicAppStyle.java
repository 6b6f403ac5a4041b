/*
 * Holds a hub's public description, web site and support email, filled by Gson from the
 * SerializedName keys and passed between screens as a Parcelable.
 */
package com.cybenex.publiccontent.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The public face of a hub (GET pub/hub): its description, web site and support address.
 */
public class PublicAppStyle implements Parcelable {
    @SerializedName("description") private String description;
    @SerializedName("website") private String website;
    @SerializedName("supportEmail") private String supportEmail;

    /**
     * Reads the three strings in the order writeToParcel writes them; a new field must be added at
     * the same position in both.
     */
    protected PublicAppStyle(Parcel in) {
        description = in.readString();
        website = in.readString();
        supportEmail = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel.
     */
    public static final Creator<PublicAppStyle> CREATOR = new Creator<PublicAppStyle>() {
        @Override
        public PublicAppStyle createFromParcel(Parcel in) {
            return new PublicAppStyle(in);
        }

        @Override
        public PublicAppStyle[] newArray(int size) {
            return new PublicAppStyle[size];
        }
    };

    /**
     * Each getter returns null when the hub's JSON lacked the key.
     */
    public String getDescription() {
        return description;
    }

    public String getWebsite() {
        return website;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(website);
        dest.writeString(supportEmail);
    }
}
