/*
 * Wraps the nested campaign object of a push payload, whose only field is the tracking id. Both
 * levels are Parcelable so the payload can travel in an Intent or Bundle: the outer object writes
 * the Campaign with writeParcelable and reads it back with Campaign's class loader.
 */
package com.cybenex.pushnotification.jsonmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The campaign part of a push payload: which campaign the notification belongs to, by its
 * tracking id.
 */
public class CampaignTrackingData implements Parcelable {
    @SerializedName("campaign") private Campaign campaign;

    protected CampaignTrackingData(Parcel in) {
        // Campaign's class loader lets the framework find Campaign.CREATOR while unparcelling; a
        // null written by writeParcelable reads back as null.
        campaign = in.readParcelable(Campaign.class.getClassLoader());
    }

    public static final Creator<CampaignTrackingData> CREATOR = new Creator<CampaignTrackingData>() {
        @Override
        public CampaignTrackingData createFromParcel(Parcel in) {
            return new CampaignTrackingData(in);
        }

        @Override
        public CampaignTrackingData[] newArray(int size) {
            return new CampaignTrackingData[size];
        }
    };

    /**
     * Null when the payload had no campaign object.
     */
    public Campaign getCampaign() {
        return campaign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the contents, which is what readParcelable
        // uses to pick the creator.
        dest.writeParcelable(campaign, flags);
    }

    public static class Campaign implements Parcelable {
        @SerializedName("trackingId") private String trackingId;

        /**
         * Reads the one string writeToParcel wrote; if fields are added, both must keep the same
         * order.
         */
        protected Campaign(Parcel in) {
            trackingId = in.readString();
        }

        public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
            @Override
            public Campaign createFromParcel(Parcel in) {
                return new Campaign(in);
            }

            @Override
            public Campaign[] newArray(int size) {
                return new Campaign[size];
            }
        };

        public String getTrackingId() {
            return trackingId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(trackingId);
        }
    }
}
