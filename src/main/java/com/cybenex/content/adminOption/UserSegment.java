/*
 * A segment read by Gson that also travels in Intents as a Parcelable. Identity is the id alone,
 * so a segment unparceled from an Intent matches the listed one, which lets UserSegmentActivity
 * tick earlier choices with contains.
 */
package com.cybenex.content.adminOption;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A user segment an admin post can target.
 */
public class UserSegment implements Parcelable {
    /**
     * Boxed, so it may be null; two segments with null ids count as equal.
     */
    @SerializedName("id") private Integer id;
    @SerializedName("name") private String name;

    protected UserSegment(Parcel in) {
        // readValue and writeValue carry a null id; the read order, id then name, must match
        // writeToParcel.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    /**
     * Segments are the same segment when their ids are.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserSegment && Objects.equals(id, ((UserSegment) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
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
        dest.writeValue(id);
        dest.writeString(name);
    }
}
