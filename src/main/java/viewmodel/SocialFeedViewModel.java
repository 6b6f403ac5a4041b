/*
 * Holds the social feed screen's state: the selected channel and sort, the page counter and
 * last-page flag, the newest post for polling, and a copy of the first page. Every answer is
 * posted to LiveData on the main thread, and refused answers become ErrorViewState objects in
 * errorData. fetchSocialFeed pages through posts, replacing the stored first page whenever page 0
 * comes, and addFeed puts a new post on top of that stored page. Channel actions update the
 * selected channel in place and signal the screen through channelUpdated, joinedChannelPosition
 * and channelLoadState. Without network, channels and the first page are read from the cached tab
 * data instead.
 */
package viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.R;
import com.cybenex.app.model.CacheTabsModel;
import com.cybenex.base.BaseModel;
import com.cybenex.base.BaseViewModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.network.ChannelLoadState;
import com.cybenex.network.LoadState;
import com.cybenex.room.AppDatabase;
import com.cybenex.socialfeed.models.SocialChannelJoinModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.HubApiClient;
import api.JsonParser;
import channels.ChannelJoinRequest;
import errors.ErrorType;
import errors.ErrorViewState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The social feed tab's data: the channels, the selected channel and sort, the feed page by page
 * (GET social/posts) and what the user does to a channel (join, leave, subscribe, its details).
 * Offline the channels and the first page come from what the tab cached in the local database.
 * The screen's arguments may carry its title ("extra_label"), a hashtag ("extra_hashtag") and
 * whether it may post ("extra_can_submit").
 */
public class SocialFeedViewModel extends BaseViewModel {

    /**
     * Passed to processContent, which each shown post is given before it is published.
     */
    public final Activity activity;
    public final String screenTitle;
    public final String hashTag;
    public final boolean postingAllowed;

    /**
     * Set by the screen and replaced by fetchChannelDetails; null means the whole feed, with an
     * empty channel filter.
     */
    public SocialChannelModel selectedChannel;
    public Sort selectedSort;
    /**
     * The page last loaded; fetchSocialFeed reads it as the page being asked for, so the screen
     * sets it before each call.
     */
    public int page;
    public boolean lastPage;
    /**
     * Reset to false when a subscribe request starts, and set to the answer's success flag when it
     * comes.
     */
    public boolean subscribeSuccessful;
    /**
     * The newest post the feed shows, which the new-post poll compares with.
     */
    public String lastPostDate;
    /**
     * Id of the newest post, taken together with lastPostDate from the top of a non-empty online
     * first page.
     */
    public int lastPostId;
    /**
     * The first page as shown, so a post written here can be put on top of it.
     */
    public final ArrayList<SocialFeedDataModel> firstPage = new ArrayList<>();

    public final MutableLiveData<List<SocialFeedDataModel>> feedList = new MutableLiveData<>();
    public final MutableLiveData<ChannelLoadState> channelLoadState = new MutableLiveData<>();
    /**
     * A leave always emits -1 here.
     */
    public final MutableLiveData<Integer> joinedChannelPosition = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<SocialChannelModel>> channels = new MutableLiveData<>();
    public final MutableLiveData<Boolean> channelUpdated = new MutableLiveData<>();

    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * The latest page request, kept apart so that a new first page can dispose it before starting.
     */
    private Disposable pageRequest;

    public SocialFeedViewModel(Application application, Activity activity, Bundle arguments) {
        super(application);
        this.activity = activity;
        // Null arguments are read as an empty Bundle, so every key falls back to its default.
        Bundle args = arguments != null ? arguments : new Bundle();
        // Without a label the title is the app's social_feed string.
        screenTitle = args.getString("extra_label", application.getString(R.string.social_feed));
        hashTag = args.getString("extra_hashtag");
        postingAllowed = args.getBoolean("extra_can_submit", false);
    }

    public SocialChannelModel getSelectedChannel() {
        return selectedChannel;
    }

    public void setSelectedChannel(SocialChannelModel selectedChannel) {
        this.selectedChannel = selectedChannel;
    }

    public Sort getSelectedSort() {
        return selectedSort;
    }

    public void setSelectedSort(Sort selectedSort) {
        this.selectedSort = selectedSort;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * True once the page loaded last was the feed's last.
     */
    public boolean isLastPage() {
        return lastPage;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public String getHashTag() {
        return hashTag;
    }

    public boolean isPostingAllowed() {
        return postingAllowed;
    }

    public boolean isSubscribeSuccessful() {
        return subscribeSuccessful;
    }

    public String getLastPostDate() {
        return lastPostDate;
    }

    public void setLastPostDate(String lastPostDate) {
        this.lastPostDate = lastPostDate;
    }

    public int getLastPostId() {
        return lastPostId;
    }

    public void setLastPostId(int lastPostId) {
        this.lastPostId = lastPostId;
    }

    /**
     * The channels the feed is filtered to: the selected one, none for all.
     */
    public ArrayList<Integer> getChannelFilter() {
        ArrayList<Integer> filter = new ArrayList<>();
        // For selected channel 5 the filter is [5]; with no selection it is empty.
        if (selectedChannel != null) {
            filter.add(selectedChannel.getId());
        }
        return filter;
    }

    /**
     * Each page loaded, as it arrives (the first one replaces the list on screen).
     */
    public MutableLiveData<List<SocialFeedDataModel>> getFeedList() {
        return feedList;
    }

    public MutableLiveData<Throwable> getErrors() {
        return errorData;
    }

    public LiveData<ChannelLoadState> getChannelLoadState() {
        return channelLoadState;
    }

    /**
     * The position (in the channel chooser) of a channel just joined; -1 for the selected one.
     */
    public LiveData<Integer> getJoinedChannelPosition() {
        return joinedChannelPosition;
    }

    public LiveData<ArrayList<SocialChannelModel>> getChannels() {
        return channels;
    }

    /**
     * The selected channel changed: its details came, or the user joined or left it.
     */
    public LiveData<Boolean> getChannelUpdated() {
        return channelUpdated;
    }

    /**
     * The channels the user can post to (GET social/channels with params); offline the ones the
     * tab cached.
     */
    public void loadChannels(HashMap<String, Object> params) {
        // Offline the cache is read right here and nothing is requested. With no cached channels,
        // the LiveData keeps its value and no error is raised.
        if (!AppUtils.isNetworkAvailable(getAppContext())) {
            CacheTabsModel cache = AppDatabase.getInstance(getAppContext()).cacheTabsDao().getCache();
            if (cache != null && !TextUtils.isEmpty(cache.channels)) {
                // The cached text is decoded with AppUtils.decode before it is parsed as a channel
                // array.
                channels.setValue(new ArrayList<>(Arrays.asList(JsonParser.getInstance()
                        .fromJson(AppUtils.decode(cache.channels), SocialChannelModel[].class))));
            }
            return;
        }
        requests.add(HubApiClient.getInstance().getSocialChannels(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        channels.setValue(model.getData());
                    } else {
                        // A refused answer keeps the current channels and raises an ERROR_VIEW
                        // error.
                        errorData.setValue(new ErrorViewState(model.getMessage(), ErrorType.ERROR_VIEW));
                    }
                }, errorData::setValue));
    }

    /**
     * The feed page params asks for (offset, socialChannelIds, sort) to getFeedList, ready to
     * show; an empty first page tells so through getErrors, in the words of the channel's name
     * (the screen's title without one). A new first page replaces any page still loading, and a
     * page that comes becomes getPage, so a late first page replaces what is shown. Offline the
     * cached first page of the channel with channelId (-1 for none) comes instead, at once, and
     * a later page comes empty, the last.
     */
    public void fetchSocialFeed(Map<String, String> params, String channelName, int channelId) {
        // The page is captured now, since the field can change before the answer comes. first
        // decides whether firstPage is replaced and whether an empty answer counts as an error.
        final int asked = page;
        final boolean first = asked == 0;
        final String name = channelName != null ? channelName : screenTitle;
        if (!AppUtils.isNetworkAvailable(getAppContext())) {
            // Offline no page follows, so the last-page flag stops further paging.
            lastPage = true;
            ArrayList<SocialFeedDataModel> cached = first ? getCachedFeed(channelId) : new ArrayList<>();
            showPage(cached, first);
            if (first && cached.isEmpty()) {
                // Only an empty cached first page is an error, and it is worded as a connection
                // issue rather than as an empty feed.
                errorData.setValue(new ErrorViewState(getAppContext().getString(R.string.connection_issue), ErrorType.ERROR_VIEW));
            }
            // Offline only LOADING_COMPLETED is set, with no LOADING before it.
            loadingState.setValue(LoadState.LOADING_COMPLETED);
            return;
        }
        if (first && pageRequest != null) {
            // Later pages never dispose the earlier request, so pages 1 and 2 can be in flight
            // together. Disposing runs that request's doFinally, which sets LOADING_COMPLETED
            // before the new request sets LOADING.
            pageRequest.dispose();
        }
        // doOnSubscribe runs on the calling thread, so fetchSocialFeed must be called on the main
        // thread for its setValue.
        pageRequest = HubApiClient.getInstance().getSocialPosts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadingState.setValue(LoadState.LOADING))
                .doFinally(() -> loadingState.setValue(LoadState.LOADING_COMPLETED))
                .subscribe(model -> {
                    // A refusal or missing data leaves page, lastPage and the shown list
                    // unchanged.
                    if (!model.isSuccess() || model.getData() == null) {
                        errorData.setValue(new ErrorViewState(model.getMessage(), ErrorType.ERROR_VIEW));
                        return;
                    }
                    page = asked;
                    // Missing pagination counts as the last page.
                    lastPage = model.getPagination() == null || !model.getPagination().hasNext();
                    ArrayList<SocialFeedDataModel> posts = new ArrayList<>(model.getData());
                    // Only a non-empty first page moves the poll's reference: for posts [id 91, id
                    // 88], lastPostId becomes 91.
                    if (first && !posts.isEmpty()) {
                        lastPostId = posts.get(0).getId();
                        lastPostDate = posts.get(0).getCreatedDate();
                    }
                    showPage(posts, first);
                    if (first && posts.isEmpty()) {
                        errorData.setValue(new ErrorViewState(getAppContext().getString(R.string.empty_message, name), ErrorType.ERROR_VIEW));
                    }
                }, errorData::setValue);
        requests.add(pageRequest);
    }

    /**
     * The posts made ready for their cards; inside a channel a post's channel label is hidden.
     */
    private void showPage(ArrayList<SocialFeedDataModel> posts, boolean first) {
        for (SocialFeedDataModel post : posts) {
            // Each post is processed in place before feedList emits it.
            post.processContent(activity, true);
            // Compared by id, so a post from channel 7 viewed inside channel 7 hides its label;
            // nothing is hidden when no channel is selected.
            if (selectedChannel != null && post.getChannel() != null && post.getChannel().getId() == selectedChannel.getId()) {
                post.setChannelVisibility(View.GONE);
            }
        }
        if (first) {
            // firstPage holds the same objects that were emitted, so later changes to a shown post
            // appear there too.
            firstPage.clear();
            firstPage.addAll(posts);
        }
        feedList.setValue(posts);
    }

    /**
     * A post written here goes on top of the first page, which is shown again.
     */
    public void addFeed(SocialFeedDataModel feed) {
        firstPage.add(0, feed);
        // page goes back to 0 because the list emitted next starts again at the first page.
        page = 0;
        // A copy is emitted, so the screen's list and firstPage remain separate lists.
        feedList.setValue(new ArrayList<>(firstPage));
    }

    /**
     * The first page cached for the channel: channels 107 and 110 have their own place, -1 (no
     * channel) the main one, and no other channel has one. Empty when nothing is cached.
     */
    public ArrayList<SocialFeedDataModel> getCachedFeed(int channelId) {
        CacheTabsModel cache = AppDatabase.getInstance(getAppContext()).cacheTabsDao().getCache();
        // For channel 42, data is null, so an empty list comes back without the parser being used.
        String data = cache == null ? null : channelId == 107 ? cache.secondaryFeedData
                : channelId == 110 ? cache.tertiaryFeedData : channelId == -1 ? cache.socialFeedData : null;
        if (TextUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        // Decoded, parsed as an array and copied into a mutable list the caller may change.
        return new ArrayList<>(Arrays.asList(JsonParser.getInstance().fromJson(AppUtils.decode(data), SocialFeedDataModel[].class)));
    }

    /**
     * The selected channel as the server describes it (GET social/channels/{id}); it becomes the
     * selected channel if that is still selected, getChannelLoadState reports it, and
     * getChannelUpdated tells the screen to show the channel's membership and subscription.
     */
    public void fetchChannelDetails() {
        // -1 marks no channel, for which there is nothing to fetch.
        if (selectedChannel == null || selectedChannel.getId() == -1) {
            return;
        }
        // The id is captured so that, when the answer comes, the code can check the user has not
        // moved to another channel meanwhile.
        final int id = selectedChannel.getId();
        requests.add(HubApiClient.getInstance().getSocialChannel(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // A refused answer, or one for a channel no longer selected, is dropped
                    // without any signal.
                    if (model.isSuccess() && model.getData() != null && selectedChannel != null && selectedChannel.getId() == id) {
                        selectedChannel = model.getData();
                        channelLoadState.setValue(ChannelLoadState.LOADING_COMPLETED_GET_CHANNEL_DETAILS);
                        channelUpdated.setValue(true);
                    }
                }, this::handleError));
    }

    /**
     * Joins the channel (POST social/channels/{id}/join). On success it is an approved member, its
     * position goes to getJoinedChannelPosition, and getChannelUpdated hears of it when it is the
     * selected channel. A refusal or failure goes to getErrors.
     */
    public void joinChannel(final SocialChannelModel channel, final int position) {
        // An empty SocialChannelJoinModel is sent as the body. Progress uses CIRCULAR_LOADING,
        // which doFinally ends on success, error or disposal.
        requests.add(HubApiClient.getInstance().joinSocialChannel(channel.getId(), new SocialChannelJoinModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadingState.setValue(LoadState.CIRCULAR_LOADING))
                .doFinally(() -> loadingState.setValue(LoadState.CIRCULAR_LOADING_COMPLETED))
                .subscribe(model -> onMembershipChanged(model, channel, true, position), errorData::setValue));
    }

    /**
     * Leaves the channel (DELETE social/channels/{id}/leave-channel); as joinChannel, without a
     * position.
     */
    public void leaveChannel(final SocialChannelModel channel) {
        requests.add(HubApiClient.getInstance().leaveSocialChannel(channel.getId(), new SocialChannelJoinModel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadingState.setValue(LoadState.CIRCULAR_LOADING))
                .doFinally(() -> loadingState.setValue(LoadState.CIRCULAR_LOADING_COMPLETED))
                .subscribe(model -> onMembershipChanged(model, channel, false, -1), errorData::setValue));
    }

    private void onMembershipChanged(BaseModel<SocialChannelModel> model, SocialChannelModel channel, boolean member, int position) {
        if (!model.isSuccess()) {
            errorData.setValue(new ErrorViewState(model.getMessage(), ErrorType.ERROR_VIEW));
            return;
        }
        // Both membership arguments get the same value: true after a join, false after a leave.
        channel.setMembership(member, member);
        // The passed channel and selectedChannel may be different objects with the same id, so the
        // selected one is updated as well.
        if (selectedChannel != null && selectedChannel.getId() == channel.getId()) {
            selectedChannel.setMembership(member, member);
            channelUpdated.setValue(true);
        }
        // Emitted even when the channel is not the selected one.
        joinedChannelPosition.setValue(position);
    }

    /**
     * Asks to subscribe to the channel (POST social/channels/{id}/join-request); getChannelLoadState
     * tells when it starts and ends, and isSubscribeSuccessful how it ended.
     */
    public void subscribeChannel(int id) {
        // A refused answer ends with subscribeSuccessful false and no error message; only a thrown
        // error goes to handleError.
        requests.add(HubApiClient.getInstance().requestJoinSocialChannel(id, new ChannelJoinRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // Reset first, so a failed call still reads false when
                    // LOADING_COMPLETED_SUBSCRIBE_CHANNEL arrives.
                    subscribeSuccessful = false;
                    channelLoadState.setValue(ChannelLoadState.LOADING_STARTED_SUBSCRIBE_CHANNEL);
                })
                .doFinally(() -> channelLoadState.setValue(ChannelLoadState.LOADING_COMPLETED_SUBSCRIBE_CHANNEL))
                .subscribe(model -> subscribeSuccessful = model.isSuccess(), this::handleError));
    }

    @Override
    protected void onCleared() {
        // Disposes every request, the current page request included, since it was also added to
        // requests.
        requests.clear();
    }
}
