/*
 * Holds one recognition type from the server, with its id, name and image link, filled by Gson and
 * passed between screens as a Parcel. The Parcel holds the id as an int with the two strings after
 * it, and the reading constructor must follow that order.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A recognition type (template) as the server sends it under recognition-type.
 */
public class RecognitionTemplet implements Parcelable {
    @SerializedName("id") private int id;
    @SerializedName("name") private String name;
    @SerializedName("imageUrl") private String imageUrl;

    public RecognitionTemplet() {
    }

    protected RecognitionTemplet(Parcel in) {
        id = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<RecognitionTemplet> CREATOR = new Creator<RecognitionTemplet>() {
        @Override
        public RecognitionTemplet createFromParcel(Parcel in) {
            return new RecognitionTemplet(in);
        }

        @Override
        public RecognitionTemplet[] newArray(int size) {
            return new RecognitionTemplet[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
    }
}
