/*
 * Carries a time zone's city, country and name, mapped from JSON keys through Gson annotations,
 * plus a selected flag, and can be passed between Android components as a Parcelable.
 */
package com.cybenex.content.adminOption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimeZoneContent implements Parcelable {

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    @SerializedName("name")
    private String name;


    /**
     * This field is public and unannotated. From outside, only name and selected can be read.
     */
    public boolean selected;



    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TimeZoneContent() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes city, country and name, then selected as one byte (1 or 0). The Parcel
        // constructor must read them in this same order.
        parcel.writeString(this.city);
        parcel.writeString(this.country);
        parcel.writeString(this.name);
        parcel.writeByte((byte) (this.selected ? 1 : 0));
    }


    public TimeZoneContent(Parcel parcel) {
        this.city = parcel.readString();
        this.country = parcel.readString();
        this.name = parcel.readString();
        // Any non-zero byte reads back as true.
        this.selected = parcel.readByte() != 0;
    }

    public static final Creator<TimeZoneContent> CREATOR = new Creator<TimeZoneContent>() {

        public TimeZoneContent createFromParcel(Parcel source) {
            return new TimeZoneContent(source);
        }

        @Override
        public TimeZoneContent[] newArray(int size) {
            return new TimeZoneContent[size];
        }
    };
}
