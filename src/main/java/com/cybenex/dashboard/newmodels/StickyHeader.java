/*
 * Describes a section header for a list item and carries it between screens as a Parcelable. Every
 * value is set through setters after the empty constructor. The visibilities hold the int
 * constants of android.view.View. writeToParcel writes sortText, sortVisibility, sortIcon,
 * dividerVisibility, filterText and filterIcon in that order, and the Parcel constructor reads
 * them back in the same order, so the two must always change together.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The header a list item carries when it starts a section: the sort the list is in and the
 * filter it shows, each with its icon, and whether a divider closes it. Visibilities are View's.
 */
public class StickyHeader implements Parcelable {
    private String sortText;
    /**
     * 8 is View.GONE, so a new header hides its sort part until setSortVisibility shows it.
     */
    private int sortVisibility = 8;
    private int sortIcon;
    /**
     * Starts at 0, which is View.VISIBLE, so the divider shows unless it is set otherwise.
     */
    private int dividerVisibility;
    private String filterText;
    private int filterIcon;

    public StickyHeader() {
    }

    protected StickyHeader(Parcel in) {
        sortText = in.readString();
        sortVisibility = in.readInt();
        // The reads must mirror writeToParcel's order exactly. Swapping two int reads would raise
        // no error, but each value would land in the other's field.
        sortIcon = in.readInt();
        dividerVisibility = in.readInt();
        filterText = in.readString();
        filterIcon = in.readInt();
    }

    public String getSortText() {
        return sortText;
    }

    public void setSortText(String sortText) {
        this.sortText = sortText;
    }

    public int getSortVisibility() {
        return sortVisibility;
    }

    public void setSortVisibility(int sortVisibility) {
        this.sortVisibility = sortVisibility;
    }

    public int getSortIcon() {
        return sortIcon;
    }

    public void setSortIcon(int sortIcon) {
        this.sortIcon = sortIcon;
    }

    public int getDividerVisibility() {
        return dividerVisibility;
    }

    public void setDividerVisibility(int dividerVisibility) {
        this.dividerVisibility = dividerVisibility;
    }

    /**
     * The filter's label; null when the list has no filter to show.
     */
    public String getFilterText() {
        return filterText;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public int getFilterIcon() {
        return filterIcon;
    }

    public void setFilterIcon(int filterIcon) {
        this.filterIcon = filterIcon;
    }

    public static final Creator<StickyHeader> CREATOR = new Creator<StickyHeader>() {
        @Override
        public StickyHeader createFromParcel(Parcel in) {
            return new StickyHeader(in);
        }

        @Override
        public StickyHeader[] newArray(int size) {
            return new StickyHeader[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sortText);
        dest.writeInt(sortVisibility);
        dest.writeInt(sortIcon);
        dest.writeInt(dividerVisibility);
        dest.writeString(filterText);
        dest.writeInt(filterIcon);
    }
}
