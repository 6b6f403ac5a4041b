/*
 * Shows a paged social feed in a RecyclerView, with a channel filter, sort options, a new-posts
 * banner driven by polling, and an offline cache kept in the Room database. bindViews binds the
 * views, registers four local broadcast receivers and attaches the LiveData observers. When
 * channels arrive and the device is online, the channel list observer starts fetchFeed.
 * observeFeedList then appends each returned page to feedList, clearing the list first for page 0,
 * caches the first page and restarts polling. Posts changed here are rebroadcast through
 * broadcastFeedUpdate, and the receivers apply changes made on other screens to the matching item
 * in feedList. The selected channel, sort and page live in the view model, while feedList, the
 * impression indexes and channelId/channelName are fragment state that several methods read and
 * write.
 */
package ui.socialfeed;

import android.animation.Animator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.SocialFeedAdapter;

import cache.CacheFlags;

import channels.ChannelClickListener;

import rd.ActionDispatcher;
import click.SafeClickListener;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cybenex.app.model.CacheTabsModel;
import com.cybenex.appactivitytrackor.models.TrackingSource;
import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.BaseModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.content.viewmodels.ContentViewModel;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.newmodels.PollRequestSocialFeed;
import com.cybenex.dashboard.newmodels.PollResponse;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HESearch;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HETab;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HETabSort;
import com.cybenex.network.ChannelLoadState;
import com.cybenex.network.LoadState;
import com.cybenex.room.AppDatabase;
import com.cybenex.socialfeed.activities.PostFeedActivityNew;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.AppUtils;
import com.cybenex.util.Utilities;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import comments.CommentActionListener;

import app.resources3.FeatureFlags;
import core.R;

import dao.CacheTabsDao;

import com.cybenex.util.DateUtils;

import dialogs.ChannelListDialog;

import errors.ErrorType;
import errors.ErrorViewState;

import feed.FeedEventListener;


import fonts.CustomTypefaceSpan;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import overlay.OverlayHelper;
import overlay.OverlayItem;

import analytics.Analytics;

import screens.SearchFragment;
import scroll.EndlessScrollListener;
import scroll.FabScrollListener;

import sortfilter.SortFilterDialog;

import sortfilter.SortFilterListener;

import theme.ButtonStyler;

import tracking.FeedTrackingViewModel;

import viewmodel.SocialFeedViewModel;
import viewmodel.SocialFeedViewModelFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The fragment serves as the adapter's feed and event listener, the channel dialog's listener and
 * the sort dialog's listener, so callbacks from all of these land in the methods below and act on
 * the same feedList.
 */
public class SocialFeedFragment extends BaseFragment<SocialFeedViewModel> implements SwipeRefreshLayout.OnRefreshListener, listeners.FeedListener,
        ChannelClickListener, FeedEventListener, SortFilterListener, CommentActionListener
{
    /**
     * Stored in onViewCreated. showChannelDetails looks up the channel panel's title, description
     * and image views in it.
     */
    public View          rootView;
    public RecyclerView  feedRecyclerView;
    public LinearLayout  filterChannelLayout;
    public RelativeLayout socialChannelLayout;
    public RelativeLayout channelDetailsLayout;
    public UserProfileImageView socialChannelImage, centreChannelImage;
    public ImageView     closeButton;
    public ExtendedFloatingActionButton postButton;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView      hashTagText;
    public TextView      filterText, sortText, channelActionText, leaveAcceptText, socialChannelTitle, centreChannelTitle;
    public TextView centreJoinButton, newPostsText;
    public LinearLayout  hashTagLayout;
    public FloatingActionButton scrollTopButton;
    public RelativeLayout actionsLayout;
    public Toolbar       toolbar;
    /**
     * Read from the "tab_position" argument in onCreate and passed to ButtonStyler whenever the
     * toolbar is set up.
     */
    public int           tabPosition;
    public SocialFeedAdapter feedAdapter;
    /**
     * Exclusive end of the last impression batch, computed by sendFeedImpressions from the
     * position it is given.
     */
    public int lastLoadedIndex = 0;
    /**
     * First feed position not yet reported as an impression. observeFeedList resets it to 0
     * whenever page 0 arrives, so a refreshed list is reported again from the top.
     */
    public int lastSentIndex = 0;

    public RelativeLayout centreChannelLayout;

    /**
     * Obtained in bindViews and used for every receiver registration and every broadcast.
     * onDestroy unregisters through it only when it was set.
     */
    public LocalBroadcastManager localBroadcastManager;

    public LinearLayout selectionLayout, newItemsLayout;
    public ImageView      filterIcon, sortIcon, newPostIcon;
    public LinearLayoutManager layoutManager;
    /**
     * Backing list for feedAdapter. Every receiver, result handler and sort or channel change
     * edits it in place and then calls an adapter notify method. restoreCachedFeed is the only
     * place that replaces the list object.
     */
    public ArrayList<SocialFeedDataModel> feedList;
    /**
     * Set by broadcastFeedUpdate just before this fragment sends an update, and read and cleared
     * by feedUpdateReceiver for the replace-type actions.
     */
    public boolean feedUpdatePending;
    /**
     * Sent as the "offset" entry of the channel request by buildChannelParams.
     */
    public int feedOffset = 0;
    /**
     * The dialog currently open, if any. showChannelDialog replaces it, and
     * observeChannelSelection reads its channels when a join result arrives.
     */
    public ChannelListDialog channelDialog;
    public EndlessScrollListener scrollListener;
    public FeedTrackingViewModel feedTrackingViewModel;
    public ContentViewModel contentViewModel;
    /**
     * The post whose share link was requested last. observeShareLinks writes the returned URL into
     * this object.
     */
    public SocialFeedDataModel selectedFeed;
    /**
     * Search settings from the app permissions. onCreateOptionsMenu shows the search menu only
     * when this is non-null.
     */
    public HESearch searchFilter;
    /**
     * Name of the channel the current request is for, kept by buildFeedParams and passed to the
     * view model by fetchFeed.
     */
    public String channelName;
    /**
     * Id of the channel the current request is for, or -1 with no channel selected.
     * observeFeedList uses it to choose the cache slot for the first page.
     */
    public int channelId;

    /**
     * The list is created here, so hasContent and the receivers see an empty list rather than null
     * before any page has loaded.
     */
    public SocialFeedFragment() {
        // Required empty public constructor
        feedList = new ArrayList<>();
    }

    /**
     * The tab position is stored under "tab_position", the key onCreate reads back.
     */
    public static SocialFeedFragment newInstance(int tabPosition) {
        Bundle args = new Bundle();
        args.putInt("tab_position", tabPosition);

        SocialFeedFragment fragment = new SocialFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registered in bindViews for the "extra_user_edit_action" broadcast. Only action 108 restyles
     * the toolbar, using the user sent with the broadcast, and only once the toolbar has been
     * bound.
     */
    public final BroadcastReceiver userEditReceiver =new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A broadcast without the action extra yields -1, which matches nothing, so the
            // receiver does nothing.
            int action = intent.getIntExtra("extra_user_edit_action", -1);
            UserData userData = intent.getParcelableExtra("extra_user");
            if(action== 108 && toolbar != null)
            {
                ButtonStyler.setupToolbarForUser(SocialFeedFragment.this,toolbar,getString(R.string.social), tabPosition,userData);
            }

        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Language and menu setup have their own try block, so a failure there still lets
        // bindViews run in the second one. A fragment created without arguments throws here, and
        // handleError receives it.
        try
        {
            // Enables the options menu, so onCreateOptionsMenu runs and builds the search and
            // channel items on the toolbar.
            setHasOptionsMenu(true);
            boolean isCanSubmit=getArguments().getBoolean("extra_can_submit",false);
            AppUtils.applyLanguage(getActivity(),Analytics.getLanguage(getActivity()));
        }catch (Exception e)
        {
            handleError(e);
        }
        try {
            // rootView is set before bindViews because showChannelDetails, reached through the
            // channel state observer that bindViews attaches, finds its panel views inside it.
            rootView =view;
            bindViews(view);
            // Runs after bindViews because it writes to the hashtag views that bindViews looks up.
            updateHashTagHeader();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Applies a new comment count and comment list to the post whose id the broadcast carries,
     * then redraws only that row.
     */
    public BroadcastReceiver commentCountReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            final int feedId=intent.getIntExtra("extra_content_id",-1);
            // A broadcast with no count extra sets the post's count to 0.
            final int commentCount=intent.getIntExtra("extra_comment_count",0);

            // A one-element array, because the anonymous Action and observer can only capture
            // effectively final locals. It carries the matched position from the search to
            // onComplete and stays -1 when no post matches.
            final int []index={-1};


            // The list is searched and updated on the main thread, like every other change to it.
            // The adapter is notified in onComplete.
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {

                        ArrayList<Comment> comments=intent.getParcelableArrayListExtra("extra_comment_list");

                        Utilities.e("List CommentCount",String.valueOf(commentCount));
                        if(feedList!=null && !feedList.isEmpty())
                        {
                            for (int i = 0; i < feedList.size(); i++) {
                                if(feedList.get(i)!=null && feedId==feedList.get(i).getId())
                                {
                                    feedList.get(i).setCommentCount(commentCount);
                                    feedList.get(i).setComments(comments);
                                    feedList.get(i).updateDisplayData();
                                    index[0]=i;
                                    // The search stops at the first post with that id, so only one
                                    // row is updated.
                                    break;
                                }
                            }

                        }
                    }
                    catch (Exception e)
                    {
                        handleError(e);
                    }
                }


            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {
                    // Nothing is redrawn when the broadcast had no id or no post matched. The post
                    // is passed as the change payload.
                    if(feedId != -1 && index[0]!=-1) {
                                feedAdapter.notifyItemChanged(index[0],feedList.get(index[0]));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    handleError(e);
                }
            });
        }
    };

    /**
     * Replaces one main comment inside a post's comment list with the comment sent in the
     * broadcast, and updates that post's comment count.
     */
    public BroadcastReceiver commentReplyReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {


            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try
                    {
                        int feedId=intent.getIntExtra("extra_content_id",-1);
                        int mainCommentId=intent.getIntExtra("extra_main_comment_id",-1);
                        // Unlike the count receiver, a missing count extra here sets the post's
                        // count to -1.
                        int commentCount=intent.getIntExtra("extra_comment_count",-1);
                        Comment comment=intent.getParcelableExtra("extra_main_comment");

                        if(feedList!=null && !feedList.isEmpty())
                        {
                            for (int i = 0; i < feedList.size(); i++) {

                                if(feedList.get(i)!=null && feedId==feedList.get(i).getId())
                                {
                                    // A post whose comment list is null throws here, and the
                                    // exception is passed to handleError.
                                    for (int j = 0; j < feedList.get(i).getComments().size(); j++)
                                    {
                                        Comment currentComment=feedList.get(i).getComments().get(j);

                                        if(currentComment.getCommentId()==mainCommentId)
                                        {
                                            // The comment is replaced inside the list the post
                                            // already holds, and that same list is then set back
                                            // on the post before its display data is rebuilt.
                                            ArrayList<Comment> tempComments=feedList.get(i).getComments();
                                            tempComments.set(j,comment);
                                            feedList.get(i).setCommentCount(commentCount);
                                            feedList.get(i).setComments(tempComments);
                                            feedList.get(i).updateDisplayData();

                                            // This break leaves only the comment loop. The outer
                                            // loop goes on to check the remaining posts for the
                                            // same id.
                                            break;
                                        }
                                    }
                                }

                            }

                        }
                    }
                    catch (Exception e)
                    {
                        handleError(e);
                    }
                }


            }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onComplete() {

                    // The matched position is not kept, so the whole list is redrawn. This also
                    // happens when no comment matched.
                    feedAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    handleError(e);
                }
            });
        }
    };



    /**
     * Receives post changes from any screen under "social_feed_object_update_action". Actions 1,
     * 6, 555, 11, 12 and 41 replace the matching item, 5 removes it, and 13 adds a newly created
     * post.
     */
    public BroadcastReceiver feedUpdateReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                int feedAction = intent.getIntExtra("extra_social_feed_action", -1);
                int feedId = intent.getIntExtra("extra_social_feed_id",-1);

                // The action values are the same ones this fragment sends through
                // broadcastFeedUpdate, namely 1, 5, 6 and 41, and handles in onEvent.
                switch (feedAction) {
                    case 1:
                    case 6:
                    case 555:
                    case 11:
                    case 12:
                    case 41:

                        if ( feedList != null && !feedList.isEmpty()) {


                            // an update this fragment broadcast itself is skipped once
                            if(!feedUpdatePending)
                            {
                                for (int j = 0; j < feedList.size(); j++)
                                {
                                    if( feedList.get(j)!=null &&feedList.get(j).getId() == feedId) {
                                        // The post carried in the broadcast replaces the list item
                                        // outright. processContent and updateDisplayData prepare
                                        // it for display first, and only that row is redrawn.
                                        SocialFeedDataModel feed = intent.getParcelableExtra("extra_social_feed");


                                        feed.processContent(getActivity(),true);
                                        feed.updateDisplayData();
                                        feedList.set(j, feed);
                                        if (feedAdapter != null) {
                                            feedAdapter.notifyItemChanged(j);
                                        }
                                        break;
                                    }
                                }
                            }

                            // The flag is cleared only inside this non-empty-list branch. With an
                            // empty list it stays set until a later replace-type broadcast
                            // arrives.
                            feedUpdatePending = false;

                        }
                        break;

                    // LocalBroadcastManager delivers asynchronously, so when handleDeleteResult
                    // sends its own deletion, the item is already gone by the time this runs. The
                    // scan then finds no post with that id and removes nothing.
                    case 5:

                        if ( feedList != null && !feedList.isEmpty())
                        {
                            for (int i = 0; i < feedList.size(); i++)
                            {
                                if(feedList.get(i).getId() ==feedId)
                                {
                                    // The adapter is told the removed position, which is the index
                                    // the scan found.
                                    feedList.remove(feedList.get(i));
                                    if (feedAdapter != null) {
                                        feedAdapter.notifyItemRemoved(i);
                                    }
                                    break;

                                }
                            }
                        }
                        break;

                    case 13:


                        // A new post is shown only if it belongs to the feed currently displayed.
                        // With no channel selected, only posts without a channel qualify. With a
                        // channel selected, only posts from that channel qualify.
                        SocialFeedDataModel feed = null;
                        try {
                            feed = intent.getParcelableExtra("extra_social_feed");

                            feed.processContent(getActivity(),true);

                            try {
                                // A post from the channel being viewed does not need its channel
                                // label, so the label is hidden.
                                if (feed.getChannel() != null && viewModel.getSelectedChannel() != null && feed.getChannel().getId() == viewModel.getSelectedChannel().getId()) {
                                    feed.setChannelVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                Utilities.Log(e);
                            }

                            if( (viewModel.getSelectedChannel()==null && feed.getChannel()==null) || (viewModel.getSelectedChannel()!=null && feed.getChannel()!=null && viewModel.getSelectedChannel().getId()==feed.getChannel().getId()))
                            {
                                // Sort type 1 is the option buildSortList creates when popular
                                // sorting is enabled. New posts are not added under that sort.
                                if( viewModel.getSelectedSort()==null || viewModel.getSelectedSort()!=null && viewModel.getSelectedSort().getType()!=1)
                                {
                                    viewModel.addFeed(feed);
                                    // Recording the new post's date and id before the forced poll
                                    // request makes polling continue from this post, so it is not
                                    // reported again as new.
                                    viewModel.setLastPostDate(feed.getCreatedDate());
                                    viewModel.setLastPostId(feed.getId());
                                    sendPollRequest(true);
                                }

                            }


                        } catch (Exception ex) {
                            handleError(ex);
                        }

                        break;

                    // Any other action, including 273 sent by observeChannelSelection, is ignored
                    // by this receiver.
                    default:
                }
            } catch (Exception ex) {
                handleError(ex);
            }


        }
    };

    /**
     * The menu action is queued through ActionDispatcher. This method returns the superclass
     * result straight away without waiting for the action to run.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        ActionDispatcher.getInstance().dispatch(new ActionDispatcher.Action() {
            @Override
            public void perform() {
                int id = item.getItemId();
                if (id == R.id.action_search) {

                    ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                    Bundle searchOptions=new Bundle();
                    // Search is opened for the social tab, identified by the SOCIAL tab type id.
                    searchOptions.putInt("extra_tab_id", FeatureFlags.TabType.SOCIAL.getId());
                    navigator.navigate(SearchFragment.newInstance(searchOptions), sharedElements);
                }

                else if (id == R.id.action_social_channel) {
                    showChannelDialog();

                }

            }
        });
        return super.onOptionsItemSelected(item);
    }


    /**
     * Maps a load state to the loaders. Both the feed view model (observeLoadingState) and the
     * content view model (observeChannelLoading) feed into this method.
     */
    public final void handleLoadingState(LoadState loadState) throws Exception
    {
        switch (loadState) {
            case LOADING:
                // The full-screen loader is skipped during a pull-to-refresh, which has its own
                // spinner, and when rows are already on screen. It shows only for a first load
                // into an empty list.
                if(!swipeRefreshLayout.isRefreshing())
                {
                    if(!hasContent())
                    {
                        showLoading();
                    }

                }
                break;
            case CIRCULAR_LOADING:
                showProgress();
                break;

            case CIRCULAR_LOADING_COMPLETED:
                hideProgress();
                break;

            case LOADING_COMPLETED:
                hideLoading();
                // The menu is rebuilt after every completed load. With no activity attached this
                // throws, and the observer passes the exception to handleError.
                getActivity().invalidateOptionsMenu();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;

        }
    }

    /**
     * Reacts to subscription and channel-detail requests made by the view model.
     */
    public final void handleChannelState(ChannelLoadState loadState) throws Exception
    {
        switch (loadState) {

            case LOADING_STARTED_SUBSCRIBE_CHANNEL:
                showLoading();
                break;

            case LOADING_COMPLETED_SUBSCRIBE_CHANNEL:
                // On success, the selected channel is marked as subscribed locally, so
                // updateChannelActions can read the new state without another request. It runs
                // with canRefresh false, so the feed is not reloaded.
                if(viewModel.isSubscribeSuccessful())
                {
                    viewModel.getSelectedChannel().setSubscribed(true);
                    Toast.makeText(getContext(), (getString(R.string.channel_subscribe)), Toast.LENGTH_LONG).show();
                    updateChannelActions(false);
                }
                // The loader is hidden whether or not the subscription succeeded.
                hideLoading();
                break;

            case LOADING_COMPLETED_GET_CHANNEL_DETAILS:
                getActivity().invalidateOptionsMenu();
                // Details can arrive after the channel filter has been cleared. The panel is shown
                // only if a channel is still selected.
                if (viewModel.getSelectedChannel() != null) {
                    showChannelDetails();
                }
                break;

        }


    }


    /**
     * Removes the deleted post at feedIndex when the result has data. onEvent then redraws the
     * whole list.
     */
    public final void handleDeleteResult(int feedIndex, BaseModel<SocialFeedDataModel> actionResult)
    {
        try
        {
            if (actionResult.getData() != null) {

                // The broadcast reads the item at feedIndex, so it must run before the removal.
                broadcastFeedUpdate(feedList.get(feedIndex), 5);
                feedList.remove(feedIndex);
                feedAdapter.notifyItemRemoved(feedIndex);
            }

            // When no posts remain, an empty list and an error state with the screen's empty
            // message are posted, so the feed and error observers show the empty screen instead of
            // a blank list.
            if((feedList==null) || (feedList!=null && feedList.size()==0))
            {
                viewModel.getFeedList().postValue(new ArrayList<>());
                ErrorViewState errorViewState=new ErrorViewState(getActivity().getResources().getString(R.string.empty_message,viewModel.getScreenTitle()), ErrorType.ERROR_VIEW);
                viewModel.getErrors().postValue(errorViewState);

            }
        }
        catch (Exception ex)
        {
            Utilities.Log(ex);
        }

    }

    public final void handleFlagResult(int feedIndex, BaseModel<SocialFeedDataModel> actionResult)
    {
        // There is no adapter notification here; onEvent notifies this position after
        // this method returns.
        if (actionResult.getData() != null) {
            feedList.get(feedIndex).setFlagged(true);
            Toast.makeText(getContext(), getString(R.string.post_flagged), Toast.LENGTH_SHORT).show();
            // Type 6 sets feedUpdatePending, so this fragment's own receiver skips the replacement
            // of the item it just flagged.
            broadcastFeedUpdate(feedList.get(feedIndex), 6);
        }


    }

    /**
     * Shows a link preview only when the result reports one and carries a non-empty link. A null
     * result, missing data or a result without a preview all hide the preview on that post.
     * Nothing is broadcast, so the change stays on this screen.
     */
    public final void handleLinkPreviewResult(int feedIndex, BaseModel<SocialFeedDataModel> actionResult)
    {
        if(actionResult!=null && actionResult.getData()!=null)
        {
            if(actionResult.getData().hasLinkPreview() && !TextUtils.isEmpty(actionResult.getData().getLinkUrl()))
            {
                feedList.get(feedIndex).setLinkUrl(actionResult.getData().getLinkUrl());
                feedList.get(feedIndex).processLinkPreview(getActivity(),true);
                feedList.get(feedIndex).setLinkPreviewVisible(true);
            }
            else
            {
                feedList.get(feedIndex).setLinkPreviewVisible(false);
            }
        }
        else
        {
            feedList.get(feedIndex).setLinkPreviewVisible(false);
        }
    }

    public final void handleLikeResult(int feedIndex, BaseModel<SocialFeedDataModel> actionResult)
    {
        // A result with no data throws here, and onEvent catches it. Anonymous is
        // always reset to false on this path.
        SocialFeedDataModel updatedFeed = actionResult.getData();
        feedList.get(feedIndex).setLikeCount(updatedFeed.getLikeCount());
        feedList.get(feedIndex).setLiked(updatedFeed.isLiked());
        feedList.get(feedIndex).setAnonymous(false);
        feedList.get(feedIndex).setReaction(updatedFeed.getReaction());
        feedList.get(feedIndex).setLikeUpdated(true);

        // The liked-users list is replaced only when the result brings a non-empty one. Otherwise
        // the post keeps the list it already had.
        if (updatedFeed.getLikedUsers() != null && !updatedFeed.getLikedUsers().isEmpty()) {

            // An existing list is cleared and refilled in place. A post with no list gets a new
            // one first.
            if (feedList.get(feedIndex).getLikedUsers() != null) {
                feedList.get(feedIndex).getLikedUsers().clear();
            } else {
                feedList.get(feedIndex).setLikedUsers(new ArrayList<>());
            }

            feedList.get(feedIndex).getLikedUsers().addAll(updatedFeed.getLikedUsers());
        }

        // Type 1 marks the update as this fragment's own, so its receiver skips replacing the
        // item, while other screens that listen receive the new like state.
        broadcastFeedUpdate(feedList.get(feedIndex), 1);
    }

    /**
     * Applies the result of action 41 to the item at the given position
     *
     * @param position        Recycler view adapter position
     * @param actionResult    Action result
     */
    public final void handleBookmarkResult(int position, BaseModel<SocialFeedDataModel> actionResult) {

        try
        {
            // Only the bookmarked flag is copied from the result. onEvent notifies the
            // same position again after this.
            if (actionResult.isSuccess())
            {
                feedList.get(position).setBookmarked(actionResult.getData().isBookmarked());

                feedAdapter.notifyItemChanged(position, feedList.get(position));
                // Type 41 is also in the receiver's replace group, so this fragment's copy is left
                // alone while other screens receive the bookmark change.
                broadcastFeedUpdate(feedList.get(position), 41);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Pull-to-refresh, the banner tap and several channel actions all end here. Setting page 0
     * makes observeFeedList clear feedList, restart impression counting and send a new poll
     * request when the page arrives.
     */
    @Override
    public void onRefresh()
    {
        try
        {
            hideNewItemsBanner();
            viewModel.setPage(0);
            fetchFeed();
        }
        catch (Exception e)
        {
           handleError(e);
        }
    }

    /**
     * Hides the banner and also clears the dashboard badge at index 1, the same index
     * observePollResponses sets when new posts are reported.
     */
    public final void hideNewItemsBanner()
    {
        if(newItemsLayout!=null)
        {
            newItemsLayout.setVisibility(View.GONE);
        }
        if(getActivity() instanceof DashboardActivity)
        {
            ((DashboardActivity)getActivity()).setTabBadgeVisible(1,false);
        }
    }

    /**
     * Reapplies the button colours, the toolbar and the banner colours, using the same
     * ButtonStyler calls bindViews made, so a theme change reaches views that already exist.
     */
    @Override
    public void onThemeChanged()
    {
        applyThemeColors();
        if (toolbar != null) {
            ButtonStyler.setupToolbar(this, toolbar, getString(R.string.social), tabPosition);
        }
        try
        {
            if(newItemsLayout!=null)
            {
                ButtonStyler.applyRoundedBackground(newItemsLayout, ButtonStyler.getButtonColor(getActivity()), ButtonStyler.getButtonTextColor(getActivity()),Utilities.dpToPx(2,getResources()));
                newPostIcon.setColorFilter(ButtonStyler.getButtonTextColor(getActivity()));
                newPostsText.setTextColor(ButtonStyler.getButtonTextColor(getActivity()));
            }
        }
        catch (Exception e)
        {
            Utilities.Log(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_social_feed_tab;
    }

    public final void bindViews(View view) throws Exception {

        channelActionText = view.findViewById(R.id.tvSocialChannelAction);
        leaveAcceptText = view.findViewById(R.id.tvSocialLeaveAccept);
        toolbar = view.findViewById(R.id.app_bar);
        hashTagText = view.findViewById(R.id.tvHashTag);
        hashTagLayout = view.findViewById(R.id.llHashTag);
        // The channel action labels and the selection bar start hidden. updateChannelActions and
        // observeChannelList decide later whether to show them.
        channelActionText.setVisibility(View.GONE);
        leaveAcceptText.setVisibility(View.GONE);
        View dividerView = view.findViewById(R.id.channelDivider);
        selectionLayout = view.findViewById(R.id.llSelection);
        selectionLayout.setVisibility(View.GONE);
        filterChannelLayout = view.findViewById(R.id.rlFilterChannel);
        actionsLayout = view.findViewById(R.id.rlActions);
        filterIcon = view.findViewById(R.id.ivFilter);
        filterText = view.findViewById(R.id.tvFilter);
        socialChannelLayout = view.findViewById(R.id.rlSocialChannel);
        socialChannelImage = view.findViewById(R.id.ivSocialChannelImage);
        socialChannelTitle = view.findViewById(R.id.tvSocialChannelTitle);
        closeButton = view.findViewById(R.id.ivClose);
        sortText = view.findViewById(R.id.tvSort);
        sortIcon = view.findViewById(R.id.ivSort);
        postButton = view.findViewById(R.id.fabPost);
        centreChannelLayout = view.findViewById(R.id.rlCentreSocialChannel);
        centreChannelImage = view.findViewById(R.id.ivCentreSocialChannel);
        centreChannelTitle = view.findViewById(R.id.tvCentreTitle);
        centreJoinButton = view.findViewById(R.id.btnCentreJoin);
        newPostsText = view.findViewById(R.id.btnNewPostsAvailable);
        newItemsLayout = view.findViewById(R.id.llNewItems);
        newPostIcon=view.findViewById(R.id.ivNewPostAvailable);


        if(newItemsLayout!=null)
        {
            ButtonStyler.applyRoundedBackground(newItemsLayout, ButtonStyler.getButtonColor(getActivity()), ButtonStyler.getButtonTextColor(getActivity()),Utilities.dpToPx(2,getResources()));
            newPostIcon.setColorFilter(ButtonStyler.getButtonTextColor(getActivity()));
            newPostsText.setTextColor(ButtonStyler.getButtonTextColor(getActivity()));
        }

        // Tapping the banner scrolls to the top and reloads, but only when rows are already shown.
        newItemsLayout.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    if(hasContent())
                    {
                        feedRecyclerView.scrollToPosition(0);
                        // The spinner is turned on before onRefresh, so handleLoadingState sees a
                        // refresh in progress and does not also show the full-screen loader.
                        swipeRefreshLayout.setRefreshing(true);
                        onRefresh();
                    }
                }
                catch (Exception e)
                {
                    handleError(e);
                }

            }
        }));

        postButton.setText(getString(R.string.submit) + " " +getString(R.string.social_post));
        postButton.setOnClickListener(new SafeClickListener(this::onClick));
        // The button starts as an icon only. The scroll listener shrinks it again on every scroll.
        postButton.shrink();
        closeButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetChannelFilter();
            }
        }));
        // The filter icon only clears a selected channel. With no channel selected, it does
        // nothing.
        filterIcon.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel.getSelectedChannel() != null) {
                    resetChannelFilter();
                }
            }
        }));
        channelActionText.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is compared with the subscribe string with line breaks turned into
                // spaces, which is how updateChannelActions writes it. A pending label therefore
                // does not trigger a second subscription.
                if (channelActionText.getText().toString().trim().
                        equalsIgnoreCase(getString(R.string.subscribe).replace("\n", " "))) {
                    try
                    {
                        if (viewModel.getSelectedChannel() != null) {
                            viewModel.subscribeChannel(viewModel.getSelectedChannel().getId());
                        }
                    }
                    catch (Exception e)
                    {
                        handleError(e);
                    }
                }
            }
        }));
        // Both the centre join button and the leave/accept label go through joinChannel, which
        // joins or leaves depending on the channel's membership.
        centreJoinButton.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinChannel();
            }
        }));
        leaveAcceptText.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinChannel();
            }
        }));
        // Opens the channel picker. showSingleChannel removes this listener when only one channel
        // exists.
        filterChannelLayout.setOnClickListener(new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChannelDialog();
            }
        }));
        channelDetailsLayout = view.findViewById(R.id.rlSocialChannelDetails);
        feedRecyclerView = view.findViewById(R.id.rvSocialFeed);
        layoutManager = new LinearLayoutManager(getContext());
        feedRecyclerView.setLayoutManager(layoutManager);
        SimpleItemAnimator animator =
                (SimpleItemAnimator) feedRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // The adapter is built on feedList and reports item actions back to this fragment.
        // restoreCachedFeed builds a new adapter when it swaps the list.
        feedAdapter = new SocialFeedAdapter(getContext(),feedList, this,this);
        feedRecyclerView.setAdapter(feedAdapter);
        DividerItemDecoration dividerItemDecoration = new
                DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable
                (ContextCompat.getDrawable(getContext(),
                        R.drawable.divider_socialfeed_item));
        feedRecyclerView.addItemDecoration(dividerItemDecoration);

        // With no item animator, notifyItemChanged and notifyItemRemoved update rows without
        // animation.
        feedRecyclerView.setItemAnimator(null);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(this);
        scrollTopButton = view.findViewById(R.id.fbScrollTop);
        scrollTopButton.hide();
        //create a receiver to handle social feed update from details page
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // These four receivers stay registered until onDestroy, so broadcasts also reach this
        // fragment while it is hidden behind other tabs.
        localBroadcastManager.registerReceiver(feedUpdateReceiver, new IntentFilter("social_feed_object_update_action"));
        localBroadcastManager.registerReceiver(userEditReceiver, new IntentFilter("extra_user_edit_action"));
        localBroadcastManager.registerReceiver(commentCountReceiver, new IntentFilter("action_comment_update"));
        localBroadcastManager.registerReceiver(commentReplyReceiver, new IntentFilter("action_comment_reply_update"));

        // The scroll-to-top button, the channel panel and the post button all share onClick, which
        // tells them apart by view.
        scrollTopButton.setOnClickListener(new SafeClickListener(this::onClick));
        channelDetailsLayout.setOnClickListener(new SafeClickListener(this::onClick));

        // The sort listeners are set here and then switched on and off by the scroll listener
        // created next.
        setClickListeners();
        createScrollListener();

        feedRecyclerView.addOnScrollListener(scrollListener);

        // Both view models are scoped to this fragment and must exist before observeShareLinks and
        // observeChannelLoading attach to them.
        feedTrackingViewModel = ViewModelProviders.of(this).get(FeedTrackingViewModel.class);
        contentViewModel = ViewModelProviders.of(this).get(ContentViewModel.class);

        ButtonStyler.setupToolbar(this,toolbar,getResources().getString(R.string.social), tabPosition);
        applyThemeColors();

        // The observers are attached before loadChannels and fetchChannelDetails start their
        // requests, so the results of those requests reach the handlers above.
        observePermissions();
        observeLoadingState();
        observeChannelLoading();
        observeChannelState();
        observeChannelSelection();
        observeErrors();
        observeFeedList();
        observePollResponses();
        observeShareLinks();
        observeFeedRefresh();
        observeChannelList();


        // Picks the default sort from the tab configuration before the first fetch reads it in
        // buildFeedParams.
        updateSortVisibility();

        // The feed itself is not requested here. The channel list observer starts fetchFeed once
        // channels arrive while the device is online.
        loadChannels();

        // Offline, the cached first page is shown instead, since the observer will not fetch.
        if(!AppUtils.isNetworkAvailable(getContext()))
        {
            restoreCachedFeed();
        }
        // A channel already selected in the view model gets its details loaded. An id of -1 is
        // treated as no real channel.
        if (viewModel.getSelectedChannel()!=null && viewModel.getSelectedChannel().getId() != -1) {
            fetchChannelDetails();
        }

        if(swipeRefreshLayout!=null)
        {
            swipeRefreshLayout.setColorSchemeColors(getPrimaryTextColor());
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(getPrimaryColor());
        }

        updateChannelButtons();

    }

    public final void updateChannelButtons()
    {

        // Without post permission, hide always runs. With it, show runs when no channel is selected,
        // when the selected channel is the default one and posting to it is allowed, or when the
        // channel is subscribed. Every other case runs hide.
        if (FeatureFlags.canPost(getActivity())) {

            if (viewModel.getSelectedChannel() == null || (viewModel.getSelectedChannel()!=null && viewModel.getSelectedChannel().isDefaultChannel() && FeatureFlags.canPostToDefaultChannel(getActivity()))) {
                postButton.show();
            }
            else if(viewModel.getSelectedChannel()!=null && viewModel.getSelectedChannel().isSubscribed())
            {
                postButton.show();
            }
            else {
                postButton.hide();
            }
        }
        else
        {
            postButton.hide();
        }


    }

    /**
     * Observed with the fragment itself as owner, not the view, and only when the host is
     * DashboardActivity with a view model. Each non-null update stores the search settings and
     * rebuilds the menu, so onCreateOptionsMenu can show or hide search.
     */
    public final void observePermissions()
    {
        if(getActivity() instanceof DashboardActivity && ((DashboardActivity)getActivity()).getDashboardViewModel()!=null) {
            ((DashboardActivity) getActivity()).getDashboardViewModel().getAppPermissions().observe(this, new Observer<AppPermissions>()
            {
                @Override
                public void onChanged(AppPermissions permissions)
                {
                    if(permissions != null)
                    {
                        try
                        {
                            searchFilter=permissions.getSearch();

                            if(getActivity()!=null)
                            {
                                ((DashboardActivity)getActivity()).invalidateOptionsMenu();
                            }
                        }
                        catch (Exception e)
                        {
                            handleError(e);
                        }

                    }
                }
            });

        }
    }

    /**
     * On any feed error, the paging footer is removed and the scroll-to-top button hidden before
     * the error is handled.
     */
    public final void observeErrors() {
        viewModel.getErrors().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                try
                {
                    if (feedAdapter != null)
                        feedAdapter.removeLoadingFooter();
                    setFabVisibility(scrollTopButton,true);
                    // An HTTP 401 ends the session instead of showing an error view.
                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                        onSessionExpired();
                    } else if (viewModel.getSelectedChannel() != null && viewModel.getSelectedChannel().isPrivate()) {


                        // isApproved and isMember return boxed Booleans that can be null, so each
                        // is null-checked before it is unboxed.
                        if (viewModel.getSelectedChannel().isApproved() != null
                                && viewModel.getSelectedChannel().isApproved()
                                && viewModel.getSelectedChannel().isMember() != null && viewModel.getSelectedChannel().isMember()) {
                            showErrorView(throwable);
                        }
                    } else {
                        showErrorView(throwable);
                    }
                }
                catch (Exception e)
                {
                    handleError(e);
                }


            }
        });
    }

    @Override
    public Class<SocialFeedViewModel> getViewModelClass() {
        return SocialFeedViewModel.class;
    }

    public final void observeShareLinks()
    {
        contentViewModel.getExternalShareData().observe(getViewLifecycleOwner(),new Observer<ExternalShare>() {
            @Override
            public void onChanged(ExternalShare externalShare) {
                try
                {
                    // selectedFeed is set by onFeedAction action 23 just before the share request,
                    // so the URL is applied to that post.
                    selectedFeed.setShareUrl(externalShare.getUrl());
                    FeatureFlags.shareExternally(getActivity(), selectedFeed);
                }
                catch (Exception e)
                {
                    handleError(e);
                }

            }
        });
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The fragment's arguments go to the factory, so the view model is created from the same
        // bundle this fragment was started with. An activity must be attached at this point.
        return new SocialFeedViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    public final void observeLoadingState() throws NullPointerException
    {
        viewModel.getLoadState().observe(getViewLifecycleOwner(), new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                try
                {
                    handleLoadingState(loadState);
                }
                catch (Exception e)
                {
                    handleError(e);
                }
            }
        });
    }

    public final void observePollResponses()
    {
        if(getActivity()!=null && getActivity() instanceof DashboardActivity)
        {
            final DashboardActivity activity=((DashboardActivity)getActivity());
            // The view is the owner here, so updates stop when this view is destroyed.
            activity.getDashboardViewModel().getPollResponse().observe(getViewLifecycleOwner(), new Observer<PollResponse>() {
                @Override
                public void onChanged(PollResponse pollResponse)
                {

                    // A response reporting new posts shows the banner only while the unfiltered
                    // feed is displayed. Inside a channel, the tab badge is cleared instead and no
                    // banner appears.
                    if(pollResponse.getSocialFeed()!=null && pollResponse.getSocialFeed().hasNewPosts())
                    {
                        if(viewModel.getSelectedChannel()==null)
                        {
                            activity.setTabBadgeVisible(1,true);
                            // The stored poll request is cleared once new posts are reported.
                            // sendPollRequest sets a fresh one on the next page-0 load or new
                            // post.
                            activity.getDashboardViewModel().setPollRequest(null);

                            showPollBanner(pollResponse);
                        }
                        else
                        {
                            activity.setTabBadgeVisible(1,false);

                        }
                    }

                }
            });
        }

    }

    /**
     * A positive count shows the new-posts icon and plural text. A response with no count shows a
     * plain refresh prompt instead.
     */
    public final void showPollBanner(PollResponse pollResponse)
    {

        try
        {

            String postText="";
            if(pollResponse.getSocialFeed()!=null && pollResponse.getSocialFeed().hasNewPosts() && pollResponse.getSocialFeed().getCount()>0)
            {
                newPostIcon.setImageResource(R.drawable.ic_polling_up);
                // The quantity passed is 2, not the count, so the plural form is used whatever the
                // count is, with an empty string as the format argument.
                postText=getResources().getQuantityString(R.plurals.plurals_new_posts,2,"");
            }
            else
            {
                newPostIcon.setImageResource(R.drawable.ic_refresh_icon);
                postText=getResources().getString(R.string.refresh_txt);
            }

            newPostsText.setText(postText);
            newItemsLayout.setVisibility(View.VISIBLE);
            // Brought to the front so the banner draws above the list and the refresh layout.
            newItemsLayout.bringToFront();

        }
        catch (Exception e)
        {
            handleError(e);
        }

    }

    public final void observeFeedRefresh()
    {
        // The Boolean value is not read. Any change re-evaluates the channel actions with
        // canRefresh true, so an approved member of a private channel gets the feed reloaded.
        viewModel.getChannelUpdated().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean pagePosted)
            {
                try {
                    updateChannelActions(true);
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
    }

    public final void observeChannelLoading() throws NullPointerException
    {
        // Loading states from the content view model, such as share-link requests, reuse the
        // feed's loading handler and therefore drive the same loaders.
        contentViewModel.getLoadState().observe(getViewLifecycleOwner(), new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState loadState) {
                try
                {
                    handleLoadingState(loadState);
                }
                catch (Exception e)
                {
                    handleError(e);
                }
            }
        });
    }

    public final void observeChannelState() throws NullPointerException
    {
        viewModel.getChannelLoadState().observe(getViewLifecycleOwner(), new Observer<ChannelLoadState>() {
            @Override
            public void onChanged(ChannelLoadState loadState) {
                try
                {
                    handleChannelState(loadState);
                }
                catch (Exception e)
                {
                    handleError(e);
                }
            }
        });
    }

    public final void observeChannelSelection() throws NullPointerException
    {
        // Receives the dialog position of a channel the view model has joined. Null or negative
        // positions are ignored.
        viewModel.getJoinedChannelPosition().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer updatedPosition) {
                try
                {
                    if (updatedPosition != null && updatedPosition > -1)
                    {
                        // With the dialog still open, it is updated, closed, and the feed switches
                        // to the joined channel taken from the dialog's list at that position.
                        if (channelDialog != null && channelDialog.isShowing())
                        {
                            channelDialog.setSelectedPosition(updatedPosition);
                            channelDialog.dismiss();
                            SocialChannelModel model=channelDialog.getChannels().get(updatedPosition);
                            if (model != null)
                            {
                                switchChannel(updatedPosition,model);
                            }
                        }

                        // Action 273 tells other listeners that a channel was joined. This
                        // fragment's own receiver ignores it.
                        Intent feedUpdateIntent = new Intent("social_feed_object_update_action");
                        feedUpdateIntent.putExtra("extra_social_feed_action", 273);
                        localBroadcastManager.sendBroadcast(feedUpdateIntent);
                    }
                }

                catch (Exception e)
                {
                    handleError(e);
                }

            }
        });
    }

    public final void observeChannelList()
    {
        viewModel.getChannels().observe(getViewLifecycleOwner(), new Observer<ArrayList<SocialChannelModel>>() {
            @Override
            public void onChanged(ArrayList<SocialChannelModel> socialChannelModels)
            {
                try
                {
                    // A null or empty channel list hides the selection bar.
                    if (socialChannelModels != null && socialChannelModels.size() > 0)
                    {
                        selectionLayout.setVisibility(View.VISIBLE);

                        // A single channel is selected and locked by showSingleChannel. Several
                        // channels show the filter controls so the user can pick one.
                        if (socialChannelModels.size() == 1)
                        {
                            final SocialChannelModel socialChannel = socialChannelModels.get(0);
                            showSingleChannel(socialChannel);
                        }

                        else
                        {
                            filterChannelLayout.setVisibility(View.VISIBLE);
                            filterIcon.setVisibility(View.VISIBLE);
                            filterText.setVisibility(View.VISIBLE);
                        }

                        // Offline, the channels are neither cached nor used to fetch, because
                        // bindViews has already restored the cached feed.
                        if (AppUtils.isNetworkAvailable(getContext())) {
                            saveChannelsCache(socialChannelModels);

                            // The feed request is delayed by 100 ms on the main thread. The
                            // subscription is not kept, so it runs even if the view has gone by
                            // then.
                            Completable.timer(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action() {
                                @Override
                                public void run() throws Exception {
                                    fetchFeed();
                                }
                            });

                        }

                    }
                    else
                    {
                        selectionLayout.setVisibility(View.GONE);
                    }
                }

				catch (Exception e)
                {
                    handleError(e);
                }

            }
        });
    }

    public final void observeFeedList() throws NullPointerException
    {
        viewModel.getFeedList().observe(getViewLifecycleOwner(), new Observer<List<SocialFeedDataModel>>() {
            @Override
            public void onChanged(List<SocialFeedDataModel> feedList) {
                hideErrorView();
                // The paging footer is removed before the page is added and added back at the end
                // only if more pages remain, so it always sits after the last post.
                feedAdapter.removeLoadingFooter();

                if (viewModel.getPage() == 0 && SocialFeedFragment.this.feedList != null && !SocialFeedFragment.this.feedList.isEmpty()) {
                    SocialFeedFragment.this.feedList.clear();
                }

                // Page 0 means a fresh list. Swipe refresh is re-enabled and polling restarts from
                // the newest post.
                if (viewModel.getPage() == 0) {
                    lastSentIndex = 0;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(true);
                    }
                    sendPollRequest(false);
                }
                // The parameter has the same name as the field, so the field is reached through
                // SocialFeedFragment.this. The new page is appended after any existing rows.
                SocialFeedFragment.this.feedList.addAll(feedList);
                feedAdapter.notifyDataSetChanged();

                // Only the first page is cached, and only while online. channelId is the last id
                // buildFeedParams stored. 107 and 110 go to their own cache slots, -1 goes to the
                // main social slot, and any other channel is not cached.
                if (viewModel.getPage() < 1 && AppUtils.isNetworkAvailable(getContext())) {

                    saveFeedCacheForAction(channelId);

                }

                if (!viewModel.isLastPage()) {
                    feedAdapter.addLoadingFooter();
                }

            }
        });

    }



    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tabPosition keeps its default of 0.
        if (getArguments() != null) {
            tabPosition = getArguments().getInt("tab_position");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden && getActivity()!=null)
        {
            // Only when the fragment is shown again and its toolbar menu is missing or has no
            // visible items is the menu rebuilt, by calling onCreateOptionsMenu directly with the
            // toolbar's own menu.
            if (toolbar!=null && (toolbar.getMenu()==null || (toolbar.getMenu()!=null && !toolbar.getMenu().hasVisibleItems())))
            {
                try
                {
                    getActivity().invalidateOptionsMenu();
                    onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());

                    try
                    {
                        // The filter tutorial overlay is offered only while the filter icon is
                        // visible. It has its own catch, so an overlay failure does not affect the
                        // menu rebuild.
                        if(!isDetached() && filterIcon.getVisibility() == View.VISIBLE)
                        {
                            showFilterOverlay();
                        }

                    }
                    catch (Exception e)
                    {
                        handleError(e);
                    }
                }
                catch (Exception e)
                {
                    handleError(e);
                }
            }
        }
    }

    /**
     * Sets click listeners
     */
    public final void setClickListeners() {
        sortText.setOnClickListener(new SafeClickListener(this::onClick));
        sortIcon.setOnClickListener(new SafeClickListener(this::onClick));
    }

    /**
     * Called while the list scrolls, so a tap during a fling cannot open the sort dialog.
     * setClickListeners puts the listeners back once scrolling is idle.
     */
    public final void clearSortClickListeners() {
        sortText.setOnClickListener(null);
        sortIcon.setOnClickListener(null);
    }

    /**
     * Applies themed colours to views
     */
    public final void applyThemeColors() {
        if (postButton != null) {
            postButton.setBackgroundTintList(ColorStateList.valueOf(ButtonStyler.getButtonColor(getActivity())));
            postButton.setIconTint(ColorStateList.valueOf(ButtonStyler.getButtonTextColor(getActivity())));
            postButton.setTextColor(ButtonStyler.getButtonTextColor(getActivity()));
        }
    }


    /**
     * Opens the post editor with request code 10, preset to the selected channel when there is one
     * and otherwise with empty text.
     */
    public final void openPostFeed()
    {
        if(viewModel.getSelectedChannel()!=null)
        {
            PostFeedActivityNew.startWithChannel(this,10,viewModel.getSelectedChannel(),true );
        }
        else
        {
            PostFeedActivityNew.startWithText(this, "",10);
        }
    }

    /**
     * true hides the button (GONE) and false shows it. Callers pass false on a downward scroll
     * past 500 px and true on an upward scroll, on errors and after a jump to the top.
     */
    public final void setFabVisibility(final FloatingActionButton fab, final boolean hide) {
        if (fab != null) {
            if (hide)
                fab.setVisibility(View.GONE);
            else
                fab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any open dialog is closed first, so at most one is showing. Channel taps from the new dialog
     * arrive in onChannelClick.
     */
    public final void showChannelDialog()
    {
        if(channelDialog!=null && channelDialog.isShowing())
        {
            channelDialog.dismiss();
        }
        channelDialog = new ChannelListDialog(getActivity());
        channelDialog.show();
        channelDialog.setChannelListener(this);
    }

    public final void createScrollListener()
    {
        scrollListener = new EndlessScrollListener(layoutManager) {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Sort taps are accepted only while the list is at rest.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    setClickListeners();
                }else{
                    clearSortClickListeners();
                }
            }

            @Override
            public void onScrollDown() {
                try
                {
                    if (feedRecyclerView != null) {

                        // The button appears once the list is at least 500 px from the top,
                        // measured by RecyclerView's vertical scroll offset.
                        if (feedRecyclerView.computeVerticalScrollOffset() >= 500) {
                            if (scrollTopButton != null) {
                                setFabVisibility(scrollTopButton, false);
                            }
                        }

                    }

                    // The highest visible position is reported. An empty position list makes
                    // Collections.max throw NoSuchElementException, and the catch below passes it
                    // to handleError.
                    sendFeedImpressions(Collections.max(scrollListener.getVisiblePositions()));

                }
                catch (Exception e)
                {
                    handleError(e);
                }

            }

            @Override
            public void onScrollUp() {
                if (scrollTopButton != null) {
                    setFabVisibility(scrollTopButton, true);
                }
            }

            // Each load-more raises the page by one. buildFeedParams sends that page number as the
            // offset, and observeFeedList appends the result.
            @Override
            public void onLoadMore() {
                viewModel.setPage(viewModel.getPage()+1);
                fetchFeed();
            }

            // The endless listener stops asking for pages once the view model reports the last
            // page.
            @Override
            public boolean hasMore() {
                return !viewModel.isLastPage();
            }

            @Override
            public void onScrollToTop() {
            }

            @Override
            public void onScrollStopped() {
                try
                {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(true);
                    }

                    // Reports impressions up to the first visible row. Since lastSentIndex only
                    // moves forward, this adds nothing when onScrollDown has already reported
                    // further down.
                    sendFeedImpressions(layoutManager.findFirstVisibleItemPosition());
                }
                catch (Exception e)
                {
                    handleError(e);
                }

            }
        };

        // Either scroll direction re-evaluates whether posting is allowed and then collapses the
        // button to its icon.
        scrollListener.setFabScrollListener(new FabScrollListener() {
            @Override
            public void onScrollUp() {
                if (postButton != null) {
                    updateChannelButtons();
                    postButton.shrink();
                }
            }

            @Override
            public void onScrollDown() {
                if (postButton != null) {
                    updateChannelButtons();
                    postButton.shrink();
                }
            }
        });

    }

    /**
     * Reads the single cache row. When it holds social feed data, the encoded JSON is decoded,
     * parsed with a lenient Gson into a new list and shown without a network request.
     */
    public final void restoreCachedFeed()
    {
        CacheTabsModel cache=AppDatabase.getInstance(getContext()).cacheTabsDao().getCache();
        if(cache != null && !cache.getSocialFeedData().equalsIgnoreCase(""))
        {
            Gson gson=new GsonBuilder().setLenient().create();
            Type type = new TypeToken<ArrayList<SocialFeedDataModel>>(){}.getType();
            // The old list is emptied before the field is pointed at the parsed list, so the old
            // adapter no longer holds any rows.
            feedList.clear();
            // This shared flag makes restoreFeedIfNeeded show the cached-data message.
            CacheFlags.loadedFromCache = true;
            feedList = new ArrayList<>();
            feedList = gson.fromJson(AppUtils.decode(cache.getSocialFeedData()), type);
            // A new adapter is needed because feedList now refers to a different list object than
            // the one the old adapter was built on.
            feedAdapter = new SocialFeedAdapter(getContext(),feedList, this,this);
            feedRecyclerView.setAdapter(feedAdapter);
            swipeRefreshLayout.setRefreshing(false);

        }
    }

    @Override
    public void restoreFeedIfNeeded() throws Exception {
        super.restoreFeedIfNeeded();
        // The message appears only after a feed was loaded from the cache, as flagged by
        // restoreCachedFeed.
        if(CacheFlags.loadedFromCache)
        {
            showCachedDataMessage();
        }

    }

    /**
     * Writes the whole current feedList, JSON encoded, to the main social slot, first inserting an
     * empty row if none exists yet.
     */
    public final void saveFeedCache()
    {
        CacheTabsDao cacheDao=AppDatabase.getInstance(getContext()).cacheTabsDao();

        if(cacheDao.getCache()==null)
        {
            cacheDao.insert(new CacheTabsModel());
        }
        String feedJson=AppUtils.cacheGson().toJson(feedList);


        cacheDao.updateSocialFeed(AppUtils.encode(feedJson));
        Log.e("SociaFeedListData",cacheDao.getCache().getSocialFeedData());

    }

    /**
     * Chooses the cache slot from the channel id: 107 and 110 have their own slots and -1 uses the
     * main social slot. For any other id nothing is stored, although a missing row is still
     * created.
     */
    public final void saveFeedCacheForAction(int action)
    {
        CacheTabsDao cacheDao=AppDatabase.getInstance(getContext()).cacheTabsDao();

        if(cacheDao.getCache()==null)
        {
            cacheDao.insert(new CacheTabsModel());
        }
        String feedData=AppUtils.encode(AppUtils.cacheGson().toJson(feedList));

        switch (action)
        {
            case 107:
                cacheDao.updateSecondaryFeed(feedData);
                break;

            case 110:
                cacheDao.updateTertiaryFeed(feedData);
                break;
            case -1:
                cacheDao.updateSocialFeed(feedData);
                break;

        }
        // The log always reads the main social slot, whichever slot was written.
        Log.e("SociaFeedListData",cacheDao.getCache().getSocialFeedData());

    }

    /**
     * Caches the channel list as encoded JSON in the same row, creating the row first if needed.
     */
    public final void saveChannelsCache(ArrayList<SocialChannelModel> socialChannelModels)
    {
        CacheTabsDao cacheDao=AppDatabase.getInstance(getContext()).cacheTabsDao();

        if(cacheDao.getCache()==null)
        {
            cacheDao.insert(new CacheTabsModel());
        }
        String gsonString=AppUtils.encode(new Gson().toJson(socialChannelModels));
        cacheDao.updateChannels(gsonString);
    }

    public final void fetchChannelDetails()
    {
        viewModel.fetchChannelDetails();
    }

    public final void loadChannels()
    {
        viewModel.loadChannels(buildChannelParams());
    }

    public final void fetchFeed()
    {
        // Java evaluates the arguments left to right, so buildFeedParams updates channelName and
        // channelId before they are read as the next two arguments.
        viewModel.fetchSocialFeed(buildFeedParams(), channelName, channelId);
    }

    /**
     * Sends a poll request only for page 0 or when forced, as after a new post. Later pages leave
     * polling untouched.
     */
    public final void sendPollRequest(boolean force)
    {
        try
        {
            if (force || viewModel.getPage() == 0)
            {
                PollRequestSocialFeed pollRequest = new PollRequestSocialFeed();
                pollRequest.setLastPostId(viewModel.getLastPostId());
                // Under sort type 1 no last-post date is sent, so only the id marks the newest
                // post.
                if (viewModel.getSelectedSort() == null || viewModel.getSelectedSort() != null && viewModel.getSelectedSort().getType() != 1)
                {
                    pollRequest.setLastPostDate(DateUtils.toServerDate(viewModel.getLastPostDate()));
                }
                pollRequest.setChannelFilter(viewModel.getChannelFilter());
                if (viewModel.getSelectedSort() != null)
                {
                    pollRequest.setSortType(viewModel.getSelectedSort().getType());
                }
                // Polling runs in the dashboard's view model, so under any other host nothing is
                // sent.
                if (getActivity() != null && getActivity() instanceof DashboardActivity)
                {
                    DashboardActivity activity = (DashboardActivity) getActivity();
                    activity.getDashboardViewModel().setPollRequest(pollRequest);
                    activity.getDashboardViewModel().startPolling();
                }
            }
        }
        catch (Exception e)
        {
            handleError(e);
        }
    }

    /**
     * Channel request parameters. Only channels the user may post to are requested.
     */
    public final HashMap<String, Object> buildChannelParams()
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("offset", feedOffset);
        params.put("canPost", Boolean.TRUE);
        return params;
    }

    public final Map<String, String> buildFeedParams()
    {
        Map<String, String> params = new HashMap<>();
        // The offset is the page number, not an item count. Page 2, for example, is sent as
        // "offset" "2".
        params.put("offset", "" + viewModel.getPage());
        if (viewModel.getSelectedChannel() != null)
        {
            params.put("socialChannelIds", String.valueOf(viewModel.getSelectedChannel().getId()));
            // channelId and channelName are stored here for fetchFeed and for the cache routing in
            // observeFeedList. A null name keeps the previous one. With no channel selected, both
            // are cleared below.
            channelId = viewModel.getSelectedChannel().getId();
            if (viewModel.getSelectedChannel().getName() != null)
            {
                channelName = viewModel.getSelectedChannel().getName();
            }
        }
        else
        {
            channelId = -1;
            channelName = null;
        }
        if (viewModel.getSelectedSort() != null)
        {
            // The sort type goes as a string, such as "3" for the option buildSortList creates
            // when top sorting is enabled.
            params.put("sort", String.valueOf(viewModel.getSelectedSort().getType()));
        }
        return params;
    }

    /**
     * Locks the feed to the only channel. The filter layout's listener is removed and the filter
     * icon, text and close button are hidden, so the channel can be neither changed nor cleared.
     */
    public final void showSingleChannel(SocialChannelModel socialChannel)
    {
        filterChannelLayout.setVisibility(View.VISIBLE);
        filterChannelLayout.setOnClickListener(null);
        filterIcon.setVisibility(View.GONE);
        filterText.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        socialChannelTitle.setText(socialChannel.getName());
        socialChannelImage.setProfile(Utilities.getName(socialChannel.getName()," "), socialChannel.getImage()!=null ? socialChannel.getImage().getUrl() : "");
        viewModel.setSelectedChannel(socialChannel);
        fetchChannelDetails();
        // The sort is cleared and then recomputed, so the default comes from this channel's
        // options. Latest, for example, is offered only for no channel or the default channel.
        viewModel.setSelectedSort(null);
        updateSortVisibility();
        updateChannelActions(false);
    }

    /**
     * buildSortList rebuilds the options on every call, each time using the sort currently in the
     * view model. With exactly one option, the sort controls are hidden and that option is
     * selected.
     */
    public final void updateSortVisibility()
    {
        ArrayList<Sort> socialSort = buildSortList();
        if (socialSort != null && buildSortList().size() == 1) {
            sortText.setVisibility(View.GONE);
            sortIcon.setVisibility(View.GONE);
            viewModel.setSelectedSort(buildSortList().get(0));

        } else {

            // On a non-default channel with a sort other than type 2 already chosen, only the
            // label is refreshed and the current sort is kept.
            if(viewModel.getSelectedChannel()!=null && !viewModel.getSelectedChannel().isDefaultChannel() && viewModel.getSelectedSort()!=null && viewModel.getSelectedSort().getType()!=2)
            {
                sortText.setText(viewModel.getSelectedSort().getName());
                return;
            }


            if (buildSortList() != null && buildSortList().size() > 1) {
                sortText.setVisibility(View.VISIBLE);
                sortIcon.setVisibility(View.VISIBLE);
                // Takes the first option marked selected. Example: latest and top enabled, no
                // channel and no prior sort gives type 2 selected, type 3 not, so type 2 becomes
                // the sort.
                for (int i = 0; i < buildSortList().size(); i++) {
                    if (buildSortList().get(i).isSelected()) {
                        viewModel.setSelectedSort(buildSortList().get(i));
                        sortText.setText(viewModel.getSelectedSort().getName());
                        break;
                    }

                }

            } else {
                sortText.setVisibility(View.GONE);
                sortIcon.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Builds the sort options from the social tab's configuration in the order type 2, 3, 1. Type
     * 2 is included only with no channel or the default channel, and the first option added is
     * marked as the default.
     */
    public final ArrayList<Sort> buildSortList() {

        HETabSort tabSort=null;
        HETab appTab= FeatureFlags.getSocialTab(getContext());
        if (appTab != null && appTab.getTabConfig() != null && appTab.getTabConfig().getSortOptions() != null) {

            tabSort=appTab.getTabConfig().getSortOptions();
        }

        ArrayList<Sort> sortArrayList = new ArrayList<>();

        if (tabSort != null) {
            boolean isDefaultChecked = false;

            if ( (viewModel.getSelectedChannel()==null || (viewModel.getSelectedChannel()!=null &&  viewModel.getSelectedChannel().isDefaultChannel())) && tabSort.isLatestEnabled()) {
                Sort recent = AppUtils.createSort(getActivity(), 2);
                recent.setSelected(true);
                sortArrayList.add(recent);
                isDefaultChecked = true;
            }
            if (tabSort.isTopEnabled()) {
                Sort top = AppUtils.createSort(getActivity(), 3);
                if (!isDefaultChecked) {
                    top.setSelected(true);
                    isDefaultChecked = true;
                }
                sortArrayList.add(top);
            }
            if (tabSort.isPopularEnabled()) {
                Sort popular = AppUtils.createSort(getActivity(), 1);
                if (!isDefaultChecked) {
                    popular.setSelected(true);
                    isDefaultChecked=true;
                }
                sortArrayList.add(popular);
            }
        }

        // When the view model already has a sort, the flags are rewritten to match its type.
        // Example: options 2, 3, 1 with sort 3 selected gives false, true, false. A type that is
        // not among the options leaves none selected.
        if (viewModel.getSelectedSort()!=null && sortArrayList != null && !sortArrayList.isEmpty())
        {
            for (int i = 0; i <sortArrayList.size(); i++) {
                if(viewModel.getSelectedSort().getType()==sortArrayList.get(i).getType())
                {
                    sortArrayList.get(i).setSelected(true);
                }
                else
                {
                    sortArrayList.get(i).setSelected(false);
                }
            }

        }

       else if (viewModel.getSelectedSort()!=null && sortArrayList != null && !sortArrayList.isEmpty())
        {
            int defaultSortOptionIndex = -1;
            for (int i = 0; i <sortArrayList.size() ; i++) {
                if(sortArrayList.get(i).isSelected())
                {
                    defaultSortOptionIndex=i;
                    break;
                }
            }
            for (int i = 0; i <sortArrayList.size() ; i++) {
                if(i==defaultSortOptionIndex)
                {
                    sortArrayList.get(i).setSelected(true);
                }
                else
                {
                    sortArrayList.get(i).setSelected(false);
                }
            }
        }

        return sortArrayList;
    }

    @Override
    public void onFeedAction(int action, Object data, int position)
    {
        // Offline, every action only shows a connection toast.
        if (AppUtils.isNetworkAvailable(getContext()))
        {
            // Action 8 opens the post's details, tagged with the feed as its tracking source and
            // its list position.
            if (action == 8)
            {
                try
                {
                    SocialFeedDataModel socialFeedDataModel = (SocialFeedDataModel) data;
                    socialFeedDataModel.setSourceType(TrackingSource.FEED.getValue());
                    socialFeedDataModel.setSourceId("");
                    ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                    navigator.navigate(SocialFeedDetailsFragment.newInstance(getActivity(),socialFeedDataModel, socialFeedDataModel.getId(),position,true), sharedElements);

                }
                catch (Exception ex)
                {
                    handleError(ex);
                }
            }
            else if(action == 16)
            {
                ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();

                Bundle params=new Bundle();
                // For action 16, the data is the user id, passed as an int.
                params.putInt("extra_user_id",(int)data);
                params.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON",false);
                params.putBoolean("ExtraParamsDeepLink",true);
                navigator.navigate(UserProfileFragment.newInstance(params), sharedElements);
            }

            else if(action == 19)
            {
                SocialFeedDataModel socialFeedDataModel = (SocialFeedDataModel) data;
                socialFeedDataModel.setSourceType(TrackingSource.FEED.getValue());
                socialFeedDataModel.setSourceId("");
                // Action 19 opens the editor with request code 555, which onActivityResult handles
                // by replacing the post at this position. The channel argument is the post's
                // channel, or null.
                PostFeedActivityNew.startForEdit(this, 555, socialFeedDataModel, position, (socialFeedDataModel.getChannel() != null && socialFeedDataModel.getChannel() != null) ? socialFeedDataModel.getChannel() : null,true);
            }

            else if(action == 22)
            {
                try
                {
                    if(data instanceof SocialFeedDataModel)
                    {
                        // Action 22 opens the post's channel feed, but only for posts that belong
                        // to a channel.
                        if(((SocialFeedDataModel) data).getChannel()!=null) {
                            ArrayList<Pair<View, String>> sharedElements = new ArrayList<>();
                            navigator.navigate(ChannelFeedFragment.newInstance(((SocialFeedDataModel)data).getChannel()), sharedElements);
                        }
                    }
                }
                catch (Exception e)
                {
                    handleError(e);
                }


            }
            else if(action == 23)
            {
                try
                {
                    if(data instanceof SocialFeedDataModel) {
                        // Action 23 stores the post and asks for its share link. observeShareLinks
                        // applies the link to this stored post.
                        selectedFeed = (SocialFeedDataModel) data;
                        contentViewModel.requestExternalShare(selectedFeed.getId());
                    }
                }
                catch (Exception e)
                {
                    handleError(e);
                }
            }
        }
        else
        {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.connection_issue), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Result of a server action on one post. Each handler updates feedList and the row is then
     * redrawn. Exceptions from a handler, such as a like result without data, go to handleError.
     */
    @Override
    public void onEvent(int position, int action, BaseModel<SocialFeedDataModel> actionResult)
    {
        try
        {
            if (action == 1)
            {
                handleLikeResult(position, actionResult);
                feedAdapter.notifyItemChanged(position, feedList.get(position));
            }
            else if (action == 5)
            {
                handleDeleteResult(position, actionResult);
                // A deletion shifts every later position, so the whole list is redrawn.
                feedAdapter.notifyDataSetChanged();
            }
            else if (action == 14)
            {
                handleLinkPreviewResult(position, actionResult);
                feedAdapter.notifyItemChanged(position, feedList.get(position));
            }
            else if (action == 6)
            {
                handleFlagResult(position, actionResult);
                feedAdapter.notifyItemChanged(position, feedList.get(position));
            }
            else if (action == 41)
            {
                handleBookmarkResult(position, actionResult);
                feedAdapter.notifyItemChanged(position, feedList.get(position));
            }
        }
        catch (Exception e)
        {
            handleError(e);
        }
    }

    @Override
    public void onSortFilterChanged(Sort sort, Sort filter, boolean selected, int mode)
    {
        if(AppUtils.isNetworkAvailable(getContext()))
        {
            // Mode 1 (a reset of the sort list) ignores the passed sort and takes the first option from
            // buildSortList.
            if (mode == 1) {
                viewModel.setSelectedSort(buildSortList().get(0));
                sort=viewModel.getSelectedSort();
            }

            // A null sort, which mode 1 replaces, changes nothing. Otherwise the list is emptied
            // and page 0 fetched under the new sort.
            if (sort != null) {
                viewModel.setSelectedSort(sort);
                sortText.setText(viewModel.getSelectedSort().getName());
                viewModel.setPage(0);
                feedList.clear();
                hideNewItemsBanner();
                fetchFeed();

            }
        }
        else
        {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.connection_issue), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void switchChannel(int position, SocialChannelModel socialChannelModel)
    {
        // Offline, switching is allowed only when the view model holds a cached feed for that
        // channel id.
        if(AppUtils.isNetworkAvailable(getContext()) || viewModel.getCachedFeed(socialChannelModel.getId()).size()!=0) {
            viewModel.setSelectedChannel(socialChannelModel);
            viewModel.setPage(0);
            feedList.clear();
            viewModel.setSelectedSort(null);
            updateSortVisibility();
            updateChannelHeader();
            // The post button stays hidden until channel details or updateChannelActions decide
            // whether posting is allowed here.
            postButton.hide();
            // isMember may be null, and Boolean.TRUE.equals treats that as not a member. Such a
            // channel shows an empty list with the centre join layout, and no feed is fetched.
            if (viewModel.getSelectedChannel() != null && viewModel.getSelectedChannel().isPrivate() && !Boolean.TRUE.equals(viewModel.getSelectedChannel().isMember())) {
                viewModel.getFeedList().postValue(new ArrayList<>());

                centreChannelLayout.setVisibility(View.VISIBLE);
                centreChannelImage.setProfile(Utilities.getName(viewModel.getSelectedChannel().getName()," "), viewModel.getSelectedChannel().getImage()!=null ? viewModel.getSelectedChannel().getImage().getUrl() : "");
                centreChannelTitle.setText(viewModel.getSelectedChannel().getName());
                hideErrorView();
            } else {
                // updateChannelHeader has just made the centre layout visible. For a channel that
                // can be read, it is hidden again and the feed reloaded.
                centreChannelLayout.setVisibility(View.GONE);
                onRefresh();

            }
            // Details are requested only online and for a real channel id. Otherwise the subscribe
            // and leave/accept labels stay hidden.
            if (AppUtils.isNetworkAvailable(getContext()) && viewModel.getSelectedChannel() != null && viewModel.getSelectedChannel().getId() != -1) {
                fetchChannelDetails();
            } else {
                leaveAcceptText.setVisibility(View.GONE);
                channelActionText.setVisibility(View.GONE);

            }

            if (channelDialog != null && channelDialog.isShowing()) {
                channelDialog.dismiss();
            }
        }
        else
        {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.connection_issue), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the selected channel's chip with a close button in place of the filter controls, and
     * prepares the centre layout with the same name and image. With no channel, the filter
     * controls return.
     */
    public final void updateChannelHeader()
    {

        if(viewModel.getSelectedChannel() != null)
        {
            closeButton.setVisibility(View.VISIBLE);
            filterText.setVisibility(View.GONE);
            filterIcon.setVisibility(View.GONE);
            socialChannelTitle.setText(viewModel.getSelectedChannel().getName());
            socialChannelImage.setProfile(Utilities.getName(viewModel.getSelectedChannel().getName()," "), viewModel.getSelectedChannel().getImage()!=null ? viewModel.getSelectedChannel().getImage().getUrl() : "");
            socialChannelLayout.setVisibility(View.VISIBLE);
            hideErrorView();
            centreChannelLayout.setVisibility(View.VISIBLE);
            centreChannelImage.setProfile(Utilities.getName(viewModel.getSelectedChannel().getName()," "), viewModel.getSelectedChannel().getImage()!=null ? viewModel.getSelectedChannel().getImage().getUrl() : "");
            centreChannelTitle.setText(viewModel.getSelectedChannel().getName());

        }
        else
        {
            socialChannelLayout.setVisibility(View.GONE);
            filterText.setVisibility(View.VISIBLE);
            filterIcon.setVisibility(View.VISIBLE);
            centreChannelLayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void reloadData()
    {
        // Reloads only when nothing is shown, so an existing list is not replaced.
        if(!hasContent()) {
            fetchChannelDetails();
            onRefresh();
        }
    }

    public final void sendFeedImpressions(int lastLoadIndex) throws Exception
    {

        // lastLoadedIndex is an exclusive end, and lastSentIndex only moves forward until a first
        // page replaces the list, so each position of a list is reported at most once. Example:
        // lastSentIndex 3 and an index of 7 give lastLoadedIndex 8. Positions 3 to 7 (five items)
        // are reported and lastSentIndex becomes 8. The size check keeps subList inside the list.
        lastLoadedIndex = lastLoadIndex + 1;

        if (feedList.size() >= lastLoadedIndex && lastSentIndex < lastLoadedIndex) {
            List<SocialFeedDataModel> impressionList = feedList.subList(lastSentIndex, lastLoadedIndex);
            lastSentIndex = lastLoadedIndex;

            feedTrackingViewModel.trackImpressions(impressionList, TrackingSource.FEED.getValue(), "");
        }


    }

    /**
     * Joins through the view model with the dialog position. The result comes back through
     * observeChannelSelection, which switches to that channel.
     */
    @Override
    public void onChannelClick(int position, SocialChannelModel socialChannelModel)
    {
        viewModel.joinChannel(socialChannelModel,position);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fbScrollTop)
        {
            if(feedList!=null && !feedList.isEmpty())
            {
                // More than 10 rows down, the list jumps to the top and hides the button. Closer
                // than that, it scrolls smoothly.
                if(layoutManager.findFirstVisibleItemPosition()>10)
                {
                    feedRecyclerView.getLayoutManager().scrollToPosition(0);
                    setFabVisibility(scrollTopButton,true);
                }
                else
                {
                    feedRecyclerView.getLayoutManager().smoothScrollToPosition(feedRecyclerView,null,0);
                }
            }
        }
        else if (v==channelDetailsLayout)
        {
            hideChannelDetails();
        }
        else if (v==sortText || v==sortIcon)
        {
            Bundle arguments = new Bundle();
            // The dialog gets freshly built options. Its result arrives in onSubmit.
            arguments.putParcelableArrayList("extra_sorts", buildSortList());
            SortFilterDialog sortFilterDialog = SortFilterDialog.newInstance(arguments, 0);
            sortFilterDialog.setListener(this);
            sortFilterDialog.show(getActivity().getSupportFragmentManager(), SortFilterDialog.class.getName());
        }
        else if (v==postButton)
        {
            openPostFeed();
        }

        else
        {
            super.onClick(v);
        }
    }

    /**
     * Only private channels are handled. An approved member leaves the channel and anyone else
     * asks to join it with position -1. A public channel does nothing.
     */
    public final void joinChannel()
    {
        if (viewModel.getSelectedChannel().isPrivate()) {
            if (viewModel.getSelectedChannel().isApproved() != null && viewModel.getSelectedChannel().isApproved() && viewModel.getSelectedChannel().isMember() != null && viewModel.getSelectedChannel().isMember()) {
                viewModel.leaveChannel(viewModel.getSelectedChannel());
            } else {
                viewModel.joinChannel(viewModel.getSelectedChannel(),-1);
            }
        }
    }


    @Override
    public boolean hasContent() {
        return (feedList != null && feedList.size() > 0);
    }

    /**
     * Fades the panel out over 200 ms, then makes it non-clickable and removes it from layout.
     * showChannelDetails cancels this fade when the panel must appear again.
     */
    public final void hideChannelDetails()
    {
        channelDetailsLayout.animate()
                .alpha(0f).setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        channelDetailsLayout.setClickable(false);
                        channelDetailsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }

    public final void showChannelDetails()
    {
        try
        {
            // A panel hidden by a tap (or still fading out) shows again for the channel now picked.
            channelDetailsLayout.animate().cancel();
            channelDetailsLayout.setAlpha(1f);
            channelDetailsLayout.setClickable(true);
            channelDetailsLayout.setVisibility(View.VISIBLE);
            HashMap<String, String> branding = ButtonStyler.getBrandingColors(getContext());
            // A value of 0 means no branding colour, and the resource colours below are used
            // instead. A branding value that parses to 0 (fully transparent black) is treated the
            // same way. An unparsable value throws, and handleError receives it.
            int toolBarBackColor =0 ;
            if (branding != null && branding.containsKey("app_toolbar_background_color")) {

                toolBarBackColor = Color.parseColor(branding.get("app_toolbar_background_color"));
            }

            int toolBarForeColor =0 ;
            if (branding != null && branding.containsKey("app_toolbar_foreground_color"))
            {
                toolBarForeColor = Color.parseColor(branding.get("app_toolbar_foreground_color"));
            }


            RelativeLayout topLayout = rootView.findViewById(R.id.rlTop);
            TextView titleText = rootView.findViewById(R.id.tvTitle);
            TextView overviewText =  rootView.findViewById(R.id.tvDescription);
            overviewText.setMovementMethod(new ScrollingMovementMethod());
            UserProfileImageView channelImage = rootView.findViewById(R.id.ivSocialChannel);

            // Without a branding colour, the status bar and header fall back to the resource
            // colours.
            if (toolBarBackColor != 0) {

                getActivity().getWindow().setStatusBarColor(toolBarBackColor);

            } else {
                getActivity().getWindow().setStatusBarColor(getResources().getColor(commonui.R.color.blue_status_bar_bg));
            }



            if(!TextUtils.isEmpty(viewModel.getSelectedChannel().getDescription())) {
                overviewText.setVisibility(View.VISIBLE);
                SpannableStringBuilder spannableString = new SpannableStringBuilder(viewModel.getSelectedChannel().getDescription());
                spannableString.setSpan(new CustomTypefaceSpan(getContext(), "fonts/roboto_light.ttf"), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                overviewText.setText(spannableString);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the description's space in the panel layout.
                overviewText.setVisibility(View.INVISIBLE);
            }

            SpannableStringBuilder spannableString = new SpannableStringBuilder(viewModel.getSelectedChannel().getName());
            spannableString.setSpan(new CustomTypefaceSpan(getContext(), "fonts/roboto_light.ttf"), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            titleText.setText(spannableString);

            if (toolBarBackColor != 0) {
                topLayout.setBackgroundColor(toolBarBackColor);

            } else {
                topLayout.setBackgroundColor(getResources().getColor(commonui.R.color.blue_nav_bar_bg));
            }

            if (toolBarForeColor != 0) {
                titleText.setTextColor(toolBarForeColor);
                overviewText.setTextColor(toolBarForeColor);

            } else {
                // Without a branding foreground colour, only the title is set to white. The
                // description keeps its layout colour.
                titleText.setTextColor(getResources().getColor(android.R.color.white));
            }

            channelImage.setProfile(Utilities.getName(viewModel.getSelectedChannel().getName(),""), viewModel.getSelectedChannel() !=null && viewModel.getSelectedChannel().getImage()!=null && !TextUtils.isEmpty(viewModel.getSelectedChannel().getImage().getUrl()) ? viewModel.getSelectedChannel().getImage().getUrl() : "");
        }
        catch (Exception e)
        {
            handleError(e);
        }

    }


    /**
     * Returns to the unfiltered feed: channel, sort and page are reset, the list emptied, the
     * default sort recomputed, and page 0 fetched.
     */
    public final void resetChannelFilter()
    {
        centreChannelLayout.setVisibility(View.GONE);
        socialChannelLayout.setVisibility(View.GONE);
        leaveAcceptText.setVisibility(View.GONE);
        filterText.setVisibility(View.VISIBLE);
        filterIcon.setVisibility(View.VISIBLE);
        channelActionText.setVisibility(View.GONE);
        viewModel.setSelectedChannel(null);
        viewModel.setSelectedSort(null);
        viewModel.setPage(0);
        closeButton.setVisibility(View.GONE);
        filterIcon.setImageResource(R.drawable.ic_channel_filter);
        feedList.clear();
        updateSortVisibility();
        fetchFeed();
        updateChannelButtons();
    }

    @Override
    public void onSubmit(Sort previous, Sort chosen) {

        // Same steps as onSortFilterChanged, but without the network check. The dialog reports the
        // picked sort second, as the content lists read it.
        if(chosen != null) {
            viewModel.setSelectedSort(chosen);
            sortText.setText(viewModel.getSelectedSort().getName());
            viewModel.setPage(0);
            feedList.clear();
            hideNewItemsBanner();
            fetchFeed();

        }

    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        try
        {
            // The toolbar's own menu is cleared and inflated again, so repeated calls, including
            // the direct one from onHiddenChanged, do not duplicate items. The menu passed in is
            // not used.
            if(toolbar!=null)
            {
                if (toolbar.getMenu() != null) {
                    toolbar.getMenu().clear();
                }

                toolbar.inflateMenu(R.menu.menu_feed_search);

                if(toolbar.getMenu()!=null) {
                    // Search items are set up from the permission settings when they have arrived,
                    // and hidden until then.
                    if(searchFilter!=null) {
                        setupSearchMenu(toolbar.getMenu(),searchFilter);
                    }
                    else
                    {
                        hideSearchMenu(toolbar.getMenu());
                    }

                }
            }
        }
        catch (Exception e)
        {
            handleError(e);
        }

    }

    public final void broadcastFeedUpdate(SocialFeedDataModel post, int type)
    {
        try
        {
            // This is set before sending so that this fragment's own feedUpdateReceiver skips
            // replacing an item updated in place. Only the replace group clears it; 5 never sets it.
            feedUpdatePending=type!=5;
            // The post, its id and the action type go in the extras that feedUpdateReceiver reads
            // on every listening screen.
            Intent feedIntent=new Intent("social_feed_object_update_action");
            feedIntent.putExtra("extra_social_feed", post);
            feedIntent.putExtra("extra_social_feed_id", post.getId());
            feedIntent.putExtra("extra_social_feed_action", type);
            localBroadcastManager.sendBroadcast(feedIntent);
        }catch (Exception e)
        {
            handleError(e);
        }

    }

    @Override
    public void onDestroy() {
        try
        {
            if (localBroadcastManager != null) {
                // These match the four registrations made in bindViews.
                localBroadcastManager.unregisterReceiver(feedUpdateReceiver);
                localBroadcastManager.unregisterReceiver(commentCountReceiver);
                localBroadcastManager.unregisterReceiver(commentReplyReceiver);
                localBroadcastManager.unregisterReceiver(userEditReceiver);
            }
        }
        catch (Exception e)
        {
            handleError(e);
        }



        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        try
        {
            if(resultCode == Activity.RESULT_OK)
            {
                // 555 is the edit request started by onFeedAction action 19. A position of -1 or
                // one out of range throws in set and is logged, and no item is notified.
                if(requestCode == 555 && data != null)
                {
                    if(getActivity()!=null)
                    {
                        SocialFeedDataModel feed= data.getParcelableExtra("extra_param_result_key");
                        if(feed!=null)
                        {
                            feed.processContent(getActivity(),true);
                            try
                            {
                                // As with a new post, an edited post from the channel being viewed
                                // does not need its channel label.
                                if (feed.getChannel() != null && viewModel.getSelectedChannel() != null && feed.getChannel().getId() == viewModel.getSelectedChannel().getId())
                                {
                                    feed.setChannelVisibility(View.GONE);
                                }
                            }catch (Exception e)
                            {
                                Utilities.Log(e);
                            }
                            int position = data.getIntExtra("socialFeedPosition",-1);

                            try
                            {
                                feedList.set(position, feed);
                            }
                            catch (Exception e)
                            {
                                Utilities.Log(e);
                            }

                            // The row is redrawn only for a real position. The edited post is not
                            // rebroadcast.
                            if (position != -1)
                            {
                                feedAdapter.notifyItemChanged(position);
                            }
                        }


                    }
                }
            }
        }
        catch (Exception ex)
        {
            handleError(ex);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Applies the liked state the adapter reports for action 1 to that row, without a server
     * result or broadcast. handleLikeResult later copies the server's counts.
     */
    @Override
    public void onEventWithFlags(int itemPosition, int feedLikeAction, boolean isCurrentUserVoted, boolean isAnonymous)
    {
        if (feedLikeAction == 1)
        {
            feedList.get(itemPosition).setLiked(isCurrentUserVoted);
            feedList.get(itemPosition).setLikeUpdated(true);
            feedList.get(itemPosition).setAnonymous(isAnonymous);
            feedAdapter.notifyItemChanged(itemPosition, feedList.get(itemPosition));
        }
    }

    /**
     * Sets the bookmark state the adapter reports for action 41 and redraws the row. Nothing is
     * broadcast from here.
     */
    @Override
    public void onEventWithFlag(int itemPosition, int actionPerformed, boolean bookmarked, SocialFeedDataModel dataModel)
    {
        if (actionPerformed == 41)
        {
            feedList.get(itemPosition).setBookmarked(bookmarked);

            feedAdapter.notifyItemChanged(itemPosition, feedList.get(itemPosition));
        }
    }

    @Override
    public void onAutoLinkClick(final LinkMode linkMode, final String detectedString, final SocialFeedDataModel socialFeedDataModel)
    {
    }

    @Override
    public void onCommentActionResult(final int feedId, final int operation, BaseModel<Comment> commentResult)
    {

    }

    @Override
    public void onRetry() throws Exception {

    }

    @Override
    public void onCancel() throws Exception {

    }

    @Override
    public void onRecognitionFilterChanged(Sort typeFilter, Sort sort, ArrayList<Integer> recognitionIds, List<RecognitionTemplet> recognitions)
    {

    }

    @Override
    public void onTabReselected(int triggeredBy) {

    }


    /**
     * Passes the filter overlay to OverlayHelper with the target and skip view ids it uses.
     */
    public final void showFilterOverlay()
    {
            ArrayList<OverlayItem> overlayItems=new ArrayList<>();
            overlayItems.add(createFilterOverlay());
            if (!overlayItems.isEmpty()) {
                OverlayHelper.showOverlays(getActivity(), overlayItems, R.id.targetLayout1, R.id.btnSkip1, new OverlayHelper.OnDismissListener() {

                    @Override
                    public void onDismiss()
                    {

                    }

                });
            }
    }

    /**
     * Returns an overlay pointing at the filter icon only while the
     * "overly_social_feed_list_filter" key is not yet recorded as shown, and null after that.
     */
    public final OverlayItem createFilterOverlay()
    {
        if (!Analytics.isOverlayShown(getActivity(),"overly_social_feed_list_filter"))
        {
            OverlayItem overlayItem=new OverlayItem();
            overlayItem.setTitle("");
            overlayItem.setDescription(getResources().getString(R.string.overlay_socialfeed_filter));
            overlayItem.setKey("overly_social_feed_list_filter");
            overlayItem.setShown(Analytics.isOverlayShown(getActivity(),"overly_social_feed_list_filter"));
            overlayItem.setTargetView(filterIcon);
            return overlayItem;
        }
        return null;
    }

    /**
     * Sets the channel labels for a real channel when no hashtag is set. canRefresh allows a
     * reload only for an approved member of a private channel.
     */
    public final void updateChannelActions(boolean canRefresh)
    {


        if(viewModel.getSelectedChannel() != null && viewModel.getSelectedChannel().getId()!=-1 && TextUtils.isEmpty(viewModel.getHashTag()) )
        {
            if (viewModel.getSelectedChannel().isPrivate()) {
                leaveAcceptText.setVisibility(View.VISIBLE);
                // An approved member of a private channel sees the leave label and the feed.
                // Anyone else gets the centre join layout instead, and the leave/accept label is
                // hidden.
                if (viewModel.getSelectedChannel().isApproved() != null && viewModel.getSelectedChannel().isApproved() && viewModel.getSelectedChannel().isMember() != null && viewModel.getSelectedChannel().isMember()) {
                    leaveAcceptText.setText(getString(R.string.leave_channel));
                    centreChannelLayout.setVisibility(View.GONE);
                    channelActionText.setVisibility(View.GONE);
                    if(canRefresh) {
                        onRefresh();
                    }
                } else {
                    leaveAcceptText.setText(R.string.join);
                    leaveAcceptText.setVisibility(View.GONE);
                    hideErrorView();
                    centreChannelLayout.setVisibility(View.VISIBLE);
                    centreChannelImage.setProfile(Utilities.getName(viewModel.getSelectedChannel().getName()," "), viewModel.getSelectedChannel().getImage() !=null ? viewModel.getSelectedChannel().getImage().getUrl() : "");
                    centreChannelTitle.setText(viewModel.getSelectedChannel().getName());
                }
            }
            else
            {
                leaveAcceptText.setVisibility(View.GONE);
            }

            // Subscription state decides the rest. A subscribed channel re-evaluates the post
            // button, pending and subscribable channels show the matching label, and any other
            // channel hides the post button.
            if (viewModel.getSelectedChannel().isSubscribed())
            {
                updateChannelButtons();
            }

            else if (viewModel.getSelectedChannel().isSubscriptionPending())
            {
                actionsLayout.setVisibility(View.VISIBLE);
                channelActionText.setText(getString(R.string.subscribe_pending));
                channelActionText.setVisibility(View.VISIBLE);
            } else if (viewModel.getSelectedChannel().canSubscribe()) {
                actionsLayout.setVisibility(View.VISIBLE);
                // Line breaks are replaced so that this text matches the comparison in the channel
                // action click listener.
                String subscribeText = getString(R.string.subscribe).replace("\n", " ");
                channelActionText.setText(subscribeText);
                channelActionText.setVisibility(View.VISIBLE);
            }
            else
            {
                postButton.setVisibility(View.GONE);
            }

        }
        else if(!TextUtils.isEmpty(viewModel.getHashTag()))
        {
        }
        else if(viewModel.isPostingAllowed())
        {
            updateChannelButtons();

        }

    }

    /**
     * Shows the hashtag header in primary colours only when a hashtag is set and a non-default
     * channel is selected. Otherwise the hashtag layout or text is hidden.
     */
    public final void updateHashTagHeader() throws NullPointerException {
        if (!TextUtils.isEmpty(viewModel.getHashTag())) {
            if(viewModel.getSelectedChannel()!=null && !viewModel.getSelectedChannel().isDefaultChannel())
            {
                String headTitle=viewModel.getSelectedChannel().getName();
                hashTagLayout.setVisibility(View.VISIBLE);
                hashTagText.setText(viewModel.getHashTag());
                hashTagLayout.setBackgroundColor(getPrimaryColor());
                hashTagText.setBackgroundColor(getPrimaryColor());
                hashTagText.setTextColor(getPrimaryTextColor());
            }
            else
            {
                hashTagLayout.setVisibility(View.GONE);
                String title="";
                if(viewModel.getSelectedChannel()!=null && viewModel.getSelectedChannel().isDefaultChannel())
                {
                    title=viewModel.getSelectedChannel().getName();
                }
                else if(getArguments().getString("extra_label") != null)
                {
                    title=getArguments().getString("extra_label");
                }
                else
                {
                    title = getString(R.string.social_feed);
                }

            }

        } else {
            hashTagText.setVisibility(View.GONE);
            String title="";

            if(getArguments().getString("extra_label") != null)
            {
                title=getArguments().getString("extra_label");
            }
            else
            {
                title = getString(R.string.social_feed);
            }

        }
    }
}
