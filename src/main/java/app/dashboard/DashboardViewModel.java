package app.dashboard;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.cybenex.app.model.CacheTabsModel;
import com.cybenex.base.BaseModel;
import com.cybenex.base.BaseViewModel;
import com.cybenex.base.HENetworkApp;
import com.cybenex.base.model.LeaderboardModel;
import com.cybenex.base.model.SocialChannelDataModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.dashboard.newmodels.PollRequest;
import com.cybenex.dashboard.newmodels.PollRequestSocialFeed;
import com.cybenex.dashboard.newmodels.PollResponse;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.menumodels.AppMenuBadgeCount;
import com.cybenex.deeplinking.DeepLinkConstants;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.NetworkState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.room.AppDatabase;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.AppUtils;
import com.cybenex.util.Utilities;

import api.HubApiClient;

import cache.CacheFlags;

import cleanup.Cleaner;

import dao.CacheTabsDao;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import errors.ErrorEvent;
import errors.ErrorType;
import errors.ErrorViewState;
import errors.FeedException;

import analytics.Analytics;

import app.resources3.StringIds;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

/**
 * Uses errorEvents, networkState, handleError and getAppContext without declaring them, so they
 * come from BaseViewModel. The activity reference supplies the string resources for the feed's
 * empty-page messages and the context passed into UnifiedFeed setters.
 */
public class DashboardViewModel extends BaseViewModel {

    /**
     * Written by menuObserver with setValue on the main thread and by loadMenuFromCache with
     * postValue. leaderboardObserver changes the held items in place and posts the same list again
     * so observers fire.
     */
    public MutableLiveData<ArrayList<AppMenu>> menuList;

    /**
     * Set together with menuPosition and selectedView by loadChannels and publishChannelState.
     * channelObserver reads all three back when an answer arrives, so channels are filed under
     * whichever menu was selected last.
     */
    public AppMenu selectedMenu;

    /**
     * Each delivered page replaces the previous value rather than appending to it. Only non-empty
     * pages are posted.
     */
    public MutableLiveData<ArrayList<UnifiedFeed>> feedList;

    /**
     * Receives a list on every featured answer that reaches featuredObserver: the items when there
     * are some, and an empty list otherwise.
     */
    public MutableLiveData<ArrayList<HEFeaturedItem>> featuredList;

    public MutableLiveData<ArrayList<MilestoneData>> milestoneList;

    /**
     * Receives ErrorEvent objects, which the Throwable type admits. loadFeeds posts here with
     * ERROR_VIEW when a feed page fails and no offline fallback applies.
     */
    public MutableLiveData<Throwable> feedErrors = new MutableLiveData<>();

    /**
     * loadFeaturedItems posts an ERROR_LOG event here when a request fails while the network is
     * available.
     */
    public MutableLiveData<Throwable> featuredErrors = new MutableLiveData<>();

    /**
     * loadMilestones posts here for any failed milestone request, whatever the network state.
     */
    public MutableLiveData<Throwable> milestoneErrors = new MutableLiveData<>();

    /**
     * Moves to LOADING when a featured request is subscribed and to LOADING_COMPLETED when it
     * ends, whether it succeeded or not.
     */
    public MutableLiveData<NetworkState> featuredLoadingState = new MutableLiveData<>();

    public MutableLiveData<NetworkState> milestoneLoadingState = new MutableLiveData<>();

    /**
     * Maps a menu id to the JSON of the channel rows to show under that menu. publishChannelState
     * is the only writer.
     */
    public MutableLiveData<HashMap<Integer, String>> menuCache;

    /**
     * Set to true only when channels are requested offline and a cached list exists for that menu.
     */
    public MutableLiveData<Boolean> noInternetFlag;
    public int menuPosition;
    public View selectedView;
    /**
     * Cleared after a successful menu delivery and after the offline menu fallback. Set when a
     * badge refresh fails or when the menu request fails while online.
     */
    public boolean menuFromCache = false;
    /**
     * lastTitle and lastId describe the newest item of the most recent first feed page, as
     * recorded by feedObserver.
     */
    public String lastTitle;
    public int lastId;
    /**
     * These four flags start true and stay true until the first request of their kind ends.
     */
    public boolean feedLoading = true;
    public boolean featuredLoading = true;
    public boolean milestoneLoading = true;
    public boolean menuLoading = true;
    /**
     * Read once in the constructor. loadFeeds uses it to choose between the sorted and the
     * filtered feed request.
     */
    public boolean useSortedFeed;
    public Application application;
    /**
     * Set only by prepareMenuResponse and never reset in this class. Once a type-6 menu has been
     * seen, every later successful menu delivery also loads leaderboards.
     */
    public boolean hasLeaderboardMenu;
    /**
     * Copied from the pagination of the latest parsed feed page. A page with no pagination leaves
     * the previous value.
     */
    public boolean hasNextPage;
    public Activity activity;

    /**
     * Any exception inside the try block goes to handleError instead of out of the constructor. A
     * failure there can leave some later LiveData fields unassigned.
     */
    public DashboardViewModel(Application application, Activity activity) {

        super(application);
        try {
            this.application = application;
            // Read here, so a settings change takes effect only in a new view model.
            this.useSortedFeed = AppUtils.isSortedFeedEnabled(getAppContext());
            menuList = new MutableLiveData<>();
            feedList = new MutableLiveData<>();
            featuredList = new MutableLiveData<>();
            milestoneList = new MutableLiveData<>();

            feedErrors = new MutableLiveData<>();
            featuredErrors = new MutableLiveData<>();
            milestoneErrors = new MutableLiveData<>();
            featuredLoadingState = new MutableLiveData<>();
            milestoneLoadingState = new MutableLiveData<>();
            menuCache = new MutableLiveData<>();
            noInternetFlag = new MutableLiveData<>();
            this.activity = activity;

        } catch (Exception ex) {
            handleError(ex);

        }
    }


    public MutableLiveData<ArrayList<AppMenu>> getMenuList() {
        return menuList;
    }

    public LiveData<Throwable> observeFeedErrors() {
        return feedErrors;
    }

    public LiveData<Throwable> observeFeaturedErrors() {
        return featuredErrors;
    }

    public LiveData<Throwable> observeMilestoneErrors() {
        return milestoneErrors;
    }

    /**
     * Receives ErrorEvents from the channel, leaderboard, badge and menu requests.
     */
    public LiveData<Throwable> observeGeneralErrors() {
        return errorEvents;
    }

    public LiveData<ArrayList<UnifiedFeed>> observeFeedList() throws Exception {
        return feedList;
    }


    public AppMenu getSelectedMenu() {
        return selectedMenu;
    }


    /**
     * Shared by loadMenusWithBadges and updateBadgeCounts. A model that is not successful is
     * ignored, so menuList keeps its previous value.
     */
    public Observer<BaseModel<ArrayList<AppMenu>>> menuObserver = new Observer<BaseModel<ArrayList<AppMenu>>>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(final BaseModel<ArrayList<AppMenu>> baseModel) {
            if (baseModel != null && baseModel.isSuccess()) {
                // setValue is allowed here because both menu requests observe on the main thread
                // before subscribing this observer.
                menuFromCache = false;
                menuList.setValue(baseModel.getData());
                if (hasLeaderboardMenu) {
                    // A new leaderboard request starts on every successful delivery while the flag
                    // is set, including badge refreshes through updateBadgeCounts.
                    loadLeaderboardMenus();
                }
            }

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };


    /**
     * Turns a channel answer into sub-menu rows and passes them to publishChannelState. A missing
     * data object or an empty channel list is handled as the no-channels state.
     */
    public Observer<BaseModel<SocialChannelDataModel>> channelObserver = new Observer<BaseModel<SocialChannelDataModel>>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(final BaseModel<SocialChannelDataModel> baseModel) {
            if (baseModel.getData() != null && baseModel.getData().getChannels() != null && !baseModel.getData().getChannels().isEmpty()) {
                AppMenu parentMenu = null;
                try {
                    // The parent is looked up only to copy its style onto the channel rows. If
                    // menuList holds no list, the iterator call throws and the catch below logs
                    // it, leaving parentMenu null.
                    int parentId = baseModel.getData().getMenuId();

                    ArrayList<AppMenu> parentList = menuList.getValue();
                    Iterator<AppMenu> iterator = parentList.iterator();
                    while (iterator.hasNext()) {
                        AppMenu parent = iterator.next();
                        if (parent != null) {
                            if (parentId == parent.getId()) {
                                parentMenu = parent;
                                break;
                            }

                        }
                    }
                } catch (Exception ex) {
                    Utilities.Log(ex);
                }

                ArrayList<AppMenu> channels = new ArrayList<>();
                for (int i = 0; i < baseModel.getData().getChannels().size(); i++) {

                    // Each channel becomes a non-expandable sub item of menu type 15 with position
                    // equal to its index. For example, three channels get positions 0, 1 and 2.
                    AppMenu menu = new AppMenu();
                    menu.setTitle(baseModel.getData().getChannels().get(i).getName());
                    menu.setSubItem(true);
                    if (parentMenu != null && parentMenu.getStyle() != null)
                        menu.setStyle(parentMenu.getStyle());
                    menu.setPosition(i);
                    menu.setMenuType(15);
                    menu.setChannelType(baseModel.getData().getChannels().get(i).getChannelType());
                    menu.setExpandable(false);
                    menu.setIconUrl(baseModel.getData().getChannels().get(i).getIconUrl());
                    menu.setSocialChannel(baseModel.getData().getChannels().get(i));

                    channels.add(menu);

                }


                // Filed under the stored selection, not under the menu id in the answer.
                publishChannelState(getSelectedMenu(), getMenuPosition(), getSelectedView(), LoadState.SUCCESS_CHANNEL_LOADING.getCode(), null, channels);

            } else {
                publishChannelState(getSelectedMenu(), getMenuPosition(), getSelectedView(), LoadState.NO_CHANNELS.getCode(), null, null);
            }


        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };
    /**
     * Attaches the mapped leaderboards to every type-6 item in menuList. All such items share the
     * same sub-menu list instance.
     */
    public Observer<ArrayList<AppMenu>> leaderboardObserver = new Observer<ArrayList<AppMenu>>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(final ArrayList<AppMenu> mappedLeaderboards) {
            // An empty list, or a menu list that has not arrived yet, leaves menuList untouched.
            if (mappedLeaderboards == null || mappedLeaderboards.isEmpty()) {
                return;
            }
            if (DashboardViewModel.this.menuList == null || DashboardViewModel.this.menuList.getValue() == null || DashboardViewModel.this.menuList.getValue().isEmpty()) {
                return;
            }
            ArrayList<AppMenu> currentMenus = DashboardViewModel.this.menuList.getValue();
            for (AppMenu item : currentMenus) {
                if (item.getMenuType() == 6) {
                    item.setExpandable(true);
                    item.setSubMenus(mappedLeaderboards);
                }
            }
            // Posts the same list object that was changed in place, so observers see the new sub
            // menus.
            DashboardViewModel.this.menuList.postValue(currentMenus);
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Shared by both feed paths in loadFeeds. It publishes the page and, for the page at offset 0,
     * records the newest item and the ids of the top items.
     */
    public Observer<BaseModel<ArrayList<UnifiedFeed>>> feedObserver = new Observer<BaseModel<ArrayList<UnifiedFeed>>>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(final BaseModel<ArrayList<UnifiedFeed>> feedResponse) {
            if (feedResponse == null) {
                return;
            }
            if (feedResponse.getData() != null && !feedResponse.getData().isEmpty()) {
                // An empty page is not posted, so the view keeps showing the previous page.
                DashboardViewModel.this.feedList.postValue(feedResponse.getData());
            }
            // Only the first page records the newest item and the top feed ids
            if (feedResponse.getPagination() != null && feedResponse.getData() != null && !feedResponse.getData().isEmpty() && feedResponse.getPagination().getOffset() == 0) {
                ArrayList<UnifiedFeed> list = feedResponse.getData();

                if (list.get(0) != null) {

                    // Feed types 8, 0 and 9 are the values the parse methods assign to social,
                    // content and survey items. Type 44 is read through the interaction model like
                    // 9. An item of any other type leaves lastTitle and lastId unchanged.
                    if (feedResponse.getData().get(0).getFeedType() == 8) {
                        DashboardViewModel.this.setLastTitle(feedResponse.getData().get(0).getSocialFeed().getPostText());
                        DashboardViewModel.this.setLastId(feedResponse.getData().get(0).getSocialFeed().getId());
                    } else if (feedResponse.getData().get(0).getFeedType() == 0) {
                        DashboardViewModel.this.setLastTitle(feedResponse.getData().get(0).getContent().getTitle());
                        DashboardViewModel.this.setLastId(feedResponse.getData().get(0).getContent().getId());


                    } else if (feedResponse.getData().get(0).getFeedType() == 9) {
                        DashboardViewModel.this.setLastTitle(feedResponse.getData().get(0).getInteraction().getTitle());
                        DashboardViewModel.this.setLastId(feedResponse.getData().get(0).getInteraction().getId());


                    } else if (feedResponse.getData().get(0).getFeedType() == 44) {
                        DashboardViewModel.this.setLastTitle(feedResponse.getData().get(0).getInteraction().getTitle());
                        DashboardViewModel.this.setLastId(feedResponse.getData().get(0).getInteraction().getId());
                    }
                    try {
                        // Cleared first so that the list reflects only the latest first page.
                        feedIds.clear();
                        int size;
                        // Takes at most ten items. A page of 25 yields the ids of items 0 to 9,
                        // and a page of 4 yields all four.
                        if (feedResponse.getData().size() < 10)
                            size = feedResponse.getData().size();
                        else
                            size = 10;
                        List<UnifiedFeed> topFeeds = feedResponse.getData().subList(0, size);
                        if (topFeeds != null && topFeeds.size() > 0) {
                            for (int i = 0; i < topFeeds.size(); i++) {
                                // An item of a type not listed adds no id, so feedIds can hold
                                // fewer entries than topFeeds. An exception stops the loop and
                                // keeps the ids gathered so far.
                                if (feedResponse.getData().get(i).getFeedType() == 8)
                                    feedIds.add(feedResponse.getData().get(i).getSocialFeed().getId());
                                else if (feedResponse.getData().get(i).getFeedType() == 0)
                                    feedIds.add(feedResponse.getData().get(i).getContent().getId());
                                else if (feedResponse.getData().get(i).getFeedType() == 9)
                                    feedIds.add(feedResponse.getData().get(i).getInteraction().getId());
                                else if (feedResponse.getData().get(i).getFeedType() == 44)
                                    feedIds.add(feedResponse.getData().get(i).getInteraction().getId());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        // Reached only when the fallback in loadFeeds itself throws, because onErrorReturn turns
        // stream errors into a model.
        @Override
        public void onError(Throwable e) {
            handleError(e);

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Publishes a list on every answer that reaches it. Milestones come from a successful model;
     * an unsuccessful or empty one yields an empty list.
     */
    public Observer<BaseModel<ArrayList<MilestoneData>>> milestoneObserver = new Observer<BaseModel<ArrayList<MilestoneData>>>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(final BaseModel<ArrayList<MilestoneData>> milestoneResponse) {
            if (milestoneResponse == null) {
                return;
            }
            try {

                if (milestoneResponse.isSuccess()) {
                    // A successful model with null data makes isEmpty throw. The catch passes that
                    // to handleError, and nothing is posted.
                    if (!milestoneResponse.getData().isEmpty())
                        milestoneList.postValue(milestoneResponse.getData());
                    else
                        milestoneList.postValue(new ArrayList<>());
                } else {
                    milestoneList.postValue(new ArrayList<>());
                }
            } catch (Exception e) {
                handleError(e);

            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Mirrors milestoneObserver. Here an empty featured answer has already been turned into an
     * error by validateFeaturedResponse.
     */
    public Observer<BaseModel<ArrayList<HEFeaturedItem>>> featuredObserver = new Observer<BaseModel<ArrayList<HEFeaturedItem>>>() {
        @Override
        public void onSubscribe(Disposable disposable) {

        }

        @Override
        public void onNext(final BaseModel<ArrayList<HEFeaturedItem>> featuredResponse) {
            if (featuredResponse == null) {
                return;
            }
            try {

                if (featuredResponse.isSuccess()) {
                    if (!featuredResponse.getData().isEmpty())
                        featuredList.postValue(featuredResponse.getData());
                    else
                        featuredList.postValue(new ArrayList<>());
                } else {
                    featuredList.postValue(new ArrayList<>());
                }
            } catch (Exception e) {
                handleError(e);

            }
        }

        @Override
        public void onError(Throwable e) {
            handleError(e);

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * The Disposable parameter lets the method be passed to doOnSubscribe as a
     * Consumer<Disposable>. It is not used.
     */
    private void enableMenuLoading(Disposable disposable) throws Exception {
        this.menuLoading = true;
    }

    private void disableMenuLoading() throws Exception {
        this.menuLoading = false;
    }

    /**
     * postValue is used because, with subscribeOn placed after these hooks, they run on an io
     * thread rather than the main thread.
     */
    private void onFeaturedLoadingStart(Disposable disposable) throws Exception {
        this.featuredLoading = true;
        this.featuredLoadingState.postValue(NetworkState.LOADING);
    }

    private void onFeaturedLoadingEnd() throws Exception {
        this.featuredLoading = false;
        this.featuredLoadingState.postValue(NetworkState.LOADING_COMPLETED);
    }

    /**
     * The sorted and filtered feed paths write the same inherited networkState, so
     * observeLoadingStatus reflects whichever feed request ran last.
     */
    private void onSortedFeedLoadingStart(Disposable disposable) throws Exception {
        this.feedLoading = true;
        this.networkState.postValue(NetworkState.LOADING);
    }

    /**
     * Runs through doFinally, so the state completes after success, failure or disposal alike.
     */
    private void onSortedFeedLoadingEnd() throws Exception {
        this.feedLoading = false;
        this.networkState.postValue(NetworkState.LOADING_COMPLETED);
    }

    private void onFilteredFeedLoadingStart(Disposable disposable) throws Exception {
        this.feedLoading = true;
        this.networkState.postValue(NetworkState.LOADING);
    }

    private void onFilteredFeedLoadingEnd() throws Exception {
        this.feedLoading = false;
        this.networkState.postValue(NetworkState.LOADING_COMPLETED);
    }

    public LiveData<NetworkState> observeLoadingStatus() {
        return this.networkState;
    }

    public LiveData<ArrayList<HEFeaturedItem>> observeFeaturedList() {
        return this.featuredList;
    }

    public LiveData<ArrayList<MilestoneData>> observeMilestoneList() {
        return this.milestoneList;
    }

    /**
     * Unlike the featured hooks, this posts the state before setting the flag. The order does not
     * matter to readers of either one.
     */
    private void onMilestoneLoadingStart(Disposable disposable) throws Exception {
        this.milestoneLoadingState.postValue(NetworkState.LOADING);
        this.milestoneLoading = true;
    }

    private void onMilestoneLoadingEnd() throws Exception {

        this.milestoneLoadingState.postValue(NetworkState.LOADING_COMPLETED);
        this.milestoneLoading = false;
    }

    public MutableLiveData<HashMap<Integer, String>> getMenuCache() {
        return menuCache;
    }

    public MutableLiveData<NetworkState> getFeaturedLoadingState() {
        return featuredLoadingState;
    }

    public MutableLiveData<Boolean> getNoInternetFlag() {
        return noInternetFlag;
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    public void setLastTitle(String lastTitle) {
        this.lastTitle = lastTitle;
    }

    public String getLastTitle() {
        return lastTitle;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public int getLastId() {
        return lastId;
    }

    public View getSelectedView() {
        return selectedView;
    }

    public boolean isFeaturedLoading() {
        return featuredLoading;
    }

    public boolean isMenuLoading() {
        return menuLoading;
    }

    public boolean isMenuFromCache() {
        return menuFromCache;
    }

    public boolean isMilestoneLoading() {
        return milestoneLoading;
    }

    public boolean isFeedLoading() {
        return feedLoading;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    /**
     * Records the selection that channelObserver will file the result under, then requests the
     * channels of menu.getId(). A successful answer goes to channelObserver. A failure, including
     * an unsuccessful model rejected by validateChannelResponse, is logged through errorEvents and
     * published as API_ERROR.
     */
    public void loadChannels(AppMenu menu, int position, View view) {
        this.selectedMenu = menu;
        this.menuPosition = position;
        this.selectedView = view;
        // subscribeOn comes after the hooks, so the request and validateChannelResponse run on io,
        // and only channelObserver runs on the main thread.
        HubApiClient.getInstance().getMenu(menu.getId())
                .doOnSubscribe(DashboardViewModel::onChannelRequestStart)
                .doFinally(DashboardViewModel::onChannelRequestFinished)
                .subscribeOn(Schedulers.io())
                .map(
                        baseModel ->
                                validateChannelResponse(baseModel)
                )
                .onErrorReturn(new Function<Throwable, BaseModel<SocialChannelDataModel>>() {
                    @Override
                    public BaseModel<SocialChannelDataModel> apply(Throwable throwable) throws Exception {

                        ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_LOG);
                        errorEvents.postValue(errorEvent);
                        // Called from the io thread inside onErrorReturn. publishChannelState
                        // writes LiveData only with postValue.
                        publishChannelState(getSelectedMenu(), getMenuPosition(), getSelectedView(), LoadState.API_ERROR.getCode(), null, null);

                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        channelObserver
                );
    }


    /**
     * Called from menuObserver once menuList holds a list with a type-6 menu. The mapped sub menus
     * go to leaderboardObserver, and failures are only logged.
     */
    public final void loadLeaderboardMenus() {
        HubApiClient.getInstance().getLeaderboards()
                .doOnSubscribe(DashboardViewModel::onLeaderboardRequestStart)
                .doOnSubscribe(DashboardViewModel::onLeaderboardRequestSubscribed)
                .doFinally(DashboardViewModel::onLeaderboardRequestFinished)
                .subscribeOn(Schedulers.io())
                .map(
                        leaderboards -> {
                            return mapLeaderboardToMenus(leaderboards);
                        }
                )
                .onErrorReturn(new Function<Throwable, ArrayList<AppMenu>>() {
                    @Override
                    public ArrayList<AppMenu> apply(Throwable throwable) throws Exception {

                        ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_LOG);
                        errorEvents.postValue(errorEvent);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        leaderboardObserver
                );
    }

    /**
     * polling is the only subscription this class keeps a handle to, so it is the one disposed
     * here.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        if (polling != null) {
            polling.dispose();
        }
        Cleaner.clear();

    }

    public ArrayList<Integer> getFeedIds() {
        return feedIds;
    }

    /**
     * Ids of up to ten newest items from the latest first feed page. feedObserver fills it on the
     * main thread, and parseFilteredFeedResponse schedules clears onto the main thread.
     */
    public ArrayList<Integer> feedIds = new ArrayList<>();


    /**
     * params must hold an "offset" entry. saveFeedCache and both fallbacks call toString on it,
     * and the value "0" marks the first page. With no entry, those calls throw.
     */
    public void loadFeeds(final Map<String, Object> params) throws Exception {

        if (this.useSortedFeed) {
            HubApiClient.getInstance().getUnifiedFeed(params)
                    .doOnSubscribe(this::onSortedFeedLoadingStart)
                    .doFinally(this::onSortedFeedLoadingEnd)
                    .map(
                            baseModel -> {
                                return parseSortedFeedResponse(baseModel);
                            }
                    )
                    .doOnNext(page -> saveFeedCache(params, page))
                    .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<UnifiedFeed>>>() {
                        @Override
                        public BaseModel<ArrayList<UnifiedFeed>> apply(Throwable throwable) throws Exception {
                            Log.e("Offset", String.valueOf(params.get("offset")));

                            // Offline on the first page: fall back to the cached feed
                            if (!AppUtils.isNetworkAvailable(HENetworkApp.getAppContext()) &&
                                    params.get("offset").toString().equalsIgnoreCase("0")) {
                                return loadCachedFeedModel();
                            } else {
                                ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_VIEW);
                                feedErrors.postValue(errorEvent);
                                return new BaseModel<>();
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            feedObserver
                    );
        } else {

            // Same chain as the sorted branch. The differences are the endpoint and the parse
            // method: parseFilteredFeedResponse calls no refresh on items and reports item
            // failures through handleError.
            HubApiClient.getInstance().getFilteredUnifiedFeed(params)
                    .doOnSubscribe(this::onFilteredFeedLoadingStart)
                    .doFinally(this::onFilteredFeedLoadingEnd)
                    .map(
                            baseModel -> {
                                return parseFilteredFeedResponse(baseModel);
                            }
                    )
                    .doOnNext(page -> saveFeedCache(params, page))
                    .onErrorReturn(
                            new Function<Throwable, BaseModel<ArrayList<UnifiedFeed>>>() {
                                @Override
                                public BaseModel<ArrayList<UnifiedFeed>> apply(Throwable throwable) throws Exception {


                                    if (!AppUtils.isNetworkAvailable(HENetworkApp.getAppContext()) &&
                                            params.get("offset").toString().equalsIgnoreCase("0")) {
                                        return loadCachedFeedModel();
                                    } else {
                                        ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_VIEW);
                                        feedErrors.postValue(errorEvent);
                                        return new BaseModel<>();
                                    }
                                }
                            }
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            feedObserver
                    );

        }

    }

    /**
     * Requests featured items and validates them, calling process on each item. It then caches
     * them and hands them to featuredObserver. params are passed only to the request; the cache
     * keeps one featured list whatever params were used.
     */
    public void loadFeaturedItems(final Map<String, Object> params) {
        HubApiClient.getInstance().getFeaturedFeed(params)
                .doOnSubscribe(this::onFeaturedLoadingStart)
                .doFinally(this::onFeaturedLoadingEnd)
                .subscribeOn(Schedulers.io())
                .map(
                        baseModel -> {
                            return validateFeaturedResponse(baseModel);
                        }
                )
                .doOnNext(this::saveFeaturedCache)
                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<HEFeaturedItem>>>() {
                    @Override
                    public BaseModel<ArrayList<HEFeaturedItem>> apply(Throwable throwable) throws Exception {
                        // Unlike the feed, any offline failure falls back to the cache. An online
                        // failure, including an empty answer, posts an ERROR_LOG event and yields
                        // a model with no data set.
                        if (!AppUtils.isNetworkAvailable(HENetworkApp.getAppContext())) {
                            return loadCachedFeaturedModel();
                        } else {
                            ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_LOG);
                            featuredErrors.postValue(errorEvent);
                            return new BaseModel<>();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        featuredObserver
                );
    }

    /**
     * Requests milestones of the TODAY_UPCOMING type without a map step. milestoneObserver decides
     * between the data and an empty list.
     */
    public void loadMilestones() throws Exception {
        HubApiClient.getInstance().getMilestoneCount(DeepLinkConstants.MilestoneType.TODAY_UPCOMING.getValue())
                .doOnSubscribe(this::onMilestoneLoadingStart)
                .doFinally(this::onMilestoneLoadingEnd)
                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<MilestoneData>>>() {
                    @Override
                    public BaseModel<ArrayList<MilestoneData>> apply(Throwable throwable) throws Exception {
                        ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_LOG);
                        milestoneErrors.postValue(errorEvent);
                        return new BaseModel<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(milestoneObserver);
    }

    /**
     * Refreshes badge counts on an already published menu. new ArrayList copies only references,
     * so counts are written onto the same AppMenu objects the caller passed. The result goes to
     * menuObserver.
     */
    public void updateBadgeCounts(ArrayList<AppMenu> menus) {

        HubApiClient.getInstance().getAppMenuBadges()
                .doOnSubscribe(DashboardViewModel::onBadgeRequestStart)
                .doOnSubscribe(DashboardViewModel::onBadgeRequestSubscribed)
                .doFinally(DashboardViewModel::onBadgeRequestFinished)
                .map(new Function<BaseModel<ArrayList<AppMenuBadgeCount>>, BaseModel<ArrayList<AppMenu>>>() {
                    @Override
                    public BaseModel<ArrayList<AppMenu>> apply(BaseModel<ArrayList<AppMenuBadgeCount>> baseBadgeCountModel) throws Exception {
                        // A null, unsuccessful or empty badge answer throws. onErrorReturn then
                        // sets menuFromCache, logs the error and returns a model with no data set.
                        if (baseBadgeCountModel == null) {
                            throw new FeedException(ErrorType.ERROR_LOG);
                        } else if (!baseBadgeCountModel.isSuccess()) {
                            throw new FeedException(ErrorType.ERROR_LOG);
                        } else if (baseBadgeCountModel.getData() == null || baseBadgeCountModel.getData().isEmpty()) {
                            throw new FeedException(ErrorType.ERROR_LOG);
                        }

                        BaseModel<ArrayList<AppMenu>> newMenuModel = new BaseModel<>();
                        ArrayList<AppMenu> currentMenus = new ArrayList<>(menus);
                        try {
                            // Copy each badge count onto the matching menu or sub menu
                            for (int i = 0; i < baseBadgeCountModel.getData().size(); i++) {
                                for (int j = 0; j < currentMenus.size(); j++) {
                                    // An expandable menu with sub menus takes counts only on its
                                    // sub menus; continue skips its own id. With a badge of menuId
                                    // 7 and count 3, a matching sub menu gets 3, but a matching
                                    // expandable parent keeps its count.
                                    if (currentMenus.get(j) != null && currentMenus.get(j).isExpandable() && currentMenus.get(j).getSubMenus() != null && !currentMenus.get(j).getSubMenus().isEmpty()) {
                                        for (int k = 0; k < currentMenus.get(j).getSubMenus().size(); k++) {
                                            if (currentMenus.get(j).getSubMenus().get(k).getId() == baseBadgeCountModel.getData().get(i).getMenuId()) {
                                                currentMenus.get(j).getSubMenus().get(k).setBadgeCount(baseBadgeCountModel.getData().get(i).getCount());
                                            }
                                        }
                                        continue;
                                    }
                                    if (currentMenus.get(j).getId() == baseBadgeCountModel.getData().get(i).getMenuId()) {
                                        currentMenus.get(j).setBadgeCount(baseBadgeCountModel.getData().get(i).getCount());
                                    }
                                }

                            }

                        } catch (Exception ex) {
                            // Any failure while copying counts becomes an ERROR_LOG FeedException,
                            // which goes through the same onErrorReturn.
                            throw new FeedException(ErrorType.ERROR_LOG);
                        }
                        newMenuModel.setData(currentMenus);
                        return newMenuModel;
                    }
                })

                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<AppMenu>>>() {
                    @Override
                    public BaseModel<ArrayList<AppMenu>> apply(Throwable throwable) throws Exception {
                        menuFromCache = true;

                        ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_LOG);
                        errorEvents.postValue(errorEvent);
                        return new BaseModel<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        menuObserver
                );
    }

    /**
     * zip pairs the first menu answer with the first badge answer. The badge request's own
     * onErrorReturn turns a badge failure into an empty model, so the menu still loads, just
     * without counts. A failed menu request fails the zip and goes to the outer onErrorReturn.
     */
    public void loadMenusWithBadges() {
        Observable.zip(HubApiClient.getInstance().getAppMenus(),
                HubApiClient.getInstance().getAppMenuBadges()
                        .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<AppMenuBadgeCount>>>() {
                            @Override
                            public BaseModel<ArrayList<AppMenuBadgeCount>> apply(Throwable throwable) throws Exception {
                                return new BaseModel<>();
                            }
                        }),
                new BiFunction<BaseModel<ArrayList<AppMenu>>, BaseModel<ArrayList<AppMenuBadgeCount>>, BaseModel<ArrayList<AppMenu>>>() {
                    @Override
                    public BaseModel<ArrayList<AppMenu>> apply(BaseModel<ArrayList<AppMenu>> baseModelMenu, BaseModel<ArrayList<AppMenuBadgeCount>> baseModelBadges) throws Exception {
                        // A null menu model throws here and goes to the outer onErrorReturn.
                        Objects.requireNonNull(baseModelMenu);

                        // Counts are merged only when both answers are successful and non-empty.
                        // They use the same sub-menu-first rule as updateBadgeCounts and are
                        // written into the menu answer's own list.
                        if (baseModelMenu.isSuccess() && baseModelMenu.getData() != null && !baseModelMenu.getData().isEmpty() &&
                                baseModelBadges != null && baseModelBadges.isSuccess() && baseModelBadges.getData() != null && !baseModelBadges.getData().isEmpty()) {
                            ArrayList<AppMenu> currentMenus = baseModelMenu.getData();
                            for (int i = 0; i < baseModelBadges.getData().size(); i++) {
                                for (int j = 0; j < currentMenus.size(); j++) {
                                    if (currentMenus.get(j).isExpandable() && currentMenus.get(j).getSubMenus() != null && !currentMenus.get(j).getSubMenus().isEmpty()) {
                                        for (int k = 0; k < currentMenus.get(j).getSubMenus().size(); k++) {
                                            if (currentMenus.get(j).getSubMenus().get(k).getId() == baseModelBadges.getData().get(i).getMenuId()) {
                                                currentMenus.get(j).getSubMenus().get(k).setBadgeCount(baseModelBadges.getData().get(i).getCount());
                                            }
                                        }
                                        continue;
                                    }
                                    if (currentMenus.get(j).getId() == baseModelBadges.getData().get(i).getMenuId()) {
                                        currentMenus.get(j).setBadgeCount(baseModelBadges.getData().get(i).getCount());
                                    }
                                }

                            }

                        }
                        return baseModelMenu;
                    }
                })
                .doOnSubscribe(DashboardViewModel::onMenuRequestStart)
                .doOnSubscribe(this::enableMenuLoading)
                .doFinally(this::disableMenuLoading)
                .map(baseModel -> prepareMenuResponse(baseModel))
                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<AppMenu>>>() {
                    @Override
                    public BaseModel<ArrayList<AppMenu>> apply(Throwable throwable) throws Exception {

                        // Offline: fall back to the stored menu layout
                        if (!AppUtils.isNetworkAvailable(HENetworkApp.getAppContext())) {

                            menuFromCache = false;
                            String menuString = Analytics.getString(HENetworkApp.getAppContext(), "app_dynamic_menu");
                            ArrayList<AppMenu> finalList = new Gson().fromJson(menuString, new TypeToken<ArrayList<AppMenu>>() {
                            }.getType());
                            BaseModel<ArrayList<AppMenu>> menuModel = new BaseModel<>();
                            menuModel.setData(finalList);
                            return menuModel;

                        } else {
                            menuFromCache = true;
                            ErrorEvent errorEvent = new ErrorEvent(throwable, ErrorType.ERROR_LOG);
                            errorEvents.postValue(errorEvent);
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        menuObserver
                );
    }

    /**
     * The static hooks here do nothing. Their signatures match doOnSubscribe's
     * Consumer<Disposable> and doFinally's Action, so they can be passed as method references.
     * Code added to them runs on the io thread for each request that uses them.
     */
    public static void onMenuRequestStart(Disposable disposable) throws Exception {

    }

    public static void onLeaderboardRequestStart(Disposable disposable) throws Exception {

    }

    public static void onLeaderboardRequestSubscribed(Disposable disposable) throws Exception {

    }

    /**
     * Used with doFinally, so it would run after completion, failure or disposal.
     */
    public static void onLeaderboardRequestFinished() throws Exception {

    }

    public static void onChannelRequestStart(Disposable disposable) throws Exception {

    }

    public static void onChannelRequestFinished() throws Exception {

    }

    public static void onBadgeRequestStart(Disposable disposable) throws Exception {

    }

    public static void onBadgeRequestSubscribed(Disposable disposable) throws Exception {

    }

    public static void onBadgeRequestFinished() throws Exception {

    }


    /**
     * Runs after the badge merge in loadMenusWithBadges. A null answer throws into that method's
     * onErrorReturn. An unsuccessful one keeps its status with an empty list, and a successful one
     * has its special menus reset.
     */
    public final BaseModel<ArrayList<AppMenu>> prepareMenuResponse(BaseModel<ArrayList<AppMenu>> menuResponse) throws Exception {
        if (menuResponse == null) {
            throw new ErrorViewState(ErrorType.ERROR_LOG);
        }
        if (!menuResponse.isSuccess()) {

            menuResponse.setData(new ArrayList<>());

        } else if (menuResponse.getData() != null && !menuResponse.getData().isEmpty()) {

            for (AppMenu menu : menuResponse.getData()) {
                // Type-15 menus of sub type 4 or 5 start expandable, loading and with no sub
                // menus. Their rows are filled later from the published channel lists.
                if (menu.getMenuType() == 15 && (menu.getSubType() == 4 || menu.getSubType() == 5)) {
                    menu.setLoading(true);
                    menu.setSubMenus(null);
                    menu.setExpandable(true);

                } else if (menu.getMenuType() == 6) {
                    // This flag is what makes menuObserver request leaderboards after it publishes
                    // the list.
                    this.hasLeaderboardMenu = true;
                    menu.setExpandable(true);
                    menu.setLoadsChildren(true);
                    menu.setSubMenus(null);
                }
            }

            // Leaderboard sub menus are fetched separately, once menuObserver holds this list
        }

        return menuResponse;

    }


    /**
     * A null, unsuccessful or empty leaderboard response throws, so loadLeaderboardMenus logs it
     * through errorEvents and no sub menus are attached.
     */
    public final ArrayList<AppMenu> mapLeaderboardToMenus(BaseModel<ArrayList<LeaderboardModel>> leaderboardResponse) throws Exception {
        if (leaderboardResponse == null) {
            throw new ErrorViewState(ErrorType.ERROR_LOG);
        }
        if (!leaderboardResponse.isSuccess()) {
            throw new ErrorViewState(leaderboardResponse.getMessage(), ErrorType.ERROR_LOG);
        }
        if (leaderboardResponse.getData() == null || leaderboardResponse.getData().isEmpty()) {
            throw new ErrorViewState(leaderboardResponse.getMessage(), ErrorType.ERROR_LOG);
        }
        // Each leaderboard becomes a non-expandable type-6 sub item whose position is its index
        // and which carries its leaderboard id, icon and description. Two leaderboards yield
        // positions 0 and 1.
        ArrayList<AppMenu> mappedLeaderboards = new ArrayList<>();
        for (int i = 0; i < leaderboardResponse.getData().size(); i++) {

            AppMenu menu = new AppMenu();
            menu.setTitle(leaderboardResponse.getData().get(i).getName());
            menu.setSubItem(true);
            menu.setPosition(i);
            menu.setLeaderboardId(leaderboardResponse.getData().get(i).getLeaderboardId());
            menu.setMenuType(6);
            menu.setExpandable(false);
            menu.setIconUrl(leaderboardResponse.getData().get(i).getIconUrl());
            menu.setDescription(leaderboardResponse.getData().get(i).getDescription());


            mappedLeaderboards.add(menu);

        }
        return mappedLeaderboards;

    }

    /**
     * An unsuccessful answer throws an ERROR_LOG ErrorViewState, which loadChannels turns into
     * API_ERROR. A successful answer passes unchanged even when its data is null, and
     * channelObserver then treats it as no channels.
     */
    public final BaseModel<SocialChannelDataModel> validateChannelResponse(BaseModel<SocialChannelDataModel> channelResponse) throws Exception {
        if (channelResponse == null) {
            throw new ErrorViewState(channelResponse.getMessage(), ErrorType.ERROR_LOG);
        }
        if (!channelResponse.isSuccess()) {
            throw new ErrorViewState(channelResponse.getMessage(), ErrorType.ERROR_LOG);
        }

        return channelResponse;

    }

    /**
     * An answer that is null, unsuccessful or empty throws with ERROR_NONE. Otherwise every
     * non-null item has process called on it before the list is returned.
     */
    public final BaseModel<ArrayList<HEFeaturedItem>> validateFeaturedResponse(BaseModel<ArrayList<HEFeaturedItem>> featuredResponse) throws Exception {
        if (featuredResponse == null) {
            throw new ErrorViewState(ErrorType.ERROR_NONE);
        }
        if (!featuredResponse.isSuccess()) {
            throw new ErrorViewState(featuredResponse.getMessage(), ErrorType.ERROR_NONE);
        }
        if (featuredResponse.getData() == null || featuredResponse.getData().isEmpty()) {
            throw new ErrorViewState(featuredResponse.getMessage(), ErrorType.ERROR_NONE);
        }
        for (HEFeaturedItem item : featuredResponse.getData()) {
            if (item != null)
                item.process();
        }
        return featuredResponse;

    }

    /**
     * No row or an empty cache yields a model with no data. Otherwise the stored value is decoded
     * before parsing, and CacheFlags.loadedFromCache is set to true.
     */
    public final BaseModel<ArrayList<HEFeaturedItem>> loadCachedFeaturedModel() {
        AppDatabase appDatabase = AppDatabase.getInstance(HENetworkApp.getAppContext());
        CacheTabsModel cacheTabsModel = appDatabase.cacheTabsDao().getCache();
        if (cacheTabsModel != null && !"".equals(cacheTabsModel.getFeaturedCache())) {
            // Lenient parsing accepts JSON that strict Gson parsing rejects.
            Gson gson = new GsonBuilder().setLenient().create();

            Type type = new TypeToken<ArrayList<HEFeaturedItem>>() {
            }.getType();

            ArrayList<HEFeaturedItem> cachedData = gson.fromJson(AppUtils.decode(cacheTabsModel.getFeaturedCache()), type);
            BaseModel<ArrayList<HEFeaturedItem>> model = new BaseModel<>();
            model.setData(cachedData);
            // A static flag shared beyond this class. This method only ever sets it to true.
            CacheFlags.loadedFromCache = true;
            return model;
        } else {

            return new BaseModel<>();
        }
    }

    /**
     * Null data throws before pagination is read, and empty data throws after. An empty last page
     * therefore still updates hasNextPage, while a page with null data does not.
     */
    public final BaseModel<ArrayList<UnifiedFeed>> parseSortedFeedResponse(BaseModel<ArrayList<UnifiedFeed>> feedResponse) throws Exception {
        // One Gson writes each raw item to a tree and reads it back into a typed model, so its
        // registered PostProcessingEnabler factory applies to both steps.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
        BaseModel<ArrayList<UnifiedFeed>> parsedList = new BaseModel<>();
        if (feedResponse.getData() == null) {
            throw new ErrorViewState(activity.getResources().getString(StringIds.empty_message, activity.getResources().getString(StringIds.posts_lowercase)), ErrorType.ERROR_VIEW);
        }
        if (feedResponse.getPagination() != null) {
            this.hasNextPage = feedResponse.getPagination().hasNext();
            parsedList.setPagination(feedResponse.getPagination());

        }
        if (feedResponse.getMeta() != null) {
            parsedList.setMeta(feedResponse.getMeta());
        }

        if (feedResponse.getData() == null || feedResponse.getData().isEmpty()) {
            throw new ErrorViewState(activity.getResources().getString(StringIds.empty_message, activity.getResources().getString(StringIds.posts_lowercase)), ErrorType.ERROR_VIEW);
        }
        ArrayList<UnifiedFeed> feeds = new ArrayList<>();
        for (UnifiedFeed feed : feedResponse.getData()) {
            if (feed != null) {
                try {
                    Object data = feed.getData();

                    // An item whose data is null or not a JSON object is dropped. Three items with
                    // a null second one give a two-item page that keeps its pagination and meta.
                    if (data == null) {
                        continue;
                    }

                    JsonElement json = gson.toJsonTree(data);

                    if (json == null) {
                        continue;
                    }
                    try {
                        if (json.isJsonObject()) {


                            UnifiedFeed unifiedFeed = new UnifiedFeed();

                            // The type string picks the model. "social" becomes type 8 and
                            // "survey" becomes type 9, compared ignoring case. Any other string is
                            // read as Content with type 0. A null type makes the call throw, and
                            // the outer catch drops that item.
                            if (feed.getType().equalsIgnoreCase("social")) {


                                SocialFeedDataModel socialFeedDataModel = gson.fromJson(json, SocialFeedDataModel.class);

                                // This path calls process() on social and content items.
                                // parseFilteredFeedResponse does not.
                                socialFeedDataModel.refresh();


                                unifiedFeed.setFeedType(8);
                                unifiedFeed.setSocialFeed(activity, socialFeedDataModel);
                            } else if (feed.getType().equalsIgnoreCase("survey")) {

                                InteractionDetailsModel dataModel = gson.fromJson(json, InteractionDetailsModel.class);
                                unifiedFeed.setFeedType(9);
                                unifiedFeed.setInteraction(dataModel);

                            } else {
                                Content content = gson.fromJson(json, Content.class);

                                content.refresh();
                                unifiedFeed.setFeedType(0);
                                unifiedFeed.setContent(content, activity);
                            }
                            feeds.add(unifiedFeed);
                        }
                    } catch (JsonSyntaxException exception) {

                        exception.printStackTrace();
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }

        parsedList.setData(feeds);
        return parsedList;
    }

    /**
     * Null or empty data has feedIds cleared on the main thread, where feedObserver fills it, before
     * throwing, so no ids from an earlier first page remain. Per-item failures go to handleError
     * and drop only that item.
     */
    public final BaseModel<ArrayList<UnifiedFeed>> parseFilteredFeedResponse(BaseModel<ArrayList<UnifiedFeed>> feedResponse) throws Exception {

        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
        BaseModel<ArrayList<UnifiedFeed>> parsedList = new BaseModel<>();
        if (feedResponse.getData() == null) {
            // This runs on an io thread, so the clear is scheduled onto the main thread, where
            // feedObserver also uses feedIds. The clear happens asynchronously after the throw.
            AndroidSchedulers.mainThread().scheduleDirect(this.feedIds::clear);
            throw new ErrorViewState(activity.getResources().getString(StringIds.empty_message_comman,
                    activity.getResources().getString(StringIds.post_or_article)),
                    ErrorType.ERROR_VIEW);

        }
        // Same order as the sorted parse. Pagination and meta are copied before the empty check,
        // so an empty page updates hasNextPage before throwing.
        if (feedResponse.getPagination() != null) {
            this.hasNextPage = feedResponse.getPagination().hasNext();
            parsedList.setPagination(feedResponse.getPagination());

        }
        if (feedResponse.getMeta() != null) {
            parsedList.setMeta(feedResponse.getMeta());
        }

        if (feedResponse.getData() == null || feedResponse.getData().isEmpty()) {
            AndroidSchedulers.mainThread().scheduleDirect(this.feedIds::clear);
            throw new ErrorViewState(activity.getResources().getString(StringIds.empty_message_comman,
                    activity.getResources().getString(StringIds.post_or_article)),
                    ErrorType.ERROR_VIEW);
        }
        ArrayList<UnifiedFeed> feeds = new ArrayList<>();
        for (UnifiedFeed feed : feedResponse.getData()) {
            if (feed != null) {
                try {
                    Object data = feed.getData();

                    if (data == null) {
                        continue;
                    }

                    JsonElement json = gson.toJsonTree(data);

                    if (json == null) {
                        continue;
                    }
                    try {
                        if (json.isJsonObject()) {


                            UnifiedFeed unifiedFeed = new UnifiedFeed();

                            // Same type mapping as parseSortedFeedResponse, but neither
                            // SocialFeedDataModel nor Content has refresh called here.
                            if (feed.getType().equalsIgnoreCase("social")) {


                                SocialFeedDataModel socialFeedDataModel = gson.fromJson(json, SocialFeedDataModel.class);
                                unifiedFeed.setFeedType(8);
                                unifiedFeed.setSocialFeed(activity, socialFeedDataModel);
                            }
                            else if (feed.getType().equalsIgnoreCase("survey")) {

                                InteractionDetailsModel dataModel = gson.fromJson(json, InteractionDetailsModel.class);
                                unifiedFeed.setFeedType(9);
                                unifiedFeed.setInteraction(dataModel);

                            } else {
                                Content content = gson.fromJson(json, Content.class);
                                unifiedFeed.setFeedType(0);
                                unifiedFeed.setContent(content, activity);
                            }
                            feeds.add(unifiedFeed);
                        }
                    } catch (JsonSyntaxException exception) {
                        // Each item failure goes to handleError and drops only that item.
                        handleError(exception);
                    }
                } catch (Exception ex) {
                    handleError(ex);
                }
            }
        }

        parsedList.setData(feeds);
        return parsedList;
    }

    /**
     * loadFeeds calls this only offline at offset 0. It reads the single feed column that
     * saveFeedCache writes, decodes it and parses it leniently. With no row or an empty column, it
     * returns a model with no data set.
     */
    public final BaseModel<ArrayList<UnifiedFeed>> loadCachedFeedModel() {
        AppDatabase appDatabase = AppDatabase.getInstance(HENetworkApp.getAppContext());
        CacheTabsModel cacheTabsModel = appDatabase.cacheTabsDao().getCache();
        if (cacheTabsModel != null && !"".equals(cacheTabsModel.getFeedCache())) {
            Gson gson = new GsonBuilder().setLenient().create();

            Type type = new TypeToken<ArrayList<UnifiedFeed>>() {
            }.getType();

            ArrayList<UnifiedFeed> cachedData = gson.fromJson(AppUtils.decode(cacheTabsModel.getFeedCache()), type);
            BaseModel<ArrayList<UnifiedFeed>> model = new BaseModel<>();
            model.setData(cachedData);
            CacheFlags.loadedFromCache = true;
            return model;
        } else {

            return new BaseModel<>();
        }
    }

    /**
     * Stores page 0 of the feed, as it arrived online, in the cache row that loadCachedFeedModel
     * reads offline; the Social tab stores its page the same way.
     */
    public final void saveFeedCache(Map<String, Object> params, BaseModel<ArrayList<UnifiedFeed>> page) {
        // Only offset "0" is stored, so the cache holds one first page, overwritten on each
        // successful online load. A page at offset 20 is not stored.
        if (params.get("offset").toString().equals("0")) {
            cacheTabs().updateFeedCache(AppUtils.encode(AppUtils.cacheGson().toJson(page.getData())));
        }
    }

    /**
     * Stores the featured items, as they arrived online, for loadCachedFeaturedModel.
     */
    public final void saveFeaturedCache(BaseModel<ArrayList<HEFeaturedItem>> featured) {
        // Every successful featured answer overwrites the previous cache, whatever params it was
        // requested with.
        cacheTabs().updateFeaturedCache(AppUtils.encode(AppUtils.cacheGson().toJson(featured.getData())));
    }

    /**
     * The cache row's dao, with the row inserted first when there is none.
     */
    private CacheTabsDao cacheTabs() {
        // getCache is called again on the returned dao by the update methods. Inserting a default
        // row first lets those updates find a row to change.
        CacheTabsDao dao = AppDatabase.getInstance(getAppContext()).cacheTabsDao();
        if (dao.getCache() == null) {
            dao.insert(new CacheTabsModel());
        }
        return dao;
    }

    /**
     * Publishes the menu stored under "app_dynamic_menu" without a request. A null or empty
     * string, or JSON that fails to parse, publishes nothing. menuFromCache is left as it is, and
     * no leaderboards are loaded.
     */
    public void loadMenuFromCache() {


        Gson gson = new Gson();
        String menuString = Analytics.getString(application, "app_dynamic_menu");
        if (menuString != null && menuString.length() > 0) {

            AppMenu[] menuCollections = null;
            try {
                menuCollections = gson.fromJson(menuString, AppMenu[].class);
            } catch (JsonSyntaxException ex) {
                handleError(ex);
            }
            ArrayList<AppMenu> menuListSaved;
            if (menuCollections != null) {
                menuListSaved = new ArrayList<>(Arrays.asList(menuCollections));
                menuList.postValue(menuListSaved);
            }
        }

    }

    // Channels are cached per menu id as JSON
    public final ArrayList<AppMenu> parseCachedMenuChannels(int menuId, HashMap<Integer, String> channelCache) {

        // Returns an empty list when there is no map, the id is missing or mapped to an empty
        // string, or parsing fails. The catch swallows parse failures.
        ArrayList<AppMenu> menusList = new ArrayList<>();
        try {
            if (channelCache != null && channelCache.size() != 0) {
                String json = channelCache.get(menuId);
                if (!TextUtils.isEmpty(json)) {
                    Type type = new TypeToken<ArrayList<AppMenu>>() {
                    }.getType();
                    menusList = new Gson().fromJson(json, type);
                }
            }
        } catch (Exception ex) {

        }

        return menusList;
    }

    /**
     * Builds the channel rows to show for one menu from the stored channel cache and the given
     * state, and posts them through menuCache. Only the success and no-channels states write the
     * stored cache. The loading and error rows added here never enter it.
     */
    public void publishChannelState(AppMenu menu, int menuPosition, View view, int state, Throwable throwable, ArrayList<AppMenu> channels) {
        this.selectedMenu = menu;
        this.menuPosition = menuPosition;
        this.selectedView = view;
        // isCacheAvailable is true only when this menu's stored entry parses to a non-empty list.
        // The NO_CHANNELS marker, an empty string, leaves it false.
        HashMap<Integer, String> channelsMap = Analytics.getChannelCache(getAppContext());
        ArrayList<AppMenu> channelsList = new ArrayList<>();
        if (channelsMap == null)
            channelsMap = new HashMap<>();
        if (channelsMap.size() > 0) {

            channelsList = parseCachedMenuChannels(menu.getId(), channelsMap);
        }
        boolean isCacheAvailable = false;
        if (channelsList != null && channelsList.size() > 0) {
            isCacheAvailable = true;
        }
        if (state == LoadState.LOADING.getCode()) {
            if (AppUtils.isNetworkAvailable(getAppContext())) {

                // Online, a loading row of view type 1 is put in front of any cached channels and
                // shown at once. A menu with three cached channels is published with four rows,
                // the loading row first.
                AppMenu loadingItem = new AppMenu();
                loadingItem.setViewType(1);
                loadingItem.setTitle(getAppContext().getString(StringIds.album_loading));
                loadingItem.setLoading(true);
                channelsList.add(0, loadingItem);

                channelsMap.put(menu.getId(), new Gson().toJson(channelsList));
                menuCache.postValue(channelsMap);

                // The request's answer comes back through channelObserver or loadChannels' error
                // handler, which call this method again and replace this menu's entry.
                loadChannels(getSelectedMenu(), menuPosition, view);
            } else {
                // Offline with no cache, an error row of view type 2 is shown. Offline with a
                // cache, the cached channels are published as they are and noInternetFlag is
                // raised.
                if (!isCacheAvailable) {


                    AppMenu errorItem = new AppMenu();
                    errorItem.setViewType(2);
                    // The offline row's title joins two strings on separate lines.
                    errorItem.setTitle(getAppContext().getString(StringIds.no_internet) + "\n" +
                            getAppContext().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE));
                    channelsList.add(0, errorItem);


                    channelsMap.put(menu.getId(), new Gson().toJson(channelsList));


                } else {
                    noInternetFlag.postValue(true);
                }
                menuCache.postValue(channelsMap);
            }
        } else if (state == LoadState.API_ERROR.getCode()) {
            // An API error adds an error row only when nothing is cached. Otherwise the cached
            // channels stay visible.
            if (!isCacheAvailable) {

                String title = getAppContext().getString(StringIds.error_msg_channel_api);
                AppMenu errorItem = new AppMenu();
                errorItem.setViewType(2);
                // Falls back to a general message when the channel error string is empty.
                errorItem.setTitle(TextUtils.isEmpty(title) ? getAppContext().getString(StringIds.something_went_wrong) : title);
                channelsList.add(0, errorItem);
                channelsMap.put(menu.getId(), new Gson().toJson(channelsList));
            }
            menuCache.postValue(channelsMap);
        } else if (state == LoadState.SUCCESS_CHANNEL_LOADING.getCode()) {
            // The success state both persists the new channels and publishes them, so a later
            // offline or failed load finds them in the cache.
            channelsMap.put(menu.getId(), new Gson().toJson(channels));
            Analytics.saveChannelCache(channelsMap, getAppContext());
            menuCache.postValue(channelsMap);
        } else if (state == LoadState.NO_CHANNELS.getCode()) {
            // An empty string is saved for this menu, so parseCachedMenuChannels later returns an
            // empty list and isCacheAvailable stays false. The published map is a separate one
            // holding only this menu's empty-state item (view type 3).
            channelsMap.put(menu.getId(), "");
            Analytics.saveChannelCache(channelsMap, getAppContext());
            HashMap<Integer, String> emptyChannelsMap = new HashMap<>();
            ArrayList<AppMenu> emptyChannelsList = new ArrayList<>();
            AppMenu errorItem = new AppMenu();
            errorItem.setViewType(3);
            errorItem.setTitle(getAppContext().getString(StringIds.msg_empty_channel));
            emptyChannelsList.add(0, errorItem);
            emptyChannelsMap.put(menu.getId(), new Gson().toJson(emptyChannelsList));
            menuCache.postValue(emptyChannelsMap);
        }
    }

    /**
     * Created on the first getAppPermissions call. Until then it is null.
     */
    public MutableLiveData<AppPermissions> appPermissions;

    public MutableLiveData<PollResponse> pollResponse = new MutableLiveData<>();

    /**
     * Read on an io thread at each poll tick, so a new value takes effect from the next tick.
     */
    public PollRequestSocialFeed pollRequest;

    public Disposable polling;

    /**
     * The user's app permissions, requested from user/apppermission the first time they are asked
     * for. Only a successful answer is published.
     */
    public LiveData<AppPermissions> getAppPermissions() {
        // The request is made only when the LiveData is first created. A later call returns the
        // same LiveData, and a failed first request is not retried.
        if (appPermissions == null) {
            appPermissions = new MutableLiveData<>();
            // There is no observeOn, so the callback runs on io. That is why postValue is used.
            // The permissions are saved through Analytics before they are published.
            HubApiClient.getInstance().getAppPermissions()
                    .subscribeOn(Schedulers.io())
                    .subscribe(model -> {
                        if (model.isSuccess()) {
                            Analytics.saveAppPermissions(getAppContext(), model.getData());
                            appPermissions.postValue(model.getData());
                        }
                    }, this::handleError);
        }
        return appPermissions;
    }

    /**
     * Loads the hub the user is signed in to (GET hub) and saves it, so that the feature flags
     * read its switches. Only a successful answer is saved; a failure keeps the hub saved before.
     */
    public void loadAppHub() {
        // Errors go to Utilities.Log and are not reported to the view.
        HubApiClient.getInstance().getAppHub(Analytics.APP_HUB_ID)
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        Analytics.saveAppHub(getAppContext(), model.getData());
                    }
                }, Utilities::Log);
    }

    public LiveData<PollResponse> getPollResponse() {
        return pollResponse;
    }

    /**
     * The point the social feed shows up to; null stops the polls until a new one is set.
     */
    public void setPollRequest(PollRequestSocialFeed pollRequest) {
        this.pollRequest = pollRequest;
    }

    /**
     * Asks unifiedfeed/poll at once and then every POLL_INTERVAL_SECONDS whether posts newer than
     * the poll request's point exist; each successful answer goes to getPollResponse. A new call
     * restarts the timer. A round without a poll request sends nothing, and a failed poll is
     * logged without stopping the timer.
     */
    public void startPolling() {
        // Disposing the old timer first keeps at most one timer running.
        if (polling != null) {
            polling.dispose();
        }
        // interval ticks at once and then every 60 seconds on io. concatMap runs one poll at a
        // time, so a tick that arrives during a slow poll waits. A poll taking 70 seconds delays
        // the second one to about the 70-second mark.
        polling = Observable.interval(0, POLL_INTERVAL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                .concatMap(tick -> {
                    if (pollRequest == null) {
                        return Observable.<BaseModel<PollResponse>>empty();
                    }
                    PollRequest request = new PollRequest();
                    request.setSocialFeed(pollRequest);
                    return HubApiClient.getInstance().submitPoll(request)
                            .doOnError(this::handleError)
                            .onErrorResumeNext(Observable.<BaseModel<PollResponse>>empty());
                })
                .subscribe(model -> {
                    // Unsuccessful answers are skipped. Only successful ones reach
                    // getPollResponse.
                    if (model.isSuccess()) {
                        pollResponse.postValue(model.getData());
                    }
                });
    }

    public static final long POLL_INTERVAL_SECONDS = 60;

    /**
     * Its codes are passed as plain ints to publishChannelState, which has branches for LOADING,
     * API_ERROR, SUCCESS_CHANNEL_LOADING and NO_CHANNELS. A code with no branch publishes nothing.
     */
    public static enum LoadState {

        LOADING(1),
        NETWORK_ERROR(2),
        API_ERROR(3),
        SUCCESS_CHANNEL_LOADING(4),
        NO_CHANNELS(5);

        public int code;

        LoadState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
