/*
 * Holds one server answer as Gson fills it: a success flag, a message, a payload of any type T, an
 * optional page marker and a free-form meta block. Screens usually reach the payload through
 * BaseViewModel.load, which passes it on only when the flag is set and the payload is present.
 */
package com.cybenex.base;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every HubApi response: the success flag, a message, the payload and, for lists,
 * the page that was returned.
 */
public class BaseModel<T> {
    /**
     * A model the app builds itself (a fallback, a converted result) counts as successful; a
     * response carries the flag the server sent.
     */
    @SerializedName("success") private boolean success = true;
    @SerializedName("message") private String message;
    @SerializedName("data") private T data;
    @SerializedName("pagination") private Pagination pagination;
    /**
     * Left as raw JSON so each caller can read whatever shape the server puts here; null when the
     * answer has none.
     */
    @SerializedName("meta") private JsonElement meta;

    public BaseModel() {
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public JsonElement getMeta() {
        return meta;
    }

    public void setMeta(JsonElement meta) {
        this.meta = meta;
    }

    /**
     * The page a list response holds: its offset (0 for the first page) and whether another
     * page follows.
     */
    public static class Pagination {
        @SerializedName("offset") private int offset;
        /**
         * A primitive, so it stays false when the key is missing and such a list reads as its last
         * page.
         */
        @SerializedName("hasNext") private boolean hasNext;

        public int getOffset() {
            return offset;
        }

        public boolean hasNext() {
            return hasNext;
        }
    }
}
