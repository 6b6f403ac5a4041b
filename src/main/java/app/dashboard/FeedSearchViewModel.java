/*
 * Runs two kinds of feed search, product search and global search, and turns both answers into
 * UnifiedFeed items for one list on screen. Each search sends a request through HubApiClient on
 * the io scheduler, unpacks or converts the answer in map, and delivers it on the main thread to a
 * fixed observer that posts non-empty lists to feedResults. Empty or failed answers become an
 * ErrorViewState inside map; onErrorReturn turns that into an ErrorEvent on errorData plus an
 * empty result, which the observers drop. Both searches share loadingState, hasMoreFeed and the
 * single searchRequest slot, so starting either search cancels whichever one is still running.
 */
package app.dashboard;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;

import api.HubApiClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.cybenex.base.BaseModel;
import com.cybenex.base.BaseViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.viewmodels.ProductSearchRequestModel;
import com.cybenex.dashboard.newmodels.GlobalSearchRequestModel;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.network.LoadState;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.AppUtils;

import io.reactivex.functions.Function;

import errors.ErrorEvent;
import errors.ErrorType;
import errors.ErrorViewState;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;

import app.resources3.FeatureFlags;
import app.resources3.StringIds;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * This class is the ViewModel for product and global feed search, it converts
 * the results into unified feed items
 */
public class FeedSearchViewModel extends BaseViewModel {
    /**
     * Receives the results of both searches; only non-empty lists are ever posted, so a failed or
     * empty search leaves the last list in place.
     */
    public MutableLiveData<ArrayList<UnifiedFeed>> feedResults;
    /**
     * Set from the pagination of the latest successful answer, on the io thread inside map, before
     * the items reach the observer.
     */
    public boolean hasMoreFeed;
    public Activity activity;
    /**
     * Remembered by searchGlobalFeed so that convertFeed can pick the empty-result message;
     * contentType -1 means subContentType decides instead.
     */
    public int contentType;
    public int subContentType;
    /**
     * The one search in flight: a new search drops the one before, so an older answer cannot
     * replace a newer one, and it is disposed when the screen is left.
     */
    private final SerialDisposable searchRequest = new SerialDisposable();

    /**
     * The Activity is kept for string resources and is handed to UnifiedFeed when content and
     * social items are built.
     */
    public FeedSearchViewModel(Application application, Activity activity) {
        super(application);
        feedResults = new MutableLiveData<>();
        searchErrors = new MutableLiveData<>();
        this.activity = activity;
    }

    /**
     * Observer for product search; each new subscription replaces and disposes the previous search
     * through searchRequest.
     */
    public  Observer<List<Content>> contentSearchObserver = new Observer<List<Content>>() {
        @Override
        public void onSubscribe(Disposable d) {
            searchRequest.set(d);
        }

        @Override
        public void onNext(List<Content> models) {
            // The error fallback yields an empty list, so skipping empty lists here keeps an error
            // from wiping the current results.
            if(!models.isEmpty()){
                ArrayList<UnifiedFeed> unifiedFeedList = new ArrayList<>();
                for (int i = 0; i< models.size(); i++) {
                    UnifiedFeed unifiedFeed = new UnifiedFeed();
                    Content content = models.get(i);
                    // View type 0 is the same one convertFeed gives to plain content items, so
                    // products and content share one row layout.
                    unifiedFeed.setViewType(0);
                    unifiedFeed.setContent(content, activity);
                    unifiedFeedList.add(unifiedFeed);
                }
                feedResults.postValue(unifiedFeedList);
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

    public MutableLiveData<Throwable> getErrorData() {
        return errorData;
    }

    /**
     * Runs when the request is subscribed, which under subscribeOn(io) is off the main thread, so
     * postValue is needed rather than setValue.
     */
    private void showContentLoadingStart(Disposable disposable) throws Exception {
        loadingState.postValue(LoadState.LOADING);
    }

    private void hideContentLoading() throws Exception {
        loadingState.postValue(LoadState.LOADING_COMPLETED);
    }

    /**
     * Shows loading for every page, unlike the milestone and user loaders, which show it only for
     * page 0.
     */
    public void searchProducts(ProductSearchRequestModel productSearchRequestModel) {
        HubApiClient.getInstance().searchProducts(productSearchRequestModel.getPageNo(), productSearchRequestModel.getContentType(),
                productSearchRequestModel.getSearchText(), productSearchRequestModel.getCategory(), productSearchRequestModel.getSortBy(), productSearchRequestModel.getFilter())
                .doOnSubscribe(disposable -> showContentLoadingStart(disposable))
                .doFinally(() -> hideContentLoading())
                .map(model -> extractContent(model))
                .onErrorReturn(new Function<Throwable, List<Content>>() {
                    @Override
                    public List<Content> apply(Throwable e) throws Exception {
                        // Errors from the request and the ErrorViewState thrown by extractContent
                        // both end up here, so the screen gets one ErrorEvent and the observer
                        // gets an empty list.
                        ErrorEvent errorEvent = new ErrorEvent(e, ErrorType.ERROR_VIEW);
                        errorData.postValue(errorEvent);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentSearchObserver);
    }

    public LiveData<ArrayList<UnifiedFeed>> getFeedResults() throws Exception {
        return feedResults;
    }

    /**
     * Observer for global search; it shares searchRequest with contentSearchObserver, so a global
     * search cancels a pending product search and the reverse.
     */
    public  Observer<BaseModel<ArrayList<UnifiedFeed>>> feedObserver = new Observer<BaseModel<ArrayList<UnifiedFeed>>>() {
        @Override
        public void onSubscribe(Disposable d) {
            searchRequest.set(d);
        }

        @Override
        public void onNext(BaseModel<ArrayList<UnifiedFeed>> feedBaseModel) {
            // The fallback returns a BaseModel with no data, which this check drops, so nothing is
            // posted after an error.
            if(feedBaseModel != null && feedBaseModel.getData() != null && !feedBaseModel.getData().isEmpty()){
                feedResults.postValue(feedBaseModel.getData());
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

    private MutableLiveData<Throwable>  searchErrors;

    /**
     * Same postings as the product-search loading helpers; they run on the io thread for the same
     * reason.
     */
    private void showFeedLoadingStart(Disposable disposable) throws Exception {
        loadingState.postValue(LoadState.LOADING);
    }

    private void hideFeedLoading() throws Exception {
        loadingState.postValue(LoadState.LOADING_COMPLETED);
    }

    /**
     * The two types must be stored before subscribing, because convertFeed reads them on the io
     * thread to choose the empty-result message.
     */
    public void searchGlobalFeed(GlobalSearchRequestModel requestModel, int contentType, int subContentType) {
        this.contentType = contentType;
        this.subContentType = subContentType;
        HubApiClient.getInstance().searchGlobal(requestModel)
                .doOnSubscribe(disposable -> showFeedLoadingStart(disposable))
                .doFinally(() -> hideFeedLoading())
                .map(model -> convertFeed(model))
                .onErrorReturn(new Function<Throwable, BaseModel<ArrayList<UnifiedFeed>>>() {
                    @Override
                    public BaseModel<ArrayList<UnifiedFeed>> apply(Throwable e) throws Exception {
                        ErrorEvent errorEvent = new ErrorEvent(e, ErrorType.ERROR_VIEW);
                        errorData.postValue(errorEvent);
                        // an empty model; the stream does not accept null items
                        return new BaseModel<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedObserver);
    }

    @Override
    protected void onCleared() {
        // Disposing the serial slot cancels the running search, if there is one; doFinally then
        // still posts LOADING_COMPLETED.
        searchRequest.dispose();
    }

    public MutableLiveData<LoadState> getLoadingState() {
        return loadingState;
    }

    public boolean isHasMoreFeed() {
        return hasMoreFeed;
    }

    /**
     * Accepts only a successful answer with at least one item; it records hasMoreFeed and returns
     * the items. Any other answer throws, so the fallback posts the content_list_empty_message
     * error.
     */
    public final List<Content> extractContent(BaseModel<List<Content>> model) throws Exception {
        AppUtils.updateState(getApplication(), Analytics.getLastAnswerAt(getApplication()));

        if(model.isSuccess()) {
            if(model.getData() != null && !model.getData().isEmpty()) {
                hasMoreFeed = model.getPagination().hasNext();
                return model.getData();
            } else {
                throw new ErrorViewState(activity.getResources().getString(StringIds.content_list_empty_message), ErrorType.ERROR_VIEW);
            }
        } else {
            throw new ErrorViewState(activity.getResources().getString(StringIds.content_list_empty_message), ErrorType.ERROR_VIEW);
        }
    }

    /**
     * Turns each raw feed entry into a typed model chosen by its source type, and copies
     * pagination and meta into a new BaseModel. An answer with no data or an empty list throws an
     * ErrorViewState whose message depends on contentType and subContentType.
     */
    public final BaseModel<ArrayList<UnifiedFeed>> convertFeed(BaseModel<ArrayList<UnifiedFeed>> model) throws Exception {
        // Built on each call; the PostProcessingEnabler factory applies to every type this Gson
        // parses below.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new PostProcessingEnabler())
                .create();

        BaseModel<ArrayList<UnifiedFeed>> baseModel = new BaseModel<>();
        if(model.getData() != null) {
            if(model.getPagination() != null) {
                hasMoreFeed = model.getPagination().hasNext();
                baseModel.setPagination(model.getPagination());
            }

            if(model.getMeta() != null) {
                baseModel.setMeta(model.getMeta());
            }

            if(model.getData() != null && !model.getData().isEmpty()) {

                ArrayList<UnifiedFeed> feedModels = new ArrayList<>();
                for (UnifiedFeed unifiedFeed : model.getData()) {
                    // Each item is converted inside its own try, so an item that fails to convert
                    // is logged and skipped while the rest of the page is kept.
                    if (unifiedFeed != null) {
                        try {
                            // The raw data is first turned into a JSON tree and then parsed into
                            // the target class, so it can be any object Gson can serialize.
                            Object rawData = unifiedFeed.getRawData();
                            if (rawData != null) {
                                JsonElement json = gson.toJsonTree(rawData);
                                if (json != null) {
                                    try {
                                        // Entries whose raw data is not a JSON object are skipped
                                        // without a log.
                                        if (json.isJsonObject()) {
                                            UnifiedFeed feedModel = new UnifiedFeed();
                                            // "social" gives view type 8 with a
                                            // SocialFeedDataModel, "survey" gives view type 9 with
                                            // an InteractionDetailsModel, and any other source
                                            // gives view type 0 with a Content. The match ignores
                                            // case.
                                            if (unifiedFeed.getSourceType().equalsIgnoreCase("social")) {
                                                SocialFeedDataModel socialFeedDataModel = gson.fromJson(json, SocialFeedDataModel.class);
                                                feedModel.setViewType(8);
                                                feedModel.setSocialFeed(activity, socialFeedDataModel);
                                            } else if (unifiedFeed.getSourceType().equalsIgnoreCase("survey")) {
                                                InteractionDetailsModel interactionDetailsModel = gson.fromJson(json, InteractionDetailsModel.class);
                                                feedModel.setViewType(9);
                                                feedModel.setInteraction(interactionDetailsModel);
                                            } else {
                                                Content content = gson.fromJson(json, Content.class);
                                                // refresh is called on the parsed Content before it
                                                // is attached to the feed item.
                                                content.refresh();
                                                feedModel.setViewType(0);
                                                feedModel.setContent(content, activity);
                                            }
                                            feedModels.add(feedModel);
                                        }
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // If every item was skipped the list is empty; feedObserver then drops it and no
                // error is shown.
                baseModel.setData(feedModels);
                return baseModel;
            } else {
                // An empty data list is checked against the literal values 0, 8 and 7 of
                // contentType; any other value gets the generic empty message.
                if (contentType == 0) {
                    throw new ErrorViewState(activity.getResources().getString(StringIds.empty_search_message_content), ErrorType.ERROR_VIEW);
                } else if (contentType == 8) {
                    throw new ErrorViewState(activity.getResources().getString(StringIds.empty_search_message_socialfeed), ErrorType.ERROR_VIEW);
                } else if (contentType == 7) {
                    throw new ErrorViewState(activity.getResources().getString(StringIds.empty_search_message_recognition), ErrorType.ERROR_VIEW);
                } else {
                    throw new ErrorViewState(activity.getResources().getString(StringIds.content_list_empty_message), ErrorType.ERROR_VIEW);
                }
            }
        } else {
            // Null data compares contentType with the FeatureFlags content types; when contentType
            // is -1, subContentType decides instead.
            if (contentType != -1) {
                if (contentType == FeatureFlags.ContentType.CONTENT.getValue()) {
                    throw new ErrorViewState(activity.getResources().getString(StringIds.empty_search_message_content), ErrorType.ERROR_VIEW);
                } else if (contentType == FeatureFlags.ContentType.SOCIAL.getValue()) {
                    throw new ErrorViewState(activity.getResources().getString(StringIds.empty_search_message_socialfeed), ErrorType.ERROR_VIEW);
                } else if (contentType == FeatureFlags.ContentType.RECOGNITION.getValue()) {
                    throw new ErrorViewState(activity.getResources().getString(StringIds.empty_search_message_recognition), ErrorType.ERROR_VIEW);
                } else {
                    throw new ErrorViewState(activity.getResources().getString(StringIds.content_list_empty_message), ErrorType.ERROR_VIEW);
                }
            } else {
                // For example, contentType -1 with subContentType 4 matches the second branch and
                // gives the social-feed empty message.
                if (subContentType == 0) {
                    throw new ErrorViewState(activity.getResources().getString(StringIds.empty_search_message_content), ErrorType.ERROR_VIEW);
                } else if (subContentType == 8 || subContentType == 4) {
                    throw new ErrorViewState(activity.getResources().getString(StringIds.empty_search_message_socialfeed), ErrorType.ERROR_VIEW);
                } else if (subContentType == 7) {
                    throw new ErrorViewState(activity.getResources().getString(StringIds.empty_search_message_recognition), ErrorType.ERROR_VIEW);
                } else {
                    throw new ErrorViewState(activity.getResources().getString(StringIds.content_list_empty_message), ErrorType.ERROR_VIEW);
                }
            }
        }
    }
}
