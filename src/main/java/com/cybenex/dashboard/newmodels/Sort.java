/*
 * Holds one choosable entry of a sort or filter list and moves it between screens as a Parcelable.
 * The id does double duty: getId and getType return the same field, and getLabel returns the name.
 * So setId and setName each change two views of the entry. The parcel form writes name, id, icon
 * and then selected as one byte, and the Parcel constructor reads them back in that same order.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a sort or filter list. Lists of it travel in bundles (putParcelableArrayList), and
 * selected marks the entry a list shows as chosen.
 */
public class Sort implements Parcelable {
    private String name;
    private int id;
    private int icon;
    private boolean selected;

    /**
     * Leaves name null, id and icon 0, and selected false until the setters fill them in.
     */
    public Sort() {
    }

    /**
     * A new entry always starts unselected; setSelected marks it.
     */
    public Sort(String name, int id, int icon) {
        this.name = name;
        this.id = id;
        this.icon = icon;
    }

    protected Sort(Parcel in) {
        name = in.readString();
        id = in.readInt();
        icon = in.readInt();
        // Any nonzero byte reads as selected, matching the 1 or 0 that writeToParcel writes.
        selected = in.readByte() != 0;
    }

    public static final Creator<Sort> CREATOR = new Creator<Sort>() {
        @Override
        public Sort createFromParcel(Parcel in) {
            return new Sort(in);
        }

        @Override
        public Sort[] newArray(int size) {
            return new Sort[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * The order the entry sorts by, which its id names.
     */
    public int getType() {
        return id;
    }

    /**
     * The text a list's header shows for the entry.
     */
    public String getLabel() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The drawable shown beside the name, 0 for none.
     */
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeInt(icon);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
