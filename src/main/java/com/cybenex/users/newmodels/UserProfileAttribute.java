/*
 * Holds one profile attribute as Gson reads it and carries it between screens as a Parcelable. The
 * free-form data element cannot go into a Parcel as it is, so writeToParcel stores its JSON text
 * and the Parcel constructor parses it back, keeping null as null. Fields are written and read in
 * one fixed order: type, value, data, reportToUser. reportToUser takes no part in equality or
 * hashing, so two attributes that differ only in their manager user count as equal.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.UserData;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One attribute of a user's profile: its type ("email", "phone", "location", "reportToUser" ...),
 * the shown value, the raw data behind it and, for a manager entry, that user.
 */
public class UserProfileAttribute implements Parcelable {
    @SerializedName("type") private String type;
    @SerializedName("value") private String value;
    @SerializedName("data") private JsonElement data;
    @SerializedName("reportToUser") private UserData reportToUser;

    /**
     * This constructor leaves reportToUser null.
     */
    public UserProfileAttribute(String type, String value, JsonElement data) {
        this.type = type;
        this.value = value;
        this.data = data;
    }

    protected UserProfileAttribute(Parcel in) {
        type = in.readString();
        value = in.readString();
        String raw = in.readString();
        // A null string stands for absent data; any other string is parsed back into the element
        // it was written from.
        data = raw == null ? null : new JsonParser().parse(raw);
        // Read last, matching the write order; UserData's class loader lets the Parcel find that
        // class.
        reportToUser = in.readParcelable(UserData.class.getClassLoader());
    }

    public static final Creator<UserProfileAttribute> CREATOR = new Creator<UserProfileAttribute>() {
        @Override
        public UserProfileAttribute createFromParcel(Parcel in) {
            return new UserProfileAttribute(in);
        }

        @Override
        public UserProfileAttribute[] newArray(int size) {
            return new UserProfileAttribute[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public JsonElement getData() {
        return data;
    }

    public UserData getReportToUser() {
        return reportToUser;
    }

    /**
     * Attributes are the same when their type, value and data are.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserProfileAttribute)) {
            return false;
        }
        UserProfileAttribute other = (UserProfileAttribute) o;
        return Objects.equals(type, other.type) && Objects.equals(value, other.value) && Objects.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal attributes hash alike.
        return Objects.hash(type, value, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
        // toString gives the element's JSON text; null is written as a null string so the reader
        // can restore an absent element.
        dest.writeString(data == null ? null : data.toString());
        dest.writeParcelable(reportToUser, flags);
    }
}
