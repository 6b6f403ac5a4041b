/*
 * Holds one milestone group and its filter value as Gson parses them from a content item, and
 * moves them across a Parcel as two ints. The constructor that reads the Parcel and writeToParcel
 * keep the same order, milestoneType before value.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A milestone as the server sends it with a content item.
 */
public class MilestoneData implements Parcelable {
    @SerializedName("milestoneType") private int milestoneType;
    @SerializedName("value") private int value;

    /**
     * Gson creates instances through this no-argument constructor and then sets the private fields
     * by reflection.
     */
    public MilestoneData() {
    }

    protected MilestoneData(Parcel in) {
        milestoneType = in.readInt();
        value = in.readInt();
    }

    public static final Creator<MilestoneData> CREATOR = new Creator<MilestoneData>() {
        @Override
        public MilestoneData createFromParcel(Parcel in) {
            return new MilestoneData(in);
        }

        @Override
        public MilestoneData[] newArray(int size) {
            return new MilestoneData[size];
        }
    };

    /**
     * The milestone group: new hires, anniversaries or birthdays.
     */
    public int getMilestoneType() {
        return milestoneType;
    }

    /**
     * The filter value the group's list is loaded with.
     */
    public int getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(milestoneType);
        dest.writeInt(value);
    }
}
