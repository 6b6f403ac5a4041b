/*
 * Gson fills it from the server's JSON, and it moves between components as a Parcelable whose
 * constructor reads the fields in exactly the order writeToParcel writes them. The attachment
 * crosses a Parcel as a nested Parcelable, while the url preview crosses it as a Gson JSON string.
 * status starts as STATUS_SENT, so only messages that a caller marks otherwise count as pending or
 * failed. equals and hashCode look only at the two ids, so list lookups find a message even after
 * its other fields change.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * One message of a chat as the server stores it, or as this device keeps it until the server
 * has it: a message sent from here has a local id at once and a message id once the server
 * confirms it. Two messages are the same when their message ids are, or, while a message has
 * none, their local ids.
 */
public class MessageHistory implements Parcelable {
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_SENT = "sent";
    public static final String STATUS_FAILED = "failed";

    @SerializedName("messageId") private String messageId;
    /**
     * A Long rather than a long, so a server message can have no local id; equals depends on that
     * null.
     */
    @SerializedName("localId") private Long localId;
    @SerializedName("roomId") private String roomId;
    @SerializedName("userId") private int userId;
    @SerializedName("firstName") private String firstName;
    @SerializedName("lastName") private String lastName;
    @SerializedName("type") private String messageType;
    @SerializedName("text") private String text;
    @SerializedName("rawText") private String rawText;
    @SerializedName("createdAt") private String createdAt;
    @SerializedName("attachment") private Attachment attachment;
    @SerializedName("urlPreview") private UrlPreview urlPreview;
    /**
     * Defaults to sent, so a server message without a status counts as sent; a message made on
     * this device shows as pending only once setStatus sets it.
     */
    @SerializedName("status") private String status = STATUS_SENT;
    /**
     * An Integer, so a missing rowNumber stays null; it is a public field with no accessor.
     */
    @SerializedName("rowNumber") public Integer rowNumber;
    private boolean sentByMe;

    public MessageHistory() {
    }

    protected MessageHistory(Parcel in) {
        messageId = in.readString();
        // readValue with Long's class loader gives back the null that writeValue wrote, which
        // readLong could not.
        localId = (Long) in.readValue(Long.class.getClassLoader());
        roomId = in.readString();
        userId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        messageType = in.readString();
        text = in.readString();
        rawText = in.readString();
        createdAt = in.readString();
        attachment = in.readParcelable(Attachment.class.getClassLoader());
        String preview = in.readString();
        // Rebuilds the preview from the JSON string that writeToParcel made; a null string means
        // there was no preview.
        urlPreview = preview == null ? null : new Gson().fromJson(preview, UrlPreview.class);
        status = in.readString();
        // As with localId, readValue returns null when null was written.
        rowNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        sentByMe = in.readByte() != 0;
    }

    public static final Creator<MessageHistory> CREATOR = new Creator<MessageHistory>() {
        @Override
        public MessageHistory createFromParcel(Parcel in) {
            return new MessageHistory(in);
        }

        @Override
        public MessageHistory[] newArray(int size) {
            return new MessageHistory[size];
        }
    };

    public String getMessageId() {
        return messageId;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * "text", "Image", "Video", "Document", "giphy", "audio", "content", "socialfeed", "profile"
     * or "interaction".
     */
    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The text with its mentions as @[user id] tokens.
     */
    public String getRawText() {
        return rawText;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * The date the list shows for the message: when it was sent.
     */
    public String getDate() {
        return createdAt;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public UrlPreview getUrlPreview() {
        return urlPreview;
    }

    public void setUrlPreview(UrlPreview urlPreview) {
        this.urlPreview = urlPreview;
    }

    /**
     * STATUS_PENDING until the server has it, STATUS_SENT after, STATUS_FAILED when it refused it.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSentByMe() {
        return sentByMe;
    }

    public void setSentByMe(boolean sentByMe) {
        this.sentByMe = sentByMe;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is also false for null, so equals(null) returns false.
        if (!(o instanceof MessageHistory)) {
            return false;
        }
        MessageHistory other = (MessageHistory) o;
        // Once either side has a server id, only those ids decide: a message with messageId "m1"
        // and localId 7 does not equal one that has only localId 7.
        if (messageId != null || other.messageId != null) {
            return Objects.equals(messageId, other.messageId);
        }
        // Reached only when neither side has a messageId; two such messages that both lack a
        // localId are equal, since null equals null.
        return Objects.equals(localId, other.localId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: it uses messageId's hash when there is one, otherwise localId's, and
        // 0 when both are null.
        return messageId != null ? messageId.hashCode() : Objects.hashCode(localId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeValue(localId);
        dest.writeString(roomId);
        dest.writeInt(userId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(messageType);
        dest.writeString(text);
        dest.writeString(rawText);
        dest.writeString(createdAt);
        dest.writeParcelable(attachment, flags);
        // The preview is written as Gson JSON, or as null when there is none, to match the reading
        // side at the top.
        dest.writeString(urlPreview == null ? null : new Gson().toJson(urlPreview));
        dest.writeString(status);
        dest.writeValue(rowNumber);
        dest.writeByte((byte) (sentByMe ? 1 : 0));
    }
}
