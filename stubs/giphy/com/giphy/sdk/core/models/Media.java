// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package com.giphy.sdk.core.models;

/**
 * One GIF, sticker, emoji or text animation.
 */
public class Media {
    private final String id;
    private final Images images;

    public Media(String id, String gifUrl) {
        this.id = id;
        this.images = new Images(new Image(gifUrl));
    }

    public String getId() {
        return id;
    }

    public Images getImages() {
        return images;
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

    public static class Image {
        private final String gifUrl;

        Image(String gifUrl) {
            this.gifUrl = gifUrl;
        }

        public String getGifUrl() {
            return gifUrl;
        }
    }
}
