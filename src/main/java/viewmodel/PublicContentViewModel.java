/*
 * Loads pages of public content into contentList, one request per loadContent call, each kept in
 * requests until onCleared. The page's loading state, the hasMore flag and the page data are all
 * set on the main thread. Errors of any kind land in errorData.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cybenex.base.BaseViewModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.network.LoadState;

import java.util.List;

import api.HubApiClient;
import errors.ErrorType;
import errors.ErrorViewState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The hub's public news, as anyone may read it before signing in: GET pub/content/posts a page
 * at a time, for the hub the app key names. The first page shows the full-screen loading view,
 * later ones the small indicator.
 */
public class PublicContentViewModel extends BaseViewModel {

    private final MutableLiveData<List<Content>> contentList = new MutableLiveData<>();
    private final CompositeDisposable requests = new CompositeDisposable();
    /**
     * Set by each successful page, and false until the first one arrives.
     */
    private boolean hasMore;

    public PublicContentViewModel(Application application) {
        super(application);
    }

    /**
     * Each page as it arrives; the screen adds it to what it shows, or starts over at page 0.
     */
    public LiveData<List<Content>> getContentList() {
        return contentList;
    }

    /**
     * Whether the hub said another page follows the last one loaded.
     */
    public boolean hasMoreContent() {
        return hasMore;
    }

    public void loadContent(int page) {
        // Page 0 brackets the call with LOADING and LOADING_COMPLETED; any later page, say 3, with
        // CIRCULAR_LOADING and CIRCULAR_LOADING_COMPLETED.
        LoadState start = page == 0 ? LoadState.LOADING : LoadState.CIRCULAR_LOADING;
        LoadState end = page == 0 ? LoadState.LOADING_COMPLETED : LoadState.CIRCULAR_LOADING_COMPLETED;
        requests.add(HubApiClient.getInstance().getPublicContentPosts(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadingState.setValue(start))
                .doOnTerminate(() -> loadingState.setValue(end))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        // No pagination in the answer counts as no further page.
                        hasMore = model.getPagination() != null && model.getPagination().hasNext();
                        contentList.setValue(model.getData());
                    } else {
                        // A refused answer becomes an ERROR_VIEW error with the hub's message and
                        // leaves hasMore and contentList as they were.
                        errorData.setValue(new ErrorViewState(model.getMessage(), ErrorType.ERROR_VIEW));
                    }
                }, errorData::setValue));
    }

    @Override
    protected void onCleared() {
        // Disposes any page requests still pending when the model is cleared.
        requests.clear();
    }
}
