// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here): its contents come from a small local catalogue instead of Giphy's server.
package com.giphy.sdk.ui.pagination;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * What a grid shows: the trending items of a media type, the recently picked items, or a search
 * within a media type. Trending is the whole catalogue of the type, in its order.
 */
public class GPHContent {
    public static final Companion Companion = new Companion();
    private static final int MAX_RECENTS = 10;

    private static final List<Media> CATALOGUE = Arrays.asList(
            new Media("g-laugh", "Laughing cat", MediaType.gif, 480, 270, "haha", "funny", "laugh", "cat"),
            new Media("g-heart", "Heart hands", MediaType.gif, 400, 400, "love", "heart"),
            new Media("g-cry", "Crying in the rain", MediaType.gif, 480, 360, "sad", "cry", "rain"),
            new Media("g-wow", "Mind blown", MediaType.gif, 480, 270, "reaction", "wow", "omg"),
            new Media("g-dance", "Happy dance", MediaType.gif, 360, 480, "haha", "dance", "party"),
            new Media("g-facepalm", "Facepalm", MediaType.gif, 480, 320, "reaction", "sad", "fail"),
            new Media("s-lol", "LOL", MediaType.sticker, 300, 300, "haha", "funny"),
            new Media("s-kiss", "Kiss", MediaType.sticker, 300, 300, "love", "kiss"),
            new Media("s-tear", "Single tear", MediaType.sticker, 300, 300, "sad", "cry"),
            new Media("s-thumbs", "Thumbs up", MediaType.sticker, 300, 300, "reaction", "yes", "ok"),
            new Media("e-joy", "Tears of joy", MediaType.emoji, 200, 200, "haha", "laugh"),
            new Media("e-heart-eyes", "Heart eyes", MediaType.emoji, 200, 200, "love", "heart"),
            new Media("e-sob", "Sobbing", MediaType.emoji, 200, 200, "sad", "cry"),
            new Media("e-shrug", "Shrug", MediaType.emoji, 200, 200, "reaction", "whatever"),
            new Media("t-hahaha", "HAHAHA", MediaType.text, 480, 200, "haha", "laugh"),
            new Media("t-love-you", "Love you", MediaType.text, 480, 200, "love"),
            new Media("t-miss-you", "Miss you", MediaType.text, 480, 200, "sad", "miss"),
            new Media("t-omg", "OMG", MediaType.text, 480, 200, "reaction", "wow", "omg"));
    private static final LinkedList<Media> RECENTS = new LinkedList<>();

    private final MediaType mediaType;
    private final String searchQuery;

    GPHContent(MediaType mediaType, String searchQuery) {
        this.mediaType = mediaType;
        this.searchQuery = searchQuery;
    }

    /**
     * The search, or null for trending and recents.
     */
    public String getSearchQuery() {
        return searchQuery;
    }

    /**
     * The items to show now: recents newest first (of every type), else the catalogue's items of
     * the media type that the search, if any, matches.
     */
    public List<Media> items() {
        if (mediaType == null) {
            synchronized (RECENTS) {
                return new ArrayList<>(RECENTS);
            }
        }
        List<Media> found = new ArrayList<>();
        for (Media media : CATALOGUE) {
            if (media.getType() == mediaType && (searchQuery == null || media.matches(searchQuery))) {
                found.add(media);
            }
        }
        return found;
    }

    /**
     * Puts a picked item first among the recents, once, keeping the last MAX_RECENTS.
     */
    public static void addRecent(Media media) {
        synchronized (RECENTS) {
            RECENTS.remove(media);
            RECENTS.addFirst(media);
            while (RECENTS.size() > MAX_RECENTS) {
                RECENTS.removeLast();
            }
        }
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

        /**
         * Every catalogue item is rated for all audiences, so rating lets all of them through.
         */
        public GPHContent searchQuery(String query, MediaType mediaType, RatingType rating) {
            return new GPHContent(mediaType, query);
        }
    }
}
