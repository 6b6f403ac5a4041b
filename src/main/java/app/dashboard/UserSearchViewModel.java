/*
 * Loads pages of users and runs user searches, picking the HubApiClient endpoint by a numeric
 * search type. Plain page loads feed userResults and errorData and are held in pageRequests, so
 * several pages can be in flight together. Searches feed searchResults and searchErrors and use
 * the single searchRequest slot, so each new search cancels the previous one. Requests run on the
 * io scheduler; their answers are unpacked in map and delivered on the main thread, where empty
 * lists are dropped.
 */
package app.dashboard;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;

import api.HubApiClient;

import com.cybenex.base.BaseModel;
import com.cybenex.base.BaseViewModel;
import com.cybenex.base.model.UserData;
import com.cybenex.network.LoadState;

import io.reactivex.functions.Function;

import errors.ErrorEvent;
import errors.ErrorType;
import errors.ErrorViewState;

import java.util.ArrayList;
import java.util.List;

import app.resources3.StringIds;

import analytics.Analytics;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import text.JoinUtils;

/**
 * This class is the ViewModel for user lists, it loads users page by page
 * or by a search type and query through the network client
 */
public class UserSearchViewModel extends BaseViewModel {
    /**
     * Search results go to searchResults and plain page loads go to userResults. Both only
     * ever receive non-empty lists, because the observers drop empty ones.
     */
    public MutableLiveData<List<UserData>> searchResults = new MutableLiveData<>();
    public MutableLiveData<List<UserData>> userResults = new MutableLiveData<>();
    /**
     * Search failures are posted here as ErrorEvents; failures of plain page loads go to
     * errorData.
     */
    public MutableLiveData<Throwable>  searchErrors = new MutableLiveData<>();
    /**
     * hasMoreUsers follows plain page loads, while hasMoreMatches follows searches of every type.
     */
    public boolean hasMoreUsers;
    public boolean hasMoreMatches;
    /**
     * Used only for string resources in the error messages.
     */
    public Activity activity;
    /**
     * The page loads in flight, and the one search in flight: a new search drops the one before,
     * so an older answer cannot replace a newer one. Both are disposed when the screen is left.
     */
    private final CompositeDisposable pageRequests = new CompositeDisposable();
    private final SerialDisposable searchRequest = new SerialDisposable();

    public UserSearchViewModel(Application application, Activity activity) {
        super(application);
        this.activity = activity;
    }

    /**
     * Each page load's subscription is added to pageRequests and kept until onCleared, so one page
     * load never cancels another.
     */
    public  Observer<List<UserData>> userListObserver = new Observer<List<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {
            pageRequests.add(d);
        }

        @Override
        public void onNext(List<UserData> usersList) {
            if(!usersList.isEmpty()){
                userResults.postValue(usersList);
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
     * Only page 0 shows the loading state; every load posts LOADING_COMPLETED when it ends.
     */
    private void showLoadingStart(int pageNo, Disposable disposable) throws Exception {
        if(pageNo == 0) {
            loadingState.postValue(LoadState.LOADING);
        }
    }

    private void hideLoading() throws Exception {
        loadingState.postValue(LoadState.LOADING_COMPLETED);
    }

    private void showLoadingStartFiltered(int pageNo, Disposable disposable) throws Exception {
        if(pageNo == 0) {
            loadingState.postValue(LoadState.LOADING);
        }
    }

    private void hideLoadingFiltered() throws Exception {
        loadingState.postValue(LoadState.LOADING_COMPLETED);
    }

    /**
     * Returns null for a null or empty list, otherwise joins the ids with a comma separator.
     */
    public final String joinIds(final ArrayList<Integer> ids) {
        if (ids == null || ids.isEmpty()) {
            return null;
        }
        return JoinUtils.join(ids, ",");
    }

    /**
     * The plain user endpoint with the filter ids is the default; types 7, 15, 4, 1 and 21 switch
     * to their own endpoints, which ignore filterIds.
     */
    public void searchUsers(String query, int pageNo, int searchType, ArrayList<Integer> filterIds) {
        Observable<BaseModel<List<UserData>>> observable =  HubApiClient.getInstance().getUsers(pageNo, query, joinIds(filterIds));
        if(searchType == 7)
            observable =  HubApiClient.getInstance().getRecognitionUsers(pageNo, query);
        else if(searchType == 15)
            observable =  HubApiClient.getInstance().getSocialPostUsers(query, pageNo);
        else if(searchType == 4)
            observable =  HubApiClient.getInstance().getFormUsers(query, pageNo);
        else if(searchType == 1)
            observable =  HubApiClient.getInstance().getChatUsers(pageNo, query);
        else if(searchType == 21) {
            // Type 21 asks for reportees of the group id stored through Analytics.
            Integer groupId = Analytics.getGroupId(getApplication());
            observable =  HubApiClient.getInstance().getUserReportees(groupId, query, pageNo);
        }
        observable.doOnSubscribe(disposable -> showLoadingStart(pageNo, disposable))
                .doFinally(() -> hideLoading())
                .map(model -> (searchType == 7) ? extractRecognizedUsers(model) : extractMatchedUsers(model))
                .onErrorReturn(new Function<Throwable, List<UserData>>() {
                    @Override
                    public List<UserData> apply(Throwable e) throws Exception {
                        ErrorEvent errorEvent = new ErrorEvent(e, ErrorType.ERROR_VIEW);
                        // Search errors go to searchErrors rather than errorData, so the screen
                        // can show search failures apart from page-load failures.
                        searchErrors.postValue(errorEvent);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchResultsObserver);
    }

    public  Observer<List<UserData>> searchResultsObserver = new Observer<List<UserData>>() {
        @Override
        public void onSubscribe(Disposable d) {
            searchRequest.set(d);
        }

        @Override
        public void onNext(List<UserData> usersList) {
            // An empty list, including the error fallback, leaves the previous search results
            // in place.
            if(!usersList.isEmpty()){
                searchResults.postValue(usersList);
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

    public MutableLiveData<Throwable> getSearchErrors() {
        return searchErrors;
    }

    public MutableLiveData<List<UserData>> getSearchResults() {
        return searchResults;
    }

    public MutableLiveData<LoadState> getLoadingState() {
        return loadingState;
    }

    /**
     * Same endpoint choice as searchUsers but with a null query, and answers go to userResults
     * through userListObserver.
     */
    public void loadUsers(int pageNo, int searchType, ArrayList<Integer> filterIds) {
        Observable<BaseModel<List<UserData>>> observable =  HubApiClient.getInstance().getUsers(pageNo, null, joinIds(filterIds));
        if(searchType == 7)
            observable =  HubApiClient.getInstance().getRecognitionUsers(pageNo, null);
        else if(searchType == 15)
            observable =  HubApiClient.getInstance().getSocialPostUsers(null, pageNo);
        else if(searchType == 4)
            observable =  HubApiClient.getInstance().getFormUsers(null, pageNo);
        else if(searchType == 1)
            observable =  HubApiClient.getInstance().getChatUsers(pageNo, null);
        else if(searchType == 21) {
            Integer groupId = Analytics.getGroupId(getApplication());
            observable =  HubApiClient.getInstance().getUserReportees(groupId, null, pageNo);
        }

        observable.doOnSubscribe(disposable -> showLoadingStartFiltered(pageNo, disposable))
                .doFinally(() -> hideLoadingFiltered())
                .map(model -> extractUsersPaged(model))
                .onErrorReturn(new Function<Throwable, List<UserData>>() {
                    @Override
                    public List<UserData> apply(Throwable e) throws Exception {
                        ErrorEvent errorEvent = new ErrorEvent(e, ErrorType.ERROR_VIEW);
                        // A failed page load posts its error to errorData; the empty fallback list
                        // is dropped by userListObserver.
                        errorData.postValue(errorEvent);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userListObserver);
    }

    @Override
    protected void onCleared() {
        // Cancels every running page load and the running search.
        pageRequests.dispose();
        searchRequest.dispose();
    }

    public MutableLiveData<List<UserData>> getUserResults() {
        return userResults;
    }

    public boolean isHasMoreUsers() {
        return hasMoreUsers;
    }

    public boolean isHasMoreMatches() {
        return hasMoreMatches;
    }

    /**
     * Returns the data of a successful answer as it is; only a failed answer throws, with the
     * empty_message format filled with the title_users string.
     */
    public final List<UserData> extractUsersPaged(BaseModel<List<UserData>> models) throws Exception{
        if(models.isSuccess()) {
            if(models.getPagination() != null){
                hasMoreUsers = models.getPagination().hasNext();
            }
            return models.getData();
        } else {
            String itemTypeName = activity.getResources().getString(StringIds.title_users);
            String formatMessage=activity.getResources().getString(StringIds.empty_message, itemTypeName);
            throw new ErrorViewState(formatMessage, ErrorType.ERROR_VIEW);
        }
    }

    /**
     * Identical in flow to extractMatchedUsers; only the failure message differs.
     */
    public final List<UserData> extractRecognizedUsers(BaseModel<List<UserData>> models) throws Exception {
        if(models.isSuccess()) {
            if(models.getPagination() != null){
                hasMoreMatches = models.getPagination().hasNext();
            }
            return models.getData();
        } else {
            throw new ErrorViewState(activity.getResources().getString(StringIds.no_user_recognition_matched), ErrorType.ERROR_VIEW);
        }
    }

    /**
     * Updates hasMoreMatches only when pagination is present, so a search answer without it keeps
     * the previous value.
     */
    public final List<UserData> extractMatchedUsers(BaseModel<List<UserData>> models) throws Exception {
        if(models.isSuccess()) {
            if(models.getPagination() != null){
                hasMoreMatches = models.getPagination().hasNext();
            }
            return models.getData();
        } else {
            throw new ErrorViewState(activity.getResources().getString(StringIds.no_user_matched), ErrorType.ERROR_VIEW);
        }
    }
}
