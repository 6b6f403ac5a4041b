/*
 * Holds one feed comment, read from JSON through Gson annotations and passed between Android
 * components as a Parcelable, and turns its raw text into styled, clickable text. Each prepare
 * method calls linkifyText. That call parses the text into richText, rebuilds linkedText, adds
 * mention, hashtag, email and phone spans and then URL spans. The prepare method then copies
 * linkedText into displayText or translatedDisplayText and repeats the work for every reply.
 * linkedText and richText are shared working state that each linkifyText call overwrites, so they
 * reflect whichever text was prepared last. Span clicks are posted to ActionDispatcher rather than
 * handled inside the touch event.
 */
package com.cybenex.content.new_models;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import androidx.core.content.ContextCompat;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.base.model.UserData;
import com.cybenex.dashboard.newmodels.RichTextModelClass;
import com.cybenex.network.processapi.Refreshable;
import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.models.GiphyMedia;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.view.CustomSpannableStringBuilder;
import com.cybenex.util.AppUtils;
import com.cybenex.util.Utilities;

import app.resources3.ColorRes;
import app.resources3.FeatureFlags;

import links.LinkPatterns;
import ee.LinkSpan;

import analytics.Analytics;

import rd.ActionDispatcher;
import core.ThemeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class Comment implements Parcelable, Refreshable {
    @Expose @SerializedName("id") private int commentId;
    @Expose @SerializedName("commentCount") private int commentCount;
    /**
     * The 0 default holds only when Gson builds the object through the no-arg constructor and the
     * JSON omits the field; the Parcel constructor always overwrites it.
     */
    @Expose @SerializedName("replyCount") private int replyCount =0;
    @Expose @SerializedName("likeCount") private int likeCount =0;
    /**
     * Compared, ignoring case, with Analytics.lang in updateVisibility; a null value keeps
     * visibility at GONE.
     */
    @SerializedName("langCode") private String langCode;
    /**
     * prepareTranslatedText may overwrite this in place with newline runs collapsed, so the stored
     * value can differ from what was received.
     */
    @SerializedName("translatedText") private String translatedText;
    @Expose @SerializedName("medias") private ArrayList<MediaData> medias;
    @Expose @SerializedName("comment") private String text;
    @Expose @SerializedName("giphy") private GiphyMedia giphy;
    @SerializedName("commentedOn") private String commentedOn;
    @Expose @SerializedName("mentionedUsers") private ArrayList<MentionedUser> mentionedUsers;
    @Expose @SerializedName("commentedBy") private UserData author;
    /**
     * Each reply is prepared by the same prepare method as its parent and gets the same
     * replaceEmpties flag, except in prepareText, which passes false.
     */
    @Expose @SerializedName("replies") private ArrayList<CommentReplies> replies;
    @Expose @SerializedName("postedAsAdmin") private boolean postedAsAdmin;
    @Expose @SerializedName("flagged") private boolean flagged;
    @Expose @SerializedName("isExpanded") private boolean isExpanded;
    @Expose @SerializedName("isLoading") private boolean loading;
    @Expose @SerializedName("liked") private boolean liked;
    @Expose @SerializedName("isEdited") private boolean edited;
    /**
     * Working builder that every linkifyText call rebuilds; after a translation is prepared it
     * holds the translated text, not the original.
     */
    public CustomSpannableStringBuilder linkedText;
    /**
     * Separate builder filled from linkedText right after the original text is linkified, so a
     * later translation run does not change it; null until prepareText or prepareContent has built
     * it.
     */
    public CustomSpannableStringBuilder displayText;
    /**
     * Filled only by prepareTranslatedText, and only when translatedText is non-empty.
     */
    public CustomSpannableStringBuilder translatedDisplayText;
    /**
     * Parse result of the text most recently passed to linkifyText, or null if that parse returned
     * null; each UrlSpan copies the value current at its creation.
     */
    public RichTextModelClass richText;
    /**
     * Resolved once when the class loads, from Analytics.appContext, so that context must already
     * be set before Comment is first used. USERNAME_COLOR colours mentions, emails, phones and
     * URLs; COMMENT_TEXT_COLOR colours hashtags.
     */
    public static final int USERNAME_COLOR = ContextCompat.getColor(Analytics.appContext, ColorRes.contentCommentUsernameColor);
    public static final int COMMENT_TEXT_COLOR = ContextCompat.getColor(Analytics.appContext, ColorRes.contentCommentTextColor);
    /**
     * Starts as View.GONE until updateVisibility sets it.
     */
    public int visibility = View.GONE;

    public boolean isNextComments() {
        return isNextComments;
    }

    @Expose @SerializedName("isNextComments") private boolean isNextComments =false;

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean highlighted =false;

    /**
     * Passed as the text colour of email, phone and URL spans; hashtag and mention spans reuse
     * their link colour instead.
     */
    public int textColor = Color.LTGRAY;

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean pinned =false;

    /**
     * Recomputes {@link #visibility} from the text and the language code.
     */
    @Override
    public void refresh() {
        updateVisibility();
    }



    /**
     * Static accessor that UrlSpan's constructor uses to capture the comment's current richText.
     */
    public static RichTextModelClass getRichText(Comment comment){
        return comment.richText;
    }

    public Comment(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field on one side without the other shifts every later read. Booleans travel as
     * one byte, where nonzero means true.
     */
    public Comment(Parcel in) {
        this.commentId = in.readInt();
        this.commentCount = in.readInt();
        this.replyCount = in.readInt();
        this.likeCount = in.readInt();
        this.translatedText = in.readString();
        this.langCode = in.readString();
        this.medias = in.createTypedArrayList(MediaData.CREATOR);
        this.text = in.readString();
        this.giphy = in.readParcelable(GiphyMedia.class.getClassLoader());
        this.commentedOn = in.readString();
        this.mentionedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
        this.author = in.readParcelable(UserData.class.getClassLoader());
        this.replies = in.createTypedArrayList(CommentReplies.CREATOR);
        this.postedAsAdmin = in.readByte() != 0;
        this.flagged = in.readByte() != 0;
        this.isExpanded = in.readByte() != 0;
        this.loading = in.readByte() != 0;
        this.liked = in.readByte() != 0;
        this.edited = in.readByte() != 0;
        this.visibility = in.readInt();
        this.highlighted = in.readByte() != 0;
        this.linkedText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        this.displayText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        this.translatedDisplayText = in.readParcelable(CustomSpannableStringBuilder.class.getClassLoader());
        this.richText = in.readParcelable(RichTextModelClass.class.getClassLoader());
        this.textColor = in.readInt();
        this.pinned = in.readByte() != 0;
        this.isNextComments = in.readByte() != 0;

    }

    /**
     * Spans each email match in linkedText; the matched text itself becomes the click target,
     * handled by openLink with the mode the caller passes (MODE_EMAIL from linkifyText).
     */
    public final void linkifyEmails(LinkMode linkMode,Activity activity) {
        Matcher emailMatcher = LinkPatterns.emails(linkedText);

        while (emailMatcher.find()) {
            LinkSpan emailSpan = createLinkSpan(linkMode, USERNAME_COLOR, emailMatcher.group(),activity);
            linkedText.setSpan(emailSpan, emailMatcher.start(), emailMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Same scan as linkifyEmails for phone matches; the matched text is later handed to the dialer
     * through openLink.
     */
    public final void linkifyPhones(LinkMode linkMode,Activity activity) {
        Matcher phoneMatcher = LinkPatterns.phones(linkedText);

        while (phoneMatcher.find()) {
            LinkSpan phoneSpan = createLinkSpan(linkMode, USERNAME_COLOR, phoneMatcher.group(),activity);
            linkedText.setSpan(phoneSpan, phoneMatcher.start(), phoneMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public final void linkifyHashtags(LinkMode linkMode,Activity activity) {
        Matcher hashMatcher = LinkPatterns.hashtags(linkedText);

        while (hashMatcher.find()) {
            // The click target is trimmed, but the span covers the full match range, including any
            // whitespace the pattern matched.
            LinkSpan hashSpan = createHashtagSpan(linkMode, COMMENT_TEXT_COLOR, hashMatcher.group().trim(),activity);
            linkedText.setSpan(hashSpan, hashMatcher.start(), hashMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Only MODE_URL spans are underlined. The click is posted through ActionDispatcher and then handled
     * by openLink.
     */
    public final LinkSpan createLinkSpan(final LinkMode linkMode, int linkColor, final String clickTarget, final Activity activity) {
        return new LinkSpan(linkColor, textColor,LinkMode.MODE_URL == linkMode) {
            @Override
            public void onClick(View v) {
                // The link opens when the dispatcher runs the action, not inside the click; the
                // span keeps the activity reference until then.
                ActionDispatcher.getInstance().dispatch(new ActionDispatcher.Action() {
                    @Override
                    public void perform() {
                        openLink(linkMode, clickTarget,activity);
                    }
                });
            }
        };
    }
    
    /**
     * Picks the action by mode. Any mode other than email, phone or URL does nothing, and an empty
     * URL target is ignored.
     */
    private void openLink(LinkMode linkMode, String clickTarget,Activity activity) {
        if (linkMode == LinkMode.MODE_EMAIL) {
            AppUtils.sendEmail(activity,clickTarget);
        } else if (linkMode == LinkMode.MODE_PHONE) {
            AppUtils.dialPhone(activity,clickTarget);
        } else if (linkMode == LinkMode.MODE_URL) {
            if (!TextUtils.isEmpty(clickTarget)) {
                String url = clickTarget;
                if (!clickTarget.toLowerCase().startsWith("http://") && !clickTarget.toLowerCase().startsWith("https://")) {
                    url = "http://" + clickTarget;
                }
                FeatureFlags.openUrl(activity, url, "", false, false);
            }
        }

    }

    /**
     * Hashtag spans use one colour for both link and text, are never underlined, and add the
     * theme's highlight colour for the given activity.
     */
    public final LinkSpan createHashtagSpan(final LinkMode linkMode, int hashtagColor, final String clickTarget,Activity activity) {
        return new LinkSpan(hashtagColor, hashtagColor, false, ThemeProvider.getInstance().getHighlightColor(activity)) {
            @Override
            public void onClick(View v) {
                ActionDispatcher.getInstance().dispatch(new ActionDispatcher.Action() {
                    @Override
                    public void perform() {
                        // hashtag clicks have no action
                    }
                });
            }

        };
    }


    /**
     * Returns the replies
     *
     * @return the replies
     */
    public ArrayList<CommentReplies> getReplies() {
        return this.replies;
    }

    /**
     * Returns the author
     *
     * @return the author
     */
    public UserData getAuthor() {
        return this.author;
    }

    /**
     * Returns the commentedOn
     *
     * @return the commentedOn
     */
    public String getCommentedOn() {
        return this.commentedOn;
    }

    /**
     * Returns the giphy
     *
     * @return the giphy
     */
    public GiphyMedia getGiphy() {
        return this.giphy;
    }

    /**
     * Returns the commentId
     *
     * @return the commentId
     */
    public int getCommentId() {
        return this.commentId;
    }

    /**
     * Returns the likeCount
     *
     * @return the likeCount
     */
    public int getLikeCount() {
        return this.likeCount;
    }

    /**
     * Returns the medias
     *
     * @return the medias
     */
    public ArrayList<MediaData> getMedias() {
        return this.medias;
    }


    /**
     * Returns the mentionedUsers
     *
     * @return the mentionedUsers
     */
    public ArrayList<MentionedUser> getMentionedUsers() {
        return this.mentionedUsers;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getText() {
        return text;
    }


    public String getTranslatedText() {
        return translatedText;
    }

    /**
     * Changing this does not rebuild translatedDisplayText; prepareTranslatedText must run again
     * for the new value to show.
     */
    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }


    /**
     * Null until prepareText or prepareContent has built it.
     */
    public SpannableStringBuilder getDisplayText() {
        return displayText;
    }

    public SpannableStringBuilder getTranslatedDisplayText() {
        return translatedDisplayText;
    }


    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }



    /**
     * Replaces the characters from start to end with the mention text and spans the new range. For
     * example, a match from 10 to 16 replaced by an 8-character name gets a span from 10 to 18.
     * mentionable must be a Person, since the user key comes from that cast.
     */
    public final void replaceMention(Mentionable mentionable, int start, int end, Activity activity) {
        String mentionText = mentionable.getMentionText();
        linkedText.replace(start, end, mentionText);
        int mentionEnd = start + mentionText.length();
        linkedText.setSpan(createMentionSpan(USERNAME_COLOR, mentionable.getMentionId(Mentionable.DisplayMode.FULL), ((Person) mentionable).getUserKey(),activity),
                start, mentionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    
    public final void linkifyMentions(Map<Integer, MentionedUser> mentionedUserMap, Activity activity) {
        if (mentionedUserMap != null && !mentionedUserMap.isEmpty()) {
            Matcher mentionMatcher = LinkPatterns.mentions(linkedText);

            while (mentionMatcher.find()) {
                // The id lies between the first two characters and the last character of the
                // match, so a match from 10 to 16 reads characters 12 to 15. It must parse as an
                // integer; otherwise the NumberFormatException reaches the catch in the calling
                // prepare method.
                String userId = linkedText.toString().substring(mentionMatcher.start() + 2, mentionMatcher.end() - 1);
                if (userId != null && userId.length() > 0) {
                    // Mentions whose id is not in the map, because the user is unknown or not of
                    // type 0, stay plain text.
                    MentionedUser mentionedUser = mentionedUserMap.get(Integer.valueOf(userId));
                    if (mentionedUser != null) {
                        replaceMention(new Person(mentionedUser.getDisplayName(), null, mentionedUser.getId(), mentionedUser.getUsername()), mentionMatcher.start(), mentionMatcher.end(),activity);
                        // The replace changed the text length, so the old matcher's offsets no
                        // longer hold; a fresh matcher scans linkedText again from the start.
                        mentionMatcher = LinkPatterns.mentions(linkedText);
                    }
                }
            }
        }
    }
    
    /**
     * VISIBLE only when there is text and a language code that differs, ignoring case, from
     * Analytics.lang. Otherwise GONE.
     */
    public final void updateVisibility() {
        if (!TextUtils.isEmpty(text) && langCode != null && !langCode.equalsIgnoreCase(Analytics.lang)) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }


    /**
     * Overwrites richText and linkedText. Each URL span keeps the richText it was made with, so
     * its clicks resolve against the text it is in. When parsing returns null, richText becomes
     * null and linkedText keeps its previous content.
     */
    public final void linkifyText(Activity activity,String commentText) {
        // Parsing comes first because the URL spans created later in this call capture this
        // richText.
        richText = LinkPatterns.parseRichText(commentText);
        if (richText == null) {
            return;
        }
        // A fresh builder on each call drops every span from earlier runs. The parsed text gets
        // one trailing space, and all offsets below refer to this builder.
        linkedText = new CustomSpannableStringBuilder();
        linkedText.append(richText.getText() + " ");
        Map<Integer, MentionedUser> mentionedUserMap = null;
        // Only mentioned users of type 0 enter the map, keyed by id, and a repeated id keeps the
        // last entry. With no mentioned users the map stays null and linkifyMentions does nothing.
        if (mentionedUsers != null && !mentionedUsers.isEmpty()) {
            mentionedUserMap = new HashMap<>();
            for (MentionedUser mentionedUser : mentionedUsers) {
                if (mentionedUser.getType() == 0) {
                    mentionedUserMap.put(mentionedUser.getId(), mentionedUser);
                }
            }
        }


        // Modes run in LinkMode declaration order. Any mode not listed here, including MODE_URL,
        // adds nothing in this loop, because URLs are spanned afterwards from richText.
        for (LinkMode linkMode : LinkMode.values()) {
            if (linkMode == LinkMode.MODE_MENTION) {
                linkifyMentions(mentionedUserMap,activity);
            }else if (linkMode == LinkMode.MODE_HASHTAG) {
                linkifyHashtags(linkMode,activity);
            }else if (linkMode == LinkMode.MODE_EMAIL ) {
                linkifyEmails(linkMode,activity);
            }else  if (linkMode == LinkMode.MODE_PHONE) {
                linkifyPhones(linkMode,activity);
            }
        }
        // Each entry of getLinkTexts gets a URL span whose index i selects the matching entry
        // of richText.getLinks() when clicked. If an entry is not found, indexOf gives -1,
        // charAt(-2) throws, and the catch ends the loop, so later entries get no span.
        int linkStart = 0;
        try {
            for (int i = 0; i < richText.getLinkTexts().size(); i++) {
                // linkStart already points past the previous match, so the search starts one
                // char later. For example, a match at 4 with length 6 gives a search from 11.
                if (linkStart > 0) {
                    linkStart = linkedText.toString().indexOf(richText.getLinkTexts().get(i), linkStart + 1);
                } else {
                    linkStart = linkedText.toString().indexOf(richText.getLinkTexts().get(i));
                }

                // beforeIndex is the character just before the match, or 0 for a match at the
                // start; for a match at 7 it is 6.
                int beforeIndex = 0;
                if (linkStart == 0) {
                    beforeIndex = 0;
                } else {
                    beforeIndex = linkStart - 1;

                }
                boolean followsSpace = Character.isSpaceChar(linkedText.toString().charAt(beforeIndex));

                // A URL span is added only when the link text starts the builder or follows a
                // space character, a newline or a zero-width space. isSpaceChar does not count
                // '\n', hence the separate check. Otherwise nothing is spanned, but linkStart
                // still advances.
                if (followsSpace || linkedText.toString().charAt(beforeIndex) == '\n' || linkStart == 0 || linkedText.toString().charAt(beforeIndex) == '\u200B') {
                    //removing the link spans that lie inside the url
                    LinkSpan[] linkSpans = linkedText.getSpans(linkStart, richText.getLinkTexts().get(i).length() + linkStart, LinkSpan.class);
                    if (linkSpans != null && linkSpans.length > 0) {
                        for (int j = 0; j < linkSpans.length; j++) {
                            LinkSpan span = linkSpans[j];
                            linkedText.removeSpan(span);
                        }
                    }
                    // Index i ties the span to entry i of richText.getLinks(), and the span
                    // captures the richText current at this point.
                    LinkSpan linkSpan = createUrlSpan(LinkMode.MODE_URL, USERNAME_COLOR, richText.getLinkTexts().get(i), activity,i);
                    linkedText.setSpan(linkSpan, linkStart, linkStart + richText.getLinkTexts().get(i).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Moves past the whole match so the next search begins after it, whether or not a
                // span was added.
                linkStart = linkStart + richText.getLinkTexts().get(i).length();
            }


        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
    
    /**
     * index ties the span to its position in richText.getLinks().
     */
    public final LinkSpan createUrlSpan(final LinkMode linkMode, int linkColor, final String clickTarget, final Activity activity, final int index) {
        // Passes this comment so that UrlSpan can read richText when it is constructed.
        return new UrlSpan(this,linkColor, textColor,LinkMode.MODE_URL == linkMode, linkMode, clickTarget,index,activity);
    }


    /**
     * Only stores the text; displayText and visibility change only when prepareText or
     * prepareContent and updateVisibility run.
     */
    public void setText(String text) {
        this.text = text;
    }


    public void setReplies(ArrayList<CommentReplies> replies) {
        this.replies = replies;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }


    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }



    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * called to set and prepare text without any pre task
     * @param text text
     */
    public void prepareText(Activity activity,String text) {
        try {
            // A comment without text (media only) has no display text, but its replies are still
            // prepared below.
            if (!TextUtils.isEmpty(text)) {
                // The copy is what gets parsed. If linkifying throws, the exception is printed and
                // displayText keeps its old value. If parsing yields null, displayText receives
                // whatever linkedText held before.
                linkifyText(activity,new String(text));
                displayText = new CustomSpannableStringBuilder();
                displayText.append(linkedText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Replies are prepared with replaceEmpties false, and one reply that throws ends the
            // loop for the rest.
            if(getReplies()!=null&&getReplies().size()>0){
                for(int i =0;i<getReplies().size();i++){
                    getReplies().get(i).prepareContent(activity,false);
                }
            }
        }catch (Exception e){
            Utilities.Log(e);
        }

    }



    /**
     * Like prepareText but without the empty-text check: a null text makes new String throw, the
     * exception is printed, and replies are still prepared. With replaceEmpties set, runs of two
     * or more newlines collapse to one, so "a\n\n\nb" becomes "a\nb". The flag is passed on to
     * every reply.
     */
    public void prepareContent(Activity activity,boolean replaceEmpties){
        try {
            String message = new String(text);
            if (replaceEmpties) {
                message = message.replaceAll("\\n{2,}", "\n");
            }
            linkifyText(activity,message);
            displayText = new CustomSpannableStringBuilder();
            displayText.append(linkedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(getReplies()!=null&&getReplies().size()>0){
                for(int i =0;i<getReplies().size();i++){
                    getReplies().get(i).prepareContent(activity,replaceEmpties);
                }
            }
        }catch (Exception e){
            Utilities.Log(e);
        }
    }

    /**
     * Builds the translated display text and prepares the translations of the replies.
     */
    public void prepareTranslatedText(Activity activity,boolean replaceEmpties) {
        try {
            // A comment without a translation still prepares the translations of its replies below.
            if (!TextUtils.isEmpty(this.translatedText)) {
                if(replaceEmpties&&!TextUtils.isEmpty(this.translatedText)){
                    // The collapsed form is stored back into translatedText, so it persists and a
                    // Parcel carries it.
                    this.translatedText = this.translatedText.replaceAll("\\n{2,}", "\n");
                }
                // This replaces linkedText and richText with the translated version. URL spans keep
                // the richText they were made with, so those of the original still open its URLs.
                linkifyText(activity,this.translatedText);
                translatedDisplayText = new CustomSpannableStringBuilder();
                translatedDisplayText.append(linkedText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Replies get the same flag, and one reply that throws ends the loop for the rest.
            if(getReplies()!=null&&getReplies().size()>0){
                for(int i =0;i<getReplies().size();i++){
                    getReplies().get(i).prepareTranslatedText(activity, replaceEmpties);
                }
            }
        }catch (Exception e){
            Utilities.Log(e);
        }
    }

    public void setNextComments(boolean nextComments) {
        isNextComments = nextComments;
    }
    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * The write order here is the read order of the Parcel constructor and must stay in step with
     * it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentId);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.replyCount);
        dest.writeInt(this.likeCount);
        dest.writeString(this.translatedText);
        dest.writeString(this.langCode);
        dest.writeTypedList(this.medias);
        dest.writeString(this.text);
        dest.writeParcelable(this.giphy, flags);
        dest.writeString(this.commentedOn);
        dest.writeTypedList(this.mentionedUsers);
        dest.writeParcelable(this.author, flags);
        dest.writeTypedList(this.replies);
        dest.writeByte(this.postedAsAdmin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExpanded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.loading ? (byte) 1 : (byte) 0);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.edited ? (byte) 1 : (byte) 0);
        dest.writeInt(this.visibility);
        dest.writeByte(this.highlighted ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.linkedText, flags);
        dest.writeParcelable(this.displayText, flags);
        dest.writeParcelable(this.translatedDisplayText, flags);
        dest.writeParcelable(this.richText, flags);
        dest.writeInt(this.textColor);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNextComments?(byte) 1 : (byte) 0);

    }

    /**
     * mentionId becomes the span's userId and clickTarget its userKey; link and text share one
     * colour, with no underline.
     */
    public final LinkSpan createMentionSpan(int linkColor, final int mentionId, final String clickTarget,final Activity activity) {
        return new MentionSpan(this,linkColor, linkColor, false, activity, mentionId, clickTarget);
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isPostedAsAdmin() {
        return postedAsAdmin;
    }

    public boolean isEdited() {
        return edited;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a Comment through the Parcel constructor.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
