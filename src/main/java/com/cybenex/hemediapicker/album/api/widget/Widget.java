/*
 * Carries the picker's title and three colours from the caller to the picker screen. Values are
 * set only through Builder. The class is Parcelable so it can travel in intent extras, with
 * writeToParcel and CREATOR moving the four fields in one fixed order.
 */
package com.cybenex.hemediapicker.album.api.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picker's look: its title and the colours of its status bar, toolbar and title.
 */
public class Widget implements Parcelable {
    private String title;
    /**
     * Colours the builder never sets stay 0.
     */
    private int statusBarColor;
    private int toolbarColor;
    private int titleColor;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public String getTitle() {
        return title;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public static class Builder {
        /**
         * The builder fills this one instance directly, so build returns the same object every
         * time and later builder calls still change it.
         */
        private final Widget widget = new Widget();

        public Builder title(String title) {
            widget.title = title;
            return this;
        }

        public Builder statusBarColor(int color) {
            widget.statusBarColor = color;
            return this;
        }

        public Builder toolbarColor(int color) {
            widget.toolbarColor = color;
            return this;
        }

        public Builder titleColor(int color) {
            widget.titleColor = color;
            return this;
        }

        public Widget build() {
            return widget;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as title, status bar, toolbar, title colour; createFromParcel must read them in
        // exactly this order.
        dest.writeString(title);
        dest.writeInt(statusBarColor);
        dest.writeInt(toolbarColor);
        dest.writeInt(titleColor);
    }

    public static final Creator<Widget> CREATOR = new Creator<Widget>() {
        @Override
        public Widget createFromParcel(Parcel in) {
            // Rebuilds the object through the builder, reading the fields in the order
            // writeToParcel wrote them.
            return newBuilder(null).title(in.readString()).statusBarColor(in.readInt())
                    .toolbarColor(in.readInt()).titleColor(in.readInt()).build();
        }

        @Override
        public Widget[] newArray(int size) {
            return new Widget[size];
        }
    };
}
