/*
 * Carries a share's result; the three values are fixed at construction and only read afterwards.
 */
package com.cybenex.base;

import android.net.Uri;

import java.util.ArrayList;

/**
 * What another app shared into this one: the shared URIs, whether several were sent, and the
 * path the share reported for them.
 */
public class ShareIntentData {
    private final boolean multiple;
    private final String filePath;
    private final ArrayList<Uri> uris;

    public ShareIntentData(boolean multiple, String filePath, ArrayList<Uri> uris) {
        this.multiple = multiple;
        this.filePath = filePath;
        // The list is stored as passed, not copied, so changes made by whoever else holds it show
        // up in getUris.
        this.uris = uris;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public String getFilePath() {
        return filePath;
    }

    public ArrayList<Uri> getUris() {
        return uris;
    }
}
