/*
 * Holds a channel as Gson reads it from the server and lets it travel between screens as a
 * Parcelable, together with its nested Picture and Settings types. The parcel constructor and
 * writeToParcel must list the fields in the same order and with the same kind of write, since a
 * Parcel carries no field names; a new field goes into both at the same position. Only membership
 * and subscription change after loading.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A social channel: its name and pictures, how it shows, and the current user's standing in it
 * (member, approved, subscribed). The default channel has id -1.
 */
public class SocialChannelModel implements Parcelable {
    @SerializedName("id") private int id;
    @SerializedName("name") private String name;
    @SerializedName("description") private String description;
    @SerializedName("channelType") private int channelType;
    @SerializedName("icon") private Picture icon;
    @SerializedName("image") private Picture image;
    @SerializedName("settings") private Settings settings;
    @SerializedName("isPrivate") private boolean isPrivate;
    /**
     * Boolean objects rather than booleans, so a missing key stays null and tells "unknown" apart
     * from a false answer.
     */
    @SerializedName("approved") private Boolean approved;
    @SerializedName("member") private Boolean member;
    @SerializedName("defaultChannel") private boolean defaultChannel;
    @SerializedName("canSubscribe") private boolean canSubscribe;
    @SerializedName("subscribed") private boolean subscribed;
    @SerializedName("subscriptionPending") private boolean subscriptionPending;

    /**
     * Reads the fields back exactly in the order writeToParcel writes them; one mismatch shifts
     * every later field.
     */
    protected SocialChannelModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        channelType = in.readInt();
        // readParcelable gives null where null was written, so a channel without an icon, image or
        // settings comes back the same way.
        icon = in.readParcelable(Picture.class.getClassLoader());
        image = in.readParcelable(Picture.class.getClassLoader());
        settings = in.readParcelable(Settings.class.getClassLoader());
        // Each primitive flag is one byte, 1 for true and 0 for false; any non-zero byte reads as
        // true.
        isPrivate = in.readByte() != 0;
        // readValue keeps null, so approved and member survive the parcel as null, true or false.
        approved = (Boolean) in.readValue(Boolean.class.getClassLoader());
        member = (Boolean) in.readValue(Boolean.class.getClassLoader());
        defaultChannel = in.readByte() != 0;
        canSubscribe = in.readByte() != 0;
        subscribed = in.readByte() != 0;
        subscriptionPending = in.readByte() != 0;
    }

    /**
     * The Creator Android uses to rebuild channels, and arrays of them, from a parcel.
     */
    public static final Creator<SocialChannelModel> CREATOR = new Creator<SocialChannelModel>() {
        @Override
        public SocialChannelModel createFromParcel(Parcel in) {
            return new SocialChannelModel(in);
        }

        @Override
        public SocialChannelModel[] newArray(int size) {
            return new SocialChannelModel[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getChannelType() {
        return channelType;
    }

    public Picture getIcon() {
        return icon;
    }

    /**
     * The URL of the channel's icon, null when it has none.
     */
    public String getIconUrl() {
        return icon == null ? null : icon.getUrl();
    }

    public Picture getImage() {
        return image;
    }

    public Settings getSettings() {
        return settings;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public Boolean isApproved() {
        return approved;
    }

    public Boolean isMember() {
        return member;
    }

    /**
     * Membership after a join or leave: member, and approved by the channel.
     */
    public void setMembership(Boolean member, Boolean approved) {
        // Either argument may be null, which puts that flag back to unknown.
        this.member = member;
        this.approved = approved;
    }

    public boolean isDefaultChannel() {
        return defaultChannel;
    }

    public boolean canSubscribe() {
        return canSubscribe;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        // Only this copy changes; subscriptionPending is left as it was.
        this.subscribed = subscribed;
    }

    public boolean isSubscriptionPending() {
        return subscriptionPending;
    }

    @Override
    public int describeContents() {
        // No file descriptors inside, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(channelType);
        dest.writeParcelable(icon, flags);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(settings, flags);
        dest.writeByte((byte) (isPrivate ? 1 : 0));
        // writeValue marks null apart from a value, matching the readValue calls in the
        // constructor.
        dest.writeValue(approved);
        dest.writeValue(member);
        dest.writeByte((byte) (defaultChannel ? 1 : 0));
        dest.writeByte((byte) (canSubscribe ? 1 : 0));
        dest.writeByte((byte) (subscribed ? 1 : 0));
        dest.writeByte((byte) (subscriptionPending ? 1 : 0));
    }

    /**
     * A picture of the channel; only a type 0 icon is shown from its URL.
     */
    public static class Picture implements Parcelable {
        @SerializedName("type") private int type;
        @SerializedName("url") private String url;

        /**
         * Reads type, then url, the order writeToParcel writes them.
         */
        protected Picture(Parcel in) {
            type = in.readInt();
            url = in.readString();
        }

        public static final Creator<Picture> CREATOR = new Creator<Picture>() {
            @Override
            public Picture createFromParcel(Parcel in) {
                return new Picture(in);
            }

            @Override
            public Picture[] newArray(int size) {
                return new Picture[size];
            }
        };

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null url is written and read back as null.
            dest.writeInt(type);
            dest.writeString(url);
        }
    }

    /**
     * How the channel shows on a post; a name visibility of 0 shows its name.
     */
    public static class Settings implements Parcelable {
        /**
         * When the JSON lacks the key this stays 0, so the name shows.
         */
        @SerializedName("nameVisibility") private int nameVisibility;

        protected Settings(Parcel in) {
            // The only field, so the parcel holds a single int.
            nameVisibility = in.readInt();
        }

        public static final Creator<Settings> CREATOR = new Creator<Settings>() {
            @Override
            public Settings createFromParcel(Parcel in) {
                return new Settings(in);
            }

            @Override
            public Settings[] newArray(int size) {
                return new Settings[size];
            }
        };

        public int getNameVisibility() {
            return nameVisibility;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(nameVisibility);
        }
    }
}
