// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package com.giphy.sdk.ui.pagination;

import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;

/**
 * What a grid shows: the trending items of a media type, recents, or a search.
 */
public class GPHContent {
    public static final Companion m = new Companion();

    private final MediaType mediaType;
    private final String searchQuery;

    GPHContent(MediaType mediaType, String searchQuery) {
        this.mediaType = mediaType;
        this.searchQuery = searchQuery;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * The search, or null for trending and recents.
     */
    public String getSearchQuery() {
        return searchQuery;
    }

    public static final class Companion {
        public GPHContent getTrendingGifs() {
            return new GPHContent(MediaType.gif, null);
        }

        public GPHContent getTrendingStickers() {
            return new GPHContent(MediaType.sticker, null);
        }

        public GPHContent getEmoji() {
            return new GPHContent(MediaType.emoji, null);
        }

        public GPHContent getTrendingText() {
            return new GPHContent(MediaType.text, null);
        }

        public GPHContent getRecents() {
            return new GPHContent(null, null);
        }

        public GPHContent searchQuery(String query, MediaType mediaType, RatingType rating) {
            return new GPHContent(mediaType, query);
        }
    }
}
