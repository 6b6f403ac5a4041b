/*
 * Lets a SpannableStringBuilder travel in a Parcel by delegating both ways to TextUtils:
 * writeToParcel flattens the text and its spans, and the Parcel constructor rebuilds a
 * CharSequence and copies it into the new builder.
 */
package com.cybenex.socialfeed.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/**
 * A SpannableStringBuilder that can be parcelled with its model. The text and its parcelable
 * styles survive; click spans do not and are rebuilt by the model.
 */
public class CustomSpannableStringBuilder extends SpannableStringBuilder implements Parcelable {

    public CustomSpannableStringBuilder() {
    }

    protected CustomSpannableStringBuilder(Parcel in) {
        // TextUtils.CHAR_SEQUENCE_CREATOR reads exactly what TextUtils.writeToParcel wrote, so the
        // two must stay paired.
        super(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in));
    }

    public static final Creator<CustomSpannableStringBuilder> CREATOR = new Creator<CustomSpannableStringBuilder>() {
        @Override
        public CustomSpannableStringBuilder createFromParcel(Parcel in) {
            return new CustomSpannableStringBuilder(in);
        }

        @Override
        public CustomSpannableStringBuilder[] newArray(int size) {
            return new CustomSpannableStringBuilder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // TextUtils writes the characters and only the span types it knows how to parcel; other
        // spans are left out.
        TextUtils.writeToParcel(this, dest, flags);
    }
}
