/*
 * Turns actions on one social feed item (the post, its first comment and that comment's first
 * reply) into screen launches, listener actions and hub API calls, and returns the results to a
 * FeedView. Network calls are RxJava chains that run on the io scheduler and are observed on the
 * main thread. Most of them replace a failure with an empty model and post the throwable to
 * errorEvents, so their onNext decides success by checking for data. Flag and delete progress goes
 * through startEvents, whose FeedEvent values handleEvent turns into showProgress and
 * hideProgress. Both LiveData streams are observed in the constructor against the view's activity
 * context. feedData, position and feedListener are shared by every action, and feedListener is
 * optional and set after construction.
 */
package feed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;

import com.google.gson.JsonParseException;
import com.cybenex.base.BaseModel;
import com.cybenex.base.HENetworkApp;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.content.new_models.DeletedComment;
import com.cybenex.content.new_models.Request.BookmarkRequest;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.dashboard.activities.DashboardActivity;
import app.resources3.FeatureFlags;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.DragToDismissGiphyActivity;
import com.cybenex.dragtodismiss.DragToDismissListActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.AsymmetricView;
import com.cybenex.util.Utilities;
import com.cybenex.util.AppUtils;

import errors.ErrorType;
import errors.FeedException;
import errors.ErrorEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import views.FeedView;

import org.json.JSONObject;

import api.HubApiClient;
import api.JsonParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import listeners.FeedListener;
import responses.ResponseBuilder;
import requests.ContentReactionRequest;
import analytics.Analytics;
import sortfilter.FeedDialogFragment;
import app.resources3.IdRes;

public class SocialFeedPresenter {

    /**
     * Lifecycle events for the flag and delete flows. Rx callbacks post them from any thread with
     * postValue, and observeUpdates hands each one to handleEvent on the main thread. postValue
     * keeps only the latest pending value, so a start and a completion posted close together may
     * reach the observer as the completion alone.
     */
    public MutableLiveData<FeedEvent> startEvents = new MutableLiveData<>();
    /**
     * Failures to show as a toast. The chains post an ErrorEvent wrapping the original throwable.
     * observeErrors builds its message from the cause of each posted value, not from the value
     * itself.
     */
    public MutableLiveData<Throwable> errorEvents = new MutableLiveData<>();

    /**
     * Receives every result callback and supplies the activity context. Its getActivityContext()
     * is also the LifecycleOwner that both LiveData observers are tied to.
     */
    public FeedView view;
    /**
     * The item that every action reads and takes ids from. Comment actions index the first comment
     * with get(0), and reply actions that comment's first reply, so those lists must be non-empty
     * for those paths.
     */
    public SocialFeedDataModel feedData;
    /**
     * Passed back unchanged with every listener action and with the like and bookmark view
     * callbacks. In openMedia, the parameter of the same name shadows it.
     */
    public int position;
    /**
     * Optional receiver for actions the hosting screen handles. It is null until setFeedListener
     * is called, and every call site checks for null, so those actions do nothing without it.
     */
    public FeedListener feedListener;
    /**
     * Final stage of flagFeed. UPDATE_FLAG_DATA_FEED is posted before the data check, so progress
     * is hidden whether or not the hub returned a model. flagFeed has no onErrorReturn, so request
     * failures land in onError and are only logged, with no toast. COMPLETED_FLAG_FEED from
     * doFinally still hides progress in that case.
     */
    public Observer<BaseModel<SocialFeedDataModel>> flagObserver = new Observer<BaseModel<SocialFeedDataModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<SocialFeedDataModel> model) {
            startEvents.postValue(FeedEvent.UPDATE_FLAG_DATA_FEED);
            if (model != null && model.getData() != null) {
                view.onFeedFlagged(model);
            }
        }

        @Override
        public void onError(Throwable e) {
            Utilities.Log(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Final stage of deleteFeed. UPDATE_DELETE_DATA hides progress first. Failures arrive as an
     * empty BaseModel from onErrorReturn, which has no data, so onFeedDeleted is skipped.
     */
    public Observer<BaseModel<SocialFeedDataModel>> deleteObserver = new Observer<BaseModel<SocialFeedDataModel>>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(BaseModel<SocialFeedDataModel> model) {
            startEvents.postValue(FeedEvent.UPDATE_DELETE_DATA);
            if (model != null && model.getData() != null) {
                view.onFeedDeleted(model);
            }
        }

        @Override
        public void onError(Throwable e) {
            Utilities.Log(e);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Final stage of deleteParentComment. Real results and the fresh DeletedComment that
     * onErrorReturn supplies after a failure both arrive in onNext. onNext logs the value at error
     * level and removes the parent comment from the view only when getId() is nonzero.
     */
    public Observer<DeletedComment> deleteCommentObserver = new Observer<DeletedComment>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onNext(DeletedComment comment) {
            Log.e("deletedComment", String.valueOf(comment));
            if (comment.getId() != 0) {
                view.onParentCommentDeleted(comment);
            }
        }
    };

    /**
     * Same as deleteCommentObserver, but the removal goes to onChildCommentDeleted. Used by
     * deleteChildComment.
     */
    public Observer<DeletedComment> deleteReplyObserver = new Observer<DeletedComment>() {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onNext(DeletedComment comment) {
            Log.e("deletedComment", String.valueOf(comment));
            if (comment.getId() != 0) {
                view.onChildCommentDeleted(comment);
            }
        }
    };


    /**
     * Registers both LiveData observers at once. LiveData.observe throws when it is not called on
     * the main thread, so the presenter must be built there, with a view whose activity context is
     * already available. The observers are removed when that activity is destroyed, and each new
     * presenter adds its own pair.
     */
    public SocialFeedPresenter(FeedView view, SocialFeedDataModel feedData, int position) {
        this.view = view;
        this.feedData = feedData;
        this.position = position;
        observeUpdates();
        observeErrors();
    }

    /**
     * Takes the Disposable only to match the doOnSubscribe consumer signature. In flagFeed and
     * flagComment, doOnSubscribe sits above subscribeOn, so this runs on an io thread, and
     * postValue is the LiveData setter that may be called from there.
     */
    private void emitFlagStart(Disposable it) throws Exception {
        startEvents.postValue(FeedEvent.START_FLAG_FEED);
    }

    /**
     * Runs from doFinally after completion, error or disposal, so progress is hidden even when the
     * flag request fails.
     */
    private void emitFlagComplete() throws Exception {
        startEvents.postValue(FeedEvent.COMPLETED_FLAG_FEED);
    }


    /**
     * Runs on the main thread through observeUpdates. Start events show progress, and both update
     * and completion events hide it, so a successful feed flag or delete may call hideProgress
     * twice. Comment deletes post no update event, so for them only the completion hides progress.
     */
    public final void handleEvent(FeedEvent it) throws Exception {
        switch (it) {
            case START_FLAG_FEED:
            case START_DELETE_FEED:
                this.view.showProgress();
                break;
            case UPDATE_FLAG_DATA_FEED:
            case UPDATE_DELETE_DATA:
                this.view.hideProgress();
                break;
            case COMPLETED_FLAG_FEED:
            case COMPLETED_DELETE_FEED:
                this.view.hideProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Static pass-throughs that take the presenter as an argument. observeUpdates reaches
     * handleEvent through dispatchEvent.
     */
    public static FeedView getView(SocialFeedPresenter socialFeedPresenter) {
        return socialFeedPresenter.view;
    }

    public static SocialFeedDataModel getFeedData(SocialFeedPresenter socialFeedPresenter) {
        return socialFeedPresenter.feedData;
    }

    public static int getPosition(SocialFeedPresenter socialFeedPresenter) {
        return socialFeedPresenter.position;
    }

    public static void dispatchEvent(SocialFeedPresenter socialFeedPresenter, FeedEvent event) throws Exception {
        socialFeedPresenter.handleEvent(event);
    }

    /**
     * Fills the given JSONObject in place and converts it to a FlagRequest with the shared
     * JsonParser. A null or empty message leaves out the comment key. For example, "spam" yields
     * {"comment":"spam","flagged":true,"type":1}, and "" yields {"flagged":true,"type":1}.
     */
    public static FlagRequest buildFlagRequest(String message, JSONObject json) throws Exception {
        if (!TextUtils.isEmpty(message)) {
            json.put("comment", message);
        }
        json.put("flagged", true);
        json.put("type", 1);
        return JsonParser.getInstance().fromJson(json.toString(), FlagRequest.class);
    }

    /**
     * Exceptions from handleEvent are logged, so a failing view call does not escape the observer.
     * The observer is active only while the activity is at least started. Events posted while it
     * is stopped are delivered when it starts again, latest value only.
     */
    public final void observeUpdates() {
        startEvents.observe(view.getActivityContext(), new androidx.lifecycle.Observer<FeedEvent>() {
            @Override
            public void onChanged(FeedEvent event) {
                try {
                    dispatchEvent(SocialFeedPresenter.this, event);
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        });
    }

    /**
     * Shows the first two strings that AppUtils.getErrorMessages returns for the cause of the
     * posted throwable, joined by a newline, as a short toast. Any exception while building or
     * showing it, such as a returned array with fewer than two entries, is logged instead.
     */
    public final void observeErrors() {
        errorEvents.observe(view.getActivityContext(), new androidx.lifecycle.Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try {
                    String[] errorMsg = AppUtils.getErrorMessages(view.getActivityContext(), throwable.getCause());
                    Toast.makeText(view.getActivityContext(), errorMsg[0] + "\n" + errorMsg[1], Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Utilities.Log(e);
                }
            }
        });
    }



    /**
     * flatMap stage of flagFeed. It sends the built request against this feed's id and returns the
     * hub's observable, whose result flagObserver receives.
     */
    private ObservableSource<BaseModel<SocialFeedDataModel>> sendFlag(FlagRequest request) throws Exception {
        return HubApiClient.getInstance().flagFeed(feedData.getId(), request);
    }

    /**
     * Returns result unchanged. The observers decide success by testing getData() for null.
     */
    public final BaseModel<SocialFeedDataModel> processFeedResult(BaseModel<SocialFeedDataModel> result) throws Exception {
        ResponseBuilder builder = new ResponseBuilder();
        try {
            if (result.getData() != null) {
                builder.addExtra("extra_param_result_key", result.getData());
                builder.setSuccess(true);
                builder.setMessage("");
            } else {
                builder.setSuccess(false);
                builder.setMessage("Unable to load data. Please try again!");
            }
        } catch (JsonParseException e) {
            builder.setSuccess(false);
            builder.setMessage(e.getMessage());
        }

        return result;
    }

    /**
     * Forwards action code 22 with the whole feed and position to the listener. Listener failures
     * are caught and logged.
     */
    public void openChannel() {
        try {
            if (feedListener != null) {
                this.feedListener.onFeedAction(22, feedData, position);
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    /**
     * Opens the comments and likes screen on its comments side. extra_can_like is false when
     * permissions are missing, and extra_can_comment and extra_can_view_comment are then left out
     * of the bundle, absent rather than false. Any failure while building the bundle is logged,
     * and nothing opens.
     */
    public void openCommentsAndLikes() {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_social_feed", feedData);
            bundle.putInt("extra_id", feedData.getId());
            bundle.putBoolean("extra_is_for_comment", true);
            bundle.putBoolean("extra_can_like", feedData.getPermissions() != null && feedData.getPermissions().canLike());
            bundle.putBoolean("extra_is_liked", feedData.isLiked());
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());
            bundle.putInt("CONTENT_TYPE", FeatureFlags.ContentType.SOCIAL.getValue());
            if (feedData.getPermissions() != null) {
                bundle.putBoolean("extra_can_comment", feedData.getPermissions().canComment());
                bundle.putBoolean("extra_can_view_comment", feedData.getPermissions().canViewComment());
            }
            bundle.putString("extra_label", feedData.getRawText());
            CommentsAndLikesActivity.start(view.getActivityContext(), bundle);
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    /**
     * Opens the same screen focused on one comment. clickID 37 takes the first comment's id and
     * like state and sets navigated_from to parent_comment. Any other value takes the first reply
     * of that comment and sets child_comment. For example, clickID 37 with a first comment whose
     * id is 5 sends comment_id 5. When permissions exist, both comment permissions are sent as
     * false. An empty comments or replies list throws inside the try, which logs it, so no screen
     * opens.
     */
    public void openCommentsFromAction(int clickID) {
        try {
            Bundle arguments = new Bundle();
            arguments.putInt("argument_id", feedData.getId());
            arguments.putInt("comment_id", clickID == 37 ? feedData.getComments().get(0).getCommentId() : feedData.getComments().get(0).getReplies().get(0).getReplyId());
            arguments.putString("navigated_from", clickID == 37 ? "parent_comment" : "child_comment");
            arguments.putInt("extra_milestone_type", 37);
            arguments.putBoolean("extra_is_liked", clickID == 37 ? feedData.getComments().get(0).isLiked() : feedData.getComments().get(0).getReplies().get(0).isLiked());
            arguments.putParcelable("extra_social_feed", feedData);
            arguments.putInt("extra_id", feedData.getId());
            arguments.putBoolean("extra_is_for_comment", false);
            arguments.putBoolean("extra_can_like", feedData.getPermissions() != null && feedData.getPermissions().canLike());
            arguments.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());
            arguments.putInt("CONTENT_TYPE", FeatureFlags.ContentType.SOCIAL.getValue());
            if (feedData.getPermissions() != null) {
                arguments.putBoolean("extra_can_comment", false);
                arguments.putBoolean("extra_can_view_comment", false);
            }
            arguments.putString("extra_label", feedData.getRawText());
            CommentsAndLikesActivity.start(view.getActivityContext(), arguments);
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }


    /**
     * Like openChannel, openShare and openDetails, this only forwards a fixed action code with
     * feedData and position to the listener, and does nothing when no listener is set. editFeed
     * and openShare have no try block, so a listener exception reaches their caller. openDetails
     * prints the stack trace instead of logging.
     */
    public void editFeed() {
        if (feedListener != null) {
            this.feedListener.onFeedAction(19, feedData, position);
        }
    }

    public void openShare() {
        if (feedListener != null) {
            this.feedListener.onFeedAction(23, feedData, position);
        }

    }

    public void openDetails() {
        try {
            if (feedListener != null) {
                this.feedListener.onFeedAction(8, feedData, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the author of the first comment when isParent is true, or of that comment's first
     * reply otherwise. Admin-posted entries and an empty list do nothing. Inside
     * DashboardActivity, the author id goes to the listener as action 16. Elsewhere AppUtils opens
     * the profile directly with the author's image. The reply path indexes the first comment
     * without a null check, so a missing comment list throws there and is logged.
     */
    public void openUserProfile(boolean isParent) {
        try {
            if (isParent) {
                if (!(feedData.getComments() == null || feedData.getComments().isEmpty())) {
                    if (feedData.getComments().get(0) != null && !feedData.getComments().get(0).isPostedAsAdmin()) {
                        if (view.getCurrentActivity() instanceof DashboardActivity) {
                            if (feedListener != null) {
                                this.feedListener.onFeedAction(16, feedData.getComments().get(0).getAuthor().getId(), position);
                            }
                        } else {
                            AppUtils.openProfile(view.getActivityContext(), feedData.getComments().get(0).getAuthor().getId(), feedData.getComments().get(0).getAuthor().getImageUrl(), true);
                        }
                    }
                }
            } else {
                if (!(feedData.getComments().get(0).getReplies() == null || feedData.getComments().get(0).getReplies().isEmpty())) {
                    if (feedData.getComments().get(0).getReplies().get(0) != null && !feedData.getComments().get(0).getReplies().get(0).isPostedAsAdmin()) {
                        if (view.getCurrentActivity() instanceof DashboardActivity) {
                            if (feedListener != null) {
                                this.feedListener.onFeedAction(16, feedData.getComments().get(0).getReplies().get(0).getAuthor().getId(), position);
                            }
                        } else {
                            AppUtils.openProfile(view.getActivityContext(), feedData.getComments().get(0).getReplies().get(0).getAuthor().getId(), feedData.getComments().get(0).getReplies().get(0).getAuthor().getImageUrl(), true);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    /**
     * Opens the full-screen giphy viewer with the giphy id, the given width and the tapped view.
     * The parameter named view shadows the field, so this.view supplies the context.
     */
    public void openGiphy(int giphyWidth, View view) {
        // The URL must be neither empty nor the literal text "null". A null giphy also skips the
        // viewer.
        if (feedData.getGiphy() != null && !feedData.getGiphy().getUrl().equals("") && !feedData.getGiphy().getUrl().equals("null")) {

            ArrayList<MediaData> mediaData = new ArrayList<>();
            MediaData data = new MediaData();
            data.setType(1);
            data.setUrl(feedData.getGiphy().getUrl());
            data.setVideo(false);
            mediaData.add(data);
            DragToDismissGiphyActivity.start(this.view.getActivityContext(), feedData.getGiphy().getId(), giphyWidth, view);
        }
    }

    /**
     * Does nothing without a network connection. When mediaFrom is "isComments" or "isReply" (any
     * case), the list is built from the media of the first comment or of its first reply;
     * otherwise the post's own media is used. The parameters named position and view shadow the
     * fields. position is forwarded as given, view is the tapped View, and this.view supplies the
     * context. Failures inside, including a null mediaFrom, are printed and swallowed.
     */
    public void openMedia(int position, View view, String mediaFrom) {
        if (AppUtils.isNetworkAvailable(HENetworkApp.getAppContext())) {
            try {
                if (mediaFrom.equalsIgnoreCase("isComments") || mediaFrom.equalsIgnoreCase("isReply")) {
                    ArrayList<MediaData> mediaData = new ArrayList<>();

                    // Picks the list to copy. Both cases index the first comment, so an empty
                    // comment list throws here.
                    int numberOfElement = mediaFrom.equalsIgnoreCase("isComments") ? feedData.getComments().get(0).getMedias().size() : feedData.getComments().get(0).getReplies().get(0).getMedias().size();

                    // Copies each media entry into a MediaData and sets the video URL only for
                    // videos, so the viewer gets the entries in source order.
                    for (int i = 0; i < numberOfElement; i++) {
                        MediaData data = new MediaData();
                        if (mediaFrom.equalsIgnoreCase("isComments")) {
                            data.setType(feedData.getComments().get(0).getMedias().get(i).getType());
                            data.setUrl(feedData.getComments().get(0).getMedias().get(i).getUrl());
                            if (feedData.getComments().get(0).getMedias().get(i).isVideo()) {
                                data.setVideo(true);
                                data.setVideoUrl(feedData.getComments().get(0).getMedias().get(i).getVideoUrl());
                            }
                            mediaData.add(data);
                        } else {
                            data.setType(feedData.getComments().get(0).getReplies().get(0).getMedias().get(i).getType());
                            data.setUrl(feedData.getComments().get(0).getReplies().get(0).getMedias().get(i).getUrl());
                            if (feedData.getComments().get(0).getReplies().get(0).getMedias().get(i).isVideo()) {
                                data.setVideo(true);
                                data.setVideoUrl(feedData.getComments().get(0).getReplies().get(0).getMedias().get(i).getVideoUrl());
                            }
                            mediaData.add(data);
                        }
                    }
                    if (mediaData.size() > 1) {
                        DragToDismissActivity.start(this.view.getActivityContext(), mediaData, feedData.getId(), position, view);
                    } else {
                        DragToDismissActivity.start(this.view.getActivityContext(), mediaData, feedData.getId(), position, view);
                    }
                } else if (feedData.getMedia() != null && feedData.getMedia().size() == 1) {
                    MediaData data;
                    if (feedData.getMedia().get(0).isVideo()) {
                        if (feedData.getMedia().get(0).getType() > 0) {
                            Integer.toString(feedData.getMedia().get(0).getType());
                        }
                        VideoPlayerActivity.start(this.view.getActivityContext(), feedData.getMedia().get(0).getVideoUrl());
                    } else {
                        ArrayList<MediaData> mediaData = new ArrayList<>();
                        for (int i = 0; i < feedData.getMedia().size(); i++) {
                            data = new MediaData();
                            data.setType(feedData.getMedia().get(i).getType());
                            data.setUrl(feedData.getMedia().get(i).getUrl());
                            if (feedData.getMedia().get(i).isVideo()) {
                                data.setVideo(true);
                                data.setVideoUrl(feedData.getMedia().get(i).getVideoUrl());
                            }
                            mediaData.add(data);
                        }
                        if (mediaData.size() > 1) {
                            DragToDismissActivity.startWithTransition(this.view.getActivityContext(), mediaData, feedData.getId(), position, view.findViewById(IdRes.mImageView),view.findViewById(IdRes.rlFirst) );

                        } else {
                            DragToDismissActivity.start(this.view.getActivityContext(), mediaData, feedData.getId(), position, view);
                        }
                    }
                } else if (feedData.getMedia() != null && !feedData.getMedia().isEmpty()) {
                    MediaData data;
                    ArrayList<MediaData> mediaData = new ArrayList<>();
                    for (int i = 0; i < feedData.getMedia().size(); i++) {
                        data = new MediaData();
                        data.setType(feedData.getMedia().get(i).getType());
                        data.setUrl(feedData.getMedia().get(i).getUrl());
                        if (feedData.getMedia().get(i).isVideo()) {
                            data.setVideo(true);
                            data.setVideoUrl(feedData.getMedia().get(i).getVideoUrl());
                        }
                        mediaData.add(data);
                    }
                    if (mediaData.size() > 1) {
                        DragToDismissActivity.startWithTransition(this.view.getActivityContext(), mediaData, feedData.getId(), position, view.findViewById(IdRes.mImageView),view.findViewById(IdRes.rlFirst) );

                    } else {
                        DragToDismissActivity.start(this.view.getActivityContext(), mediaData, feedData.getId(), position, view);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Opens the list viewer only for posts with more than one media item, passing the creator's
     * first name, the width and the grid item. With one item or none, or without a network
     * connection, nothing happens. A null createdBy throws inside the try and is printed.
     */
    public void openMediaList(int giphyWidth, AsymmetricView item) {
        if (AppUtils.isNetworkAvailable(HENetworkApp.getAppContext())) {
            try {
                if (feedData.getMedia() != null && feedData.getMedia().size() > 1) {
                    ArrayList<MediaData> mediaData = new ArrayList<>();
                    for (int i = 0; i < feedData.getMedia().size(); i++) {
                        MediaData data = new MediaData();
                        data.setType(feedData.getMedia().get(i).getType());
                        data.setUrl(feedData.getMedia().get(i).getUrl());
                        if (feedData.getMedia().get(i).isVideo()) {
                            data.setVideo(true);
                            data.setVideoUrl(feedData.getMedia().get(i).getVideoUrl());
                        }
                        mediaData.add(data);
                    }
                    DragToDismissListActivity.start(view.getActivityContext(), mediaData, feedData.getId(), feedData.getCreatedBy().getFirstName(), giphyWidth, item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same bundle as openCommentsAndLikes. The only difference is that
     * extra_is_for_comment is false.
     */
    public void openLikes() {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_social_feed", feedData);
            bundle.putInt("extra_id", feedData.getId());
            bundle.putBoolean("extra_is_for_comment", false);
            bundle.putBoolean("extra_can_like", feedData.getPermissions() != null && feedData.getPermissions().canLike());
            bundle.putBoolean("extra_is_liked", feedData.isLiked());
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());
            bundle.putInt("CONTENT_TYPE", FeatureFlags.ContentType.SOCIAL.getValue());
            if (feedData.getPermissions() != null) {
                bundle.putBoolean("extra_can_comment", feedData.getPermissions().canComment());
                bundle.putBoolean("extra_can_view_comment", feedData.getPermissions().canViewComment());
            }
            bundle.putString("extra_label", feedData.getRawText());
            CommentsAndLikesActivity.start(view.getActivityContext(), bundle);
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }


    /**
     * Used by setBookmark. Returns data unchanged, so the observer checks getData() itself. Unlike
     * processFeedResult, it adds no result extra to its builder.
     */
    public final BaseModel<SocialFeedDataModel> processFeedModel(BaseModel<SocialFeedDataModel> data) throws Exception {
        ResponseBuilder builder = new ResponseBuilder();
        try {
            if (data.getData() != null) {
                builder.setSuccess(true);
                builder.setMessage("");
            } else {
                builder.setSuccess(false);
                builder.setMessage("Unable to load data. Please try again!");
            }
        } catch (JsonParseException e) {
            builder.setSuccess(false);
            builder.setMessage(e.getMessage());
        }

        return data;
    }

    /**
     * Comment counterpart of processFeedResult, used by likeComment. The result comes back
     * unchanged, and onNext tests getData().
     */
    public final BaseModel<Comment> processCommentResult(BaseModel<Comment> result) throws Exception {
        ResponseBuilder builder = new ResponseBuilder();
        try {
            if (result.getData() != null) {
                builder.addExtra("extra_param_result_key", result.getData());
                builder.setSuccess(true);
                builder.setMessage("");
            } else {
                builder.setSuccess(false);
                builder.setMessage("Unable to load data. Please try again!");
            }
        } catch (JsonParseException e) {
            builder.setSuccess(false);
            builder.setMessage(e.getMessage());
        }

        return result;
    }

    /**
     * Reply counterpart of processFeedResult, used by likeReply, with the same pass-through
     * behaviour.
     */
    public final BaseModel<CommentReplies> processReplyResult(BaseModel<CommentReplies> result) throws Exception {
        ResponseBuilder builder = new ResponseBuilder();
        try {
            if (result.getData() != null) {
                builder.addExtra("extra_param_result_key", result.getData());
                builder.setSuccess(true);
                builder.setMessage("");
            } else {
                builder.setSuccess(false);
                builder.setMessage("Unable to load data. Please try again!");
            }
        } catch (JsonParseException e) {
            builder.setSuccess(false);
            builder.setMessage(e.getMessage());
        }

        return result;
    }

    /**
     * An unsuccessful translation becomes a FeedException carrying the server message, which hands
     * the chain to doOnError and onError.
     */
    public final BaseModel<Translation> checkTranslation(BaseModel<Translation> data) throws Exception {
        if (!data.isSuccess()) {
            throw new FeedException(data.getMessage());
        }
        return data;
    }

    /**
     * onEditChildComment and onEditParentComment (any case) open a FeedDialogFragment holding the
     * first comment, plus its first reply for a child edit. Any other value starts
     * NestedCommentsActivity with the first comment's id, the reply id when present, the post
     * text, the author and navigated_from set to that value. Nothing happens when the comment list
     * is null, and failures inside are logged.
     */
    public void openNestedComments(String navigateFrom){
        try {
            if(feedData.getComments()!=null) {
                // With a null navigateFrom, isEmpty makes the first test false, so
                // equalsIgnoreCase in the second test throws. The catch logs it, and nothing
                // opens.
                if((!TextUtils.isEmpty(navigateFrom) && navigateFrom.equalsIgnoreCase("onEditChildComment")) || navigateFrom.equalsIgnoreCase("onEditParentComment")){
                    Bundle arg = new Bundle();
                    arg.putParcelable("extra_social_feed", feedData);
                    arg.putInt("content_id", feedData.getId());
                    if (navigateFrom.equalsIgnoreCase("onEditChildComment")) {
                        arg.putString("navigated_from", "child_comment");
                        arg.putParcelable("child_comment",((feedData.getComments()).get(0)).getReplies().get(0));
                    }
                    else if (navigateFrom.equalsIgnoreCase("onEditParentComment")) {
                        arg.putString("navigated_from", "parent_comment");
                    }
                    arg.putParcelable("parent_comment", ((feedData.getComments()).get(0)));
                    arg.putInt("CONTENT_TYPE", FeatureFlags.ContentType.SOCIAL.getValue());
                    FeedDialogFragment nestedCommentsDialogFragment = FeedDialogFragment.newInstance(arg);
                    // The dialog is shown through the support fragment manager of the view's
                    // activity context and tagged with the fragment's class name.
                    nestedCommentsDialogFragment.show(view.getActivityContext().getSupportFragmentManager(), FeedDialogFragment.class.getName());

                }else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_social_feed", feedData);
                    bundle.putInt("content_id", feedData.getId());
                    bundle.putInt("comment_id", (feedData.getComments()).get(0).getCommentId());
                    // reply_id is left out when the first comment has no replies.
                    if((feedData.getComments()).get(0).getReplies()!=null && (feedData.getComments()).get(0).getReplies().size()>0){
                        bundle.putInt("reply_id", ((feedData.getComments()).get(0).getReplies()).get(0).getReplyId());
                    }
                    bundle.putString("comment_title", feedData.getRawText());
                    if (feedData.getCreatedBy() != null) {
                        bundle.putString("posted_user_image", feedData.getCreatedBy().getImageUrl());
                        // The name is the first and last name joined by one space. For example,
                        // "Ana" and "Ruiz" give "Ana Ruiz".
                        bundle.putString("posted_user_name", feedData.getCreatedBy().getFirstName() + ' ' + feedData.getCreatedBy().getLastName());
                    }
                    bundle.putBoolean("extra_can_comment", feedData.getPermissions().canComment());
                    bundle.putBoolean("extra_can_view_comment", feedData.getPermissions().canViewComment());
                    bundle.putString("navigated_from", navigateFrom);
                    if (navigateFrom.equalsIgnoreCase("onEditChildComment")) {
                        bundle.putString("comment_text", ((feedData.getComments()).get(0)).getReplies().get(0).getText());
                    }else if (navigateFrom.equalsIgnoreCase("onEditParentComment"))  {
                        bundle.putString("comment_text", ((feedData.getComments()).get(0)).getText());
                    }
                    else
                        bundle.putString("comment_text", "");
                    NestedCommentsActivity.start(view.getActivityContext(), bundle);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    /**
     * Same routing as openUserProfile, applied to the post's creator. Inside DashboardActivity the
     * id goes to the listener as action 16, and elsewhere AppUtils opens the profile. Nothing
     * happens offline, and an exception such as a missing creator is logged.
     */
    public void openAuthorProfile() {
        if (AppUtils.isNetworkAvailable(HENetworkApp.getAppContext())) {
            try {

                if (view.getCurrentActivity() instanceof DashboardActivity) {
                    if (feedListener != null) {
                        this.feedListener.onFeedAction(16, feedData.getCreatedBy().getId(), position);
                    }
                } else {
                    AppUtils.openProfile(view.getActivityContext(), feedData.getCreatedBy().getId(), feedData.getCreatedBy().getImageUrl(), true);
                }

            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }



    /**
     * Sends the requested like state for this feed and shows the updating state on subscribe.
     * Request failures are posted to errorEvents and replaced with an empty BaseModel. They
     * therefore reach onNext with null data, and onLikeFailed gets the state that was
     * requested, not onError.
     */
    public void likeFeed(boolean isLike) {

        ContentReactionRequest contentReactionRequest = new ContentReactionRequest();
        contentReactionRequest.setLiked(isLike);

        // doOnSubscribe sits below subscribeOn, so showLikeUpdating runs on the thread that calls
        // likeFeed, before the request starts on an io thread. Results come back on the main
        // thread.
        HubApiClient.getInstance().likeContentWithReaction(this.feedData.getId(), contentReactionRequest)
                .doFinally(() -> {
                })
                .map(data -> processFeedResult(data))
                .onErrorReturn(throwable -> {
                    // onErrorReturn sits below map, so it replaces failures from both the request
                    // and processFeedResult. The throwable is wrapped as a toast error for
                    // observeErrors.
                    BaseModel<SocialFeedDataModel> data = new BaseModel<>();
                    ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_TOAST);
                    errorEvents.postValue(errorEvent);
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> this.view.showLikeUpdating())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel<SocialFeedDataModel> data) {
                        // A hub reply without data takes the same failure path as a request error.
                        if (data.getData() != null) {
                            view.onLikeChanged(data, isLike, feedData.getId(), position);
                        } else {
                            view.onLikeFailed(data, isLike, position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Likes or unlikes the first comment of this feed, sending the feed id and that comment's id.
     * It uses the same error handling as likeFeed, with the outcome going to onCommentLikeChanged
     * or onCommentLikeFailed. The comment is looked up before the chain is built, so an empty
     * comment list throws on the caller's thread before anything is sent.
     */
    public void likeComment(boolean isLike) {

        LikeRequest likeRequest = new LikeRequest();
        likeRequest.setLiked(isLike);

        HubApiClient.getInstance().likeComment(this.feedData.getId(), feedData.getComments().get(0).getCommentId(), likeRequest)
                .doFinally(() -> {
                })
                .map(data -> processCommentResult(data))
                .onErrorReturn(throwable -> {
                    // Failure placeholder. It posts the toast error and returns a model with no
                    // data, which onNext routes to onCommentLikeFailed.
                    BaseModel<Comment> data = new BaseModel<>();
                    ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_TOAST);
                    errorEvents.postValue(errorEvent);
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> this.view.showLikeUpdating())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<Comment>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel<Comment> data) {
                        if (data.getData() != null) {
                            view.onCommentLikeChanged(data, isLike, feedData.getId(), position);
                        } else {
                            view.onCommentLikeFailed(data, isLike, position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Same as likeComment, for the first reply of the first comment, identified by its reply id.
     * Both lists must be non-empty, or the call throws before anything is sent.
     */
    public void likeReply(boolean isLike) {

        LikeRequest likeRequest = new LikeRequest();
        likeRequest.setLiked(isLike);

        HubApiClient.getInstance().likeCommentReply(this.feedData.getId(), feedData.getComments().get(0).getReplies().get(0).getReplyId(), likeRequest)
                .doFinally(() -> {
                })
                .map(data -> processReplyResult(data))
                .onErrorReturn(throwable -> {
                    // Failure placeholder for replies. The model has no data, so onNext calls
                    // onReplyLikeFailed with the requested state.
                    BaseModel<CommentReplies> data = new BaseModel<>();
                    ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_TOAST);
                    errorEvents.postValue(errorEvent);
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> this.view.showLikeUpdating())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<CommentReplies>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel<CommentReplies> data) {
                        if (data.getData() != null) {
                            view.onReplyLikeChanged(data, isLike, feedData.getId(), position);
                        } else {
                            view.onReplyLikeFailed(data, isLike, position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds the flag request lazily, sends it for this feed, and shows progress from subscription
     * until the chain ends. fromCallable, doOnSubscribe and doFinally sit above subscribeOn, so
     * they run off the main thread, and their events reach the view through startEvents.
     */
    public void flagFeed(String message) {
        Observable.fromCallable(buildFlagCallable(message))
                .flatMap(it -> sendFlag(it))
                .doOnSubscribe(it -> emitFlagStart(it))
                .doFinally(() -> emitFlagComplete())
                .map(data -> processFeedResult(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(flagObserver);
    }

    /**
     * Flags the first comment, or with isReply its first reply, as flagFeed flags the post; the
     * comment is marked flagged when the hub answers with it.
     */
    public void flagComment(String message, boolean isReply) {
        // The target is picked on the caller's thread when flagComment runs, so an empty comment
        // or reply list throws before anything is sent. The id sent is the chosen object's
        // getCommentId. setFlagged is applied to the object read from feedData, and feedData is
        // then passed to refreshCommentsView. Errors are only logged.
        Comment comment = isReply ? feedData.getComments().get(0).getReplies().get(0) : feedData.getComments().get(0);
        Observable.fromCallable(buildFlagCallable(message))
                .flatMap(it -> HubApiClient.getInstance().flagComment(comment.getCommentId(), it))
                .doOnSubscribe(it -> emitFlagStart(it))
                .doFinally(() -> emitFlagComplete())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.getData() != null) {
                        comment.setFlagged(true);
                        view.refreshCommentsView(feedData);
                    }
                }, Utilities::Log);
    }

    /**
     * Creates one JSONObject per call and captures it. Every run of the returned Callable fills
     * that same object, so a resubscription rewrites the same keys. fromCallable runs it at
     * subscription time, on the io thread.
     */
    public final Callable<FlagRequest> buildFlagCallable(final String message) {
        final JSONObject json = new JSONObject();
        return () -> buildFlagRequest(message, json);
    }

    /**
     * Actions read the field when they run, so it can be set or cleared at any time. null disables
     * the listener actions.
     */
    public void setFeedListener(FeedListener feedListener) {
        this.feedListener = feedListener;
    }


    /**
     * Progress runs from START_DELETE_FEED at subscription to COMPLETED_DELETE_FEED in doFinally,
     * both posted through startEvents. Both are posted from the io thread, because doOnSubscribe
     * sits above subscribeOn. onErrorReturn below map also covers failures inside
     * processFeedResult.
     */
    public void deleteFeed() {
        HubApiClient.getInstance().deleteSocialPost(this.feedData.getId())
                .doOnSubscribe(it -> startEvents.postValue(FeedEvent.START_DELETE_FEED))
                .doFinally(() -> startEvents.postValue(FeedEvent.COMPLETED_DELETE_FEED))
                .map(data -> processFeedResult(data))
                .onErrorReturn(throwable -> {
                    ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_TOAST);
                    errorEvents.postValue(errorEvent);
                    return new BaseModel<>();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteObserver);
    }

    /**
     * Deletes the first comment by its id and reuses the feed delete progress events.
     * checkDeletedComment turns an unsuccessful reply into a FeedException. A successful reply
     * with no data makes map return null, which RxJava 2 rejects with a NullPointerException.
     * onErrorReturn catches both cases and request failures, posts a toast error and hands
     * deleteCommentObserver a new DeletedComment.
     */
    public void deleteParentComment() {
        HubApiClient.getInstance().deleteComment(feedData.getComments().get(0).getCommentId())
                .doOnSubscribe(it -> startEvents.postValue(FeedEvent.START_DELETE_FEED))
                .doFinally(() -> startEvents.postValue(FeedEvent.COMPLETED_DELETE_FEED))
                .map(data -> checkDeletedComment(data))
                .onErrorReturn(throwable -> {
                    ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_TOAST);
                    errorEvents.postValue(errorEvent);
                    return new DeletedComment();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteCommentObserver);
    }

    /**
     * Same chain as deleteParentComment, for the first reply of the first comment. It sends both
     * the comment id and the reply id, and the result goes to deleteReplyObserver.
     */
    public void deleteChildComment() {
        HubApiClient.getInstance().deleteCommentReply(feedData.getComments().get(0).getCommentId(), feedData.getComments().get(0).getReplies().get(0).getReplyId())
                .doOnSubscribe(it -> startEvents.postValue(FeedEvent.START_DELETE_FEED))
                .doFinally(() -> startEvents.postValue(FeedEvent.COMPLETED_DELETE_FEED))
                .map(data -> checkDeletedComment(data))
                .onErrorReturn(throwable -> {
                    ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_TOAST);
                    errorEvents.postValue(errorEvent);
                    return new DeletedComment();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteReplyObserver);
    }

    /**
     * Unwraps a delete reply. Success returns the inner DeletedComment, which may be null. Failure
     * throws a FeedException with the server message and the toast error type.
     */
    public final DeletedComment checkDeletedComment(BaseModel<DeletedComment> data) throws Exception {
        if (!data.isSuccess()) {
            throw new FeedException(data.getMessage(), ErrorType.ERROR_TOAST);
        }
        return data.getData();
    }

    /**
     * commentId is sent alongside the feed id, with the language passed under "langCode". When
     * onError is reached, the view is told the first comment's translation failed.
     */
    public void translateComment(int viewId, int commentId) {

        // doOnSubscribe sits above subscribeOn, so it runs on an io thread. onTranslateStarted is
        // therefore posted to the main looper rather than called directly.
        HubApiClient.getInstance().translateComment(this.feedData.getId(), commentId, getLangParams())
                .doOnSubscribe(disposable -> {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.onTranslateStarted();
                        }
                    });
                })
                .doFinally(() -> {

                })
                .map(data -> checkTranslation(data))
                .doOnError(throwable -> {
                    // doOnError only posts the toast and lets the error continue, so onError runs
                    // as well. A transport failure and an unsuccessful reply rejected by
                    // checkTranslation both end up there.
                    ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_TOAST);
                    errorEvents.postValue(errorEvent);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<Translation>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel<Translation> data) {
                        // Only successful translations arrive here, because checkTranslation
                        // throws for the rest.
                        view.onTranslationResult(data, viewId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.applyCommentTranslation(feedData.getComments().get(0), viewId);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Query map for translateComment, holding the current language from the static Analytics.lang
     * under "langCode". A new map is built on each call, so a language change applies to the next
     * request.
     */
    public final Map<String, String> getLangParams() {
        Map<String, String> map = new HashMap<>();
        map.put("langCode", Analytics.lang);
        return map;
    }

    /**
     * Unlike translateComment, the path takes the postId argument, while the params carry this
     * feed's id under "id" and the language under "lang". Failures are posted as a toast, and the
     * throwable is then passed to onTranslateError.
     */
    public void translatePost(int viewId, int postId) {

        HubApiClient.getInstance().translateSocialPost(postId, getTranslateParams())
                .doOnSubscribe(disposable -> {
                    // Same reason as in translateComment: this runs on the subscribing thread, so
                    // showTranslating is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.onTranslateStarted();
                        }
                    });
                })
                .doFinally(() -> {

                })
                .map(data -> checkTranslation(data))
                .doOnError(throwable -> {
                    ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_TOAST);
                    errorEvents.postValue(errorEvent);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<Translation>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel<Translation> data) {
                        view.onTranslationResult(data, viewId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onTranslateError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Example: feed id 42 with Analytics.lang "en" gives {id=42, lang=en}. The id is converted to
     * a string because the map holds strings only.
     */
    public final Map<String, String> getTranslateParams() {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(feedData.getId()));
        map.put("lang", Analytics.lang);
        return map;
    }

    /**
     * On success the bookmark state is taken from the server's model, not the requested value. On
     * failure the requested value is passed to onBookmarkFailed.
     */
    public void setBookmark(boolean bookmarked){
        BookmarkRequest bookmarkRequest = new BookmarkRequest();
        bookmarkRequest.setBookmarked(bookmarked);
        HubApiClient.getInstance().bookmarkFeed(feedData.getId(),bookmarkRequest)
                .doOnSubscribe(disposable -> {
                })
                .doFinally(() -> {

                })
                .map(data -> processFeedModel(data))
                .onErrorReturn(throwable -> {
                    // Failure placeholder like likeFeed's. onErrorReturn sits below map, so it
                    // also replaces errors from processFeedModel.
                    BaseModel<SocialFeedDataModel> data = new BaseModel<>();
                    ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_TOAST);
                    errorEvents.postValue(errorEvent);
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<SocialFeedDataModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel<SocialFeedDataModel> data) {
                        // A reply without data takes the same path as a request failure.
                        // isBookmarked is read only when data is present.
                        if (data.getData() != null) {
                            view.onBookmarkChanged(data, data.getData().isBookmarked(), feedData.getId(), position);
                        } else {
                            view.onBookmarkFailed(data,bookmarked, position);
                        }
                    }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Rebinds every section of the item from the current feedData. updateShareVisibility is the only step that
     * takes no data.
     */
    public void refreshViews() {
        view.bindUserName(feedData);
        view.bindLikes(feedData);
        view.bindMedia(feedData);
        view.refreshCommentsView(feedData);
        view.bindFooter(feedData);
        view.bindPostText(feedData);
        view.updateShareVisibility();
        view.bindPostedDate(feedData);
        view.bindBookmark(feedData);
        view.bindLikeState(feedData);
        view.bindMenu(feedData);
        view.bindChannel(feedData);
        view.bindUrlPreview(feedData);
        view.bindExtras(feedData);
    }

    /**
     * Three stages each for flagging and deleting. handleEvent maps the START values to
     * showProgress and both the update and COMPLETED values to hideProgress. Comment deletes reuse
     * START_DELETE_FEED and COMPLETED_DELETE_FEED.
     */
    public enum FeedEvent {
        START_FLAG_FEED,
        COMPLETED_FLAG_FEED,
        UPDATE_FLAG_DATA_FEED,
        START_DELETE_FEED,
        COMPLETED_DELETE_FEED,
        UPDATE_DELETE_DATA,;
    }
}
