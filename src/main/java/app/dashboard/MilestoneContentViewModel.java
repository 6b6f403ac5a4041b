/*
 * Loads milestone content, by milestone type and value or by a search query, as pages of Content.
 * Both requests run on the io scheduler, unpack the answer in extractContent and hand the list to
 * one shared observer on the main thread, which posts non-empty lists to contentResults. Empty or
 * failed answers become an ErrorViewState whose message names the milestone type; onErrorReturn
 * turns it into an ErrorEvent on errorData and an empty list. The two requests share
 * milestoneType, hasMoreContent and the single request slot, so a new request cancels whichever
 * one is still running.
 */
package app.dashboard;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.SerialDisposable;

import api.HubApiClient;

import com.cybenex.base.BaseModel;
import com.cybenex.base.BaseViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.dashboard.newmodels.MilestoneRequestModel;
import com.cybenex.deeplinking.DeepLinkConstants;
import com.cybenex.network.LoadState;
import com.cybenex.util.AppUtils;

import io.reactivex.functions.Function;

import errors.ErrorEvent;
import errors.ErrorType;
import errors.ErrorViewState;

import java.util.ArrayList;
import java.util.List;

import app.resources3.StringIds;

import analytics.Analytics;

import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

/**
 * This class is the ViewModel for milestone content (birthdays, anniversaries
 * and new hires), it loads the content through the network client
 */
public class MilestoneContentViewModel extends BaseViewModel {
    /**
     * Only non-empty lists are posted here, so an error or empty page leaves the previous list in
     * place.
     */
    public MutableLiveData<List<Content>> contentResults = new MutableLiveData<>();
    /**
     * Updated only when the answer has pagination, so an answer without it keeps the value from
     * the previous page.
     */
    public boolean hasMoreContent;
    /**
     * Written by both loaders before their request starts and read by extractContent to choose the
     * empty-result message.
     */
    public int milestoneType;
    /**
     * The one request in flight: a new one drops the one before, so an older answer cannot be
     * shown after a newer one, and it is disposed when the screen is left.
     */
    private final SerialDisposable request = new SerialDisposable();

    public MilestoneContentViewModel(Application application) {
        super(application);
    }

    /**
     * Shared by both loaders, so a search cancels a pending type load and the reverse.
     */
    public  Observer<List<Content>> contentObserver = new Observer<List<Content>>() {
        @Override
        public void onSubscribe(Disposable d) {
            request.set(d);
        }

        @Override
        public void onNext(List<Content> contentList) {
            if(!contentList.isEmpty()){
                contentResults.postValue(contentList);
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
     * Only the first page shows the loading state; later pages load without it, though hideLoading
     * still posts LOADING_COMPLETED for every page.
     */
    private void showLoadingStart(int pageNo, Disposable disposable) throws Exception {
        if(pageNo == 0) {
            loadingState.postValue(LoadState.LOADING);
        }
    }

    private void hideLoading() throws Exception {
        loadingState.postValue(LoadState.LOADING_COMPLETED);
    }

    /**
     * Sets milestoneType before subscribing, because extractContent reads it on the io thread.
     */
    public void loadMilestoneContent(MilestoneData milestoneData, int pageNo) {
        milestoneType = milestoneData.getMilestoneType();
        HubApiClient.getInstance().getMilestoneList(milestoneData.getMilestoneType(), milestoneData.getValue(), pageNo)
                .doOnSubscribe(disposable -> showLoadingStart(pageNo, disposable))
                .doFinally(() -> hideLoading())
                .map(model -> extractContent(model))
                .onErrorReturn(new Function<Throwable, List<Content>>() {
                    @Override
                    public List<Content> apply(Throwable e) throws Exception {
                        // An ErrorViewState thrown in extractContent lands here too, so its
                        // message reaches errorData while the observer receives an empty list that
                        // it ignores.
                        ErrorEvent errorEvent = new ErrorEvent(e, ErrorType.ERROR_VIEW);
                        errorData.postValue(errorEvent);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentObserver);
    }

    @Override
    protected void onCleared() {
        // Disposes the running request, whichever loader started it.
        request.dispose();
    }

    public MutableLiveData<List<Content>> getContentResults() {
        return contentResults;
    }

    public MutableLiveData<Throwable> getErrorData() {
        return errorData;
    }

    private void showRequestLoadingStart(int pageNumber, Disposable disposable) throws Exception {
        if(pageNumber == 0) {
            loadingState.postValue(LoadState.LOADING);
        }
    }

    private void hideRequestLoading() throws Exception {
        loadingState.postValue(LoadState.LOADING_COMPLETED);
    }

    /**
     * Builds the request body from the arguments; like loadMilestoneContent, it updates
     * milestoneType first and shows loading only for page 0.
     */
    public void searchMilestones(int pageNo, String query, int milestoneType, int pageSize) {
        this.milestoneType = milestoneType;
        MilestoneRequestModel milestoneRequestModel = new MilestoneRequestModel();
        milestoneRequestModel.setPageNo(pageNo);
        milestoneRequestModel.setMilestoneType(milestoneType);
        milestoneRequestModel.setQuery(query);
        milestoneRequestModel.setPageSize(pageSize);

        HubApiClient.getInstance().searchMilestones(milestoneRequestModel)
                .doOnSubscribe(disposable -> showRequestLoadingStart(pageNo, disposable))
                .doFinally(() -> hideRequestLoading())
                .map(model -> extractContent(model))
                .onErrorReturn(new Function<Throwable, List<Content>>() {
                    @Override
                    public List<Content> apply(Throwable e) throws Exception {
                        ErrorEvent errorEvent = new ErrorEvent(e, ErrorType.ERROR_VIEW);
                        errorData.postValue(errorEvent);
                        return new ArrayList<>();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contentObserver);
    }

    public MutableLiveData<LoadState> getLoadingState() {
        return loadingState;
    }

    public boolean isHasMoreContent() {
        return hasMoreContent;
    }

    /**
     * Returns the items of a successful non-empty answer. An empty list or a failed answer both
     * throw the same message, worded by milestoneType: new hire, anniversary, or birthday for any
     * other value.
     */
    public final List<Content> extractContent(BaseModel<List<Content>> model) throws Exception {
        AppUtils.updateState(getApplication(), Analytics.getLastAnswerAt(getApplication()));
        if(model.isSuccess()) {
            if(model.getData() != null && !model.getData().isEmpty()) {
                if(model.getPagination() != null) {
                    hasMoreContent = model.getPagination().hasNext();
                }
                return model.getData();
            } else {
                // For example, when milestoneType equals NEW_HIRE's value, the new_hire string
                // fills the shared birthday_aniversary_search_comman format.
                if (milestoneType == DeepLinkConstants.MilestoneType.NEW_HIRE.getValue()) {
                    throw new ErrorViewState(getApplication().getResources().getString(StringIds.birthday_aniversary_search_comman, getApplication().getResources().getString(StringIds.new_hire)), ErrorType.ERROR_VIEW);
                }  else if (milestoneType == DeepLinkConstants.MilestoneType.Anniversary.getValue()) {
                    throw new ErrorViewState(getApplication().getResources().getString(StringIds.birthday_aniversary_search_comman, getApplication().getResources().getString(StringIds.anniversary_small)), ErrorType.ERROR_VIEW);
                } else {
                    throw new ErrorViewState(getApplication().getResources().getString(StringIds.birthday_aniversary_search_comman, getApplication().getResources().getString(StringIds.a_birthday)), ErrorType.ERROR_VIEW);
                }
            }
        } else {
            if (milestoneType == DeepLinkConstants.MilestoneType.NEW_HIRE.getValue()) {
                throw new ErrorViewState(getApplication().getResources().getString(StringIds.birthday_aniversary_search_comman, getApplication().getResources().getString(StringIds.new_hire)), ErrorType.ERROR_VIEW);
            }  else if (milestoneType == DeepLinkConstants.MilestoneType.Anniversary.getValue()) {
                throw new ErrorViewState(getApplication().getResources().getString(StringIds.birthday_aniversary_search_comman, getApplication().getResources().getString(StringIds.anniversary_small)), ErrorType.ERROR_VIEW);
            } else {
                throw new ErrorViewState(getApplication().getResources().getString(StringIds.birthday_aniversary_search_comman, getApplication().getResources().getString(StringIds.a_birthday)), ErrorType.ERROR_VIEW);
            }
        }
    }
}
