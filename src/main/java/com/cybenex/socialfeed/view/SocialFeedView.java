/*
 * Renders one social feed post as a RelativeLayout and routes the user's taps on it. The post
 * shows its author line, channel, text with optional translation, media, GIF, link preview, like
 * and comment summary, and an inline block with the first comment and that comment's first reply.
 * setData gives this view, the model and the row position to a new SocialFeedPresenter and asks it
 * to refreshViews; bindData re-binds the like, bookmark and comment state on the existing
 * presenter. Clicks pass through onClick to presenter calls or to the ModelListener. Results come
 * back through the listener callbacks, which change the shared model in place and then either
 * redraw the comment block or forward the model to the ModelListener.
 */
package com.cybenex.socialfeed.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.AppUtils;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

import analytics.Analytics;
import api.JsonParser;
import listeners.FeedListener;
import callbacks.SocialFeedListener;
import click.SafeClickListener;
import confirm.ConfirmDialog;
import confirm.ConfirmListener;
import views.FeedView;
import events.ModelListener;
import feed.SocialFeedPresenter;
import flag.FlagDialog;
import helper.SocialHelper;
import links.LinkMovement;
import listeners.FeedActionListener;
import listeners.FeedBindListener;
import listeners.MenuItemListener;
import listeners.TranslationListener;
import menu.MenuDialog;
import report.ReportType;
import app.resources3.DrawableRes;
import app.resources3.FeatureFlags;
import app.resources3.IdRes;
import app.resources3.LayoutRes;
import resources.PluralsRes;
import app.resources3.StringIds;
import setup.SdkConfigurator;

/**
 * One object takes the view clicks, the menu, flag and confirm dialog answers, translation results
 * and presenter callbacks, so all of them read and change the same model, position and menu flags.
 */
public class SocialFeedView extends RelativeLayout implements FeedView, FeedActionListener, FeedBindListener, MenuItemListener, View.OnClickListener, FlagDialog.Listener, SocialFeedListener, ConfirmListener, TranslationListener {
    /**
     * Row index sent with every ModelListener event. setData and bindData overwrite it, so a
     * recycled view reports its current row.
     */
    public int position;
    /**
     * Post being shown. Toggles and presenter callbacks change this object in place, and every
     * bind method reads it directly instead of a copy.
     */
    public SocialFeedDataModel model;
    /**
     * Replaced on every setData. Until the first setData it is null, and any click that reaches a
     * presenter call would throw.
     */
    public SocialFeedPresenter presenter;
    /**
     * Row-level listener. Like and bookmark taps reach the presenter only while it is non-null,
     * and comment-deletion callbacks change the model only while it is set.
     */
    public ModelListener listener;
    /**
     * Set only when the constructing context is an AppCompatActivity. Otherwise it stays null, and
     * the toasts, menus and dialogs that use it or getActivityContext cannot be shown.
     */
    public AppCompatActivity activity;
    public TextView postedDate;
    public TextView userNameHeader;
    public ImageView menuIcon;
    public UserProfileImageView profileImage;
    public UrlPreview urlPreview;
    public TranslatedReadMoreTextView postText;
    public LinearLayout postContainer;
    public AsymmetricView asymmetricView;
    public GiphyMediaView giphyMediaView;
    public TextView likeSummary;
    public View dividerSecond;
    public View divider;
    public RelativeLayout likeLayout;
    public ImageView likeIcon;
    public RelativeLayout bookmarkLayout;
    public ImageView bookmarkIcon;
    public RelativeLayout commentLayout;
    public RelativeLayout shareLayout;
    /**
     * True when the open menu belongs to a comment or reply, false when it belongs to the post.
     * onMenuItemSelected, onFlagSelected and onDeleteConfirmed read it after the dialog returns,
     * so it must be set before showMenu.
     */
    public boolean commentMenuOpened = false;
    public TextView loadComments;
    public TextView seeMoreComments;
    public RelativeLayout commentContainer;
    public ImageView commentMenu, childMenu;
    public TextView commentedUserName, childUserName;
    public TranslatedReadMoreTextView commentText, childCommentText;
    public UserProfileImageView commentedUserImage, childUserImage;
    public TextView commentLike, childCommentLike;
    public TextView commentReply, childCommentReply;
    public LinearLayout commentLikeCountLayout, childCommentLikeCountLayout;
    public LinearLayout commentReplyCountLayout;
    /**
     * Distinguishes the reply menu from the parent comment menu. It is only meaningful while
     * commentMenuOpened is true.
     */
    public boolean isChildComment = false;
    /**
     * Blocks further bookmark taps while a request is out. onClick sets it after calling the
     * presenter, and bindBookmark clears it when the bookmark icon is rebound.
     */
    public boolean bookmarkPending = false;
    public SocialHelper feedHelper;
    public LinearLayout likeCommentLayout;
    public TextView commentsCount;
    public LinearLayout channelLayout;

    public UserProfileImageView channelImage;
    public TextView channelTitle;
    public ImageView dot;
    /**
     * Kept separately from listener. It is set only when the inflating context itself implements
     * ModelListener, and stays null otherwise.
     */
    public ModelListener contextListener;

    /**
     * Keeps the context as the activity only when it is an AppCompatActivity. A plain Context
     * leaves activity unchanged.
     */
    private void setContext(Context context) {
        try {
            if (context instanceof AppCompatActivity) {
                activity = (AppCompatActivity) context;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public SocialFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Both shorter constructors end here, so every inflation path records the activity and then
     * builds the child views.
     */
    public SocialFeedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
        initViews(context);
    }

    /**
     * Looks up every child once and wires its click handler. All steps share one try block, so an
     * exception stops the remaining lookups, leaves the later fields null and only prints the
     * stack trace.
     */
    public final void initViews(Context context) {
        try {
            // Configures the SDK with this view's context each time a view is built, before any
            // child is looked up.
            SdkConfigurator.INSTANCE.configure(getContext(), "YOUR_API_KEY", false);
            // Inflates with this view as root, so the layout's children are attached here. That is
            // why the later findViewById calls on view and on this search the same tree.
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.view_social_feed_new, this);

            urlPreview = view.findViewById(IdRes.rlPreview);
            postContainer = view.findViewById(IdRes.llSocialFeedParent);
            // Preview content stays hidden until bindUrlPreview shows the preview.
            urlPreview.contentLayout.setVisibility(View.GONE);

            postedDate = view.findViewById(IdRes.tvPostedDate);
            userNameHeader = view.findViewById(IdRes.tvUserNameHeader);
            menuIcon = view.findViewById(IdRes.ivMenus);

            channelLayout = findViewById(IdRes.rlSocialChannel);
            // The channel row is wrapped around the view itself, so its clicks reach onClick and
            // are matched against channelLayout there.
            channelLayout.setOnClickListener(new SafeClickListener(this));
            RelativeLayout userContainer = findViewById(IdRes.rlSocialFeedProfile);
            profileImage = view.findViewById(IdRes.ivUserProfile);

            postText = findViewById(IdRes.expand_text_view);
            // A text tap goes to onTextTapped, which opens details or comments. A click on the
            // text view's own control goes to onTextClicked through TranslationListener. The last
            // argument is true only for the reply text.
            postText.setOnTextClick(this::onTextTapped, postText.getId(), false);
            postText.setOnViewClick(this, postText.getId(), false);

            TextView postUser = findViewById(IdRes.tvPostUser);
            asymmetricView = findViewById(IdRes.asymmetricView);

            giphyMediaView = findViewById(IdRes.giphyMediaView);
            likeSummary = findViewById(IdRes.tvLikeUserSummary);
            dividerSecond = findViewById(IdRes.view_divider_second);
            divider = findViewById(IdRes.view_divider);

            likeLayout = findViewById(IdRes.rlLike);
            likeIcon = findViewById(IdRes.ivLike);
            bookmarkLayout = findViewById(IdRes.rlBookmark);
            bookmarkIcon = findViewById(IdRes.ivBookmark);
            commentLayout = findViewById(IdRes.rlComment);
            ImageView commentIcon = findViewById(IdRes.ivComment);


            shareLayout = findViewById(IdRes.rlInternalShare);
            ImageView shareIcon = findViewById(IdRes.ivShare);
            TextView comment = findViewById(IdRes.tvCommentTime);
            seeMoreComments = findViewById(IdRes.tvSeeMoreComments);
            loadComments = findViewById(IdRes.tvLoadComments);

            // Recorded only when the context implements ModelListener. It is independent of the
            // listener passed to setData.
            if (context instanceof ModelListener) {
                contextListener = (ModelListener) context;
            }

            commentContainer = view.findViewById(IdRes.layout_comment);
            commentMenu = view.findViewById(IdRes.ivMenusComment);
            commentedUserName = view.findViewById(IdRes.tvCommentedUserName);
            commentText = view.findViewById(IdRes.expand_text_viewww);
            commentedUserImage = view.findViewById(IdRes.ivCommentedUser);
            commentLike = view.findViewById(IdRes.tvCommentLike);
            TextView replyCount = view.findViewById(IdRes.tvReplyCount);
            TextView userTitle = view.findViewById(IdRes.tvCommentedUserTitle);
            commentReply = view.findViewById(IdRes.tvCommentReply);
            TextView commentLikeCount = view.findViewById(IdRes.tvCommentLikeCount);
            commentLikeCountLayout = view.findViewById(IdRes.lin_like_count);
            commentReplyCountLayout = view.findViewById(IdRes.lin_reply_count);
            RecyclerView rvCommentMedia = view.findViewById(IdRes.rvCommentMedia);

            // Same two routes as the post text, keyed by this view's id so the handlers can tell
            // the comment text apart.
            commentText.setOnTextClick(this::onTextTapped, commentText.getId(), false);
            commentText.setOnViewClick(this, commentText.getId(), false);


            childCommentReply = view.findViewById(IdRes.tvCommentReplyChild);
            childCommentLike = view.findViewById(IdRes.tvCommentLikeChild);
            childMenu = view.findViewById(IdRes.ivMenusChild);
            RelativeLayout childCommentContainer = view.findViewById(IdRes.layout_childd_comment);
            childUserImage = view.findViewById(IdRes.ivCommentedUserChild);
            TextView childCommentTime = view.findViewById(IdRes.tvCommentTimeChild);
            childCommentText = view.findViewById(IdRes.tvCommentChild);
            TextView childUserTitle = view.findViewById(IdRes.tvCommentedUserTitleChild);
            childUserName = view.findViewById(IdRes.tvCommentedUserNameChild);

            TextView childCommentLikeCount = view.findViewById(IdRes.tvCommentLikeCountChild);
            TextView childReplyCount = view.findViewById(IdRes.tvReplyCountChild);
            childCommentLikeCountLayout = view.findViewById(IdRes.lin_like_countChild);
            LinearLayout childReplyCountLayout = view.findViewById(IdRes.lin_reply_countChild);
            RecyclerView rvCommentChildMedia = view.findViewById(IdRes.rvCommentMediaChild);
            childCommentText.setOnTextClick(this::onTextTapped, childCommentText.getId(), true);
            childCommentText.setOnViewClick(this, childCommentText.getId(), true);

            // Every handler below goes through the single onClick, which tells the views apart by
            // reference. Any view added here needs a matching branch there.
            likeLayout.setOnClickListener(new SafeClickListener(this::onClick));
            commentLayout.setOnClickListener(new SafeClickListener(this::onClick));
            shareLayout.setOnClickListener(new SafeClickListener(this::onClick));
            likeSummary.setOnClickListener(new SafeClickListener(this::onClick));
            bookmarkLayout.setOnClickListener(new SafeClickListener(this::onClick));
            bookmarkIcon.setOnClickListener(new SafeClickListener(this::onClick));


            commentedUserName.setOnClickListener(new SafeClickListener(this::onClick));
            commentedUserImage.setOnClickListener(new SafeClickListener(this::onClick));
            childUserName.setOnClickListener(new SafeClickListener(this::onClick));
            childUserImage.setOnClickListener(new SafeClickListener(this::onClick));
            userNameHeader.setOnClickListener(new SafeClickListener(this::onClick));
            profileImage.setOnClickListener(new SafeClickListener(this::onClick));
            commentedUserImage.setOnClickListener(new SafeClickListener(this::onClick));
            childUserImage.setOnClickListener(new SafeClickListener(this::onClick));

            commentReply.setOnClickListener(new SafeClickListener(this::onClick));
            childCommentReply.setOnClickListener(new SafeClickListener(this::onClick));

            commentLike.setOnClickListener(new SafeClickListener(this::onClick));
            childCommentLike.setOnClickListener(new SafeClickListener(this::onClick));
            loadComments.setOnClickListener(new SafeClickListener(this::onClick));

            commentReplyCountLayout.setOnClickListener(new SafeClickListener(this::onClick));

            commentMenu.setOnClickListener(new SafeClickListener(this::onClick));
            childMenu.setOnClickListener(new SafeClickListener(this::onClick));
            commentLikeCountLayout.setOnClickListener(new SafeClickListener(this::onClick));
            childCommentLikeCountLayout.setOnClickListener(new SafeClickListener(this::onClick));
            seeMoreComments.setOnClickListener(new SafeClickListener(this::onClick));
            // Shared helper, later passed to the share dialog open and close calls.
            feedHelper = SocialHelper.getInstance(context);


            likeCommentLayout = findViewById(IdRes.likeComment);
            commentsCount = findViewById(IdRes.tvCommentsCount);

            /*Channel*/
            channelImage = findViewById(IdRes.ivSocialChannelImage);
            channelTitle = findViewById(IdRes.tvSocialChannelTitle);
            dot = findViewById(IdRes.ivDot);
            // Hidden until bindLikes finds both the like summary and the comment count visible and
            // short enough for one row.
            dot.setVisibility(GONE);
            commentsCount.setOnClickListener(new SafeClickListener(this::onClick));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebinds this view to a new post. The old presenter's observers registered on the activity
     * are removed first, so a recycled view stops getting start and error events for the previous
     * post. The feed listener and row listener are set only after refreshViews, so anything that
     * refreshViews triggers still sees the previous listener.
     */
    public void setData(SocialFeedDataModel model, int position, FeedListener feedListener, ModelListener listener) {
        try {
            this.position = position;
            this.model = model;
            if (presenter != null) { presenter.startEvents.removeObservers(getActivityContext()); presenter.errorEvents.removeObservers(getActivityContext()); }
            presenter = new SocialFeedPresenter(this, model, position);
            presenter.refreshViews();
            presenter.setFeedListener(feedListener);
            this.listener = listener;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refreshes state that changes without a new presenter. bindLikeState runs before bindLikes,
     * and while the model is being edited bindLikes also flips its liked flag.
     */
    public void bindData(SocialFeedDataModel feed, int position) {

        try {
            this.position = position;
            this.model = feed;
            bindLikeState(model);
            bindLikes(model);
            bindBookmark(model);
            refreshCommentsView(feed);
            postText.setTranslateVisibility(model.getTranslateVisibility());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the author's avatar from the first and last name and the image URL, then the author
     * line built on the model. If building that line throws, the header falls back to "first
     * last", or to the first name alone. If there is no author, the header is left as it was.
     */
    @Override
    public void bindUserName(SocialFeedDataModel data) {
        if (data.getCreatedBy() != null) {
            String imageUrl = data.getCreatedBy().getImageUrl();

            profileImage.setProfile(Utilities.getUserName(data.getCreatedBy().getFirstName(), data.getCreatedBy().getLastName()), imageUrl);
            userNameHeader.setText("");
            try {

                // Offline, the model's display text is rebuilt before the author line is read,
                // with false passed as the flag.
                if (!AppUtils.isNetworkAvailable(activity)) {
                    data.buildDisplayText(activity, false);
                }

                // The header is cleared first, so append places only the author line, with its
                // spans, in the text view.
                userNameHeader.append(data.getAuthorLine());
            } catch (Exception e) {
                if (data.getCreatedBy().getFirstName() != null && data.getCreatedBy().getLastName() != null) {
                    userNameHeader.setText(data.getCreatedBy().getFirstName() + " " + data.getCreatedBy().getLastName());
                } else if (data.getCreatedBy().getFirstName() != null) {
                    userNameHeader.setText(data.getCreatedBy().getFirstName());
                }
            }
            // Makes links or clickable spans in the author line respond to taps.
            userNameHeader.setMovementMethod(new LinkMovement());
        }
    }

    /**
     * Hides the channel row when the post has no channel. An icon URL is used only when the icon's
     * type is 0; otherwise an empty URL is passed, so the avatar gets only the channel name. The
     * row's final visibility comes from the model, after the image has been made visible.
     */
    @Override
    public void bindChannel(SocialFeedDataModel data) {
        try {
            if (data.getChannel() == null || data.getChannel() == null) {

                channelLayout.setVisibility(GONE);
                return;
            }
            channelTitle.setText(data.getChannel().getName());
            if (data.getChannel().getIcon() != null && data.getChannel().getIcon().getType() == 0) {
                channelImage.setProfile(Utilities.getUserName(data.getChannel().getName(), ""), data.getChannel().getIcon().getUrl());

            } else {
                channelImage.setProfile(Utilities.getUserName(data.getChannel().getName(), ""), "");

            }
            channelImage.setVisibility(VISIBLE);

            /*Visibility*/
            channelLayout.setVisibility(data.getChannelIconVisibility());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Visibility and text both come from the model, so a hidden date still gets its text.
     */
    @Override
    public void bindPostedDate(SocialFeedDataModel data) {
        postedDate.setVisibility(data.getPostedOnVisibility());
        postedDate.setText(data.getPostedOn());
    }

    /**
     * Share is shown only when the feature flag allows it for the current activity. bindFooter
     * later reads this visibility for the divider.
     */
    @Override
    public void updateShareVisibility() {
        if (FeatureFlags.isShareEnabled(getActivityContext())) {
            shareLayout.setVisibility(VISIBLE);
        } else {
            shareLayout.setVisibility(GONE);
        }
    }


    /**
     * The model holds the preview as a JSON string, which is parsed into a preview object. The
     * view then shows it and opens its URL when tapped. An empty string hides the preview. A parse
     * or bind failure is logged and leaves the preview as it was.
     */
    @Override
    public void bindUrlPreview(SocialFeedDataModel data) {
        try {

            if (!TextUtils.isEmpty(data.getUrlPreview())) {
                // This local preview object shadows the field of the same simple name, so the view
                // is reached through this.urlPreview below.
                com.cybenex.socialfeed.newmodels.UrlPreview urlPreview = JsonParser.getInstance().fromJson(data.getUrlPreview(), com.cybenex.socialfeed.newmodels.UrlPreview.class);
                this.urlPreview.setVisibility(VISIBLE);
                this.urlPreview.setData(urlPreview);
                this.urlPreview.setOnClickListener(new SafeClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeatureFlags.openUrl(getContext(), urlPreview.getUrl(), "", false, false);
                    }
                }));
            } else {
                hideUrlPreview();
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    /**
     * A GIF is shown only when the post has one with a non-empty URL, and hidden when it has none.
     * Post text is the translated display text when the post is expanded and a translation exists,
     * otherwise the display text. Empty text hides the text view.
     */
    @Override
    public void bindPostText(SocialFeedDataModel data) {

        if (data.getGiphy() != null) {
            if (data.getGiphy() != null && data.getGiphy().getUrl() != null && !data.getGiphy().getUrl().equalsIgnoreCase("")) {
                giphyMediaView.setVisibility(VISIBLE);
                giphyMediaView.load(data.getGiphy(), "social", 0, 0, this);

            }
        } else {
            giphyMediaView.setVisibility(GONE);
        }

        SpannableStringBuilder text;
        postText.setVisibility(data.getPostTextVisibility());
        // For example, expanded with translated text present takes the translated spans. Expanded
        // with no translation yet still shows the original.
        if (data.isExpanded() && !TextUtils.isEmpty(data.getTranslatedText())) {
            text = data.getTranslatedDisplayText();

        } else {
            text = data.getDisplayText();

        }


        if (!TextUtils.isEmpty(text)) {

            postText.setVisibility(VISIBLE);
            try {
                // If setting the formatted spans throws, the raw unformatted text is shown
                // instead, so the post never ends up blank.
                postText.setText(text);
            } catch (Exception e) {
                postText.setText(data.getRawText());
            }
            postText.setTranslateVisibility(data.getTranslateVisibility());


            // The expanded flag alone picks which version the read-more view marks as active.
            if (data.isExpanded()) {
                postText.showTranslated();
            } else {
                postText.showOriginal();
            }
        } else {
            postText.setVisibility(GONE);
        }

    }

    /**
     * A tap asks for the opposite of the current state: a liked post is unliked.
     */
    public final boolean shouldLike() {
        return !model.isLiked();
    }

    /**
     * Same rule for bookmarks: a bookmarked post is unbookmarked.
     */
    public final boolean shouldBookmark() {
        return !model.isBookmarked();
    }

    /**
     * The menu is always shown, and its click goes to onClick, which builds the owner or flag menu
     * there.
     */
    @Override
    public void bindMenu(SocialFeedDataModel data) {
        menuIcon.setVisibility(VISIBLE);
        menuIcon.setOnClickListener(new SafeClickListener(this::onClick));
    }

    /**
     * Builds the like summary and comment count labels, and decides their visibility, the
     * separator dot and the row orientation. While the model is being edited, the summary is
     * computed from a temporary copy that previews the toggled likes, and the model's liked flag
     * is then flipped. Outside edit mode the model is used as is.
     */
    @Override
    public void bindLikes(SocialFeedDataModel data) {
        try {
            ArrayList<UserData> likedUsers = data.getLikedUsers();
            if (likedUsers != null && data.getLikedUsers().size() > 0) {
                Utilities.d("Like Data Available", "" + position);
            }

            String likeSummaryText, comment = "";
            if (data.isEditing()) {
                if (data.isLiked()) {
                    bindLikeState(data);
                    // Liked branch: the temporary copy gets one more like, and the current user is
                    // put first in the list. For example, 3 likes by [A, B] previews 4 likes by
                    // [me, A, B].
                    SocialFeedDataModel toggled = new SocialFeedDataModel();
                    toggled.setLiked(data.isLiked());
                    toggled.setLikeCount(data.getLikeCount() + 1);
                    toggled.setLikedUsers(data.getLikedUsers() == null ? null : new ArrayList<>(data.getLikedUsers()));

                    if (toggled.getLikedUsers() == null) {
                        toggled.setLikedUsers(new ArrayList<>());
                    }

                    toggled.getLikedUsers().add(0, Analytics.getCurrentUser(getContext()));

                    likeSummaryText = FeatureFlags.getLikeSummary(activity, toggled);
                    data.setLiked(!data.isLiked());

                } else {
                    bindLikeState(data);

                    // Other branch: the temporary copy gets one like fewer, and its own copy of
                    // the user list so the model's list is not changed.
                    SocialFeedDataModel toggled = new SocialFeedDataModel();
                    toggled.setLiked(data.isLiked());
                    toggled.setLikeCount(data.getLikeCount() - 1);

                    toggled.setLikedUsers(new ArrayList<>());
                    if (data.getLikedUsers() != null && data.getLikedUsers().size() > 0) {
                        toggled.getLikedUsers().addAll(data.getLikedUsers());
                    }

                    // The current user is removed only from lists of one or two entries, checked
                    // at index 0 and then 1. For example, [A, me] becomes [A] and [me] becomes [].
                    // Lists of three or more are left whole.
                    if (toggled.getLikedUsers() != null && !toggled.getLikedUsers().isEmpty()) {
                        if (toggled.getLikedUsers() != null && toggled.getLikedUsers().size() == 1) {
                            if (toggled.getLikedUsers().get(0).getId() == Analytics.getUserId(activity)) {
                                toggled.getLikedUsers().remove(0);
                            }
                        } else if (toggled.getLikedUsers().size() == 2) { // case 2 - if there is only 2 users who liked then remove user who loggedIn User at 0 or 1 index
                            if (toggled.getLikedUsers().get(0).getId() == Analytics.getUserId(activity)) {
                                toggled.getLikedUsers().remove(0);
                            } else if (toggled.getLikedUsers().get(1).getId() == Analytics.getUserId(activity)) {
                                toggled.getLikedUsers().remove(1);
                            }
                        }
                    }
                    likeSummaryText = FeatureFlags.getLikeSummary(activity, toggled);
                    data.setLiked(!data.isLiked());
                }

            } else {
                likeSummaryText = FeatureFlags.getLikeSummary(activity, data);
            }
            // The count label reads the field model, not the data argument. With 0 comments it
            // stays empty and is hidden.
            if (model.getCommentCount() > 0) {
                comment = getActivityContext().getResources().getQuantityString(PluralsRes.plurals_comment, this.model.getCommentCount(), this.model.getCommentCount());
            }


            // First pass, without permissions. It decides whether the whole like and comment row
            // is visible, and the permission-aware pass below then overrides each label's own
            // visibility.
            if (!TextUtils.isEmpty(likeSummaryText)) {
                likeSummary.setVisibility(VISIBLE);
                likeSummary.setText(likeSummaryText);
            } else {
                likeSummary.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(comment)) {
                commentsCount.setVisibility(VISIBLE);
                commentsCount.setText(comment);
            } else {
                commentsCount.setVisibility(GONE);
            }

            if ((TextUtils.isEmpty(likeSummaryText) && TextUtils.isEmpty(comment))) {
                likeCommentLayout.setVisibility(GONE);
            } else {
                likeCommentLayout.setVisibility(VISIBLE);
            }
            // The comment count shows only when the user may comment, and the like summary only
            // when the user may like, whatever the first pass set.
            if (!TextUtils.isEmpty(comment) && data.getPermissions().canComment()) {
                commentsCount.setVisibility(VISIBLE);
                commentsCount.setText(comment);
            } else {
                commentsCount.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(likeSummaryText) && data.getPermissions().canLike()) {
                likeSummary.setVisibility(VISIBLE);
                likeSummary.setText(likeSummaryText);
            } else {
                likeSummary.setVisibility(GONE);
            }


            // When both labels are shown, a summary under 30 characters sits beside the count with
            // a dot between them. A summary of 30 or more stacks vertically without the dot. For
            // example, 25 characters gives a horizontal row.
            if ((!TextUtils.isEmpty(likeSummaryText) && data.getPermissions().canLike()) && (!TextUtils.isEmpty(comment) && data.getPermissions().canComment())) {
                if (likeSummaryText.length() < 30) {
                    dot.setVisibility(VISIBLE);
                    likeCommentLayout.setOrientation(LinearLayout.HORIZONTAL);
                } else {
                    likeCommentLayout.setOrientation(LinearLayout.VERTICAL);
                    dot.setVisibility(GONE);
                }
            } else {
                dot.setVisibility(GONE);
            }

            // The like button row is shown when either label may be shown. This replaces the
            // canLike-only visibility that bindLikeState set earlier.
            if ((!TextUtils.isEmpty(likeSummary.getText()) && data.getPermissions().canLike()) || (!TextUtils.isEmpty(comment) && data.getPermissions().canComment())) {
                likeLayout.setVisibility(VISIBLE);
            } else {
                likeLayout.setVisibility(GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    /**
     * Shows the like button only with a like permission. The summary row follows the model's
     * visibility, and the icon follows the liked flag.
     */
    @Override
    public void bindLikeState(SocialFeedDataModel data) {
        likeLayout.setVisibility(data.getPermissions() != null && data.getPermissions().canLike() ? View.VISIBLE : View.GONE);
        likeCommentLayout.setVisibility(data.getLikeButtonVisibility());
        if (data.isLiked()) {
            likeIcon.setImageResource(DrawableRes.new_ic_liked);
        } else {
            likeIcon.setImageResource(DrawableRes.new_ic_like);
        }
    }

    /**
     * Rebinding the icon also clears bookmarkPending, so the next bookmark tap is accepted.
     */
    @Override
    public void bindBookmark(SocialFeedDataModel data) {
        if (data.isBookmarked()) {
            bookmarkIcon.setImageResource(DrawableRes.ic_bookmarked);
        } else {
            bookmarkIcon.setImageResource(DrawableRes.ic_bookmark);
        }
        bookmarkPending = false;
    }

    /**
     * The inline block shows the first comment and its reply. The more-comments label leaves out the one
     * comment counted as shown inline. For example, 5 comments gives a quantity of 4 and 1 comment
     * gives 0. Above 99 a fixed string is used.
     */
    @Override
    public void refreshCommentsView(SocialFeedDataModel data) {
        resetCommentState();
        seeMoreComments.setVisibility(data.getCommentsVisibility());


        if (data.getCommentsVisibility() == VISIBLE) {
            if (data.getCommentCount() > 99) {
                seeMoreComments.setText(getResources().getString(StringIds.more_99_comment));
            } else {
                seeMoreComments.setText(getResources().getQuantityString(PluralsRes.plurals_comments_count, data.getCommentCount() - 1, data.getCommentCount() - 1));
            }
        } else {
            seeMoreComments.setVisibility(GONE);
        }

        bindFirstComment(data);
        // The second divider follows the same replies visibility that bindFirstComment checks, so
        // it appears only together with the inline comment block.
        dividerSecond.setVisibility(data.getRepliesVisibility());

    }

    /**
     * Shows the post's first comment, and that comment's first reply, while the post shows its
     * comments; otherwise hides the block.
     */
    public final void bindFirstComment(SocialFeedDataModel data) {
        // The block is hidden when replies are not shown or there are no comments. Later code can
        // then read index 0 safely.
        if (data.getRepliesVisibility() != VISIBLE || data.getComments() == null || data.getComments().isEmpty()) {
            commentContainer.setVisibility(GONE);
            return;
        }
        Comment comment = data.getComments().get(0);
        commentContainer.setVisibility(VISIBLE);
        // The like count text views are looked up by id on each bind instead of cached, unlike the
        // other comment views.
        bindComment(comment, commentedUserName, commentedUserImage, commentText, commentLike, commentLikeCountLayout, findViewById(IdRes.tvCommentLikeCount));
        ((TextView) findViewById(IdRes.tvReplyCount)).setText(String.valueOf(comment.getReplyCount()));
        // The reply count badge is shown only for at least one reply.
        commentReplyCountLayout.setVisibility(comment.getReplyCount() > 0 ? VISIBLE : GONE);
        // Shown only for more than one reply, because the block shows only the first. For example,
        // 1 reply hides it and 2 replies show it.
        loadComments.setVisibility(comment.getReplyCount() > 1 ? VISIBLE : GONE);
        boolean hasReply = comment.getReplies() != null && !comment.getReplies().isEmpty();
        // The child block depends on a loaded reply being present, not on the reply count, so a
        // count of 2 with no replies loaded hides it.
        findViewById(IdRes.layout_childd_comment).setVisibility(hasReply ? VISIBLE : GONE);
        if (hasReply) {
            bindComment(comment.getReplies().get(0), childUserName, childUserImage, childCommentText, childCommentLike, childCommentLikeCountLayout, findViewById(IdRes.tvCommentLikeCountChild));
        }
    }

    /**
     * One comment or reply: its author, its text (the translation while that is shown; a comment
     * marks this pinned, a reply expanded) and its likes.
     */
    private void bindComment(Comment comment, TextView name, UserProfileImageView image, TranslatedReadMoreTextView text, TextView like, LinearLayout likeCountLayout, TextView likeCount) {
        // A comment without an author gets an empty name and a null image URL.
        String author = comment.getAuthor() == null ? "" : comment.getAuthor().getName();
        name.setText(author);
        image.setProfile(author, comment.getAuthor() == null ? null : comment.getAuthor().getImageUrl());
        // A translation is shown only when the relevant flag is set and translated text exists.
        // For example, a pinned comment whose translated text is empty still shows the original.
        boolean translated = (comment instanceof CommentReplies ? comment.isExpanded() : comment.isPinned()) && !TextUtils.isEmpty(comment.getTranslatedText());
        CharSequence shown = translated ? comment.getTranslatedDisplayText() : comment.getDisplayText();
        // If the prepared display text is empty, the plain text of the chosen version is shown
        // instead.
        text.setText(TextUtils.isEmpty(shown) ? (translated ? comment.getTranslatedText() : comment.getText()) : shown);
        text.setTranslateVisibility(comment.getVisibility());
        if (translated) {
            text.showTranslated();
        } else {
            text.showOriginal();
        }
        // The liked or like label comes from string resources, so the button text follows the
        // comment's own liked flag.
        like.setText(comment.isLiked() ? StringIds.liked : StringIds.like);
        likeCount.setText(String.valueOf(comment.getLikeCount()));
        likeCountLayout.setVisibility(comment.getLikeCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Shows the comment button from the model. The divider follows the current visibility of
     * share, like and comment, so updateShareVisibility, bindLikeState and bindLikes must already
     * have run for it to match.
     */
    @Override
    public void bindFooter(SocialFeedDataModel data) {
        commentLayout.setVisibility(data.getCommentButtonVisibility());
        if (shareLayout.getVisibility() == VISIBLE || likeLayout.getVisibility() == VISIBLE || commentLayout.getVisibility() == VISIBLE) {
            if (data.getMediaVisibility() == VISIBLE) {
                divider.setVisibility(VISIBLE);
            } else {
                divider.setVisibility(VISIBLE);
            }
        } else {
            divider.setVisibility(GONE);
        }
    }

    /**
     * This view is passed as the media click callback, so taps come back through onMediaClicked
     * and onMediaListClicked.
     */
    @Override
    public void bindMedia(SocialFeedDataModel feed) {
        asymmetricView.setVisibility(feed.getMediaVisibility());
        asymmetricView.setMedia(feed.getMedia(), this);
    }

    /**
     * Frees image memory for a recycled or detached view. Glide's clear cancels any pending load
     * for the channel image, and the drawable is then removed. The media grid clears its own
     * images.
     */
    public void releaseImages() {
        try {
            if (channelImage != null) {
                Glide.with(channelImage.getContext()).clear(channelImage);
                channelImage.setImageDrawable(null);
                channelImage.setImageBitmap(null);
            }

            if (asymmetricView != null) {
                asymmetricView.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Offline, any tap only shows the connection toast. Online, the tapped view is matched by
     * reference against the cached children, and the matching branch calls the presenter or the
     * row listener.
     */
    @Override
    public void onClick(View view) {
        if (AppUtils.isNetworkAvailable(getContext())) {
            switch (view.getId()) {
            }


            if (view == menuIcon) {

                try {
                    // Marks the menu as the post menu before it opens, so the later menu answer
                    // acts on the post.
                    this.commentMenuOpened = false;
                    showMenu(model, false, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (view == profileImage) {
                presenter.openAuthorProfile();
            } else if (view == this.channelLayout) {
                presenter.openChannel();
            } else if (view == commentMenu || view == childMenu) {
                try {
                    this.commentMenuOpened = true;
                    this.isChildComment = view == childMenu;
                    showMenu(model, true, isChildComment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (view == commentedUserName || view == commentedUserImage) {
                presenter.openUserProfile(true);
            } else if (view == childUserName || view == childUserImage) {
                presenter.openUserProfile(false);
            } else if (view == likeSummary) {
                presenter.openLikes();
            } else if (view == commentLayout || view == commentsCount || view == seeMoreComments) {
                // This check repeats the outer one, so it only matters if connectivity drops
                // between the two.
                if (AppUtils.isNetworkAvailable(getContext())) {
                    presenter.openCommentsAndLikes();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
                }
            } else if (view == shareLayout) {
                presenter.openShare();
            } else if (view == likeLayout) {

                // Ignored while the post is being edited. The row listener is told first, with its
                // last argument true, and the presenter is then asked to like or unlike. A failure
                // later sends the reverse with false through onLikeFailed.
                if (!model.isEditing() && AppUtils.isNetworkAvailable(getContext())) {

                    boolean actionLike = shouldLike();

                    if (listener != null) {
                        listener.onEventWithFlags(position, 1, actionLike, true);
                        presenter.likeFeed(actionLike);
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
                }

            } else if (view == postContainer) {
                presenter.openDetails();
            } else if (view == bookmarkLayout || view == bookmarkIcon) {
                // Only one bookmark request at a time. The flag is set only after the listener and
                // the presenter have been called.
                if (!bookmarkPending) {
                    if (!model.isEditing() && AppUtils.isNetworkAvailable(getContext())) {

                        boolean actionBookmark = shouldBookmark();

                        if (listener != null) {
                            listener.onEventWithFlag(position, 41, actionBookmark, model);
                            presenter.setBookmark(actionBookmark);
                            this.bookmarkPending = true;
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (view == commentReply) {
                presenter.openNestedComments("onReplyParentComment");
            } else if (view == childCommentReply) {
                presenter.openNestedComments("onReplyChildComment");
            } else if (view == loadComments || view == commentReplyCountLayout) {

                presenter.openNestedComments("load_previous_replies");
            } else if (view == commentLike) {
                // Asks for the reverse of the first comment's liked state. This relies on the
                // inline block, and so a first comment, being present.
                presenter.likeComment(!model.getComments().get(0).isLiked());
            } else if (view == childCommentLike) {
                presenter.likeReply(!model.getComments().get(0).getReplies().get(0).isLiked());
            } else if ((view == commentLikeCountLayout || view == childCommentLikeCountLayout) && (view == commentLikeCountLayout ? model.getComments().get(0).getLikeCount() > 0 : model.getComments().get(0).getReplies().get(0).getLikeCount() > 0)) {
                presenter.openCommentsFromAction(view == commentLikeCountLayout ? 37 : 38);
            }

        } else {
            Toast.makeText(activity, activity.getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds the options for the tapped item. The owner of the post, comment or reply gets delete
     * and edit; anyone else gets a single flag entry. Each option's id is a MenuAction ordinal,
     * which onMenuItemSelected compares against the same enum.
     */
    public final void showMenu(SocialFeedDataModel feed, boolean forComments, boolean forChild) throws Exception {
        try {
            ArrayList<Sort> sorts = new ArrayList<>();
            // The owner id comes from the reply's author for the reply menu, from the first
            // comment's author for the comment menu, and from the post's creator otherwise.
            int userId = forComments ? (forChild ? feed.getComments().get(0).getReplies().get(0).getAuthor().getId() : feed.getComments().get(0).getAuthor().getId()) : feed.getCreatedBy().getId();
            if (userId == Analytics.getUserId(getActivityContext())) {
                Sort delete = new Sort();
                delete.setId(MenuAction.DELETE.ordinal());
                delete.setName(getResources().getString(StringIds.delete));
                delete.setIcon(DrawableRes.ic_delete_post);

                Sort edit = new Sort();
                edit.setId(MenuAction.EDIT.ordinal());
                edit.setName(getResources().getString(StringIds.edit));
                edit.setIcon(DrawableRes.ic_edit_post);

                sorts.add(delete);
                sorts.add(edit);
            } else {
                Sort flag = new Sort();
                flag.setId(MenuAction.FLAG.ordinal());
                flag.setName(forComments ? getResources().getString(StringIds.flag_comment) : getResources().getString(StringIds.flag_report));
                flag.setIcon(DrawableRes.ic_flag_post);
                sorts.add(flag);
            }
            MenuDialog menuDialog = MenuDialog.newInstance(sorts);
            menuDialog.show(getActivityContext().getSupportFragmentManager(), "Menus");
            // The listener is attached after show, so onMenuItemSelected is called on this view.
            menuDialog.setListener(this);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the menu flags stored when the menu opened. Edit opens the comments screen in edit mode
     * for a comment or reply, or edits the post. Delete opens a confirm dialog whose answer comes
     * back through onDeleteConfirmed. Flag opens the report dialog.
     */
    @Override
    public void onMenuItemSelected(Sort sort, int position) {
        if (sort.getId() == MenuAction.EDIT.ordinal()) {
            if (commentMenuOpened) {
                if (isChildComment) {
                    presenter.openNestedComments("onEditChildComment");

                } else {
                    presenter.openNestedComments("onEditParentComment");
                }
            } else {
                presenter.editFeed();
            }
        } else if (sort.getId() == MenuAction.DELETE.ordinal()) {
            if (commentMenuOpened) {
                String deleteReply = getActivityContext().getString(StringIds.delete);
                String confirmationMessage = isChildComment ? getContext().getString(StringIds.delete_reply) : getContext().getString(StringIds.want_to_delete_comment);
                new ConfirmDialog(activity, deleteReply, confirmationMessage, this).show();
            } else {
                String deleteFeed = getActivityContext().getString(StringIds.delete);
                String confirmationMessage = getActivityContext().getString(StringIds.delete_post);
                new ConfirmDialog(activity, deleteFeed, confirmationMessage, this).show();
            }
        } else if (sort.getId() == MenuAction.FLAG.ordinal()) {
            // True when the target has not been flagged yet. Only then
            // does the report dialog open; otherwise a toast says it was already flagged.
            boolean notYetFlagged = false;
            if (commentMenuOpened) {
                if (!isChildComment) {
                    notYetFlagged = !model.getComments().get(0).isFlagged();
                } else {
                    notYetFlagged = !model.getComments().get(0).getReplies().get(0).isFlagged();
                }
            } else {
                notYetFlagged = !model.isFlagged();
            }
            if (notYetFlagged) {
                // Comments and replies are both reported with the comment type; only the post menu
                // uses the feed type.
                FlagDialog dialog = FlagDialog.newInstance(commentMenuOpened ? ReportType.COMMENT : ReportType.SOCIALFEED);
                dialog.show(getActivityContext().getSupportFragmentManager(), FlagDialog.class.getName());
                dialog.setOnFlagListener(this::onFlagSelected);
            } else {
                Toast.makeText(activity, activity.getString(commentMenuOpened ? StringIds.info_msg_already_flaged_comment : StringIds.info_msg_already_flaged), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The chosen reason goes to the comment or reply selected when the menu opened, or else to the
     * post.
     */
    @Override
    public void onFlagSelected(String reason) throws Exception {
        if (commentMenuOpened) presenter.flagComment(reason, isChildComment); else presenter.flagFeed(reason);
    }

    @Override
    public void resetText() {
        postText.reset();
    }

    /**
     * Each text works as a three-way toggle. A shown translation switches back to the original. A
     * missing translation is requested when online and no request is running. A cached translation
     * is shown again. The reply uses its expanded flag and the comment its pinned flag, and both
     * redraw the comment block here. The post hands its change to the row listener.
     */
    @Override
    public void onTextClicked(int viewId, boolean isReply) {
        if (viewId == childCommentText.getId()) {
            Log.e("tvCommentChild", "tvCommentChild clicked");
            if (model.getComments().get(0).getReplies().get(0).isExpanded()) {
                model.getComments().get(0).getReplies().get(0).setExpanded(false);
                refreshCommentsView(model);
            } else if (TextUtils.isEmpty(model.getComments().get(0).getReplies().get(0).getTranslatedText())) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    if (!model.getComments().get(0).getReplies().get(0).isLoading()) {
                        presenter.translateComment(viewId, model.getComments().get(0).getReplies().get(0).getCommentId());
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
                }
            } else {
                model.getComments().get(0).getReplies().get(0).setExpanded(true);
                refreshCommentsView(model);
            }
        } else if (viewId == commentText.getId()) {
            Log.e("expCommentTextView", "expCommentTextView clicked");
            if (model.getComments().get(0).isPinned()) {
                model.getComments().get(0).setPinned(false);
                refreshCommentsView(model);
            } else if (TextUtils.isEmpty(model.getComments().get(0).getTranslatedText())) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    if (!model.getComments().get(0).isLoading()) {
                        presenter.translateComment(viewId, model.getComments().get(0).getCommentId());
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
                }
            } else {
                model.getComments().get(0).setPinned(true);
                refreshCommentsView(model);
            }
        } else {
            // The post's expanded flag is changed on the model and sent to the row listener with
            // code 14, instead of being rebound here.
            if (model.isExpanded()) {
                BaseModel<SocialFeedDataModel> models = new BaseModel<>();
                model.setExpanded(false);
                models.setData(model);
                if (listener != null) {
                    listener.onEvent(position, 14, models);
                }

            } else if (TextUtils.isEmpty(model.getTranslatedText())) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    // No request is made once the post is collapsed. onTranslateError sets that
                    // flag, so after a failed translation further taps do not request again.
                    if (!model.isCollapsed()) {
                        presenter.translatePost(postText.getId(), model.getId());
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(StringIds.connection_issue), Toast.LENGTH_SHORT).show();
                }

            } else {
                BaseModel<SocialFeedDataModel> models = new BaseModel<>();
                model.setExpanded(true);
                models.setData(model);
                if (listener != null) {
                    listener.onEvent(position, 14, models);
                }
            }
        }
    }

    /**
     * A plain tap on the reply or comment opens the comments screen with a tag naming which was
     * tapped. A tap anywhere else opens the post details.
     */
    @Override
    public void onTextTapped(int viewId, boolean isReply) {
        if (viewId == childCommentText.getId()) {
            presenter.openNestedComments("child_comment_social");
        } else if (viewId == commentText.getId()) {
            presenter.openNestedComments("parent_comment_social");
        } else {
            presenter.openDetails();
        }
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return activity;
    }

    /**
     * Returns null unless the context is a DashboardActivity.
     */
    @Override
    public Activity getCurrentActivity() throws Exception {
        return getContext() instanceof DashboardActivity ? ((DashboardActivity) getContext()) : null;
    }

    /**
     * Updates the model carried by the result, not necessarily the bound model, and forwards it
     * with code 41. bookmarkPending stays set until bindBookmark runs.
     */
    @Override
    public void onBookmarkChanged(BaseModel<SocialFeedDataModel> data, boolean status, int feedId, int position) {
        SocialFeedDataModel model = data.getData();
        if (model != null) {
            model.setBookmarked(status);
        }
        if (listener != null) {
            listener.onEvent(position, 41, data);
        }
    }


    @Override
    public void onCommentLikeFailed(BaseModel<Comment> data, boolean status, int position) {

    }

    /**
     * Copies the server's liked state and count into the bound first comment, then redraws the
     * block.
     */
    @Override
    public void onCommentLikeChanged(BaseModel<Comment> data, boolean status, int feedId, int position) {

        if (data.getData() != null) {
            Comment comment = this.model.getComments().get(0);
            comment.setLiked(data.getData().isLiked());
            comment.setLikeCount(data.getData().getLikeCount());
            this.model.getComments().set(0, comment);

        }

        refreshCommentsView(this.model);

    }

    /**
     * Same for the first reply. The redraw happens only when the result carries data.
     */
    @Override
    public void onReplyLikeChanged(BaseModel<CommentReplies> data, boolean status, int feedId, int position) {
        if (data.getData() != null) {
            Comment comment = this.model.getComments().get(0);
            CommentReplies reply = comment.getReplies().get(0);
            reply.setLikeCount(data.getData().getLikeCount());
            reply.setLiked(data.getData().isLiked());

            comment.getReplies().set(0, reply);
            this.model.getComments().set(0, comment);
            refreshCommentsView(this.model);
        }


    }

    /**
     * While a row listener is set, the comments are cleared and the count is taken from the
     * result. bindLikes then rewrites the count label, and the refresh hides the inline block
     * because no comments remain.
     */
    @Override
    public void onParentCommentDeleted(DeletedComment comment) {
        if (listener != null) {
            model.setComments(null);
            if (comment != null) {
                model.setCommentCount(comment.getCount());
            }
        }

        bindLikes(model);
        refreshCommentsView(model);
    }

    /**
     * A reply count of 0 or more in the result replaces the stored count. The replies are then
     * cleared, so the redraw hides the child block.
     */
    @Override
    public void onChildCommentDeleted(DeletedComment comment) {
        if (listener != null) {
            if (comment != null && comment.getComment() != null && comment.getComment().getReplyCount() > -1) {
                model.getComments().get(0).setReplyCount(comment.getComment().getReplyCount());
            }
            this.model.getComments().get(0).setReplies(null);
        }
        refreshCommentsView(model);
    }

    @Override
    public void onReplyLikeFailed(BaseModel<CommentReplies> data, boolean status, int position) {

    }

    @Override
    public void onTranslateStarted() {
        // Marks the post as translated as soon as the request starts.
        model.setTranslated(true);
    }

    /**
     * Resets the post to untranslated and hides its translate control. The collapsed flag blocks
     * further translation requests from onTextClicked. The change reaches the row through the
     * listener with code 14.
     */
    @Override
    public void onTranslateError(Throwable error) {
        BaseModel<SocialFeedDataModel> models = new BaseModel<>();

        model.setExpanded(false);
        model.setTranslatedText("");
        model.setCollapsed(true);
        model.setTranslateVisibility(GONE);

        models.setData(model);
        if (listener != null) {
            listener.onEvent(position, 14, models);
        }
    }

    /**
     * The view id given with the request chooses the target. A comment result is prepared and
     * pinned, a reply result prepared and expanded, and both redraw the block. A post result
     * builds the translated text, expands the post and goes to the row listener.
     */
    @Override
    public void onTranslationResult(BaseModel<Translation> data, int viewId) {
        if (viewId == commentText.getId()) {

            this.model.getComments().get(0).setTranslatedText(data.getData().getTranslatedText());
            this.model.getComments().get(0).prepareTranslatedText(activity, true);
            this.model.getComments().get(0).setPinned(true);
            refreshCommentsView(this.model);
        } else if (viewId == childCommentText.getId()) {
            this.model.getComments().get(0).getReplies().get(0).setTranslatedText(data.getData().getTranslatedText());
            this.model.getComments().get(0).getReplies().get(0).prepareTranslatedText(activity, true);
            this.model.getComments().get(0).getReplies().get(0).setExpanded(true);
            refreshCommentsView(this.model);

        } else {
            BaseModel<SocialFeedDataModel> model = new BaseModel<>();

            this.model.setTranslatedText(data.getData().getTranslatedText());
            this.model.buildTranslatedText(activity, true);
            this.model.setExpanded(true);
            model.setData(this.model);
            if (listener != null) {
                listener.onEvent(position, 14, model);
            }
        }
    }

    @Override
    public void onFeedDeleted(BaseModel<SocialFeedDataModel> data) {
        if (listener != null) {
            listener.onEvent(position, 5, data);
        }
    }

    /**
     * Reports the failure with false as the last argument, where the tap sent true.
     */
    @Override
    public void onLikeFailed(BaseModel data, boolean liked, int position) {
        if (listener != null) {
            // The listener receives the opposite of liked.
            listener.onEventWithFlags(position, 1, !liked, false);
        }
    }

    @Override
    public void onFeedFlagged(BaseModel<SocialFeedDataModel> data) {
        if (listener != null) {
            listener.onEvent(position, 6, data);
        }
    }

    /**
     * Reports the reverse of the requested status together with the bound model.
     */
    @Override
    public void onBookmarkFailed(BaseModel<SocialFeedDataModel> data, boolean status, int position) {
        if (listener != null) {

            listener.onEventWithFlag(position, 41, !status, model);


        }
    }

    /**
     * Sets the liked flag on the result's model and forwards the result with code 1.
     */
    @Override
    public void onLikeChanged(BaseModel<SocialFeedDataModel> data, boolean status, int feedId, int position) {
        SocialFeedDataModel model = data.getData();
        if (model != null) {
            model.setLiked(status);
        }
        if (listener != null) {
            listener.onEvent(position, 1, data);
        }
    }

    /**
     * Only the shared element is used; the GIF id and size are not passed on, and the index is
     * always 0.
     */
    @Override
    public void onGiphyClicked(String giphyId, int width, int height, View sharedElement) {
        presenter.openGiphy(0, sharedElement);
    }

    @Override
    public void onMediaListClicked(int position) {
        presenter.openMediaList(position, asymmetricView);
    }

    public final void resetCommentState() {

    }

    /**
     * Hides the whole preview view, as opposed to the content-only hiding done during init.
     */
    public final void hideUrlPreview() throws Exception {
        urlPreview.hide();
    }

    /**
     * The width and list size are not passed on; the presenter gets the index, the shared view and
     * the transition name.
     */
    @Override
    public void onMediaClicked(int position, View sharedView, String transitionName, int viewWidth, int listSize) {
        presenter.openMedia(position, sharedView, transitionName);
    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void bindExtras(SocialFeedDataModel data) {

    }

    @Override
    public void onCancelled() {

    }

    /**
     * Deletes the target chosen when the menu opened: the reply, the first comment or the post.
     */
    @Override
    public void onDeleteConfirmed() {
        if (commentMenuOpened) {
            if (isChildComment) {
                presenter.deleteChildComment();
            } else {
                presenter.deleteParentComment();
            }
        } else {
            presenter.deleteFeed();
        }
    }

    /**
     * Opens the share dialog through the shared helper. Any failure is logged instead of thrown.
     */
    @Override
    public void shareFeed() {
        try {
            AppUtils.openShareDialog(feedHelper, getActivityContext());
        } catch (Exception ex) {
            Utilities.Log(ex);
        }

    }

    /**
     * Closes the same dialog once sharing finishes, also logging any failure.
     */
    @Override
    public void onFeedShared() {
        try {
            AppUtils.closeShareDialog(feedHelper, getActivityContext());
        } catch (Exception ex) {
            Utilities.Log(ex);
        }

    }

    /**
     * Uses the supplied comment's text, or its first reply's text, as the translation. It sets
     * visibility GONE, which bindComment passes to the translate control, then prepares the spans
     * and redraws.
     */
    @Override
    public void applyCommentTranslation(Comment data, int viewId) {

        if (viewId == commentText.getId()) {
            this.model.getComments().get(0).setTranslatedText(data.getText());
            this.model.getComments().get(0).setPinned(true);
            this.model.getComments().get(0).setVisibility(GONE);
            this.model.getComments().get(0).prepareTranslatedText(activity, true);
            refreshCommentsView(this.model);
        } else if (viewId == childCommentText.getId()) {
            this.model.getComments().get(0).getReplies().get(0).setTranslatedText(data.getReplies().get(0).getText());
            this.model.getComments().get(0).getReplies().get(0).setExpanded(true);
            this.model.getComments().get(0).getReplies().get(0).setVisibility(GONE);
            this.model.getComments().get(0).getReplies().get(0).prepareTranslatedText(activity, true);
            refreshCommentsView(this.model);

        }
    }

    /**
     * The ordinals serve as menu option ids, so showMenu and onMenuItemSelected must both take
     * them from this enum.
     */
    public enum MenuAction {
        DELETE, FLAG, EDIT
    }
}
