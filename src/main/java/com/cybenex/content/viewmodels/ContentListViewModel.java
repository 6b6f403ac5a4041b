/*
 * Drives a paged list screen for one dashboard menu. The constructor fixes the menu, the content
 * type, the poster and the category filters from the screen's arguments and builds the sort
 * choices. The screen then calls loadContents page by page; loadContents picks the endpoint by
 * menu type, publishes each successful page to contents and, with a first page, also fetches the
 * featured carousel. All requests share one CompositeDisposable that is cleared with the view
 * model, and the current list request is also kept on its own so that a new first page can cancel
 * it.
 */
package com.cybenex.content.viewmodels;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.appactivitytrackor.models.TrackingSource;
import com.cybenex.appactivitytrackor.models.request.ActivityTrackerRequest;
import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.network.LoadState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.HubApiClient;
import app.resources3.DrawableRes;
import app.resources3.StringIds;
import errors.ErrorType;
import errors.ErrorViewState;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The content of a dashboard menu, page by page: events (menu type 2), products (10),
 * recognitions (12, or those of one user) and posts or general content (9, 5 and others, of the
 * content type the menu opens). It holds the sort and filter the list is in, loads the menu's
 * featured items with the first page, and gets share links and the user's permissions.
 */
public class ContentListViewModel extends ContentViewModel {
    /**
     * The "source" the list endpoints are asked from: the app.
     */
    public static final int SOURCE_APP = 1;

    /**
     * These are fixed once from the arguments. menuType selects both the list endpoint in
     * loadContents and the featured endpoint in loadFeatured.
     */
    public final int menuType;
    public final int menuId;
    public final int contentType;
    public final int postedBy;
    /**
     * Holds -1 unless the screen lists one user's items; any other value sends menu 12 to that
     * user's recognitions and skips the featured carousel.
     */
    public final int filterUserId;
    public final ArrayList<Integer> categories;

    /**
     * Hold the current sort and filter between calls; getSortId and getFilterId give -1 while they
     * are null.
     */
    public Sort sort;
    public Sort filter;
    public final ArrayList<Sort> sorts = new ArrayList<>();
    /**
     * Set from the pagination of each successful page, and false when the answer has no
     * pagination; a failed page leaves it unchanged.
     */
    public boolean hasMorePages;
    /**
     * The recognition types a recognition list shows; null or none for all of them.
     */
    public ArrayList<Integer> recognitionTypeIds;
    /**
     * Turns true after the first successful page and never goes back. From then on, a first page
     * uses the small circular loading state instead of the full one.
     */
    public boolean loadedOnce;

    public final MutableLiveData<List<Content>> contents = new MutableLiveData<>();
    public final MutableLiveData<List<HEFeaturedItem>> featuredItems = new MutableLiveData<>();
    public final MutableLiveData<Boolean> canPost = new MutableLiveData<>();
    public final MutableLiveData<String> toastMessage = new MutableLiveData<>();
    public MutableLiveData<AppPermissions> appPermissions;

    /**
     * Owns every request this view model starts, so onCleared can dispose them all at once;
     * pageRequest is in it too.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * The latest list request. A new first page disposes it, while loading a later page only
     * overwrites the reference.
     */
    private Disposable pageRequest;

    @SuppressWarnings("unchecked")
    public ContentListViewModel(Application application, Bundle arguments) {
        super(application);
        // Defaults when an argument is absent: menu 15 and id 0. The content type falls back to 1
        // for menu 5 and to 4 for any other menu.
        menuType = arguments.getInt("extra_menu_type", 15);
        menuId = arguments.getInt("extra_menu_id", 0);
        contentType = arguments.getInt("type_to_open_screen", menuType == 5 ? 1 : 4);
        postedBy = arguments.getInt("extra_posted_by", -1);
        filterUserId = arguments.getInt("extra_content_filter_userid", -1);
        categories = (ArrayList<Integer>) arguments.getSerializable("extra_categories");
        // A list of one user's recognitions is opened on the filter it names (given or received).
        if (arguments.getInt("extra_content_filter", -1) >= 0) {
            // The filter Sort has no label and icon 0, and only its id is used; for example,
            // extra_content_filter 2 makes getFilterId() return 2.
            filter = new Sort(null, arguments.getInt("extra_content_filter"), 0);
        }
        // Event menus (2) get no sort choices; every other menu gets date (id 1), likes (2) and
        // comments (0), in that order.
        if (menuType != 2) {
            sorts.add(new Sort(application.getString(StringIds.date), 1, DrawableRes.ic_calendar));
            sorts.add(new Sort(application.getString(StringIds.likes), 2, DrawableRes.ic_like));
            sorts.add(new Sort(application.getString(StringIds.comments), 0, DrawableRes.ic_comment));
        }
        canPost.setValue(arguments.getBoolean("extra_can_submit", false));
    }

    public Sort getSort() {
        return sort;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }

    public ArrayList<Sort> getSorts() {
        return sorts;
    }

    /**
     * The id of the sort the list is in, -1 for none.
     */
    public int getSortId() {
        return sort != null ? sort.getId() : -1;
    }

    public Sort getFilter() {
        return filter;
    }

    public void setFilter(Sort filter) {
        this.filter = filter;
    }

    public int getFilterId() {
        return filter != null ? filter.getId() : -1;
    }

    /**
     * Whose items the menu lists (its settings' postedBy), -1 for everyone's.
     */
    public int getPostedBy() {
        return postedBy;
    }

    public boolean hasMorePages() {
        return hasMorePages;
    }

    public LiveData<List<Content>> getContents() {
        return contents;
    }

    public LiveData<List<HEFeaturedItem>> getFeaturedItems() {
        return featuredItems;
    }

    public LiveData<Boolean> getCanPost() {
        return canPost;
    }

    public LiveData<String> getToastMessage() {
        return toastMessage;
    }

    /**
     * Loads the page (0 for the first) of the menu's items in the sort, the filter (-1 for none)
     * and, for events, only those of the user sortFilter names (0 or less for everyone's). A first
     * page replaces a first page still loading, and brings the featured items along. The page
     * goes to getContents; a failure to getErrors.
     */
    public void loadContents(int page, int sortId, int filterId, int sortFilter) {
        HashMap<String, String> query = new HashMap<>();
        // Only non-negative ids are sent, so -1 leaves the sort to the server; for example, sortId
        // 2 with postedBy -1 gives the query {sort=2}.
        if (sortId >= 0) {
            query.put("sort", String.valueOf(sortId));
        }
        if (postedBy >= 0) {
            query.put("postedBy", String.valueOf(postedBy));
        }
        // Categories are joined with commas, so [3, 7] gives "3,7"; a null or empty list sends
        // null. The same string also goes to the featured request.
        String categoryIds = categories == null || categories.isEmpty() ? null : TextUtils.join(",", categories);
        Observable<BaseModel<List<Content>>> call;
        if (menuType == 2) {
            if (filterId >= 0) {
                query.put("filter", String.valueOf(filterId));
            }
            if (sortFilter > 0) {
                query.put("userId", String.valueOf(sortFilter));
            }
            call = HubApiClient.getInstance().getEvents(page, SOURCE_APP, query, categoryIds);
        } else if (menuType == 10) {
            call = HubApiClient.getInstance().getProducts(page, SOURCE_APP, query, categoryIds);
        } else if (menuType == 12 && filterUserId != -1) {
            // Sends the filterId passed in, not the stored filter: as a string, or null when it is
            // negative. The user's id goes along as a string.
            call = HubApiClient.getInstance().getUserRecognitions(page, SOURCE_APP, query,
                    filterId >= 0 ? String.valueOf(filterId) : null, String.valueOf(filterUserId));
        } else if (menuType == 12) {
            // By the list's own filter (a first load's filterId is not the list's): those the user
            // gave (1) or received (2), of the chosen recognition types.
            if (getFilterId() > 0) {
                query.put("filter", String.valueOf(getFilterId()));
            }
            if (recognitionTypeIds != null && !recognitionTypeIds.isEmpty()) {
                query.put("recognitionTypeIds", TextUtils.join(",", recognitionTypeIds));
            }
            call = HubApiClient.getInstance().getRecognitions(page, SOURCE_APP, query);
        } else {
            call = HubApiClient.getInstance().getContents(page, contentType, SOURCE_APP, query, categoryIds);
        }
        // Worked states: page 0 before any success shows LOADING and then LOADING_COMPLETED. Page
        // 0 after a success shows the circular pair. Page 1 or later gives null, so setLoadState
        // changes nothing.
        final LoadState loading = page > 0 ? null : loadedOnce ? LoadState.CIRCULAR_LOADING : LoadState.LOADING;
        // Disposing runs the old request's doFinally at once, so its completion state is posted
        // before the new request's doOnSubscribe sets loading again. Any list request still in
        // flight is cancelled this way, not only an earlier first page.
        if (page == 0 && pageRequest != null) {
            pageRequest.dispose();
        }
        // doFinally also runs on dispose, so the loading indicator is cleared when a request is
        // cancelled as well as when it ends.
        pageRequest = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> setLoadState(loading))
                .doFinally(() -> setLoadState(loading == LoadState.LOADING ? LoadState.LOADING_COMPLETED
                        : loading == LoadState.CIRCULAR_LOADING ? LoadState.CIRCULAR_LOADING_COMPLETED : null))
                .subscribe(model -> {
                    // A refused answer, or one without data, becomes a toast error and leaves
                    // contents, hasMorePages and loadedOnce as they were.
                    if (!model.isSuccess() || model.getData() == null) {
                        errorData.setValue(new ErrorViewState(model.getMessage(), ErrorType.ERROR_TOAST));
                        return;
                    }
                    for (Content item : model.getData()) {
                        item.refresh();
                    }
                    loadedOnce = true;
                    hasMorePages = model.getPagination() != null && model.getPagination().hasNext();
                    contents.setValue(model.getData());
                }, errorData::setValue);
        requests.add(pageRequest);
        // The carousel request runs alongside the list request, not after it. It is made only with
        // a first page and never for one user's list.
        if (page == 0 && filterUserId == -1) {
            loadFeatured(categoryIds);
        }
    }

    private void setLoadState(LoadState state) {
        // Null stands for no indicator change, as for later pages, and is never published to
        // loadingState.
        if (state != null) {
            loadingState.setValue(state);
        }
    }

    /**
     * The menu's featured items; none, or a failure, leaves the carousel as it is.
     */
    private void loadFeatured(String categoryIds) {
        Observable<BaseModel<List<HEFeaturedItem>>> call;
        // Products and recognitions have their own featured endpoints. Every other menu asks for
        // general featured content, with type 2 for events and the menu's content type otherwise.
        if (menuType == 10) {
            call = HubApiClient.getInstance().getFeaturedProducts(SOURCE_APP, categoryIds);
        } else if (menuType == 12) {
            call = HubApiClient.getInstance().getFeaturedRecognitionItems(SOURCE_APP);
        } else {
            call = HubApiClient.getInstance().getFeaturedContent(menuType == 2 ? 2 : contentType, SOURCE_APP, categoryIds);
        }
        requests.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null && !model.getData().isEmpty()) {
                        // Copied into a new list so that the published value is not the answer's
                        // own list.
                        featuredItems.setValue(new ArrayList<>(model.getData()));
                    }
                }, this::handleError));
    }

    /**
     * The public link of the item (POST content/action/{id}/share) to getExternalShareData; a
     * failure is told in a toast.
     */
    public void fetchShareUrl(int contentId) {
        requests.add(HubApiClient.getInstance().getExternalShare(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Unlike requestExternalShare, this shows no progress state and reports
                    // failures as toast text: the server's message if there is one, otherwise the
                    // cant_share string.
                    if (model.isSuccess() && model.getData() != null) {
                        externalShareData.setValue(model.getData());
                    } else {
                        toastMessage.setValue(TextUtils.isEmpty(model.getMessage())
                                ? getAppContext().getString(StringIds.cant_share) : model.getMessage());
                    }
                }, error -> toastMessage.setValue(getAppContext().getString(StringIds.cant_share))));
    }

    /**
     * What the user may do in the app (GET user/apppermission), asked for the first time this is
     * called; only an answer the server gave is published.
     */
    public LiveData<AppPermissions> getAppPermissions() {
        // Only the first call starts the request. Later calls return the same LiveData, and a
        // request that failed is not made again.
        if (appPermissions == null) {
            appPermissions = new MutableLiveData<>();
            requests.add(HubApiClient.getInstance().getAppPermissions()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                        if (model.isSuccess()) {
                            appPermissions.setValue(model.getData());
                        }
                    }, this::handleError));
        }
        return appPermissions;
    }

    /**
     * Reports the sort the list opened in (a "sort" activity of this menu).
     */
    public void trackSort(int sortId) {
        ArrayList<ActivityTrackerRequest> activities = new ArrayList<>();
        // The activity carries the sort id as its value, the menu tracking source, and this menu's
        // id as the source id.
        activities.add(new ActivityTrackerRequest("sort", String.valueOf(sortId), TrackingSource.MENU.getValue(), String.valueOf(menuId)));
        requests.add(HubApiClient.getInstance().trackActivities(activities)
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                }, this::handleError));
    }

    @Override
    protected void onCleared() {
        // clear disposes every pending request, pageRequest included.
        requests.clear();
    }
}
