/*
 * Holds a user as read by Gson, adds three flags that lists set on it, and travels between screens
 * as a Parcelable. The parcel constructor mirrors writeToParcel field for field, flags included,
 * so a user handed to another screen keeps its selection. Equality and hashing use only the two
 * ids, so the same user read twice matches in lists and sets even when names or flags differ.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybenex.users.newmodels.UserProfileAttribute;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A user as the server sends it.
 * Also the selection and loading flags the user lists keep on it; two users are equal when their
 * id and user id are.
 */
public class UserData implements Parcelable {
    /**
     * Both ids are Integer so that a key absent from the JSON stays null rather than 0.
     */
    @SerializedName("id") private Integer id;
    @SerializedName("firstName") private String firstName;
    @SerializedName("lastName") private String lastName;
    @SerializedName("userKey") private String userKey;
    @SerializedName("userId") private Integer userId;
    @SerializedName("userName") private String userName;
    @SerializedName("uniqueId") private String uniqueId;
    @SerializedName("profileImageUrl") private String profileImageUrl;
    @SerializedName("tagType") private int tagType;
    @SerializedName("profileAttributes") private ArrayList<UserProfileAttribute> profileAttributes;
    @SerializedName("profileSections") private JsonElement profileSections;
    /**
     * No SerializedName; Gson still matches these by field name, and they stay false when the JSON
     * has no such keys.
     */
    private boolean selected;
    private boolean preselected;
    private boolean loading;

    public UserData() {
    }

    protected UserData(Parcel in) {
        // readValue restores null ids as null, matching writeValue below.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        firstName = in.readString();
        lastName = in.readString();
        userKey = in.readString();
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        userName = in.readString();
        uniqueId = in.readString();
        profileImageUrl = in.readString();
        tagType = in.readInt();
        // A null list written by writeTypedList is read back as null here, an empty list as an
        // empty list.
        profileAttributes = in.createTypedArrayList(UserProfileAttribute.CREATOR);
        // The sections travel as their JSON text and are parsed again; a null tree is written as a
        // null string and comes back null.
        String sections = in.readString();
        profileSections = sections == null ? null : new JsonParser().parse(sections);
        selected = in.readByte() != 0;
        preselected = in.readByte() != 0;
        loading = in.readByte() != 0;
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The full name: first and last name joined by a space, either left out when empty.
     */
    public String getName() {
        // Worked: ("Ana", null) gives "Ana", (null, "Li") gives "Li", (null, null) gives "",
        // ("Ana", "Li") gives "Ana Li".
        if (TextUtils.isEmpty(lastName)) {
            return firstName == null ? "" : firstName;
        }
        return TextUtils.isEmpty(firstName) ? lastName : firstName + " " + lastName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        // The int is boxed, so this never puts userId back to null.
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getTagType() {
        return tagType;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    /**
     * getProfileImageUrl, getImageUrl and getProfileImage return the same field, and
     * setProfileImage changes all three.
     */
    public String getImageUrl() {
        return profileImageUrl;
    }

    public String getProfileImage() {
        return profileImageUrl;
    }

    public void setProfileImage(String profileImage) {
        this.profileImageUrl = profileImage;
    }

    public ArrayList<UserProfileAttribute> getProfileAttributes() {
        return profileAttributes;
    }

    public void setProfileAttributes(ArrayList<UserProfileAttribute> profileAttributes) {
        this.profileAttributes = profileAttributes;
    }

    public JsonElement getProfileSections() {
        return profileSections;
    }

    public void setProfileSections(JsonElement profileSections) {
        this.profileSections = profileSections;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPreselected(boolean preselected) {
        this.preselected = preselected;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserData)) {
            return false;
        }
        UserData other = (UserData) o;
        // Objects.equals treats two nulls as equal: users with id 5 and no userId match each
        // other, but not one with id 5 and userId 7.
        return Objects.equals(id, other.id) && Objects.equals(userId, other.userId);
    }

    @Override
    public int hashCode() {
        // Built from the same two ids as equals, so equal users hash alike.
        return Objects.hash(id, userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(userKey);
        dest.writeValue(userId);
        dest.writeString(userName);
        dest.writeString(uniqueId);
        dest.writeString(profileImageUrl);
        dest.writeInt(tagType);
        dest.writeTypedList(profileAttributes);
        // Written into the slot the constructor reads with readString.
        dest.writeString(profileSections == null ? null : profileSections.toString());
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (preselected ? 1 : 0));
        dest.writeByte((byte) (loading ? 1 : 0));
    }
}
