/*
 * Gson fills it from JSON whose keys differ from some field names: chatType goes to type and
 * profileImageUrl goes to imageUrl. The setters let a caller build a conversation by hand before
 * opening it. Being Serializable, it can be passed whole between screens.
 */
package com.cybenex.chat.new_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A conversation as the chat list and the screens that open a chat know it: its room, whether it
 * is one-to-one ("individual") or a "group", the other person or the group, and when the other
 * side was last seen.
 */
public class Message implements Serializable {
    @SerializedName("roomId") private String roomId;
    /**
     * Read from the JSON key chatType; the setter is named setChatType while the getter is
     * getType.
     */
    @SerializedName("chatType") private String type;
    /**
     * Stays 0 when the JSON has no userId.
     */
    @SerializedName("userId") private int userId;
    @SerializedName("firstName") private String firstName;
    @SerializedName("lastName") private String lastName;
    @SerializedName("profileImageUrl") private String imageUrl;
    @SerializedName("groupName") private String groupName;
    /**
     * Kept as the server's string; this class never parses it.
     */
    @SerializedName("lastSeenDate") private String lastSeenDate;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * "individual" or "group".
     */
    public String getType() {
        return type;
    }

    /**
     * Named after the JSON key rather than the getter, but it sets the same type field.
     */
    public void setChatType(String type) {
        this.type = type;
    }

    /**
     * The other person's id in a one-to-one chat.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * The other person's picture, or the group's.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Named after the JSON key profileImageUrl; getImageUrl reads what it stores.
     */
    public void setProfileImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getLastSeenDate() {
        return lastSeenDate;
    }

    /**
     * Notifications of a chat are stored under its room.
     */
    public String getConversationId() {
        // Returns the same field as getRoomId, so setRoomId changes the conversation id as well.
        return roomId;
    }
}
