/*
 * Holds parsed rich text and lets it cross screens as a Parcelable. The text and the two lists are
 * set once, in the constructor. links and linkTexts are parallel, so index i of one belongs with
 * index i of the other. writeToParcel and the Parcel constructor use the same order (text, then
 * links, then linkTexts) and must stay in step.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Rich text taken apart: the text as shown, and for each link in it, in order, where it points
 * and the words that show it. A bare URL shows itself; a markdown link [words](url) shows its words.
 */
public class RichTextModelClass implements Parcelable {
    private final String text;
    private final List<String> links;
    private final List<String> linkTexts;

    /**
     * The lists are kept as passed, neither copied nor compared in length; callers keep them the
     * same size so every link has its text.
     */
    public RichTextModelClass(String text, List<String> links, List<String> linkTexts) {
        this.text = text;
        this.links = links;
        this.linkTexts = linkTexts;
    }

    protected RichTextModelClass(Parcel in) {
        text = in.readString();
        // Reads back in write order; a list written as null comes back null, and any other list
        // comes back as a new ArrayList.
        links = in.createStringArrayList();
        linkTexts = in.createStringArrayList();
    }

    public static final Creator<RichTextModelClass> CREATOR = new Creator<RichTextModelClass>() {
        @Override
        public RichTextModelClass createFromParcel(Parcel in) {
            return new RichTextModelClass(in);
        }

        @Override
        public RichTextModelClass[] newArray(int size) {
            return new RichTextModelClass[size];
        }
    };

    public String getText() {
        return text;
    }

    public List<String> getLinks() {
        return links;
    }

    public List<String> getLinkTexts() {
        return linkTexts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeStringList(links);
        dest.writeStringList(linkTexts);
    }
}
