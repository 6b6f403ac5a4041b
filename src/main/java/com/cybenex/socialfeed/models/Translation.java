/*
 * Gson fills the one field from translatedText; with no setter, parsing is its only source.
 */
package com.cybenex.socialfeed.models;

import com.google.gson.annotations.SerializedName;

/**
 * A post or comment translated into the user's language.
 */
public class Translation {
    @SerializedName("translatedText") private String translatedText;

    public String getTranslatedText() {
        return translatedText;
    }
}
