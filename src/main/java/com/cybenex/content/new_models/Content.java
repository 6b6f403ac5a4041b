/*
 * Holds one feed item as parsed from JSON by Gson and passed between screens as a Parcelable,
 * together with the view state derived from it. refresh() turns the raw fields into the public
 * visibility values and the formatted date. prepareDisplay() builds the spannable body: it cleans
 * the description, parses rich text, turns mentions and URLs into clickable spans, and rebuilds
 * the recognized-users line. The span classes built here route their taps through
 * ActionDispatcher, and UserNamesSpan keeps a reference back to this object. The parcel
 * constructor and writeToParcel read and write by position, so they must keep the same field
 * order.
 */
package com.cybenex.content.new_models;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import androidx.core.content.ContextCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.base.model.UserData;
import com.cybenex.dashboard.newmodels.RichTextModelClass;
import com.cybenex.dashboard.newmodels.StickyHeader;
import com.cybenex.network.processapi.Refreshable;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.models.FeedImageItem;
import com.cybenex.socialfeed.models.FeedVideoItem;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.view.CustomSpannableStringBuilder;
import com.cybenex.util.AppUtils;
import com.cybenex.util.DateUtils;
import com.cybenex.util.Utilities;

import common.FontManager;
import rd.ActionDispatcher;

import ee.LinkSpan;
import links.LinkPatterns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import app.resources3.ColorRes;
import app.resources3.FeatureFlags;
import resources.PluralsRes;
import app.resources3.StringIds;

import analytics.Analytics;

public class Content implements Parcelable, Refreshable {
    /**
     * Resolved once, when the class is initialized, so Analytics.appContext must already be set by
     * then. Mention and URL spans all share this one color instead of looking it up per Activity.
     */
    public static final int usernameColor = ContextCompat.getColor(Analytics.appContext, ColorRes.usernamecolor);
    /**
     * Pressed color for auto-link spans. It is parceled first and read each time a span is built,
     * so a change only reaches spans built afterwards.
     */
    public int linkColor = Color.LTGRAY;
    /**
     * -1 marks an item with no server id. Gson builds the object through the no-arg constructor,
     * so the value stays when the JSON omits the key. equals and hashCode rely on this field
     * alone.
     */
    @Expose
    @SerializedName("id")
    private int id = -1;
    public MilestoneData milestone;
    @Expose
    @SerializedName("milestoneType")
    private int milestoneType;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("caption")
    private String caption;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("uniqueId")
    private String uniqueId;
    @Expose
    @SerializedName("media")
    private ArrayList<MediaData> media;
    @Expose
    @SerializedName("image")
    private FeedImageItem image;
    @Expose
    @SerializedName("video")
    private FeedVideoItem video;
    @Expose
    @SerializedName("commentCount")
    private int commentCount;
    @Expose
    @SerializedName("publishedOn")
    private String publishedOn;
    @Expose
    @SerializedName("expiryOn")
    private String expiryOn;
    @Expose
    @SerializedName("startedOn")
    private String startedOn;
    @Expose
    @SerializedName("endedOn")
    private String endedOn;
    @Expose
    @SerializedName("createdBy")
    private UserData createdBy;
    /**
     * Boxed so it can hold null as a third state. The parcel stores it as 0 for null, 1 for true
     * and 2 for false.
     */
    @Expose
    @SerializedName("featured")
    private Boolean featured;
    @Expose
    @SerializedName("canShareExternally")
    private boolean canShareExternally;
    @Expose
    @SerializedName("viewed")
    private boolean viewed;
    @Expose
    @SerializedName("liked")
    private boolean liked;
    @Expose
    @SerializedName("canDownloadAttachment")
    private boolean canDownloadAttachment;
    @Expose
    @SerializedName("attachments")
    private ArrayList<Attachment> attachments = null;
    /**
     * Stays null until set by JSON or setComments. prepareDisplay and updateCommentsVisibility
     * both treat null like an empty list.
     */
    @Expose
    @SerializedName("comments")
    private ArrayList<Comment> comments = null;
    @Expose
    @SerializedName("parentProblem")
    private int parentProblem;
    @Expose
    @SerializedName("isImplemented")
    private boolean isImplemented;
    @Expose
    @SerializedName("ideasCount")
    private int ideasCount;
    /**
     * Declared as Object because the JSON value may not be a string. getCategoryText returns it
     * only when it is one.
     */
    @Expose
    @SerializedName("category")
    private Object category;
    @Expose
    @SerializedName("price")
    private double price;
    @Expose
    @SerializedName("where")
    private String where;
    /**
     * Drives date, media and action visibility. Type 1 hides the date, type 7 also uses the
     * recognition template for media, and types 2, 3, 4, 7 and 13 gate the action row on
     * permissions. UserNamesSpanAction also passes the type on.
     */
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("points")
    private int points;
    @Expose
    @SerializedName("acknowledged")
    private boolean acknowledged;
    /**
     * The JSON key ends in "Acknowledged" while the field is shouldAcknowledge. Only this
     * annotation binds the two together.
     */
    @Expose
    @SerializedName("shouldAcknowledged")
    private boolean shouldAcknowledge;
    @Expose
    @SerializedName("translatedText")
    private String translatedText;
    /**
     * buildUserNames reads the size of this field to choose the two-user "and" form, whatever list
     * it was given.
     */
    @Expose
    @SerializedName("taggedUsers")
    private ArrayList<UserData> taggedUsers;
    @Expose
    @SerializedName("rsvpUsers")
    private ArrayList<UserData> rsvpUsers;
    @Expose
    @SerializedName("likeCount")
    private int likeCount;
    @Expose
    @SerializedName("likedUsers")
    private List<UserData> likedUsers = null;
    /**
     * Feeds three things: the recognized-users line, the mention lookup in parseRichText, and the
     * RSVP rule for limited access.
     */
    @Expose
    @SerializedName("recognizedUsers")
    private List<UserData> recognizedUsers = null;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("flagged")
    private boolean flagged;
    @Expose
    @SerializedName("sku")
    private String sku;
    @Expose
    @SerializedName("rewardClaim")
    private RewardClaim rewardClaim;
    /**
     * Its image URL counts toward media visibility for type 7. It is also passed along when
     * opening the recognized users list.
     */
    @Expose
    @SerializedName("recognitionType")
    private RecognitionTemplet recognitionType;


    /**
     * When this is null, the action row for gated types is hidden, and so are likes and the RSVP
     * row.
     */
    @Expose
    @SerializedName("permissions")
    private ContentPermission permissions;
    @Expose
    @SerializedName("shareText")
    private String shareText;
    @Expose
    @SerializedName("canRsvp")
    private boolean canRsvp;
    @Expose
    @SerializedName("showRsvp")
    private boolean showRsvp;
    /**
     * -1 is kept when the response has no rsvpStatus, for the same no-arg-constructor reason as
     * id.
     */
    @Expose
    @SerializedName("rsvpStatus")
    private int rsvpStatus = -1;
    @Expose
    @SerializedName("rsvpCount")
    private int rsvpCount;
    @Expose
    @SerializedName("rewardType")
    private int rewardType;
    @Expose
    @SerializedName("maxAttendees")
    private int maxAttendees;

    @Expose
    @SerializedName("users")
    private List<UserData> users = null;
    @Expose
    @SerializedName("count")
    private int count = 0;
    @Expose
    @SerializedName("isAdminSubmitted")
    private boolean isAdminSubmitted;
    @Expose
    @SerializedName("threadId")
    private String threadId;
    @Expose
    @SerializedName("recognizedDate")
    private String recognizedDate;
    @Expose
    @SerializedName("featuredList")
    private ArrayList<HEFeaturedItem> featuredList = null;
    @Expose
    @SerializedName("isBookmark")
    private boolean isBookmark;
    @Expose
    @SerializedName("pageNo")
    private int pageNo;
    /**
     * -1 stays when the response omits the key.
     */
    @Expose
    @SerializedName("replyId")
    private int replyId = -1;
    /**
     * -1 stays when the response omits the key.
     */
    @Expose
    @SerializedName("commentId")
    private int commentId = -1;
    @Expose
    @SerializedName("url")
    private String url;
    /**
     * Boxed like featured and parceled with the same 0/1/2 encoding. An object built by the no-arg
     * constructor starts at false, not null.
     */
    @Expose
    @SerializedName("is_approved")
    private Boolean isApproved = false;


    /**
     * The fields from here on are derived view state, filled by refresh(), prepareDisplay() and
     * the user-text builders rather than by the JSON mapping. They are still parceled, so a
     * restored item keeps its computed state.
     */
    public String publishedDate;
    public String processedText;
    public String formattedDate;
    public boolean expanded = false;
    public boolean hasMore = false;
    public boolean isLoading;
    /**
     * Every visibility starts as View.GONE except rsvpVisibility, which starts VISIBLE. refresh()
     * recomputes most of them, while imageVisibility changes only through its setter.
     */
    public int imageVisibility = View.GONE;
    public int titleVisibility = View.GONE;
    public int captionVisibility = View.GONE;
    public int dateVisibility = View.GONE;
    public String formattedPublishedOn;
    public int descriptionVisibility = View.GONE;
    public int attachmentVisibility = View.GONE;
    public int videoVisibility = View.GONE;
    public int bodyVisibility = View.GONE;
    public int videoAreaVisibility = View.GONE;
    public int attachmentAreaVisibility = View.GONE;
    public int actionVisibility = View.GONE;
    public int commentsVisibility = View.GONE;
    public int commentCountVisibility = View.GONE;
    public int likeVisibility = View.GONE;
    public int rsvpVisibility = View.VISIBLE;
    /**
     * Transient, so Gson skips it, and it is also not written to the parcel. An error therefore
     * survives neither serialization nor a parcel round trip.
     */
    public transient Throwable error;
    public StickyHeader stickyHeader;
    public boolean isSelected = false;
    /**
     * contentText is the working spannable that parseRichText fills and edits in place.
     * displayText is a separate builder that prepareDisplay fills from it.
     */
    public CustomSpannableStringBuilder contentText;
    public CustomSpannableStringBuilder displayText;
    public CustomSpannableStringBuilder linkedText;
    public RichTextModelClass richTextModel;
    /**
     * The last limit passed to a users-text builder. UserNamesSpan copies it at construction, and
     * its action treats 4 as the recognized-users case.
     */
    public int maxVisibleUsers = 0;
    /**
     * The result of the most recent buildUsersText or buildRecognizedUsersText call. It is not
     * parceled, so it is null after a parcel round trip until rebuilt.
     */
    public SpannableStringBuilder userNamesText;
    /**
     * Holds the users beyond the visible limit. It is assigned only when a builder's list exceeds
     * that limit; otherwise the value from an earlier call is left in place.
     */
    @SerializedName("otherTaggedUsers")
    private ArrayList<UserData> otherTaggedUsers;
    /**
     * A side effect of buildUserNames: reset to an empty string, then left holding the name of the
     * last user processed.
     */
    public String userName;

    public Content() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read.
     */
    public Content(Parcel in) {
        linkColor = in.readInt();
        id = in.readInt();
        milestone = in.readParcelable(MilestoneData.class.getClassLoader());
        milestoneType = in.readInt();
        title = in.readString();
        caption = in.readString();
        description = in.readString();
        uniqueId = in.readString();
        image = in.readParcelable(FeedImageItem.class.getClassLoader());
        video = in.readParcelable(FeedVideoItem.class.getClassLoader());
        commentCount = in.readInt();
        publishedOn = in.readString();
        expiryOn = in.readString();
        startedOn = in.readString();
        endedOn = in.readString();
        createdBy = in.readParcelable(UserData.class.getClassLoader());
        // Decodes the tri-state byte: 0 becomes null, 1 becomes true, and any other value becomes
        // false (2 is what is written for false).
        byte tmpFeatured = in.readByte();
        featured = tmpFeatured == 0 ? null : tmpFeatured == 1;
        canShareExternally = in.readByte() != 0;
        viewed = in.readByte() != 0;
        liked = in.readByte() != 0;
        canDownloadAttachment = in.readByte() != 0;
        parentProblem = in.readInt();
        isImplemented = in.readByte() != 0;
        ideasCount = in.readInt();
        price = in.readDouble();
        where = in.readString();
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        comments = in.createTypedArrayList(Comment.CREATOR);
        type = in.readInt();
        points = in.readInt();
        acknowledged = in.readByte() != 0;
        shouldAcknowledge = in.readByte() != 0;
        translatedText = in.readString();
        taggedUsers = in.createTypedArrayList(UserData.CREATOR);
        rsvpUsers = in.createTypedArrayList(UserData.CREATOR);
        likeCount = in.readInt();
        likedUsers = in.createTypedArrayList(UserData.CREATOR);
        recognizedUsers = in.createTypedArrayList(UserData.CREATOR);
        status = in.readInt();
        flagged = in.readByte() != 0;
        sku = in.readString();
        rewardClaim = in.readParcelable(RewardClaim.class.getClassLoader());
        recognitionType = in.readParcelable(RecognitionTemplet.class.getClassLoader());
        permissions = in.readParcelable(ContentPermission.class.getClassLoader());
        shareText = in.readString();
        canRsvp = in.readByte() != 0;
        showRsvp = in.readByte() != 0;
        rsvpStatus = in.readInt();
        rsvpCount = in.readInt();
        rewardType = in.readInt();
        maxAttendees = in.readInt();
        isAdminSubmitted = in.readByte() != 0;
        threadId = in.readString();
        users = in.createTypedArrayList(UserData.CREATOR);
        count = in.readInt();
        recognizedDate = in.readString();
        featuredList = in.createTypedArrayList(HEFeaturedItem.CREATOR);
        isBookmark = in.readByte() != 0;
        pageNo = in.readInt();
        replyId = in.readInt();
        commentId = in.readInt();
        url = in.readString();
        // Same tri-state decoding as featured.
        byte tmpIsApproved = in.readByte();
        isApproved = tmpIsApproved == 0 ? null : tmpIsApproved == 1;
        publishedDate = in.readString();
        processedText = in.readString();
        formattedDate = in.readString();
        expanded = in.readByte() != 0;
        hasMore = in.readByte() != 0;
        isLoading = in.readByte() != 0;
        imageVisibility = in.readInt();
        titleVisibility = in.readInt();
        captionVisibility = in.readInt();
        dateVisibility = in.readInt();
        formattedPublishedOn = in.readString();
        descriptionVisibility = in.readInt();
        attachmentVisibility = in.readInt();
        videoVisibility = in.readInt();
        bodyVisibility = in.readInt();
        videoAreaVisibility = in.readInt();
        attachmentAreaVisibility = in.readInt();
        actionVisibility = in.readInt();
        commentsVisibility = in.readInt();
        commentCountVisibility = in.readInt();
        likeVisibility = in.readInt();
        rsvpVisibility = in.readInt();
        stickyHeader = in.readParcelable(StickyHeader.class.getClassLoader());
        isSelected = in.readByte() != 0;
        contentText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        displayText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        linkedText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        richTextModel = in.readParcelable(RichTextModelClass.class.getClassLoader());
        media = in.createTypedArrayList(MediaData.CREATOR);
        otherTaggedUsers = in.createTypedArrayList(UserData.CREATOR);
        maxVisibleUsers = in.readInt();
        userName = in.readString();
    }

    /**
     * Required by Parcelable. Each incoming parcel is handed to the parcel constructor.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    public int getCount() {
        return count;
    }

    public ContentPermission getPermissions() {
        return permissions;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(Boolean approved) {
        isApproved = approved;
    }

    public String getFormattedPublishedOn() {
        return formattedPublishedOn;
    }

    public int getId() {
        return id;
    }

    public StickyHeader getStickyHeader() {
        return stickyHeader;
    }

    public void setStickyHeader(StickyHeader stickyHeader) {
        this.stickyHeader = stickyHeader;
    }

    public boolean isFlagged() {
        return flagged;
    }


    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public MilestoneData getMilestone() {
        return milestone;
    }

    public void setMilestone(MilestoneData milestone) {
        this.milestone = milestone;
    }


    public int getMilestoneType() {
        return milestoneType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Removes the figure opening and closing tags from description and writes the result back into
     * the field, so later getDescription calls also see the stripped text. Only this exact
     * opening-tag form, with its contenteditable attribute, is removed; the inner markup stays. A
     * null or empty description is returned unchanged.
     */
    public String getCleanDescription() {
        try {
            if (!TextUtils.isEmpty(description)) {
                description = description.replace("<figure contenteditable=\"false\">", "");
                description = description.replace("</figure>", "");
            }
        } catch (NullPointerException e) {
            Utilities.Log(e);
        }
        return description;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Joins lines with spaces and trims the ends without touching the field. For example,
     * "Hi\nthere " becomes "Hi there". A null or empty description gives an empty string rather
     * than null.
     */
    public String getPlainDescription() {
        if (!TextUtils.isEmpty(description)) {
            return description.replace("\n", " ").trim();
        }
        return "";
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public ArrayList<UserData> getRsvpUsers() {
        return rsvpUsers;
    }

    public void setRsvpUsers(ArrayList<UserData> rsvpUsers) {
        this.rsvpUsers = rsvpUsers;
    }

    public void setLikedUsers(List<UserData> likedUsers) {
        this.likedUsers = likedUsers;
    }

    public List<UserData> getRecognizedUsers() {
        return recognizedUsers;
    }

    public void setRecognizedUsers(List<UserData> recognizedUsers) {
        this.recognizedUsers = recognizedUsers;
    }

    public FeedImageItem getImage() {
        return image;
    }

    public FeedVideoItem getVideo() {
        return video;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getPublishedOn() {
        return publishedOn;
    }

    public String getStartedOn() {
        return startedOn;
    }

    public String getEndedOn() {
        return endedOn;
    }

    public UserData getCreatedBy() {
        return createdBy;
    }

    public Boolean getFeatured() {
        return featured;
    }

    /**
     * Takes a primitive, so this setter can never restore the null state of featured.
     */
    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public List<UserData> getLikedUsers() {
        return likedUsers;
    }

    public boolean canShareExternally() {
        return canShareExternally;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean canDownloadAttachment() {
        return canDownloadAttachment;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Anything other than a string, including null, a number or a JSON object, yields an empty
     * string.
     */
    public String getCategoryText() {
        if (category != null && category instanceof String) {
            return (String) category;
        } else {
            return "";
        }
    }

    public double getPrice() {
        return price;
    }

    public String getWhere() {
        return where;
    }

    public int getPoints() {
        return points;
    }

    public ArrayList<UserData> getTaggedUsers() {
        return taggedUsers;
    }


    /**
     * Builds the tagged-users line in this order: the with_without_space string, up to
     * maxVisibleUsers clickable names, then (when the list is longer) the only_and string and a
     * "+" count span, and finally a styled period. The limit is stored in the field before any
     * UserNamesSpan is created, because each such span copies it. For example, five users with a
     * limit of 3 give three names, "+" followed by the plural string for 2, and otherTaggedUsers
     * holding the last two. A null or empty list gives an empty builder, and so does a list whose
     * names build to empty text. On any exception the trace is printed and the text built so far
     * is returned.
     */
    public SpannableStringBuilder buildUsersText(Activity activity, List<UserData> taggedUserList, int maxVisibleUsers) {
        SpannableStringBuilder usersText = new SpannableStringBuilder();
        try {
            this.maxVisibleUsers = maxVisibleUsers;
            usersText = new SpannableStringBuilder();
            ArrayList<UserData> visibleTaggedUsers = new ArrayList<>();
            SpannableStringBuilder userNames;
            if (taggedUserList != null && taggedUserList.size() > 0) {
                ArrayList<UserData> allUsers = new ArrayList<>(taggedUserList);
                // This first pass only checks that the names produce some text. The names actually
                // appended are rebuilt below.
                userNames = buildUserNames(allUsers, activity);
                if (!TextUtils.isEmpty(userNames)) {
                    // The "with" text is added before the overflow check, so it comes before the
                    // names in both branches.
                    usersText.append(createTextSpan(activity.getString(StringIds.with_without_space), activity));
                    // With a limit of 0, every user goes to otherTaggedUsers, and only the
                    // only_and string and the "+" count follow the "with" text.
                    if (allUsers.size() > this.maxVisibleUsers) {
                        for (int i = 0; i < this.maxVisibleUsers; i++) {
                            visibleTaggedUsers.add(allUsers.get(i));
                        }
                        // A fresh list is created each time the limit is exceeded. When it is not
                        // exceeded, otherTaggedUsers keeps whatever an earlier call left.
                        otherTaggedUsers = new ArrayList<>();
                        for (int i = this.maxVisibleUsers; i < allUsers.size(); i++) {
                            otherTaggedUsers.add(allUsers.get(i));
                        }
                        userNames = buildUserNames(visibleTaggedUsers, activity);
                        usersText.append(userNames);
                        usersText.append(createTextSpan(activity.getString(StringIds.only_and), activity));
                        int otherUserCount = allUsers.size() - this.maxVisibleUsers;
                        // getQuantityString picks the plural form for otherUserCount and also
                        // formats that number into the string.
                        String plurals = activity.getResources().getQuantityString(PluralsRes.plurals_only_other, otherUserCount, otherUserCount);
                        String othersText = "+" + plurals;
                        SpannableStringBuilder othersLink = createStyledText(othersText, activity);
                        usersText.append(othersLink);
                    } else {
                        userNames = buildUserNames(allUsers, activity);
                        usersText.append(userNames);
                    }
                    // The period is built through createStyledText, so it is also a UserNamesSpan,
                    // and tapping it behaves like tapping the "+" count.
                    usersText.append(createStyledText(".", activity));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        userNamesText = usersText;
        return usersText;


    }

    /**
     * Same layout as buildUsersText but with a fixed limit of 4, no leading "with" text and no
     * final period. The limit of 4 is what later makes a tap on the "+" span open the recognized
     * users list instead of the content users list. It overwrites userNamesText and
     * maxVisibleUsers, so whichever builder ran last wins.
     */
    public SpannableStringBuilder buildRecognizedUsersText(Activity activity, List<UserData> taggedUserList) {
        SpannableStringBuilder usersText = new SpannableStringBuilder();
        try {
            this.maxVisibleUsers = 4;
            usersText = new SpannableStringBuilder();
            ArrayList<UserData> visibleTaggedUsers = new ArrayList<>();
            SpannableStringBuilder userNames;
            if (taggedUserList != null && taggedUserList.size() > 0) {
                ArrayList<UserData> allUsers = new ArrayList<>(taggedUserList);
                userNames = buildUserNames(allUsers, activity);
                if (!TextUtils.isEmpty(userNames)) {
                    if (allUsers.size() > this.maxVisibleUsers) {
                        for (int i = 0; i < this.maxVisibleUsers; i++) {
                            visibleTaggedUsers.add(allUsers.get(i));
                        }
                        otherTaggedUsers = new ArrayList<>();
                        for (int i = this.maxVisibleUsers; i < allUsers.size(); i++) {
                            otherTaggedUsers.add(allUsers.get(i));
                        }
                        userNames = buildUserNames(visibleTaggedUsers, activity);
                        usersText.append(userNames);
                        usersText.append(createTextSpan(activity.getString(StringIds.only_and), activity));
                        // For example, six recognized users show four names and a "+" span for 2.
                        int otherUserCount = allUsers.size() - this.maxVisibleUsers;
                        String plurals = activity.getResources().getQuantityString(PluralsRes.plurals_only_other, otherUserCount, otherUserCount);
                        String othersText = "+" + plurals;
                        SpannableStringBuilder othersLink = createStyledText(othersText, activity);
                        usersText.append(othersLink);

                    } else {
                        userNames = buildUserNames(allUsers, activity);
                        usersText.append(userNames);

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        userNamesText = usersText;
        return usersText;


    }

    public SpannableStringBuilder getUserNamesText() {
        return userNamesText;
    }

    /**
     * Builds the display text for this item and then for its comments. The cleaned description
     * goes through parseRichText, which fills contentText; a new displayText is then filled from
     * it, and the recognized-users line is rebuilt. With highlightAll, runs of two or more line
     * breaks collapse to one, so "a\n\n\nb" becomes "a\nb".
     */
    public void prepareDisplay(Activity activity, boolean highlightAll) {
        try {
            // When description is null, this copy throws. The catch then skips the rest of the
            // block, leaving contentText, displayText and the users text as they were.
            String finalText = new String(getCleanDescription());

            if (highlightAll) {
                finalText = finalText.replaceAll("\\n{2,}", "\n");
            }
            this.parseRichText(activity, finalText);
            displayText = new CustomSpannableStringBuilder();
            displayText.append(contentText);
            buildRecognizedUsersText(activity, recognizedUsers);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Comments are prepared outside the try, so they are still processed with the same
        // highlightAll flag even when this item's own text failed.
        if (comments != null && comments.size() > 0) {
            for (int index = 0; index < comments.size(); index++) {
                Comment comment = comments.get(index);
                comment.prepareContent(activity, highlightAll);
            }
        }

    }

    public String getProcessedText() {
        return processedText;
    }

    /**
     * Joins user names into one builder, each carrying a ProfileSpan with that user's id and key.
     * The first name has no prefix and later ones get ", ". The exception is when the taggedUsers
     * field holds exactly two users: then the second name is preceded by a separate only_and span
     * instead. That check reads the field, not the users argument. Null or empty input gives an
     * empty builder.
     */
    public final SpannableStringBuilder buildUserNames(ArrayList<UserData> users, Activity activity) {
        userName = "";
        SpannableStringBuilder userNames = new SpannableStringBuilder();
        if (users != null && users.size() > 0) {
            for (int index = 0; index < users.size(); index++) {
                UserData user = users.get(index);
                SpannableString nameSpan;
                if (userNames.length() > 0) {
                    userName = Utilities.getUserName(user.getFirstName(), user.getLastName());
                    if (taggedUsers != null && taggedUsers.size() == 2 && index == 1) {
                        SpannableString andSpan = new SpannableString(activity.getString(StringIds.only_and));
                        andSpan.setSpan(createPlainSpan(ContextCompat.getColor(activity, ColorRes.usernamecolor), activity), 0, andSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        userNames.append(andSpan);
                        nameSpan = new SpannableString("" + userName);
                        nameSpan.setSpan(createUserSpan(ContextCompat.getColor(activity, ColorRes.usernamecolor), user.getId(), user.getUserKey(), activity), 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        nameSpan = new SpannableString(", " + userName);
                        nameSpan.setSpan(createUserSpan(ContextCompat.getColor(activity, ColorRes.usernamecolor), user.getId(), user.getUserKey(), activity), 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    userNames.append(nameSpan);
                } else {
                    userName = Utilities.getUserName(user.getFirstName(), user.getLastName());
                    nameSpan = new SpannableString(userName);
                    nameSpan.setSpan(createUserSpan(ContextCompat.getColor(activity, ColorRes.usernamecolor), user.getId(), user.getUserKey(), activity), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userNames.append(nameSpan);
                }
            }
        }
        return userNames;
    }

    /**
     * Wraps text in a span that has the user-name color and the secondary typeface but does
     * nothing when tapped. The builders use it for their joining words.
     */
    public final SpannableStringBuilder createTextSpan(String content, Activity activity) {
        SpannableStringBuilder finalText = new SpannableStringBuilder();
        SpannableString displayName = new SpannableString(content);
        displayName.setSpan(createPlainSpan(ContextCompat.getColor(activity, ColorRes.usernamecolor), activity), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalText.append(displayName);
        return finalText;
    }

    /**
     * Wraps text in a UserNamesSpan, so tapping it opens a users list. The span copies
     * maxVisibleUsers at the moment this runs.
     */
    public final SpannableStringBuilder createStyledText(String content, Activity activity) {
        SpannableStringBuilder finalText = new SpannableStringBuilder();
        SpannableString displayName = new SpannableString(content);
        displayName.setSpan(createProfileSpan(ContextCompat.getColor(activity, ColorRes.usernamecolor), activity), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalText.append(displayName);
        return finalText;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public int getImageVisibility() {
        return imageVisibility;
    }

    // Visible when the image is hidden, hidden when it is shown
    public int getInverseImageVisibility() {
        // INVISIBLE counts as not shown here, so it also yields VISIBLE.
        if (imageVisibility == View.VISIBLE) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    public void setImageVisibility(int imageVisibility) {
        this.imageVisibility = imageVisibility;
    }

    public int getTitleVisibility() {
        return titleVisibility;
    }

    public void setTitleVisibility(int titleVisibility) {
        this.titleVisibility = titleVisibility;
    }

    public int getCaptionVisibility() {
        return captionVisibility;
    }

    public void setCaptionVisibility(int captionVisibility) {
        this.captionVisibility = captionVisibility;
    }

    public int getDateVisibility() {
        return dateVisibility;
    }

    public void setDateVisibility(int dateVisibility) {
        this.dateVisibility = dateVisibility;
    }

    public int getDescriptionVisibility() {
        return descriptionVisibility;
    }

    public void setDescriptionVisibility(int descriptionVisibility) {
        this.descriptionVisibility = descriptionVisibility;
    }

    public int getAttachmentVisibility() {
        return attachmentVisibility;
    }

    public void setAttachmentVisibility(int attachmentVisibility) {
        this.attachmentVisibility = attachmentVisibility;
    }

    public int getVideoVisibility() {
        return videoVisibility;
    }

    public void setVideoVisibility(int videoVisibility) {
        this.videoVisibility = videoVisibility;
    }

    public int getBodyVisibility() {
        return bodyVisibility;
    }

    public void setBodyVisibility(int bodyVisibility) {
        this.bodyVisibility = bodyVisibility;
    }

    public int getVideoAreaVisibility() {
        return videoAreaVisibility;
    }

    public void setVideoAreaVisibility(int videoAreaVisibility) {
        this.videoAreaVisibility = videoAreaVisibility;
    }

    public int getAttachmentAreaVisibility() {
        return attachmentAreaVisibility;
    }

    public void setAttachmentAreaVisibility(int attachmentAreaVisibility) {
        this.attachmentAreaVisibility = attachmentAreaVisibility;
    }

    public int getActionVisibility() {
        return actionVisibility;
    }

    public void setActionVisibility(int actionVisibility) {
        this.actionVisibility = actionVisibility;
    }

    public int getCommentsVisibility() {
        return commentsVisibility;
    }

    public void setCommentsVisibility(int commentsVisibility) {
        this.commentsVisibility = commentsVisibility;
    }

    public void setCommentCountVisibility(int commentCountVisibility) {
        this.commentCountVisibility = commentCountVisibility;
    }

    public void setLikeVisibility(int likeVisibility) {
        this.likeVisibility = likeVisibility;
    }

    public int getRsvpVisibility() {
        return rsvpVisibility;
    }

    public void setRsvpVisibility(int rsvpVisibility) {
        this.rsvpVisibility = rsvpVisibility;
    }

    public Throwable getError() {
        return error;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public ArrayList<MediaData> getMedia() {
        return media;
    }

    /**
     * Recomputes the derived visibility fields and the formatted date from the current raw fields;
     * call it after the model is parsed or changed. The title and description steps also replace a
     * null value with an empty string. Fields that the media and permission steps only ever raise
     * to VISIBLE keep an earlier VISIBLE on later calls.
     */
    @Override
    public void refresh() {
        updateTitleVisibility();
        updateCaptionVisibility();
        updatePublishedOn();
        updateDescriptionVisibility();
        updateMediaVisibility();
        updatePermissionVisibility();
        updateLikeVisibility();
        updateRsvpVisibility();
    }

    public String getThreadId() {
        return threadId;
    }

    public boolean isAdminSubmitted() {
        return isAdminSubmitted;
    }

    /**
     * Returns an empty string rather than null when there is no image or its URL is empty, so
     * callers can test the result with TextUtils.isEmpty.
     */
    public String getImageUrl() {
        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
            return image.getUrl();
        } else {
            return "";
        }
    }

    public RecognitionTemplet getRecognition() {
        return recognitionType;
    }

    /**
     * Same rule as getImageUrl, applied to the video.
     */
    public String getVideoUrl() {
        if (video != null && !TextUtils.isEmpty(video.getUrl())) {
            return video.getUrl();
        } else {
            return "";
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    /**
     * Unlike title and description, a null caption is left as null.
     */
    public final void updateCaptionVisibility() {
        if (!TextUtils.isEmpty(caption)) {
            setCaptionVisibility(View.VISIBLE);
        } else {
            setCaptionVisibility(View.GONE);
        }
    }

    /**
     * A null or empty title is set to an empty string before being hidden, so getTitle returns
     * non-null after this runs.
     */
    public final void updateTitleVisibility() {
        if (!TextUtils.isEmpty(title)) {
            setTitleVisibility(View.VISIBLE);
        } else {
            title = "";
            setTitleVisibility(View.GONE);
        }
    }

    /**
     * A null description becomes an empty string here, which also lets a later prepareDisplay copy
     * it without throwing.
     */
    public final void updateDescriptionVisibility() {
        if (!TextUtils.isEmpty(description)) {
            setDescriptionVisibility(View.VISIBLE);
        } else {
            description = "";
            setDescriptionVisibility(View.GONE);
        }
    }

    public int getRsvpStatus() {
        return rsvpStatus;
    }

    public void setRsvpStatus(int rsvpStatus) {
        this.rsvpStatus = rsvpStatus;
    }

    public int getRsvpCount() {
        return rsvpCount;
    }

    public void setRsvpCount(int rsvpCount) {
        this.rsvpCount = rsvpCount;
    }

    public boolean isBookmark() {
        return isBookmark;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getCommentId() {
        return commentId;
    }

    public boolean canRsvp() {
        return canRsvp;
    }

    public boolean isShowRsvp() {
        return showRsvp;
    }

    public String getRecognizedDate() {
        return recognizedDate;
    }

    public ArrayList<HEFeaturedItem> getFeaturedList() {
        return featuredList;
    }

    public void setFeaturedList(ArrayList<HEFeaturedItem> featuredList) {
        this.featuredList = featuredList;
    }

    public void setBookmark(boolean bookmark) {
        isBookmark = bookmark;
    }

    public void setProcessedText(String processedText) {
        this.processedText = processedText;
    }

    public int getStatus() {
        return status;
    }

    public RewardClaim getRewardClaim() {
        return rewardClaim;
    }

    /**
     * Copies the raw publishedOn into publishedDate and formats formattedPublishedOn with the
     * pattern "EEE, d MMM, yyyy" (short weekday, day, short month, year). Type 1 always hides the
     * date. Type 2 and every other type show it only when publishedOn is non-empty, so those two
     * branches behave the same.
     */
    public final void updatePublishedOn() {
        this.publishedDate = publishedOn;
        if (type == 2) {
            if (!TextUtils.isEmpty(publishedOn)) {
                setDateVisibility(View.VISIBLE);
                formattedPublishedOn = DateUtils.formatDate(publishedOn, "EEE, d MMM, yyyy");
            } else {
                setDateVisibility(View.GONE);
                formattedPublishedOn = "";
            }
        } else if (type == 1) {
            setDateVisibility(View.GONE);
            formattedPublishedOn = "";
        } else {

            if (!TextUtils.isEmpty(publishedOn)) {
                setDateVisibility(View.VISIBLE);
                formattedPublishedOn = DateUtils.formatDate(publishedOn, "EEE, d MMM, yyyy");
            } else {
                formattedPublishedOn = "";
                setDateVisibility(View.GONE);
            }
        }
    }

    /**
     * Raises the media visibility fields from the image, video and recognition-template URLs. Type
     * 7 items also read the template's image URL; other types look only at the image and the
     * video. Apart from the video and video-area fields in the type 7 branch, nothing here is set
     * to GONE, so a VISIBLE from an earlier call stays.
     */
    public final void updateMediaVisibility() {
        if (type == 7) {

            if (recognitionType != null && !TextUtils.isEmpty(recognitionType.getImageUrl())) {
                setAttachmentVisibility(View.VISIBLE);
                setBodyVisibility(View.VISIBLE);
            }
            // Example for a type 7 item with an image, a video and a template image: together
            // these blocks leave attachment, body, attachment area and video area VISIBLE, and the
            // last block sets video to GONE.
            if (recognitionType != null && !TextUtils.isEmpty(recognitionType.getImageUrl()) && !TextUtils.isEmpty(getImageUrl())) {
                if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                    setAttachmentVisibility(View.VISIBLE);
                    setBodyVisibility(View.VISIBLE);
                    setAttachmentAreaVisibility(View.VISIBLE);
                    setVideoAreaVisibility(View.VISIBLE);
                }
            }
            if (!TextUtils.isEmpty(getImageUrl()) && recognitionType != null && !TextUtils.isEmpty(recognitionType.getImageUrl())) {
                setAttachmentVisibility(View.VISIBLE);
                setBodyVisibility(View.VISIBLE);
                setAttachmentAreaVisibility(View.VISIBLE);


            } else if (!TextUtils.isEmpty(getImageUrl())) {
                    setAttachmentVisibility(View.VISIBLE);
                    setBodyVisibility(View.VISIBLE);
            }
            // With a video but no template image, only the inline video flag is raised and the
            // video area stays as it was. With no video at all, both video fields are lowered to
            // GONE.
            if (!TextUtils.isEmpty(getVideoUrl()) && recognitionType != null && !TextUtils.isEmpty(recognitionType.getImageUrl())) {
                setAttachmentVisibility(View.VISIBLE);
                setBodyVisibility(View.VISIBLE);
                setVideoAreaVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(getVideoUrl())) {
                setAttachmentVisibility(View.VISIBLE);
                setBodyVisibility(View.VISIBLE);
                setVideoVisibility(View.VISIBLE);
            } else {
                setVideoAreaVisibility(View.GONE);
                setVideoVisibility(View.GONE);
            }
            // Runs last so that, when both an image and a video exist, it turns the inline video
            // flag set just above back to GONE.
            if (!TextUtils.isEmpty(getImageUrl()) && !TextUtils.isEmpty(getVideoUrl())) {
                setAttachmentVisibility(View.VISIBLE);
                setBodyVisibility(View.VISIBLE);
                setVideoAreaVisibility(View.VISIBLE);
                setVideoVisibility(View.GONE);
            }

        } else {
            // An image together with a video uses the video area. A video alone uses the inline
            // video flag.
            if (image != null && !TextUtils.isEmpty(getImageUrl())) {
                if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                    setAttachmentVisibility(View.VISIBLE);
                    setBodyVisibility(View.VISIBLE);
                    setVideoAreaVisibility(View.VISIBLE);
                } else {
                    setAttachmentVisibility(View.VISIBLE);
                    setBodyVisibility(View.VISIBLE);
                }
            } else if (!TextUtils.isEmpty(getImageUrl())) {
                setAttachmentVisibility(View.VISIBLE);
                setBodyVisibility(View.VISIBLE);
            } else if (video != null && !TextUtils.isEmpty(video.getUrl())) {
                setAttachmentVisibility(View.VISIBLE);
                setBodyVisibility(View.VISIBLE);
                setVideoVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For types 4, 7, 2, 3 and 13 the action row depends on permissions. canComment shows the row
     * and also refreshes the comment count and comment visibilities. canInteract shows the row
     * without touching them. Null permissions, or neither right, hide it. All other types always
     * show the row and refresh the comment fields.
     */
    public final void updatePermissionVisibility() {
        if (type == 4 || type == 7 || type == 2 || type == 3 || type == 13) {
            if (permissions != null && permissions.canComment()) {
                setActionVisibility(View.VISIBLE);
                updateCommentCountVisibility();
                updateCommentsVisibility();
            } else if (permissions != null && permissions.canInteract()) {
                setActionVisibility(View.VISIBLE);
            } else {
                setActionVisibility(View.GONE);
            }
        } else {
            setActionVisibility(View.VISIBLE);
            updateCommentCountVisibility();
            updateCommentsVisibility();
        }
    }

    /**
     * Shows comments only when the first comment exists and has an author; later comments are not
     * checked.
     */
    public final void updateCommentsVisibility() {
        if (comments != null && !comments.isEmpty() && comments.get(0) != null && comments.get(0).getAuthor() != null) {
            setCommentsVisibility(View.VISIBLE);
        } else {
            setCommentsVisibility(View.GONE);
        }
    }

    /**
     * Likes are shown only with full access and a like count other than zero; a negative count
     * also counts as non-zero.
     */
    public final void updateLikeVisibility() {
        if (permissions != null && permissions.isFullAccess()) {
            if (likeCount != 0) {
                setLikeVisibility(View.VISIBLE);
            } else {
                setLikeVisibility(View.GONE);
            }
        } else {
            setLikeVisibility(View.GONE);
        }
    }

    /**
     * Full access shows the RSVP row. Limited access shows it unless the first recognized user is
     * the signed-in user as reported by Analytics.getUserId. Any other permission state, including
     * null, hides it.
     */
    public final void updateRsvpVisibility() {
        if (permissions != null && permissions.isFullAccess()) {
            setRsvpVisibility(View.VISIBLE);
        } else if (permissions != null && permissions.isLimitedAccess()) {
            if (recognizedUsers != null && recognizedUsers.size() > 0) {
                if (recognizedUsers.get(0) != null && recognizedUsers.get(0).getId().intValue() == Analytics.getUserId(Analytics.appContext)) {
                    setRsvpVisibility(View.GONE);
                } else {
                    setRsvpVisibility(View.VISIBLE);
                }
            } else {
                setRsvpVisibility(View.VISIBLE);
            }
        } else {
            setRsvpVisibility(View.GONE);
        }
    }

    /**
     * Zero hides the count; any other value, including a negative one, shows it.
     */
    public final void updateCommentCountVisibility() {
        if (commentCount != 0) {
            setCommentCountVisibility(View.VISIBLE);
        } else {
            setCommentCountVisibility(View.GONE);
        }
    }

    /**
     * Two objects are equal when the other is a Content, or a subclass of it, with the same id.
     * Two items both left at the default id of -1 are therefore equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Content)) {
            return false;
        }
        return ((Content) obj).getId() == getId();
    }

    /**
     * Matches equals by using the id itself as the hash.
     */
    @Override
    public int hashCode() {
        return getId();
    }

    /**
     * Creates the span for a mention in the body. Its pressed color is the same as its text color,
     * unlike createUserSpan, which presses to light gray.
     */
    public final LinkSpan createUserLink(int color, int id, String name, Activity activity) {
        return new ProfileActivitySpan(this, color, color, false, FontManager.getInstance().getPrimaryTypeface(activity), activity, id, name);
    }

    /**
     * Creates the span for one name in a users line, using the primary typeface.
     */
    public final LinkSpan createUserSpan(int color, int id, String name, Activity activity) {
        return new ProfileSpan(this, color, Color.LTGRAY, false, FontManager.getInstance().getPrimaryTypeface(activity), activity, id, name);
    }

    public final LinkSpan createProfileSpan(int color, Activity activity) {
        return new UserNamesSpan(this, color, Color.LTGRAY, false, FontManager.getInstance().getPrimaryTypeface(activity), activity);
    }

    /**
     * Uses the secondary typeface and an empty onClick, so the text is styled like the name spans
     * but does nothing when tapped.
     */
    public final LinkSpan createPlainSpan(int color, Activity activity) {
        return new LinkSpan(color, Color.LTGRAY, false, FontManager.getInstance().getSecondaryTypeface(activity)) {
            @Override
            public void onClick(View widget) {
                // styled text only, no click action
            }
        };
    }

    /**
     * Replaces each mention token in contentText whose id is in userMap with that user's mention
     * text plus a ProfileActivitySpan. The id is taken as the text between the first two
     * characters and the last character of each match. A null or empty map leaves the text
     * untouched. An id that is not a number makes Integer.valueOf throw, and the exception escapes
     * to the caller.
     */
    public final void linkifyMentions(Map<Integer, UserData> userMap, Activity activity) {
        if (userMap != null && !userMap.isEmpty()) {
            Matcher m = LinkPatterns.mentions(contentText);
            while (m.find()) {
                // The offsets come from the matcher, so this substring must be taken from the
                // current contentText.
                String userId = contentText.toString().substring(m.start() + 2, m.end() - 1);
                if (userId != null && userId.length() > 0) {
                    UserData user = userMap.get(Integer.valueOf(userId));
                    if (user != null) {
                        Person mentionee = new Person(user.getFirstName(), user.getLastName(), user.getId().intValue(), user.getUserKey());
                        applyMentionSpan(mentionee, m.start(), m.end(), activity);
                        // The replacement changes the text length and shifts every later offset. A
                        // new matcher is therefore made on the edited text, and the scan starts
                        // again from its beginning.
                        m = LinkPatterns.mentions(contentText);
                    }
                }
            }
        }
    }

    /**
     * Replaces the range from start to end with the mention text and spans exactly the new text.
     * end is recomputed because the mention text may differ in length from the token. The
     * mentionee must be a Person, since its user key is read through a cast.
     */
    public final void applyMentionSpan(Mentionable mentionee, int start, int end, Activity activity) {
        String mentionText = mentionee.getMentionText();
        contentText.replace(start, end, mentionText);
        end = start + mentionText.length();
        contentText.setSpan(createUserLink(usernameColor, mentionee.getMentionId(Mentionable.DisplayMode.FULL), ((Person) mentionee).getUserKey(), activity), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * Rebuilds contentText from the parsed model text, turns mentions of recognized users into
     * profile links, then attaches a URL span to each link the model lists. Mentions are applied
     * first, so the link search below runs on the text as it reads after those replacements. When
     * the parser returns null, contentText is left as it was.
     */
    public final void parseRichText(Activity activity, String text) {
        richTextModel = LinkPatterns.parseRichText(text);
        if (richTextModel != null) {
            contentText = new CustomSpannableStringBuilder();
            // Every offset used below, for mentions and for links, is in this text, which is the
            // model text plus one trailing space.
            contentText.append(richTextModel.getText() + " ");
            Map<Integer, UserData> userMap = null;
            // The map is keyed by user id, and with duplicate ids the last user wins. With no
            // recognized users the map stays null, which makes linkifyMentions do nothing.
            if (recognizedUsers != null && !recognizedUsers.isEmpty()) {
                userMap = new HashMap<>();
                for (UserData user : recognizedUsers) {
                    userMap.put(user.getId(), user);
                }
            }
            // Only MODE_MENTION is acted on, so linkifyMentions runs once per call.
            for (LinkMode mode : LinkMode.values()) {
                if (mode == LinkMode.MODE_MENTION) {

                    linkifyMentions(userMap, activity);

                }

            }


            try {
                // startIndex is the end of the previous link, so a link text that repeats is found
                // at its next occurrence. Example: for "see a.b and a.b " with links ["a.b",
                // "a.b"], the first is found at 4 and startIndex becomes 7; the second search
                // starts at 8 and finds 12.
                int startIndex = 0;
                for (int i = 0; i < richTextModel.getLinks().size(); i++) {
                    // linkIndex is -1 when the link text is not in contentText, and the character
                    // lookup below then throws. The catch logs it, and no links after that one get
                    // a span.
                    int linkIndex;
                    if (startIndex > 0) {
                        linkIndex = contentText.toString().indexOf(richTextModel.getLinks().get(i), startIndex + 1);
                    } else {
                        linkIndex = contentText.toString().indexOf(richTextModel.getLinks().get(i));
                    }
                    // a link is only applied when it starts the text or follows a space or line break
                    char charBeforeLink = contentText.toString().charAt(linkIndex == 0 ? 0 : linkIndex - 1);
                    // U+200B, a zero-width space, also counts as a separator.
                    if (Character.isSpaceChar(charBeforeLink) || charBeforeLink == '\n' || linkIndex == 0 || charBeforeLink == '\u200B') {
                        Matcher m = LinkPatterns.matcher(contentText);

                        while (m.find()) {
                            // Removes every LinkSpan already lying over this link's range, such as
                            // a mention span, before the URL span is set. The range does not
                            // depend on m, so removal happens only if the matcher finds at least
                            // one match, and later iterations find nothing left to remove.
                            LinkSpan[] unwantedHyperLinks = contentText.getSpans(linkIndex, linkIndex + richTextModel.getLinks().get(i).length(), LinkSpan.class);
                            if (unwantedHyperLinks != null && unwantedHyperLinks.length > 0) {

                                for (int j = 0; j < unwantedHyperLinks.length; j++) {

                                    LinkSpan unwantedSpan = unwantedHyperLinks[j];
                                    contentText.removeSpan(unwantedSpan);
                                }
                            }

                        }
                        LinkSpan span = createAutoLinkSpan(LinkMode.MODE_URL, usernameColor, richTextModel.getLinks().get(i), activity, i);
                        contentText.setSpan(span, linkIndex, linkIndex + richTextModel.getLinks().get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    // Advanced even when the link was rejected for lacking a separator, so the
                    // next search still moves past it.
                    startIndex = linkIndex + richTextModel.getLinks().get(i).length();
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    /**
     * Only URL links are underlined. The click defers openLink() through ActionDispatcher instead of
     * running it inline.
     */
    public final LinkSpan createAutoLinkSpan(LinkMode linkMode, int matchedTextColor, String matchedText, Activity activity, int position) {
        // The pressed color is the linkColor field as it stands now; later changes to linkColor do
        // not reach this span.
        LinkSpan linkSpan = new LinkSpan(matchedTextColor, linkColor, linkMode == LinkMode.MODE_URL, FontManager.getInstance().getPrimaryTypeface(activity)) {
            @Override
            public void onClick(View widget) {
                ActionDispatcher.getInstance().dispatch(() -> {
                    openLink(linkMode, matchedText, activity);
                });
            }
        };
        return linkSpan;
    }


    private static void openLink(LinkMode linkMode, String matchedText, Activity activity) {
        if (linkMode == LinkMode.MODE_URL) {
            if (!TextUtils.isEmpty(matchedText)) {
                if (!matchedText.toLowerCase().startsWith("http://") && !matchedText.toLowerCase().startsWith("https://")) {
                    matchedText = "http://" + matchedText;
                }
                FeatureFlags.openUrl(activity, matchedText, "", false, false);
            }
        } else if (linkMode == LinkMode.MODE_EMAIL) {
            AppUtils.sendEmail(activity, matchedText);
        } else if (linkMode == LinkMode.MODE_PHONE) {
            AppUtils.dialPhone(activity, matchedText);
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the parcel constructor reads them. The derived view
     * state is included; error and userNamesText are not.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(linkColor);
        dest.writeInt(id);
        dest.writeParcelable(milestone, flags);
        dest.writeInt(milestoneType);
        dest.writeString(title);
        dest.writeString(caption);
        dest.writeString(description);
        dest.writeString(uniqueId);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(video, flags);
        dest.writeInt(commentCount);
        dest.writeString(publishedOn);
        dest.writeString(expiryOn);
        dest.writeString(startedOn);
        dest.writeString(endedOn);
        dest.writeParcelable(createdBy, flags);
        // Tri-state encoding for the Boolean: null is 0, true is 1, false is 2.
        dest.writeByte((byte) (featured == null ? 0 : featured ? 1 : 2));
        dest.writeByte((byte) (canShareExternally ? 1 : 0));
        dest.writeByte((byte) (viewed ? 1 : 0));
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (canDownloadAttachment ? 1 : 0));
        dest.writeInt(parentProblem);
        dest.writeByte((byte) (isImplemented ? 1 : 0));
        dest.writeInt(ideasCount);
        dest.writeDouble(price);
        dest.writeString(where);
        dest.writeTypedList(attachments);
        dest.writeTypedList(comments);
        dest.writeInt(type);
        dest.writeInt(points);
        dest.writeByte((byte) (acknowledged ? 1 : 0));
        dest.writeByte((byte) (shouldAcknowledge ? 1 : 0));
        dest.writeString(translatedText);
        dest.writeTypedList(taggedUsers);
        dest.writeTypedList(rsvpUsers);
        dest.writeInt(likeCount);
        dest.writeTypedList(likedUsers);
        dest.writeTypedList(recognizedUsers);
        dest.writeInt(status);
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeString(sku);
        dest.writeParcelable(rewardClaim, flags);
        dest.writeParcelable(recognitionType, flags);
        dest.writeParcelable(permissions, flags);
        dest.writeString(shareText);
        dest.writeByte((byte) (canRsvp ? 1 : 0));
        dest.writeByte((byte) (showRsvp ? 1 : 0));
        dest.writeInt(rsvpStatus);
        dest.writeInt(rsvpCount);
        dest.writeInt(rewardType);
        dest.writeInt(maxAttendees);
        dest.writeByte((byte) (isAdminSubmitted ? 1 : 0));
        dest.writeString(threadId);
        dest.writeTypedList(users);
        dest.writeInt(count);
        dest.writeString(recognizedDate);
        dest.writeTypedList(featuredList);
        dest.writeByte((byte) (isBookmark ? 1 : 0));
        dest.writeInt(pageNo);
        dest.writeInt(replyId);
        dest.writeInt(commentId);
        dest.writeString(url);
        dest.writeByte((byte) (isApproved == null ? 0 : isApproved ? 1 : 2));
        dest.writeString(publishedDate);
        dest.writeString(processedText);
        dest.writeString(formattedDate);
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeByte((byte) (hasMore ? 1 : 0));
        dest.writeByte((byte) (isLoading ? 1 : 0));
        dest.writeInt(imageVisibility);
        dest.writeInt(titleVisibility);
        dest.writeInt(captionVisibility);
        dest.writeInt(dateVisibility);
        dest.writeString(formattedPublishedOn);
        dest.writeInt(descriptionVisibility);
        dest.writeInt(attachmentVisibility);
        dest.writeInt(videoVisibility);
        dest.writeInt(bodyVisibility);
        dest.writeInt(videoAreaVisibility);
        dest.writeInt(attachmentAreaVisibility);
        dest.writeInt(actionVisibility);
        dest.writeInt(commentsVisibility);
        dest.writeInt(commentCountVisibility);
        dest.writeInt(likeVisibility);
        dest.writeInt(rsvpVisibility);
        dest.writeParcelable(stickyHeader, flags);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeParcelable(contentText, flags);
        dest.writeParcelable(displayText, flags);
        dest.writeParcelable(linkedText, flags);
        dest.writeParcelable(richTextModel, flags);
        dest.writeTypedList(media);
        dest.writeTypedList(otherTaggedUsers);
        dest.writeInt(maxVisibleUsers);
        dest.writeString(userName);
    }


}
