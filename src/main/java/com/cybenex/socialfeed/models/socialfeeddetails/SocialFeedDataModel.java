/*
 * Holds one social feed post as Gson reads it and prepares what its card shows. refresh works out
 * the formatted date and the View visibility flags from the loaded fields. buildDisplayText and
 * buildTranslatedText call linkifyText, which parses the text into richText and fills linkedText
 * with clickable spans, then copy linkedText into displayText or translatedDisplayText. richText
 * and linkedText are shared scratch state, so whichever call ran last decides what they hold. Span
 * clicks are queued on ActionDispatcher and act on the activity that was passed when the text was
 * built. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.cybenex.socialfeed.models.socialfeeddetails;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import androidx.core.content.ContextCompat;

import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.dashboard.newmodels.RichTextModelClass;
import com.cybenex.network.processapi.Refreshable;
import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.models.GiphyMedia;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.view.CustomSpannableStringBuilder;
import com.cybenex.util.AppUtils;
import com.cybenex.util.DateUtils;
import com.cybenex.util.Utilities;

import ee.LinkSpan;
import links.LinkPatterns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import analytics.Analytics;
import rd.ActionDispatcher;
import rd.LinkSettings;
import app.resources3.ColorRes;
import app.resources3.FeatureFlags;
import resources.PluralsRes;
import app.resources3.StringIds;

public class SocialFeedDataModel implements Parcelable, Refreshable {

    /**
     * Resolved once, when the class loads, from Analytics.appContext, so that context must be set
     * before this class is first touched. Mention, hashtag, e-mail, phone and URL spans all share
     * this colour.
     */
    public static final int LINK_COLOR = ContextCompat.getColor(Analytics.appContext, ColorRes.contentCommentUsernameColor);
    /**
     * Passed as the default colour to URL and auto-link spans. It is parcelled, so a changed value
     * survives a restore.
     */
    public int defaultColor = Color.LTGRAY;
    public boolean expanded = false;
    /**
     * When this is set through setCollapsed it also drives translateVisibility.
     */
    public boolean collapsed = false;
    @SerializedName("commentCount")
    private int commentCount;
    @SerializedName("flagged")
    private boolean flagged;
    @SerializedName("id")
    private int id;
    @SerializedName("langCode")
    private String langCode;
    @SerializedName("likeCount")
    private int likeCount;
    @SerializedName("liked")
    private boolean liked;
    /**
     * Declared as Object so any JSON value binds, and every reader goes through toString(). The ""
     * default stays in place when the JSON has no postText key. After a parcel restore the field
     * always holds a String.
     */
    @SerializedName("postText")
    private Object postText = "";
    @SerializedName("rawText")
    private Object rawText = "";
    /**
     * formatPostedOn overwrites this with the display form the first time it runs, after copying
     * the server value into originalPostedOn.
     */
    @SerializedName("postedOn")
    private String postedOn;
    public String originalPostedOn;
    @SerializedName("translatedText")
    private String translatedText;
    @SerializedName("comments")
    private ArrayList<Comment> comments;
    @SerializedName("createdBy")
    private UserData createdBy;
    @SerializedName("likedUsers")
    private ArrayList<UserData> likedUsers;
    @SerializedName("taggedUsers")
    private ArrayList<UserData> taggedUsers;
    @SerializedName("media")
    private ArrayList<MediaData> media;
    @SerializedName("channel")
    private SocialChannelModel channel;
    @SerializedName("permissions")
    private SocialFeedPermissions permissions;
    @SerializedName("urlPreview")
    private String urlPreview;
    @SerializedName("url")
    private String url;
    @SerializedName("uniqueId")
    private String uniqueId;
    @Expose
    @SerializedName("threadId")
    private String threadId;
    @Expose
    @SerializedName("giphyUrl")
    private String giphyUrl = "";
    @SerializedName("giphy")
    private GiphyMedia giphy;
    /**
     * Filled by buildAuthorLine with the tagType 1 users after the first two. It is not reset when
     * there are two or fewer.
     */
    @SerializedName("otherTaggedUsers")
    private ArrayList<UserData> otherTaggedUsers;
    @SerializedName("isBookmark")
    private boolean bookmarked;
    /**
     * Stays -1 when the JSON has no replyId. The same holds for commentId below.
     */
    @SerializedName("replyId")
    private int replyId = -1;
    @SerializedName("commentId")
    private int commentId = -1;

    public SocialFeedDataModel() {
    }

    /**
     * Static accessor. UrlSpan uses it to capture whichever richText is current at the moment the
     * span is built.
     */
    public static RichTextModelClass richTextOf(SocialFeedDataModel model) {
        return model.richText;
    }

    /**
     * Static accessor. UserProfileTask reads the post id through this when the click runs.
     */
    public static int idOf(SocialFeedDataModel model) {
        return model.id;
    }

    public ArrayList<MediaData> getMedia() {
        return media;
    }

    public GiphyMedia getGiphy() {
        return giphy;
    }

    public String getUrlPreview() {
        return urlPreview;
    }

    public SocialChannelModel getChannel() {
        return channel;
    }

    public ArrayList<UserData> getLikedUsers() {
        return likedUsers;
    }

    public SocialFeedPermissions getPermissions() {
        return permissions;
    }

    public UserData getCreatedBy() {
        return createdBy;
    }

    public void setLikedUsers(ArrayList<UserData> likedUsers) {
        this.likedUsers = likedUsers;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Calls toString on the stored value, so a non-string JSON value comes back in its Object
     * string form.
     */
    public String getPostText() {
        return postText.toString();
    }

    public String getPlainText() {
        return plainText;
    }

    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setPlainText(String plainText) {
        this.plainText = plainText;
    }

    public String getRawText() {
        return rawText.toString();
    }

    public String getOriginalPostedOn() {
        return originalPostedOn;
    }

    public String getPostedOn() {
        return postedOn;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public ArrayList<UserData> getTaggedUsers() {
        return taggedUsers;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getThreadId() {
        return threadId;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    /**
     * Scratch builder that each linkifyText call replaces. Callers show the copies in displayText
     * or translatedDisplayText instead.
     */
    public CustomSpannableStringBuilder linkedText;
    public CustomSpannableStringBuilder displayText;
    public String originalText;
    public String plainText;
    public String altText;
    public boolean translated;
    public boolean editing;
    public boolean translationPending;
    public CustomSpannableStringBuilder translatedDisplayText;
    /**
     * The last parsed rich text. The original text or the translation can be the one held,
     * depending on which build ran last.
     */
    public RichTextModelClass richText;

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isTranslated() {
        return translated;
    }

    public void setTranslated(boolean translated) {
        this.translated = translated;
    }

    public boolean isTranslationPending() {
        return translationPending;
    }

    public void setTranslationPending(boolean translationPending) {
        this.translationPending = translationPending;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * This overrides the translate flag directly. A later refresh or updateTranslateVisibility
     * works it out again from the language and can show it again even while collapsed.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        if (collapsed) {
            setTranslateVisibility(View.GONE);
        } else {
            setTranslateVisibility(View.VISIBLE);
        }
    }

    public SpannableStringBuilder getDisplayText() {
        return displayText;
    }

    public String getOriginalText() {
        return originalText;
    }

    public SpannableStringBuilder getTranslatedDisplayText() {
        return translatedDisplayText;
    }

    /**
     * buildAuthorLine writes this cache and getAuthorLine reads it.
     */
    @Expose
    @SerializedName("usernameWithTaggedUser")
    private SpannableStringBuilder usernameWithTaggedUser;

    /**
     * Builds the author line, for example "Author with A, B and +3 others." Only tagged users with
     * tagType 1 are listed. The result is cached for getAuthorLine even if an exception cut it
     * short.
     */
    public SpannableStringBuilder buildAuthorLine(Activity activity) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        try {
            ArrayList<UserData> list = new ArrayList<>();
            // The author goes through the same name builder as a one-element list, so the author's
            // name gets a tag span carrying the author's id and unique id.
            list.add(createdBy);
            spannableStringBuilder.append(createUserNamesText(list, activity));
            if (taggedUsers != null && taggedUsers.size() > 0) {
                ArrayList<UserData> filteredList = new ArrayList<>();
                for (int i = 0; i < taggedUsers.size(); i++) {
                    UserData userData = taggedUsers.get(i);
                    // Only tagType 1 users appear after "with". linkifyText uses tagType 0 users
                    // for inline mentions instead.
                    if (userData.getTagType() == 1) {
                        filteredList.add(userData);
                    }
                }
                // The names are built once just to test them. The result is empty when no user has
                // tagType 1, and then neither the "with" label nor the closing "." is added.
                if (!TextUtils.isEmpty(createUserNamesText(filteredList, activity))) {
                    spannableStringBuilder.append(createLabelText(activity.getString(StringIds.with), activity));
                    // Example: four filtered users A, B, C and D. A and B are written by name,
                    // otherTaggedUsers becomes [C, D], otherCount is 2, and the tail is the "and"
                    // label followed by "+" and the plural string for 2.
                    if (filteredList.size() > 2) {
                        ArrayList<UserData> firstTwoList = new ArrayList<>();
                        for (int i = 0; i < 2; i++) {
                            firstTwoList.add(filteredList.get(i));
                        }
                        otherTaggedUsers = new ArrayList<>();
                        for (int i = 2; i < filteredList.size(); i++) {
                            otherTaggedUsers.add(filteredList.get(i));
                        }
                        spannableStringBuilder.append(createUserNamesText(firstTwoList, activity));
                        int otherCount = filteredList.size() - 2;
                        String otherText = "+" + activity.getResources().getQuantityString(PluralsRes.plurals_only_other, otherCount, otherCount);
                        spannableStringBuilder.append(createLabelText(activity.getString(StringIds.only_and), activity));
                        spannableStringBuilder.append(createUsernameText(otherText, activity));
                    } else {
                        spannableStringBuilder.append(createUserNamesText(filteredList, activity));
                    }
                    // The closing "." is a username span too, so clicking it opens the same screen
                    // as the author's name.
                    spannableStringBuilder.append(createUsernameText(".", activity));

                }
            }
        } catch (Exception exception) {
            // An exception, for example from a null createdBy inside the name builder, leaves
            // whatever text was appended before it.
            exception.printStackTrace();
        }
        // Cached so getAuthorLine can return it without rebuilding. It is not parcelled, so it is
        // null after restore until rebuilt.
        usernameWithTaggedUser = spannableStringBuilder;
        return spannableStringBuilder;
    }

    public SpannableStringBuilder getAuthorLine() {
        return usernameWithTaggedUser;
    }

    /**
     * Wraps the whole text in one UserProfileSpan. Clicking any part of it opens the content users
     * screen for this post's id, whatever the text says.
     */
    public final SpannableStringBuilder createUsernameText(String text, Activity activity) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ss = new SpannableString(text);
        ss.setSpan(createUsernameSpan(ContextCompat.getColor(activity, ColorRes.usernamecolor), 0, "", activity), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        return ssb;
    }

    /**
     * Label text such as "with" or "and". It has the username colour and a span whose click queues
     * an action that does nothing.
     */
    public final SpannableStringBuilder createLabelText(String text, Activity activity) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ss = new SpannableString(text);
        ss.setSpan(createNoOpSpan(ContextCompat.getColor(activity, ColorRes.usernamecolor), activity), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(ss);
        return ssb;

    }

    /**
     * Builds the comma-separated name list. Each name span carries that user's id and unique id,
     * and an empty or null list gives an empty builder.
     */
    public final SpannableStringBuilder createUserNamesText(ArrayList<UserData> userIdList, Activity activity) {
        SpannableStringBuilder ds = new SpannableStringBuilder();
        if (userIdList != null && userIdList.size() > 0) {
            for (int i = 0; i < userIdList.size(); i++) {
                SpannableString ss;
                UserData userData = userIdList.get(i);
                // The separator depends on whether anything has been appended yet, not on i. If
                // the first name comes out empty, the second name gets no separator.
                if (ds.length() > 0) {
                    String name = Utilities.getUserName(userData.getFirstName(), userData.getLastName());
                    // The "and" token gets a plain span, which has an empty onClick. The name
                    // after it is appended with no comma.
                    if (taggedUsers.size() == 2 && i == 1) {
                        //If two user are tagged then use "and" else use ","
                        SpannableString token = new SpannableString(activity.getString(StringIds.only_and));
                        token.setSpan(createPlainSpan(ContextCompat.getColor(activity, ColorRes.usernamecolor), activity), 0, token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ds.append(token);
                        ss = new SpannableString("" + name);
                        ss.setSpan(createTagSpan(ContextCompat.getColor(activity, ColorRes.usernamecolor), userData.getId(), userData.getUniqueId(), activity), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        //Otherwise separate the names by ","
                        ss = new SpannableString(", " + name);
                        // The ", " prefix sits inside the tag span, so the comma and space are
                        // clickable along with the name.
                        ss.setSpan(createTagSpan(ContextCompat.getColor(activity, ColorRes.usernamecolor), userData.getId(), userData.getUniqueId(), activity), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                } else {
                    String name = Utilities.getUserName(userData.getFirstName(), userData.getLastName());
                    ss = new SpannableString(name);
                    ss.setSpan(createTagSpan(ContextCompat.getColor(activity, ColorRes.usernamecolor), userData.getId(), userData.getUniqueId(), activity), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ds.append(ss);
            }
        }
        return ds;
    }

    public boolean dateFormatted;
    /**
     * Every flag starts as GONE, except menuVisibility, until refresh runs.
     */
    public int postedOnVisibility = View.GONE;
    public int channelIconVisibility = View.GONE;
    public int channelNameVisibility = View.GONE;
    public int mediaVisibility = View.GONE;
    public int postTextVisibility = View.GONE;
    public int tagsVisibility = View.GONE;
    public int repliesVisibility = View.GONE;
    public int editVisibility = View.GONE;
    public int commentsVisibility = View.GONE;
    public int translateVisibility = View.GONE;
    public int likeButtonVisibility = View.GONE;
    public int menuVisibility = View.VISIBLE;

    public int getPostedOnVisibility() {
        return postedOnVisibility;
    }

    public int getChannelIconVisibility() {
        return channelIconVisibility;
    }

    public int getMediaVisibility() {
        return mediaVisibility;
    }

    public int getPostTextVisibility() {
        return postTextVisibility;
    }


    public int getRepliesVisibility() {
        return repliesVisibility;
    }

    public int getTranslateVisibility() {
        return translateVisibility;
    }

    public int getEditVisibility() {
        return editVisibility;
    }

    public int getCommentsVisibility() {
        return commentsVisibility;
    }

    public int getLikeButtonVisibility() {
        return likeButtonVisibility;
    }

    public int getMenuVisibility() {
        return menuVisibility;
    }

    // Recomputes the formatted date and all view visibility flags from the loaded data.
    @Override
    public void refresh() {
        // The date step runs first. The others each read only loaded fields, and the permission
        // step sets edit, replies and comments together.
        formatPostedOn();
        updateChannelVisibility();
        updateMediaVisibility();
        updatePostTextVisibility();
        updateTranslateVisibility();
        updatePermissionVisibilities();
        updateLikeVisibility();
        updateMenuVisibility();
    }

    public final void formatPostedOn() {
        // The guard stops a second refresh from formatting a string that is already formatted.
        if (!dateFormatted) {
            if (postedOn != null) {
                originalPostedOn = postedOn;
                postedOn = DateUtils.formatDate(Analytics.appContext, postedOn);
                dateFormatted = true;
                setPostedOnVisibility(View.VISIBLE);
            } else {
                // dateFormatted stays false here, so a later call sees "" as non-null and passes
                // it to formatDate.
                postedOn = "";
                setPostedOnVisibility(View.GONE);
            }
        }
    }

    public final void updateChannelVisibility() {
        if (channel != null) {
            // A channel id of -1 hides the icon.
            if (channel.getId() == -1) {
                setChannelIconVisibility(View.GONE);
            } else {
                setChannelIconVisibility(View.VISIBLE);
            }
            // A nameVisibility of 0 shows the name. Missing settings hide it. With no channel at
            // all, the name flag keeps its previous value.
            if (channel.getSettings() != null && channel.getSettings().getNameVisibility() == 0) {
                setChannelNameVisibility(View.VISIBLE);
            } else {
                setChannelNameVisibility(View.GONE);
            }
        } else {
            setChannelIconVisibility(View.GONE);
        }
    }

    public final void updateMediaVisibility() {
        if (media != null && !media.isEmpty()) {
            setMediaVisibility(View.VISIBLE);
        } else {
            setMediaVisibility(View.GONE);
        }
    }

    public final void updatePostTextVisibility() {
        // TextUtils.isEmpty only checks for length zero, so text made only of spaces still shows
        // the text view.
        if (!TextUtils.isEmpty(postText.toString())) {
            setPostTextVisibility(View.VISIBLE);
        } else {
            setPostTextVisibility(View.GONE);
        }
    }

    /**
     * Shown only when there is text and langCode differs, case-insensitively, from
     * Analytics.lang. A null langCode hides it.
     */
    public final void updateTranslateVisibility() {
        // If Analytics.lang is null, equalsIgnoreCase returns false, so the translate option shows
        // for any non-null langCode.
        if (!TextUtils.isEmpty(postText.toString()) && langCode != null && !langCode.equalsIgnoreCase(Analytics.lang)) {
            setTranslateVisibility(View.VISIBLE);
        } else {
            setTranslateVisibility(View.GONE);
        }
    }

    public final void updatePermissionVisibilities() {
        // Commenting permission controls edit, replies and the comments list together. Without it,
        // all three are hidden.
        if (permissions != null && permissions.canComment()) {
            setEditVisibility(View.VISIBLE);
            updateCommentCountVisibility();
            updateCommentsVisibility();
        } else {
            setEditVisibility(View.GONE);
            setRepliesVisibility(View.GONE);
            setCommentsVisibility(View.GONE);
        }
    }

    public final void updateCommentCountVisibility() {
        // Example: commentCount 1 shows replies and hides comments. A count of 2 shows both.
        if (commentCount > 0) {
            setRepliesVisibility(View.VISIBLE);
        } else {
            setRepliesVisibility(View.GONE);
        }
    }

    public final void updateCommentsVisibility() {
        if (commentCount > 1) {
            setCommentsVisibility(View.VISIBLE);
        } else {
            setCommentsVisibility(View.GONE);
        }
    }

    public final void updateLikeVisibility() {
        if (permissions != null && permissions.canLike()) {
            // The test is != 0, not > 0, so a negative count would also show the button.
            if (likeCount != 0) {
                setLikeButtonVisibility(View.VISIBLE);
            } else {
                setLikeButtonVisibility(View.GONE);
            }
        } else {
            setLikeButtonVisibility(View.GONE);
        }
    }

    public final void updateMenuVisibility() {
        // The menu shows if either liking or commenting is allowed.
        if (permissions != null && (permissions.canLike() || permissions.canComment())) {
            setMenuVisibility(View.VISIBLE);
        } else {
            setMenuVisibility(View.GONE);
        }
    }

    public void setPostedOnVisibility(int postedOnVisibility) {
        this.postedOnVisibility = postedOnVisibility;
    }

    public void setMediaVisibility(int mediaVisibility) {
        this.mediaVisibility = mediaVisibility;
    }

    public void setPostTextVisibility(int postTextVisibility) {
        this.postTextVisibility = postTextVisibility;
    }

    public void setRepliesVisibility(int repliesVisibility) {
        this.repliesVisibility = repliesVisibility;
    }

    public void setTranslateVisibility(int translateVisibility) {
        this.translateVisibility = translateVisibility;
    }

    public void setEditVisibility(int editVisibility) {
        this.editVisibility = editVisibility;
    }

    public void setCommentsVisibility(int commentsVisibility) {
        this.commentsVisibility = commentsVisibility;
    }

    public void setLikeButtonVisibility(int likeButtonVisibility) {
        this.likeButtonVisibility = likeButtonVisibility;
    }

    public void setMenuVisibility(int menuVisibility) {
        this.menuVisibility = menuVisibility;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor one to one. A new
        // field has to go at the same position in both.
        dest.writeByte(this.dateFormatted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.defaultColor);
        dest.writeInt(this.commentCount);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeString(this.langCode);
        dest.writeInt(this.likeCount);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        // postText is always written as its string form, whatever type Gson produced.
        dest.writeString(this.postText.toString());
        dest.writeString(this.rawText.toString());
        dest.writeString(this.postedOn);
        dest.writeString(this.originalPostedOn);
        dest.writeString(this.translatedText);
        // A null list is written as -1, and createTypedArrayList reads that back as null, so null
        // lists survive the round trip.
        dest.writeTypedList(this.comments);
        dest.writeParcelable(this.createdBy, flags);
        dest.writeTypedList(this.likedUsers);
        dest.writeTypedList(this.taggedUsers);
        dest.writeTypedList(this.media);
        dest.writeParcelable(this.channel, flags);
        dest.writeParcelable(this.permissions, flags);
        dest.writeString(this.urlPreview);
        dest.writeString(this.url);
        dest.writeString(this.uniqueId);
        dest.writeString(this.threadId);
        dest.writeString(this.giphyUrl);
        dest.writeParcelable(this.giphy, flags);
        dest.writeTypedList(this.otherTaggedUsers);
        dest.writeByte(this.bookmarked ? (byte) 1 : (byte) 0);
        dest.writeString(this.originalText);
        dest.writeString(this.plainText);
        dest.writeString(this.altText);
        dest.writeByte(this.translated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.editing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.translationPending ? (byte) 1 : (byte) 0);
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.collapsed ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.linkedText, flags);
        dest.writeParcelable(this.displayText, flags);
        dest.writeParcelable(this.translatedDisplayText, flags);
        dest.writeParcelable(this.richText, flags);
        dest.writeInt(this.postedOnVisibility);
        dest.writeInt(this.channelIconVisibility);
        dest.writeInt(this.channelNameVisibility);
        dest.writeInt(this.mediaVisibility);
        dest.writeInt(this.postTextVisibility);
        dest.writeInt(this.tagsVisibility);
        dest.writeInt(this.repliesVisibility);
        dest.writeInt(this.editVisibility);
        dest.writeInt(this.commentsVisibility);
        dest.writeInt(this.translateVisibility);
        dest.writeInt(this.likeButtonVisibility);
        dest.writeInt(this.menuVisibility);
        // After the visibility ints come hashtags, mentionNames and pageNumber. The fields
        // declared after linkifyHashtags, such as endorsed, reaction, shareUrl and the tracking
        // ids, are not parcelled and come back with their defaults.
        dest.writeStringList(this.hashtags);
        dest.writeStringList(this.mentionNames);
        dest.writeInt(this.pageNumber);
        dest.writeInt(this.replyId);
        dest.writeInt(this.commentId);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. One mismatch shifts every later
     * read.
     */
    public SocialFeedDataModel(Parcel in) {
        this.dateFormatted = in.readByte() != 0;
        this.defaultColor = in.readInt();
        this.commentCount = in.readInt();
        this.flagged = in.readByte() != 0;
        this.id = in.readInt();
        this.langCode = in.readString();
        this.likeCount = in.readInt();
        this.liked = in.readByte() != 0;
        // After a restore, postText holds a String.
        this.postText = in.readString();
        this.rawText = in.readString();
        this.postedOn = in.readString();
        this.originalPostedOn = in.readString();
        this.translatedText = in.readString();
        this.comments = in.createTypedArrayList(Comment.CREATOR);
        this.createdBy = in.readParcelable(UserData.class.getClassLoader());
        this.likedUsers = in.createTypedArrayList(UserData.CREATOR);
        this.taggedUsers = in.createTypedArrayList(UserData.CREATOR);
        this.media = in.createTypedArrayList(MediaData.CREATOR);
        this.channel = in.readParcelable(SocialChannelModel.class.getClassLoader());
        this.permissions = in.readParcelable(SocialFeedPermissions.class.getClassLoader());
        this.urlPreview = in.readString();
        this.url = in.readString();
        this.uniqueId = in.readString();
        this.threadId = in.readString();
        this.giphyUrl = in.readString();
        this.giphy = in.readParcelable(GiphyMedia.class.getClassLoader());
        this.otherTaggedUsers = in.createTypedArrayList(UserData.CREATOR);
        this.bookmarked = in.readByte() != 0;
        this.originalText = in.readString();
        this.plainText = in.readString();
        this.altText = in.readString();
        this.translated = in.readByte() != 0;
        this.editing = in.readByte() != 0;
        this.translationPending = in.readByte() != 0;
        this.expanded = in.readByte() != 0;
        this.collapsed = in.readByte() != 0;
        this.linkedText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        this.displayText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        this.translatedDisplayText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        this.richText = in.readParcelable(RichTextModelClass.class.getClassLoader());
        this.postedOnVisibility = in.readInt();
        this.channelIconVisibility = in.readInt();
        this.channelNameVisibility = in.readInt();
        this.mediaVisibility = in.readInt();
        this.postTextVisibility = in.readInt();
        this.tagsVisibility = in.readInt();
        this.repliesVisibility = in.readInt();
        this.editVisibility = in.readInt();
        this.commentsVisibility = in.readInt();
        this.translateVisibility = in.readInt();
        this.likeButtonVisibility = in.readInt();
        this.menuVisibility = in.readInt();
        this.hashtags = in.createStringArrayList();
        this.mentionNames = in.createStringArrayList();
        this.pageNumber = in.readInt();
        this.replyId = in.readInt();
        this.commentId = in.readInt();
    }

    public static final Parcelable.Creator<SocialFeedDataModel> CREATOR = new Parcelable.Creator<SocialFeedDataModel>() {
        @Override
        public SocialFeedDataModel createFromParcel(Parcel source) {
            return new SocialFeedDataModel(source);
        }

        @Override
        public SocialFeedDataModel[] newArray(int size) {
            return new SocialFeedDataModel[size];
        }
    };

    public void setChannelNameVisibility(int channelNameVisibility) {
        this.channelNameVisibility = channelNameVisibility;
    }

    public void setChannelIconVisibility(int channelIconVisibility) {
        this.channelIconVisibility = channelIconVisibility;
    }

    /**
     * Builds the post's shown text, then rebuilds the author line. An exception anywhere is
     * printed, and displayText can then still hold its earlier content.
     */
    public void buildDisplayText(Activity activity, boolean isCollapsedView) {
        try {
            String postTextValue = postText.toString();

            if (isCollapsedView) {
                //Collapse consecutive new line chars to one when in collapsed view
                postTextValue = postTextValue.replaceAll("\\n{2,}", "\n");
            }


            // If parsing gives null richText, linkifyText returns early and linkedText keeps its
            // previous content, which is then copied.
            linkifyText(activity, postTextValue);
            // A new builder that copies linkedText, so a later linkifyText call, for example for
            // the translation, leaves displayText unchanged.
            displayText = new CustomSpannableStringBuilder();
            displayText.append(linkedText);
            //Build the author and tagged users line.
            buildAuthorLine(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void buildTranslatedText(Activity activity, boolean isCollapsedView) {
        try {
            if (isCollapsedView && !TextUtils.isEmpty(translatedText)) {
                // This rewrites the translatedText field itself, so the collapsed form stays in
                // the model and in the parcel.
                translatedText = translatedText.replaceAll("\\n{2,}", "\n");
            }

            // linkifyText replaces richText and linkedText. URL spans keep the richText they were
            // made with, so those of the original still resolve against the original's links.
            linkifyText(activity, translatedText);
            // The translation gets its own copy, just as displayText does.
            translatedDisplayText = new CustomSpannableStringBuilder();
            translatedDisplayText.append(linkedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> hashtags;
    public ArrayList<String> mentionNames;
    @SerializedName("pageNo")
    private int pageNumber;

    public int getPageNumber() {
        return pageNumber;
    }

    // Parses the rich text and attaches mention, hashtag, e-mail, phone and URL spans to linkedText.
    public final void linkifyText(Activity activity, String postTextStr) {
        // richText is replaced even when the parse returns null, so getters and later UrlSpans
        // then see null.
        richText = LinkPatterns.parseRichText(postTextStr);
        if (null == richText) {
            return;
        }
        linkedText = new CustomSpannableStringBuilder();

        // linkedText ends with one extra space, so it is one character longer than the parsed
        // text.
        linkedText.append(richText.getText() + " ");

        // Only tagType 0 users take part in mentions, keyed by id. With duplicate ids, the last
        // one wins. The map stays null when there are no tagged users, and linkifyMentions then
        // returns at once.
        Map<Integer, UserData> taggedUserMap = null;
        if (taggedUsers != null && !taggedUsers.isEmpty()) {
            taggedUserMap = new HashMap<>();
            for (UserData userData : taggedUsers) {
                if (userData.getTagType() == 0) {
                    taggedUserMap.put(userData.getId(), userData);
                }
            }
        }
        // Mentions, hashtags, e-mails and phones are linked here in the enum's order. URL mode and
        // any other modes are skipped, because URLs are linked below from richText's link texts.
        for (LinkMode mode : LinkMode.values()) {
            if (mode == LinkMode.MODE_MENTION) {
                linkifyMentions(taggedUserMap, activity);
            } else if (mode == LinkMode.MODE_HASHTAG) {
                linkifyHashtags(mode, activity);
            } else if (mode == LinkMode.MODE_EMAIL) {
                linkifyEmails(mode, activity);
            } else if (mode == LinkMode.MODE_PHONE) {
                linkifyPhones(mode, activity);
            }
        }
        try {

            int previousIndex = 0;
            for (int j = 0; j < richText.getLinkTexts().size(); j++) {
                int urlIndex;
                // Searching from previousIndex + 1 maps repeated link texts to successive
                // occurrences. Example: in "a.io and a.io" the first match is at 0, previousIndex
                // becomes 4, and the second search starts at 5 and finds 9.
                if (previousIndex > 0) {
                    urlIndex = linkedText.toString().indexOf(richText.getLinkTexts().get(j), previousIndex + 1);
                } else {
                    urlIndex = linkedText.toString().indexOf(richText.getLinkTexts().get(j));
                }
                char pre = ' ';
                // If a link text is not found, urlIndex is -1 and charAt(-2) throws. The catch
                // logs it, and the remaining links get no span.
                if (urlIndex != 0) {
                    pre = linkedText.toString().charAt(urlIndex - 1);
                }
                // A URL span is added only when the link starts the text or follows a space
                // character, a newline or a zero-width space.
                if (Character.isSpaceChar(pre) || pre == '\n' || urlIndex == 0 || pre == '\u200B'/*Zero width space*/) {
                    String tx = richText.getLinkTexts().get(j);


                    // The inner loop runs once for each hashtag match anywhere in the text. If
                    // there is at least one match, it strips every LinkSpan in the link's range,
                    // such as hashtag, e-mail or phone spans inside a URL, before the URL span is
                    // set.
                    Matcher matcher = LinkPatterns.hashtags(linkedText);

                    while (matcher.find()) {
                        LinkSpan[] spans = linkedText.getSpans(urlIndex, urlIndex + richText.getLinkTexts().get(j).length(), LinkSpan.class);
                        if (spans != null && spans.length > 0) {
                            for (int index = 0; index < spans.length; index++) {
                                LinkSpan span = spans[index];
                                linkedText.removeSpan(span);
                            }
                        }

                    }

                    // j is the link's position in richText's link texts. UrlSpan stores it so that
                    // the click can find the link target in richText's links.
                    LinkSpan urlSpan = createUrlSpan(LinkMode.MODE_URL, LINK_COLOR, richText.getLinkTexts().get(j), activity, j);
                    linkedText.setSpan(urlSpan, urlIndex, urlIndex + tx.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // previousIndex is the end of this link text. For a link that matched, it is where
                // the next search begins.
                previousIndex = urlIndex + richText.getLinkTexts().get(j).length();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final LinkSpan createUrlSpan(LinkMode mode, int linkColor, String text, Activity activity, int index) {

        // Underlined only in URL mode.
        return new UrlSpan(this, linkColor, defaultColor, mode == LinkMode.MODE_URL, mode, text, index, activity);

    }

    public final LinkSpan createAutoLinkSpan(LinkMode mode, int linkColor, String text, Activity activity) {

        return new LinkSpan(linkColor, defaultColor, mode == LinkMode.MODE_URL) {

            @Override
            public void onClick(View widget) {
                // The action is queued, and it captures this span's mode, text and activity.
                ActionDispatcher.getInstance().dispatch(() -> openLink(mode, text, activity));
            }

            private void openLink(LinkMode mode, String text, Activity activity) {
                if (mode == LinkMode.MODE_URL) {
                    if (!TextUtils.isEmpty(text)) {
                        if (!text.toLowerCase().startsWith("http://") && !text.toLowerCase().startsWith("https://")) {
                            text = "http://" + text;
                        }
                        FeatureFlags.openUrl(activity, text, "", false, false);
                    }
                } else if (mode == LinkMode.MODE_EMAIL) {
                    // The callers here pass e-mail and phone modes. For those, the matched text
                    // goes to AppUtils as it is.
                    AppUtils.sendEmail(activity, text);
                } else if (mode == LinkMode.MODE_PHONE) {
                    AppUtils.dialPhone(activity, text);
                }
            }
        };

    }

    public final LinkSpan createHashtagSpan(LinkMode mode, int linkColor, String text, boolean withHyperLinks, Activity activity) {

        // linkColor is used for both colours. Underlining is on only in URL mode, so hashtag spans
        // made by linkifyHashtags are not underlined.
        return new HashtagSpan(this, linkColor, linkColor, mode == LinkMode.MODE_URL, withHyperLinks, mode, activity, text);

    }

    /**
     * Callers pass the user's unique id as name. It reaches AppUtils.openProfile unchanged.
     */
    public final LinkSpan createTagSpan(int linkColor, int id, String name, Activity activity) {

        return new TagActionSpan(this, linkColor, Color.LTGRAY, false, activity, id, name);
    }

    public final LinkSpan createPlainSpan(int linkColor, Activity activity) {

        // The click does nothing. This span only gives the "and" separator the username colour.
        return new LinkSpan(linkColor, Color.LTGRAY, false, LinkSettings.getInstance().isHyperlinkEnabled(activity)) {
            @Override
            public void onClick(View widget) {

            }
        };

    }

    /**
     * Replaces each raw mention token whose id belongs to a tagType 0 user with the person's
     * mention text and a PostMentionSpan.
     */
    public final void linkifyMentions(Map<Integer, UserData> taggedUserMap, Activity activity) {

        if (taggedUserMap == null || taggedUserMap.isEmpty()) {
            return;
        }
        Matcher matcher = LinkPatterns.mentions(linkedText);
        while (matcher.find()) {
            // Example: for a match "@[42]", skipping two characters at the start and one at the
            // end leaves "42".
            String value = linkedText.toString().substring(matcher.start() + 2, matcher.end() - 1);//skip first 2 char and last 1
            if (value == null || value.length() == 0) {
                continue;
            }
            // A value that is not a number makes Integer.valueOf throw NumberFormatException. It
            // is not caught here, and since mentions are linked before linkifyText's try block, it
            // reaches buildDisplayText's catch.
            UserData userData = taggedUserMap.get(Integer.valueOf(value));
            if (userData == null) {
                // Unknown ids are skipped and keep their raw token text.
                continue;
            }
            replaceWithMention(new Person(userData.getFirstName(), userData.getLastName(), userData.getId(), userData.getUniqueId()), matcher.start(), matcher.end(), activity);
            // The replace shifts the offsets, so a new matcher scans linkedText again from the
            // start.
            matcher = LinkPatterns.mentions(linkedText);
        }

    }


    public final LinkSpan createUsernameSpan(int linkColor, int id, String name, Activity activity) {

        // The span's click uses the model's post id.
        return new UserProfileSpan(this, linkColor, Color.LTGRAY, false, activity);
    }

    public final LinkSpan createUserSpan(int linkColor, int id, String name, Activity activity) {
        // linkColor is used for both colours, and the span is never underlined.
        return new PostMentionSpan(this, linkColor, linkColor, false, activity, id, name);
    }

    public final LinkSpan createNoOpSpan(int linkColor, Activity activity) {

        return new LinkSpan(linkColor, Color.LTGRAY, false, LinkSettings.getInstance().isHyperlinkEnabled(activity)) {
            @Override
            public void onClick(View widget) {
                ActionDispatcher.getInstance().dispatch(new ActionDispatcher.Action() {
                    @Override
                    public void perform() {

                    }
                });
            }
        };

    }

    /**
     * person must be a Person, because getUserKey is read through a cast.
     */
    public final void replaceWithMention(Mentionable person, int start, int end, Activity activity) {

        String mentionName = person.getMentionText();
        linkedText.replace(start, end, mentionName);
        // end moves to the end of the new text. Example: an 8-character token at start 10 replaced
        // by "Ann Lee" gives end 17.
        end = mentionName.length() + start;

        linkedText.setSpan(
                createUserSpan(LINK_COLOR,
                        person.getMentionId(Mentionable.DisplayMode.FULL),
                        ((Person) person).getUserKey(),
                        activity),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );


    }

    public final void linkifyHashtags(LinkMode mode, Activity activity) {

        Matcher matcher = LinkPatterns.hashtags(linkedText);
        while (matcher.find()) {
            // The span's text is the trimmed match, but its range is the untrimmed match.
            LinkSpan hashtagSpan = createHashtagSpan(mode, LINK_COLOR, matcher.group().trim(), true, activity);
            linkedText.setSpan(hashtagSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    public final void linkifyEmails(LinkMode mode, Activity activity) {

        Matcher matcher = LinkPatterns.emails(linkedText);
        while (matcher.find()) {
            // Each e-mail span opens the mail app for the exact matched text.
            LinkSpan urlSpan = createAutoLinkSpan(mode, LINK_COLOR, matcher.group(), activity);
            linkedText.setSpan(urlSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public final void linkifyPhones(LinkMode mode, Activity activity) {
        Matcher matcher = LinkPatterns.phones(linkedText);
        while (matcher.find()) {
            // Each phone span dials the exact matched text.
            LinkSpan urlSpan = createAutoLinkSpan(mode, LINK_COLOR, matcher.group(), activity);
            linkedText.setSpan(urlSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @SerializedName("endorsed")
    private boolean endorsed;
    @SerializedName("reaction")
    private String reaction;
    @SerializedName("anonymous")
    private boolean anonymous;
    public boolean likeUpdated;
    /**
     * refresh does not set this. Only setLinkPreviewVisible changes it, and it is not parcelled.
     */
    public int linkPreviewVisibility = View.GONE;
    public String shareUrl;
    public String sourceType;
    public String sourceId;
    public String origin;
    public String campaignItemId;

    /**
     * Readies a post that arrived whole (from a screen's result or a broadcast) for its card: the
     * visibility flags and the display text.
     */
    public void processContent(Activity activity, boolean isCollapsedView) {
        // The flags are set before the text is built, and each comment then builds its own content
        // in the same view mode.
        refresh();
        buildDisplayText(activity, isCollapsedView);
        if (comments != null) {
            for (Comment comment : comments) {
                comment.prepareContent(activity, isCollapsedView);
            }
        }
    }

    /**
     * Recomputes the flags that follow the comment count, after the comments changed.
     */
    public void updateDisplayData() {
        // This recomputes edit, replies and comments from commentCount and permissions.
        updatePermissionVisibilities();
    }

    /**
     * Sets the icon and the name together, unlike updateChannelVisibility, which treats them
     * separately.
     */
    public void setChannelVisibility(int visibility) {
        setChannelIconVisibility(visibility);
        setChannelNameVisibility(visibility);
    }

    /**
     * The creation date as the server sent it, whether or not postedOn was formatted since.
     */
    public String getCreatedDate() {
        return dateFormatted ? originalPostedOn : postedOn;
    }

    public int getCommentButtonVisibility() {
        // This depends only on the comment permission, not on commentCount.
        return permissions != null && permissions.canComment() ? View.VISIBLE : View.GONE;
    }

    public boolean hasLinkPreview() {
        return !TextUtils.isEmpty(urlPreview);
    }

    public String getLinkUrl() {
        return url;
    }

    public void setLinkUrl(String url) {
        this.url = url;
    }

    /**
     * The post's link changed: its text is linked anew.
     */
    public void processLinkPreview(Activity activity, boolean isCollapsedView) {
        // This rebuilds the whole display text and author line, not only the link spans.
        buildDisplayText(activity, isCollapsedView);
    }

    public void setLinkPreviewVisible(boolean visible) {
        linkPreviewVisibility = visible ? View.VISIBLE : View.GONE;
    }

    public boolean isEndorsed() {
        return endorsed;
    }

    public void setEndorsed(boolean endorsed) {
        this.endorsed = endorsed;
    }

    public String getReaction() {
        return reaction;
    }

    public void setReaction(String reaction) {
        this.reaction = reaction;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setLikeUpdated(boolean likeUpdated) {
        this.likeUpdated = likeUpdated;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Where the post is opened from, for activity tracking.
     */
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setCampaignItemId(String campaignItemId) {
        this.campaignItemId = campaignItemId;
    }

}
