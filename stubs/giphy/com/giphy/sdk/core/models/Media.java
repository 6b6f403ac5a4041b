// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here): one item of the local catalogue that replaces Giphy's server.
package com.giphy.sdk.core.models;

import com.giphy.sdk.core.models.enums.MediaType;

import java.util.Locale;

/**
 * One GIF, sticker, emoji or animated text, with the words it is found by.
 */
public class Media {
    private final String id;
    private final String title;
    private final MediaType type;
    private final String[] tags;
    private final Images images;

    public Media(String id, String title, MediaType type, int width, int height, String... tags) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.tags = tags;
        this.images = new Images(new Image("https://media.giphy.com/media/" + id + "/giphy.gif", width, height));
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public MediaType getType() {
        return type;
    }

    public Images getImages() {
        return images;
    }

    /**
     * True when the title or one of the tags holds the query, ignoring case; every item matches "".
     */
    public boolean matches(String query) {
        String wanted = query.trim().toLowerCase(Locale.ROOT);
        boolean found = title.toLowerCase(Locale.ROOT).contains(wanted);
        for (String tag : tags) {
            found |= tag.contains(wanted);
        }
        return found;
    }

    public static class Images {
        private final Image original;

        Images(Image original) {
            this.original = original;
        }

        public Image getOriginal() {
            return original;
        }
    }

    /**
     * A rendition: where it is and its size in pixels.
     */
    public static class Image {
        private final String gifUrl;
        private final int width;
        private final int height;

        Image(String gifUrl, int width, int height) {
            this.gifUrl = gifUrl;
            this.width = width;
            this.height = height;
        }

        public String getGifUrl() {
            return gifUrl;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
