/*
 * Sixteen boolean switches, each mapped by its SerializedName to a key in the hub's JSON, with a
 * getter and a setter per switch that read and write only this object. Gson fills it from a
 * response and writes all sixteen back when it is sent inside NotificationPermissionRequestModel.
 */
package com.cybenex.settings.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user's notification switches.
 */
public class NotificationPermissions {
    /**
     * A key missing from the JSON leaves its switch false, and because Gson always writes
     * primitive booleans, that false goes back out on the next save. Starting from new
     * NotificationPermissions() and calling only setGeneralNotification(true) sends
     * generalNotification as true and the other fifteen as false.
     */
    @SerializedName("generalNotification") private boolean generalNotification;
    /**
     * The content and social switches come in pairs, each with an AfterYou twin under its own key;
     * setting one never changes its twin.
     */
    @SerializedName("contentComments") private boolean contentComments;
    @SerializedName("contentCommentsAfterYou") private boolean contentCommentsAfterYou;
    /**
     * The JSON key comes from the annotation string, not the field name, so renaming a field keeps
     * its key while changing the string changes what the hub sees.
     */
    @SerializedName("contentLikes") private boolean contentLikes;
    @SerializedName("contentLikesAfterYou") private boolean contentLikesAfterYou;
    @SerializedName("socialComments") private boolean socialComments;
    @SerializedName("socialCommentsAfterYou") private boolean socialCommentsAfterYou;
    @SerializedName("socialLikes") private boolean socialLikes;
    @SerializedName("socialLikesAfterYou") private boolean socialLikesAfterYou;
    /**
     * instantMessaging and the two email switches are separate keys; no setter here changes any
     * other field.
     */
    @SerializedName("instantMessaging") private boolean instantMessaging;
    @SerializedName("emailNotification") private boolean emailNotification;
    @SerializedName("emailAutomatedNotification") private boolean emailAutomatedNotification;
    /**
     * The four receivePush switches are keys of their own, apart from contentComments and
     * socialComments above, so each must be set on its own.
     */
    @SerializedName("receivePushContentCommentReply") private boolean receivePushContentCommentReply;
    @SerializedName("receivePushContentCommentLike") private boolean receivePushContentCommentLike;
    @SerializedName("receivePushSocialCommentReply") private boolean receivePushSocialCommentReply;
    @SerializedName("receivePushSocialCommentLike") private boolean receivePushSocialCommentLike;

    public boolean isGeneralNotification() {
        return generalNotification;
    }

    /**
     * Setters change only this instance; the hub sees a change only once this object is sent back.
     */
    public void setGeneralNotification(boolean generalNotification) {
        this.generalNotification = generalNotification;
    }

    public boolean isContentComments() {
        return contentComments;
    }

    public void setContentComments(boolean contentComments) {
        this.contentComments = contentComments;
    }

    public boolean isContentCommentsAfterYou() {
        return contentCommentsAfterYou;
    }

    public void setContentCommentsAfterYou(boolean contentCommentsAfterYou) {
        this.contentCommentsAfterYou = contentCommentsAfterYou;
    }

    public boolean isContentLikes() {
        return contentLikes;
    }

    public void setContentLikes(boolean contentLikes) {
        this.contentLikes = contentLikes;
    }

    public boolean isContentLikesAfterYou() {
        return contentLikesAfterYou;
    }

    public void setContentLikesAfterYou(boolean contentLikesAfterYou) {
        this.contentLikesAfterYou = contentLikesAfterYou;
    }

    public boolean isSocialComments() {
        return socialComments;
    }

    public void setSocialComments(boolean socialComments) {
        this.socialComments = socialComments;
    }

    public boolean isSocialCommentsAfterYou() {
        return socialCommentsAfterYou;
    }

    public void setSocialCommentsAfterYou(boolean socialCommentsAfterYou) {
        this.socialCommentsAfterYou = socialCommentsAfterYou;
    }

    public boolean isSocialLikes() {
        return socialLikes;
    }

    public void setSocialLikes(boolean socialLikes) {
        this.socialLikes = socialLikes;
    }

    public boolean isSocialLikesAfterYou() {
        return socialLikesAfterYou;
    }

    public void setSocialLikesAfterYou(boolean socialLikesAfterYou) {
        this.socialLikesAfterYou = socialLikesAfterYou;
    }

    public boolean isInstantMessaging() {
        return instantMessaging;
    }

    public void setInstantMessaging(boolean instantMessaging) {
        this.instantMessaging = instantMessaging;
    }

    public boolean isEmailNotification() {
        return emailNotification;
    }

    public void setEmailNotification(boolean emailNotification) {
        this.emailNotification = emailNotification;
    }

    public boolean isEmailAutomatedNotification() {
        return emailAutomatedNotification;
    }

    public void setEmailAutomatedNotification(boolean emailAutomatedNotification) {
        this.emailAutomatedNotification = emailAutomatedNotification;
    }

    public boolean isReceivePushContentCommentReply() {
        return receivePushContentCommentReply;
    }

    public void setReceivePushContentCommentReply(boolean receivePushContentCommentReply) {
        this.receivePushContentCommentReply = receivePushContentCommentReply;
    }

    public boolean isReceivePushContentCommentLike() {
        return receivePushContentCommentLike;
    }

    public void setReceivePushContentCommentLike(boolean receivePushContentCommentLike) {
        this.receivePushContentCommentLike = receivePushContentCommentLike;
    }

    public boolean isReceivePushSocialCommentReply() {
        return receivePushSocialCommentReply;
    }

    public void setReceivePushSocialCommentReply(boolean receivePushSocialCommentReply) {
        this.receivePushSocialCommentReply = receivePushSocialCommentReply;
    }

    public boolean isReceivePushSocialCommentLike() {
        return receivePushSocialCommentLike;
    }

    public void setReceivePushSocialCommentLike(boolean receivePushSocialCommentLike) {
        this.receivePushSocialCommentLike = receivePushSocialCommentLike;
    }
}
