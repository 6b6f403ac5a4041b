/*
 * Shows a paged list of content items for a dashboard menu entry or for one user's recognitions,
 * with a pager of featured items above it. The view model loads each page. Observers set up in
 * setupViews merge every page into the shared contents list, which the adapter reads directly, and
 * on the first page they put a sticky sort header at index 0. Three broadcast receivers copy
 * changes made on other screens onto matching items, and onFeedAction handles item taps and
 * broadcasts local edits back out. Sort and filter dialogs report through listener callbacks that
 * reset page to 0 and reload, and setupViews must run before any observer or receiver fires, since
 * they use the adapter, contents and viewPager it creates.
 */
package app.contentlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.ContentAdapter;
import analytics.Analytics;
import broadcast.BroadcastHub;
import calendar.CalendarFragment;
import compat.ContextCompatHelper;
import decorations.DrawableDividerDecoration;
import decorations.StickyHeaderDecoration;
import sortfilter.FeedDialogFragment;
import sortfilter.SortFilterDialog;
import sortfilter.TeamRecognitionSortDialog;
import divider.ColorDividerDecoration;
import errors.ErrorEvent;
import errors.FeedException;
import factories.ContentViewModelFactory;
import listeners.ContentActionListener;
import listeners.FeedHeaderListener;
import listeners.FeedListener;
import listeners.OnRetryListener;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.resources3.ColorRes;
import app.resources3.DrawableRes;
import app.resources3.FeatureFlags;
import app.resources3.IdRes;
import app.resources3.LayoutRes;
import resources.MenuRes;
import app.resources3.StringIds;
import screenactions.ScreenActions;
import screens.LikedUsersFragment;
import screens.SearchFragment;
import scroll.EndlessScrollListener;
import sortfilter.SortFilterListener;
import io.reactivex.functions.Action;
import io.reactivex.disposables.Disposable;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import throttle.ActionThrottle;
import tracking.FeedTrackingViewModel;
import androidx.core.util.Pair;

import com.google.android.material.appbar.AppBarLayout;
import com.cybenex.appactivitytrackor.models.TrackingSource;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.content.activities.HEPostRecognition;
import com.cybenex.content.activities.HEPostStory;
import com.cybenex.content.activities.NestedCommentsActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.content.viewmodels.ContentListViewModel;
import com.cybenex.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;
import com.cybenex.dashboard.newmodels.Sort;
import com.cybenex.dashboard.newmodels.StickyHeader;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HESearch;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.network.LoadState;
import com.cybenex.util.AppUtils;
import com.cybenex.util.CalendarHelper;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own refresh, content action, feed, retry, header and sort-filter listener, so the
 * adapter, the pager, the dialogs and the pull-to-refresh layout all call back into this one
 * instance and share its fields.
 */
public class ContentListFragment extends BaseFragment<ContentListViewModel> implements SwipeRefreshLayout.OnRefreshListener,
        ContentActionListener,
        FeedListener, OnRetryListener, FeedHeaderListener, SortFilterListener {

    /**
     * Read from Analytics in setupViews; onSortFilterChanged uses its user id as the sortFilter
     * value when the dialog reports the item as selected.
     */
    public UserData userData;
    /**
     * Shown as the toolbar title when no user filter is set, that is when filterUserId is -1.
     */
    public String label;
    /**
     * Sent as a string with every view-tracking report so the reports can be grouped by menu
     * entry; 0 when the arguments carry no menu id.
     */
    public int menuId;
    /**
     * Copied into the search screen's arguments under the same key it was read from.
     */
    public int openScreenType;
    /**
     * Created in setupViews over the same list object as contents, so every change to contents
     * must be followed by a notify call on this adapter.
     */
    public ContentAdapter adapter;
    /**
     * selectedContent is the item of the most recent share tap, read when the share URL arrives;
     * calendarContent is the item waiting on the calendar alert answer.
     */
    public Content selectedContent, calendarContent;
    /**
     * Null whenever the featured pager is not auto-advancing; startAutoRefresh treats null as the
     * sign that no loop is running.
     */
    public Handler refreshHandler;
    /**
     * Set from the app permissions; while it is null, onCreateOptionsMenu hides the search item.
     */
    public HESearch searchFilter;
    public AppBarLayout appBar;
    /**
     * When true, the fragment sets up no options menu and does not report the first sort choice to
     * tracking.
     */
    public boolean fromUserRecognition;
    /**
     * Index 0 may hold a header item of type -1 made by insertSortHeaderSafely, so list indices
     * and adapter positions both count that header.
     */
    public List<Content> contents;
    /**
     * Zero-based index of the page last requested; while it is 0, the next page that arrives
     * replaces the whole list instead of being appended.
     */
    public int page = 0;
    /**
     * -1 means the list is not narrowed to one user; any other value hides the toolbar and skips
     * sort tracking.
     */
    public int filterUserId;
    /**
     * Passed as the last argument of every loadContents call. setupViews sets it to 0 for menu
     * type 2 and -1 for other types; onSortFilterChanged later sets it to 0 or to the user's id.
     */
    public int sortFilter;
    /**
     * Used only as the filter id of the first load in setupViews; defaults to 1 when the arguments
     * do not carry it.
     */
    public int contentFilter;
    /**
     * Chooses the behaviour of menus, headers, dialogs and reloads; types 2, 9 and 12 get their
     * own branches, and a missing argument gives 15.
     */
    public int menuType;
    /**
     * Replaced in onCreate by the argument value, which is null when the arguments carry no
     * categories.
     */
    public ArrayList<Integer> categories = new ArrayList<>();
    /**
     * sentCount is how many items from the top have already been reported as viewed; loadedCount
     * is one more than the last visible position at the latest check.
     */
    public int loadedCount = 0, sentCount = 0;
    /**
     * Decides in observeShare whether the fetched URL goes to an in-app share or to a plain text
     * share.
     */
    public boolean isShareInApp;
    /**
     * Both point at items of the most recent inflate, since onCreateOptionsMenu clears the menu
     * and inflates it again each time.
     */
    public MenuItem addItem;
    public MenuItem calendarItem;
    /**
     * Featured items pager; AutoRefreshTask moves it one page forward per run.
     */
    public CustomViewPagerLayoutUsingRecyclerView viewPager;
    /**
     * Shared hub used both to receive item changes and to send this fragment's own edits out.
     */
    public BroadcastHub broadcastManager;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;
    public boolean canPost;
    /**
     * While true, the next action 9 broadcast leaves the list untouched; the receiver sets it back
     * to false whether or not it applied the change.
     */
    public boolean updatingItem;
    /**
     * Fragment-scoped tracking view model, taken in setupViews; used for view reports and for the
     * external share report.
     */
    public FeedTrackingViewModel trackingViewModel;
    /**
     * Kept in a field because onVisibleItemsSettled asks it for the positions that are currently
     * on screen.
     */
    public EndlessScrollListener scrollListener;
    /**
     * The recognition types a recognition list is narrowed to; null or none for all of them.
     */
    public List<RecognitionTemplet> recognitionTemplates;

    // Applies a content change broadcast by another screen to the matching list item.
    public BroadcastReceiver contentUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // A missing action extra gives -1, which matches no branch in run or in onComplete, so
            // the list and the adapter are left as they are.
            final int action = intent.getIntExtra("extra_content_action", -1);
            // A one-element array is used because the anonymous Action and CompletableObserver cannot
            // assign a captured local. It carries the matched index from run() to onComplete(),
            // both on the main thread.
            final int[] changedContentIndex = new int[]{-1};
            // The lookup and field updates run on the main thread, where the adapter reads the list,
            // and so do the adapter calls in onComplete().
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        // Action 9 copies the like state, like count, viewed flag and liked users
                        // onto the existing list object instead of replacing it, so the adapter
                        // keeps the same instance.
                        if (action == 9) {
                            if (contents == null || contents.isEmpty()) {
                                return;
                            }
                            final Content contentItem = intent.getParcelableExtra("extra_content_item");
                            // The copy is skipped when updatingItem is set or the broadcast
                            // carries no item; only the first item with a matching id is changed.
                            if (!(updatingItem || contentItem == null)) {
                                for (int i = 0; i < contents.size(); i++) {
                                    if (contents.get(i) == null) {
                                        continue;
                                    }
                                    if (contentItem.getId() == contents.get(i).getId()) {
                                        changedContentIndex[0] = i;
                                        contents.get(i).setLiked(contentItem.isLiked());
                                        contents.get(i).setLikeCount(contentItem.getLikeCount());
                                        contents.get(i).setViewed(contentItem.isViewed());
                                        contents.get(i).setLikedUsers(contentItem.getLikedUsers());
                                        contents.get(i).refresh();
                                        break;
                                    }
                                }
                            }
                            updatingItem = false;
                        } else if (action == 14) {
                            if (contents == null || contents.isEmpty()) {
                                return;
                            }
                            final Content contentItem = intent.getParcelableExtra("extra_content_item");
                            if (contentItem == null) {
                                return;
                            }
                            for (int i = 0; i < contents.size(); i++) {
                                if (contents.get(i) == null) {
                                    continue;
                                }
                                if (contents.get(i).getId() == contentItem.getId()) {
                                    changedContentIndex[0] = i;
                                    contents.get(i).setViewed(true);
                                    break;
                                }
                            }

                        } else if (action == 16) {
                            if (contents == null || contents.isEmpty()) {
                                return;
                            }
                            final Content contentItem = intent.getParcelableExtra("extra_content_item");
                            if (contentItem == null) {
                                return;
                            }
                            for (int i = 0; i < contents.size(); i++) {
                                if (contents.get(i) == null) {
                                    continue;
                                }
                                if (contents.get(i).getId() == contentItem.getId()) {
                                    changedContentIndex[0] = i;
                                    contents.get(i).setHasMore(contentItem.hasMore());
                                    contents.get(i).setRsvpStatus(contentItem.getRsvpStatus());
                                    contents.get(i).setRsvpCount(contentItem.getRsvpCount());
                                    contents.get(i).setRsvpUsers(contentItem.getRsvpUsers());
                                    break;
                                }
                            }
                        } else if (action == 10) {
                            final Content contentItem = intent.getParcelableExtra("extra_content_item");

                            if (viewModel.getSort() == null || (viewModel.getSort() != null && viewModel.getSort().getType() == 1)) {
                                if (contentItem != null) {
                                    // Keeps the sort header first: with a type -1 header at index
                                    // 0, the new item goes to index 1, otherwise to index 0, and
                                    // that index is stored for notifyItemInserted.
                                    if (contents != null && contents.size() > 0 && contents.get(0).getType() == -1) {
                                        changedContentIndex[0] = 1;
                                        contents.add(1, contentItem);
                                    } else {
                                        changedContentIndex[0] = 0;
                                        contents.add(0, contentItem);
                                    }
                                }
                            }

                        } else if (action == 17) {
                            if (contents == null || contents.isEmpty()) {
                                return;
                            }
                            final Content contentItem = intent.getParcelableExtra("extra_content_item");
                            if (contentItem == null) {
                                return;
                            }
                            for (int i = 0; i < contents.size(); i++) {
                                if (contents.get(i) == null) {
                                    continue;
                                }
                                if (contents.get(i).getId() == contentItem.getId()) {
                                    changedContentIndex[0] = i;
                                    contents.get(i).setBookmark(contentItem.isBookmark());
                                    break;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        handleError(ex);
                    }
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            try {
                                // Actions 9 and 17, and 14, 15 and 16, all pass the index stored
                                // by run() to notifyItemChanged along with the item at that index. Any exception
                                // thrown here is printed and not rethrown.
                                if (action == 9 || action == 17) {
                                    if (changedContentIndex[0] >= 0) {
                                        adapter.notifyItemChanged(changedContentIndex[0], contents.get(changedContentIndex[0]));
                                    }
                                } else if (action == 14 || action == 15 || action == 16) {
                                    if (changedContentIndex[0] >= 0) {
                                        adapter.notifyItemChanged(changedContentIndex[0], contents.get(changedContentIndex[0]));
                                    }
                                } else if (action == 10 && (viewModel.getSort() == null
                                        || (viewModel.getSort() != null && viewModel.getSort().getType() == 1))) {
                                    if (contents != null) {
                                        if (changedContentIndex[0] >= 0) {
                                            adapter.notifyItemInserted(changedContentIndex[0]);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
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
     * Updates the comment count and the comment preview list of the matching item, then calls notifyDataSetChanged on
     * the adapter from the main thread.
     */
    public BroadcastReceiver commentCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras give a content id of -1 and a count of 0; the comment list may be
            // null and is stored as it is.
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        int contentId = intent.getIntExtra("extra_content_id", -1);
                        int commentCount = intent.getIntExtra("extra_comment_count", 0);
                        ArrayList<Comment> commentList = intent.getParcelableArrayListExtra("extra_comment_list");
                        Utilities.e("List CommentCount", String.valueOf(commentCount));
                        if (contents == null || contents.isEmpty()) {
                            return;
                        }
                        for (Content content : contents) {
                            if (content == null) {
                                continue;
                            }
                            // Only the first item whose id matches is updated; with no match the
                            // list is unchanged.
                            if (contentId == content.getId()) {
                                content.setCommentCount(commentCount);
                                content.setComments(commentList);
                                content.refresh();
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        handleError(ex);
                    }
                }

            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            // Every row is rebound here, whether or not an item matched in run.
                            adapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onError(Throwable e) {
                            handleError(e);

                        }
                    });

        }
    };
    /**
     * Puts a broadcast top-level comment in place of the matching preview comment of the matching
     * item and stores the new comment count, then rebinds all rows.
     */
    public BroadcastReceiver commentReplyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            Completable.fromAction(new Action() {
                @Override
                public void run() throws Exception {
                    try {
                        int contentId = intent.getIntExtra("extra_content_id", -1);
                        int commentId = intent.getIntExtra("extra_main_comment_id", -1);
                        // A missing count extra gives -1, and that value is stored on the item as
                        // it is when a comment id matches.
                        int commentCount = intent.getIntExtra("extra_comment_count", -1);
                        Comment mainComment = intent.getParcelableExtra("extra_main_comment");

                        if (contents == null || contents.isEmpty()) {
                            return;
                        }
                        for (Content content : contents) {
                            if (content == null) {
                                continue;
                            }
                            if (contentId == content.getId()) {
                                // Walks the item's preview comments; a null preview list throws
                                // here, and the exception goes to handleError.
                                for (int i = 0; i < content.getComments().size(); i++) {
                                    if (content.getComments().get(i).getCommentId() == commentId) {
                                        // The list returned by getComments is changed in place and
                                        // then set back on the item.
                                        ArrayList<Comment> commentList = content.getComments();
                                        content.setCommentCount(commentCount);
                                        commentList.set(i, mainComment);
                                        content.setComments(commentList);
                                    }
                                }

                                // refresh is called on the matching item even when none of its
                                // preview comments matched the comment id.
                                content.refresh();
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        handleError(ex);
                    }
                }

            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            // Rebinds every row once run has finished, whether or not a match was
                            // found.
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            handleError(e);
                        }
                    });

        }
    };
    /**
     * Set true only for menu type 2 in setupViews; for types other than 12, onFilterHeaderClick
     * opens the filter dialog only while it is true.
     */
    public boolean hasFilters = false;
    /**
     * Sort last chosen in a dialog, or the filter picked by loadSortOptions; handleMenuItem sends
     * its id to the calendar screen.
     */
    public Sort selectedSort;
    /**
     * One task instance for the lifetime of the fragment; it reposts itself, so pause and
     * removeCallbacks act on this same object.
     */
    public AutoRefreshTask refreshTask = new AutoRefreshTask();
    /**
     * Keeps the sort given in the arguments; onSortFilterChanged applies it again when itemType is
     * 1.
     */
    public Sort savedSort = new Sort();
    /**
     * Filled by loadSortOptions with the first filter marked selected when the view model had
     * none; onSortFilterChanged applies it as the filter when itemType is 2.
     */
    public Sort defaultSort = new Sort();

    /**
     * Moves the featured pager one page forward on each run, then reposts itself 5000 ms later on
     * refreshHandler, forming a loop that lasts until it is paused or its posts are removed.
     */
    public class AutoRefreshTask implements Runnable {
        public boolean paused = false;

        public final void pause() {
            paused = true;
        }

        public final void resume() {
            paused = false;
        }

        @Override
        public void run() {
            // A paused task returns without reposting, which ends the loop.
            if (paused) {
                return;
            }

            viewPager.showNextPage();

            // Needs refreshHandler to be non-null; stopAutoRefresh removes the queued runs and
            // pauses the task before it sets the handler to null.
            refreshHandler.postDelayed(refreshTask, 5000);
        }
    }


    /**
     * startAutoRefresh:Used for auto refresh for every 5 seconds
     */
    public final void startAutoRefresh() {
        // Resuming first clears any pause left by stopAutoRefresh. When a handler already exists
        // nothing new is posted, so calling this again does not start a second loop.
        refreshTask.resume();

        try {
            if (refreshHandler == null) {
                // Handler() binds to the calling thread's Looper, so this must be called on the
                // main thread, as the observers and onHiddenChanged do.
                refreshHandler = new Handler();

                refreshHandler.postDelayed(refreshTask, 5000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pauses the task, removes every callback and message posted to the handler, then drops the
     * handler so the next startAutoRefresh makes a new one and posts afresh.
     */
    public final void stopAutoRefresh() {
        if (refreshHandler != null) {
            refreshTask.pause();
            refreshHandler.removeCallbacks(refreshTask);
            refreshHandler.removeMessages(0);
            refreshHandler.removeCallbacksAndMessages(null);

            refreshHandler = null;
        }
    }

    /**
     * Builds the fragment for a single user's recognitions. The menu type is fixed at 12, the
     * category at 0 and can_submit at false. Missing sort, filter and user-id extras become -1. No
     * extra_categories key is written, so categories ends up null in onCreate.
     */
    public static ContentListFragment createFromBundle(Bundle args) {
        ContentListFragment fragment = new ContentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_label", args.getString("extra_label"));
        bundle.putString("extra_user_name", args.getString("extra_user_name"));
        bundle.putInt("extra_menu_type", 12);
        bundle.putInt("extra_category", 0);
        // getInt gives 0 when the source arguments have no posted-by value; no menu id is written,
        // so onCreate reads menuId as 0.
        bundle.putInt("extra_posted_by", args.getInt("extra_posted_by"));
        bundle.putInt("extra_content_sort", args.getInt("extra_content_sort", -1));
        bundle.putInt("extra_content_filter", args.getInt("extra_content_filter", -1));
        bundle.putInt("extra_content_filter_userid", args.getInt("extra_content_filter_userid", -1));
        bundle.putBoolean("extra_can_submit", false);
        bundle.putBoolean("extra_from_user_recognition", args.getBoolean("extra_from_user_recognition", false));
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the fragment for a dashboard menu entry. Optional settings are written only when
     * present, so onCreate falls back to its defaults for any that are missing.
     */
    public static ContentListFragment createForMenu(AppMenu appMenu, Integer openScreenType) {
        ContentListFragment fragment = new ContentListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_label", appMenu.getLabel());
        bundle.putInt("extra_menu_id", appMenu.getId());
        // With no screen type given, the key is absent and onCreate reads 0.
        if (openScreenType != null) {
            bundle.putInt("type_to_open_screen", openScreenType);
        }
        if (appMenu.getSettings() != null) {
            if (appMenu.getSettings().getCategories() != null) {
                bundle.putSerializable("extra_categories", appMenu.getSettings().getCategories());
            }
            if (appMenu.getSettings().getPostedBy() != null) {
                bundle.putInt("extra_posted_by", appMenu.getSettings().getPostedBy());
            }
            if (appMenu.getSettings().getContentSort() != null) {
                bundle.putInt("extra_content_sort", appMenu.getSettings().getContentSort());
            }
        }
        // Menu type and can_submit are always written, unlike the optional settings above.
        bundle.putInt("extra_menu_type", appMenu.getMenuType());
        bundle.putBoolean("extra_can_submit", appMenu.canSubmit());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The toolbar menu is cleared and inflated again on every call. onHiddenChanged and
        // invalidateOptionsMenu can run this several times, and without the clear, items would
        // repeat.
        if (this.toolbar != null) {
            if (this.toolbar.getMenu() != null) {
                this.toolbar.getMenu().clear();
            }
            // The items are inflated into the toolbar's own menu, not into the menu parameter,
            // which is only handed on to super.
            this.toolbar.inflateMenu(MenuRes.menu_idea);
            Menu menuItems = this.toolbar.getMenu();
            if (menuItems != null) {
                addItem = menuItems.findItem(IdRes.action_post_story);
                // Only menu type 2 shows the calendar item. Types 9 and 12 show the post item
                // according to canPost, which observeCanPost sets. Every other type hides it.
                if (menuType == 2) {
                    // calendarItem is assigned only here, for menu type 2.
                    calendarItem = menuItems.findItem(IdRes.action_calendar);
                    calendarItem.setVisible(true);
                }
                if (menuType == 9) {
                    if (canPost) {
                        addItem.setVisible(true);
                    } else {
                        addItem.setVisible(false);
                    }
                } else if (menuType == 12) {
                    if (canPost) {
                        addItem.setVisible(true);
                    } else {
                        addItem.setVisible(false);
                    }
                } else {
                    addItem.setVisible(false);
                }
                // The search item appears only after observePermissions has set searchFilter and
                // rebuilt the menu.
                if (this.searchFilter != null) {
                    setupSearchMenu(menuItems, searchFilter);
                } else {
                    hideSearchMenu(menuItems);
                }

            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Opens the screen for a tapped toolbar item: the post composer, the search screen or the
     * calendar.
     */
    private void handleMenuItem(MenuItem item) {
        int id = item.getItemId();
        // The home item is left to super.onOptionsItemSelected.
        if (id == android.R.id.home) {
            return;
        }
        if (id == IdRes.action_post_story) {
            // Menu type 12 opens the recognition composer with no extras; every other type opens
            // the story composer with the categories, which may be null.
            if (menuType == 12) {
                Intent intent = new Intent(getActivity(), HEPostRecognition.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), HEPostStory.class);
                intent.putExtra("extra_categories", categories);
                startActivity(intent);
            }
        } else if (id == IdRes.action_search) {
            ArrayList<Pair<View, String>> pairs = new ArrayList<>();
            Bundle bundle = new Bundle();
            // The search screen gets the current sort id, posted-by value and categories, so it
            // can use the same settings as this list.
            bundle.putInt("type_to_open_screen", openScreenType);
            bundle.putInt("extra_sort_filter", viewModel.getSortId());
            bundle.putBoolean("extra_show_global_search", true);
            bundle.putInt("extra_posted_by", viewModel.getPostedBy());
            bundle.putSerializable("extra_categories", categories);
            navigator.navigate(SearchFragment.newInstance(bundle), pairs);
        } else if (item.getItemId() == IdRes.action_calendar) {
            ArrayList<Pair<View, String>> pairs = new ArrayList<>();
            // Sort id 1 is sent when no sort has been picked in a dialog; the current sortFilter
            // goes along as well.
            int sortId = 1;
            if (selectedSort != null)
                sortId = selectedSort.getId();
            navigator.navigate(CalendarFragment.newInstance(sortId, sortFilter), pairs);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu handling goes through ActionThrottle. The value returned comes from super.onOptionsItemSelected, not
        // from handleMenuItem.
        ActionThrottle.getInstance().run(() -> {
            handleMenuItem(item);
        });

        return super.onOptionsItemSelected(item);

    }

    /**
     * Nothing to do here when the feed header's close control is tapped.
     */
    @Override
    public void onCloseClick() {


    }

    /**
     * No action is taken for the view-all tap in this list.
     */
    @Override
    public void onViewAllClick() {

    }

    @Override
    public void onRecognitionFilterChanged(Sort typeFilter, Sort sort, ArrayList<Integer> recognitionIds, List<RecognitionTemplet> recognitions) {
        try {
            // The type filter and the sort come as null when the dialog did not show them, and stay.
            if (typeFilter != null) {
                viewModel.setFilter(typeFilter);
            }
            if (sort != null) {
                viewModel.setSort(sort);
            }
            // Kept so the next recognition dialog opened by showRecognitionDialog receives these
            // templates.
            recognitionTemplates = recognitions;
            viewModel.recognitionTypeIds = recognitionIds;
            // The reload begins from page 0 with the list emptied and any loading footer removed,
            // so onLoadMore asks for no more pages until the new first page arrives.
            page = 0;
            contents.clear();
            cancelLoading();
            viewModel.loadContents(page, viewModel.getSortId(), viewModel.getFilterId(), sortFilter);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Nothing is loaded here; data loading starts from setupViews.
     */
    @Override
    public void initData() throws Exception {

    }

    /**
     * Views are built in setupViews, called from onCreateView, not here.
     */
    @Override
    public void initViews() throws Exception {

    }

    /**
     * Nothing to do after an action performed elsewhere.
     */
    @Override
    public void onActionPerformed() {

    }

    /**
     * milestoneType is not used; the milestone screen is opened from the data alone.
     */
    @Override
    public void onMilestoneClick(MilestoneData milestoneData, int milestoneType) {
        AppUtils.openMilestone(getActivity(), milestoneData);
    }

    /**
     * No action for this tap here.
     */
    @Override
    public void onLoadMoreClick() {

    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_contentlist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from createFromBundle or createForMenu, and both always set them
        // before the fragment is created.
        this.label = getArguments().getString("extra_label");
        // A missing menu type gives 15, which none of the type branches in this class match, so
        // such a list gets no calendar item, post item or filter dialog.
        this.menuType = getArguments().getInt("extra_menu_type", 15);

        this.openScreenType = getArguments().getInt("type_to_open_screen", 0);

        this.menuId = getArguments().getInt("extra_menu_id", 0);
        // Unchecked cast of the serialized list; null when the arguments carry no categories, as
        // with createFromBundle.
        this.categories = (ArrayList<Integer>) getArguments().getSerializable("extra_categories");

        // Example: a user's recognition list built by createFromBundle passes the caller's user id
        // here, while a menu entry leaves it at -1.
        filterUserId = getArguments().getInt("extra_content_filter_userid", -1);
        contentFilter = getArguments().getInt("extra_content_filter", 1);
        fromUserRecognition = getArguments().getBoolean("extra_from_user_recognition", false);
    }

    /**
     * Setup Views.
     *
     * @throws Exception if exception occurs.
     */
    public final void setupViews() throws Exception {

        // Sort ids 0, 1 and 2 become the comments, date and likes sorts; -1 or any other value
        // leaves the view model's sort as the factory left it.
        int sortBy = getArguments().getInt("extra_content_sort", -1);
        if (sortBy == 0) {
            viewModel.setSort(new Sort(getString(StringIds.comments), 0, DrawableRes.ic_comment));
        } else if (sortBy == 1) {
            viewModel.setSort(new Sort(getString(StringIds.date), 1, DrawableRes.ic_calendar));
        } else if (sortBy == 2) {
            viewModel.setSort(new Sort(getString(StringIds.likes), 2, DrawableRes.ic_like));
        }
        if (viewModel.getSort() != null) {
            // savedSort keeps the sort chosen at setup so onSortFilterChanged can return to it
            // when itemType is 1.
            savedSort = viewModel.getSort();
        }
        if (menuType == 2) {
            hasFilters = true;
        }
        // Runs before the list exists, as it only changes the view model's sort list.
        updateSortSelection();
        broadcastManager = BroadcastHub.getInstance(getActivity());
        // All three receivers registered here are unregistered in onDestroyView. setupViews runs from onCreateView, so
        // registration and removal stay paired per view.
        broadcastManager.register(this.contentUpdateReceiver, new IntentFilter("content_object_update_action"));
        broadcastManager.register(this.commentCountReceiver, new IntentFilter("action_comment_update"));
        broadcastManager.register(this.commentReplyReceiver, new IntentFilter("action_comment_reply_update"));
        appBar = rootView.findViewById(IdRes.appbar);
        swipeRefresh = rootView.findViewById(IdRes.swipe_container);
        swipeRefresh.setDistanceToTriggerSync(150);
        viewPager = rootView.findViewById(IdRes.mCustomViewPagerLayout);
        // The pager's sticky title shows the sort name only when a named sort is set.
        if (viewModel.getSort() != null && !TextUtils.isEmpty(viewModel.getSort().getName()))
            viewPager.setStickyTitle(viewModel.getSort().getName());
        viewPager.setOnViewPagerItemClickListener(this);
        // Lets the pager turn pull-to-refresh off while it is being swiped, so a sideways drag
        // does not start a reload.
        viewPager.setSwipeRefreshEnableDisableListener(ContentListFragment.this::setRefreshEnabled);
        RecyclerView recyclerView = rootView.findViewById(IdRes.recyclerView_content);
        // A new list is made on every setupViews call, and the adapter below is built over this
        // same instance; any earlier list is let go.
        contents = new ArrayList<>();
        if (menuType == 2)
            adapter = new ContentAdapter(this, contents, true, true);
        else
            adapter = new ContentAdapter(this, contents);
        adapter.setActionListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // With no item animator, notifyItemChanged and notifyItemInserted update rows without
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new StickyHeaderDecoration(recyclerView, adapter, this));
        DrawableDividerDecoration drawableDividerDecoration = new DrawableDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        drawableDividerDecoration.setDrawable(ContextCompatHelper.getDrawable(getActivity(), DrawableRes.divider_socialfeed_item));
        recyclerView.addItemDecoration(drawableDividerDecoration);
        recyclerView.addItemDecoration(new ColorDividerDecoration(getActivity(), getResources().getColor(ColorRes.app_default_bg_color)));
        // Asks for further pages near the end of the list, switches pull-to-refresh off while
        // scrolling, and reports viewed items once scrolling settles.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // A further page is requested only while the loading footer shows, that is while
                // more pages exist. A refresh takes the footer away, so none is asked for then.
                if (adapter.isLoadingFooterShown()) {
                    page = page + 1;
                    // A missing sort or filter is sent as -1.
                    viewModel.loadContents(page, viewModel.getSort() != null ? viewModel.getSort().getId() : -1
                            , viewModel.getFilter() != null ? viewModel.getFilter().getId() : -1, sortFilter);
                }
            }

            @Override
            public void onScrollStarted() {
                // Pull-to-refresh stays off while the list scrolls and is switched back on in
                // onScrollStopped.
                swipeRefresh.setEnabled(false);
            }

            @Override
            public void onScrollIdle() {

            }

            @Override
            public void onScrollStopped() {
                swipeRefresh.setEnabled(true);
                try {
                    // After scrolling stops, every item up to the last visible position is
                    // reported once through trackVisibleContent.
                    trackVisibleContent(layoutManager.findLastVisibleItemPosition());
                } catch (Exception ex) {
                    handleError(ex);
                }
            }

            @Override
            public boolean hasMore() {
                // The listener asks the view model directly whether more pages exist.
                return viewModel.hasMorePages();
            }

            @Override
            public void onVisibleItemsSettled() {
                try {
                    // Collections.max throws when no positions are visible, and that exception
                    // goes to handleError like any other.
                    int viewPosition = Collections.max(scrollListener.getVisiblePositions());
                    trackVisibleContent(viewPosition);
                } catch (Exception ex) {
                    handleError(ex);
                }
            }
        };
        userData = Analytics.getCurrentUser(getContext());
        // Set after the scroll listener is made but before the first load, which passes it to
        // loadContents.
        if (menuType == 2) {
            this.sortFilter = 0;
        } else {
            this.sortFilter = -1;
        }
        recyclerView.addOnScrollListener(scrollListener);

        observeLoadState();

        observeShare();
        observeContent();
        observePermissions();
        observeCanPost();
        observeToast();
        observeFeatured();
        observeErrors();
        // A rebuilt view starts from the first page, under its header.
        page = 0;
        // The first load takes the filter id from the arguments' contentFilter; reloads later take
        // it from the view model.
        viewModel.loadContents(page, this.viewModel.getSortId(), contentFilter, sortFilter);
        // The first sort choice is tracked only for a list that is neither a user's recognitions
        // nor narrowed to one user.
        if (!fromUserRecognition && filterUserId == -1) {
            viewModel.trackSort(this.viewModel.getSortId());
        }
        trackingViewModel = ViewModelProviders.of(this).get(FeedTrackingViewModel.class);

        swipeRefresh.setOnRefreshListener(this);
        if (swipeRefresh != null) {
            // Spinner and background colours come from the base fragment's primary colours.
            swipeRefresh.setColorSchemeColors(getPrimaryTextColor());
            swipeRefresh.setProgressBackgroundColorSchemeColor(getPrimaryColor());
        }

    }

    /**
     * Removing the footer also stops onLoadMore from asking for more pages until a new footer is
     * shown; does nothing before setupViews has built the adapter.
     */
    public final void cancelLoading() {
        if (adapter != null && adapter.isLoadingFooterShown()) {
            adapter.removeLoadingFooter();
        }
    }


    @Override
    public void onPerformAction() {
        // Passes this fragment to ScreenActions, which decides the action.
        ScreenActions.perform(this);
    }

    @Override
    public Class<ContentListViewModel> getViewModelClass() {
        return ContentListViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the fragment arguments and the activity along with the application,
        // so the view model is built from the same extras this class reads.
        return new ContentViewModelFactory(getActivity().getApplication(), this.getArguments(), getActivity());
    }

    /**
     * Dispatches an item event from the adapter by action code. object is a Content for most
     * codes, an Integer content id for 16 and an ErrorEvent for 26, and position is an index into
     * contents.
     */
    @Override
    public void onFeedAction(int action, Object object, int position) {
        try {
            ArrayList<Pair<View, String>> pairs = new ArrayList<>();
            if (action == 0) {
                final Content content = (Content) object;
                // The item is tagged with the menu tracking source before it is opened; items of
                // type 7 open the recognition screen and all others the details screen.
                content.setProcessedText(TrackingSource.MENU.getValue());
                if (content.getType() == 7)
                    navigator.navigate(RecognitionFragment.forContent(content), pairs);
                else {
                    navigator.navigate(ContentDetailsFragment.newInstance(content), pairs);
                }
            } else if (action == 1) {
                // The edited item replaces the one at position and is broadcast as action 9, the
                // like and view copy in contentUpdateReceiver.
                replaceContent(position, (Content) object);
                broadcastContentUpdate(contents.get(position), 9);


            } else if (action == 26) {
                // The error is shown on the UI thread; an object that is not an ErrorEvent is
                // ignored.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (object instanceof ErrorEvent) {
                            ErrorEvent errorEvent = (ErrorEvent) object;
                            showError(errorEvent);
                        }
                    }
                });


            } else if (action == 16) {

                // For this code the adapter passes the content id, not the item.
                Integer contentId = (Integer) object;
                navigator.navigate(LikedUsersFragment.newInstance(getActivity(), contentId, false), pairs);

            } else if (action == 17) {
                // Codes 17 and 23 both fetch the share URL for the item; 17 leads to a text share
                // and 23 to an in-app share once observeShare gets the URL.
                isShareInApp = false;
                selectedContent = (Content) object;
                viewModel.fetchShareUrl(selectedContent.getId());

            } else if (action == 23) {
                isShareInApp = true;
                selectedContent = (Content) object;
                viewModel.fetchShareUrl(selectedContent.getId());

            } else if (action == 2) {
                final Content content = (Content) object;
                // Opens the list of users who answered going for this item.
                navigator.navigate(RsvpUsersFragment.newInstance(content.getId(), ContentListViewModel.RSVP_GOING), pairs);


            } else if (action == 3) {
                // The item is kept until the alert answers. onAlertAction adds this item to the
                // calendar when the answer is positive.
                calendarContent = (Content) object;
                AppUtils.showAlert(getContext(), this, getContext().getResources().getString(StringIds.alert),
                        getContext().getResources().getString(StringIds.calendar_event_alert_message, calendarContent.getTitle()),
                        getContext().getResources().getString(StringIds.yes), getContext().getResources().getString(StringIds.cancel));

            } else if (action == 18) {
                // Same as pulling to refresh: page 0 is requested again.
                onRetry();

            } else if (action == 4) {
                // Broadcast as action 16, so other lists copy the RSVP fields of this item.
                replaceContent(position, (Content) object);
                broadcastContentUpdate(contents.get(position), 16);

            } else if (action == 26) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (object instanceof ErrorEvent) {
                            ErrorEvent errorEvent = (ErrorEvent) object;
                            showError(errorEvent);
                        }
                    }
                });


            } else if (action == 29) {
                try {
                    // Same as code 1, with its own catch so a bad position is reported without
                    // leaving the outer try.
                    replaceContent(position, (Content) object);
                    broadcastContentUpdate(contents.get(position), 9);

                } catch (Exception e) {
                    handleError(e);
                }
            } else if (action == 31) {
                Content content = (Content) object;

                Bundle bundle = new Bundle();
                bundle.putInt("content_id", content.getId());
                bundle.putString("navigated_from", "parent_comment");
                // Code 31 opens the dialog for the first preview comment and code 32 for the first
                // reply of that comment; an empty list throws and goes to handleError.
                bundle.putParcelable("parent_comment", content.getComments().get(0));
                bundle.putInt("CONTENT_TYPE", content.getType());

                FeedDialogFragment.newInstance(bundle).show(getActivity()
                        .getSupportFragmentManager(), FeedDialogFragment.class.getName());


            } else if (action == 32) {
                Content content = (Content) object;

                Bundle bundle = new Bundle();
                bundle.putInt("content_id", content.getId());
                bundle.putString("navigated_from", "child_comment");
                bundle.putParcelable("parent_comment", content.getComments().get(0));
                bundle.putParcelable("child_comment", content.getComments().get(0).getReplies().get(0));
                bundle.putInt("CONTENT_TYPE", content.getType());

                FeedDialogFragment.newInstance(bundle).show(getActivity()
                        .getSupportFragmentManager(), FeedDialogFragment.class.getName());
            } else if (action == 40) {
                // Broadcast as action 17, so other lists copy the bookmark flag.
                replaceContentItem(position, (Content) object);
                broadcastContentUpdate(contents.get(position), 17);


            } else if (action == 28 || action == 43) {
                // Codes 28 and 43 open the nested comments screen on the first preview comment; 43
                // marks it as a reply to that parent comment.
                Content content = (Content) object;
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", content.getId());
                bundle.putInt("comment_id", content.getComments().get(0).getCommentId());
                if (content.getComments().get(0).getReplies() != null && content.getComments().get(0).getReplies().size() > 0)
                    bundle.putInt("reply_id", content.getComments().get(0).getReplies().get(0).getReplyId());

                // The image URL is chosen in order: recognition image (type 7 only), item image,
                // then video URL. Example: a type 7 item with no recognition image but a video
                // gets the video URL, and with none of them the empty string is sent.
                String postedUserImage = "";
                if (content.getType() == 7) {
                    if (content.getRecognition() != null && !TextUtils.isEmpty(content.getRecognition().getImageUrl())) {
                        postedUserImage = content.getRecognition().getImageUrl();
                    } else if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getUrl())) {
                        postedUserImage = content.getImage().getUrl();
                    } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getUrl())) {
                        postedUserImage = content.getVideo().getUrl();
                    }
                    bundle.putString("posted_user_image", postedUserImage);
                } else {
                    if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getUrl())) {
                        postedUserImage = content.getImage().getUrl();
                    } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getUrl())) {
                        postedUserImage = content.getVideo().getUrl();
                    }
                    bundle.putString("posted_user_image", postedUserImage);
                }
                bundle.putParcelable("extra_content", content);
                // First and last name are joined with one space; an item with no creator throws
                // here and the error goes to handleError.
                bundle.putString("posted_user_name", content.getCreatedBy().getFirstName() + " " + content.getCreatedBy().getLastName());
                bundle.putString("comment_title", content.getTitle());
                bundle.putBoolean("extra_can_comment", AppUtils.canComment(content));
                bundle.putBoolean("extra_can_view_comment", AppUtils.canViewComment(content));
                bundle.putString("navigated_from", (action == 43) ?
                        "onReplyParentComment" : "parent_comment");
                bundle.putString("comment_text", content.getComments().get(0).getText());
                bundle.putParcelable("parent_comment", content.getComments().get(0));
                bundle.putInt("CONTENT_TYPE", content.getType());
                NestedCommentsActivity.start(getActivity(), bundle);


            } else if (action == 30 || action == 33) {
                // Codes 30 and 33 open the nested comments screen on the first reply of the first
                // preview comment; 33 marks it as a reply to that child comment.
                Content content = (Content) object;
                Bundle bundle = new Bundle();
                bundle.putInt("content_id", content.getId());
                bundle.putInt("comment_id", content.getComments().get(0).getCommentId());
                if (content.getComments().get(0).getReplies() != null && content.getComments().get(0).getReplies().size() > 0)
                    bundle.putInt("reply_id", content.getComments().get(0).getReplies().get(0).getReplyId());

                String postedUserImage = "";
                if (content.getType() == 7) {
                    if (content.getRecognition() != null && !TextUtils.isEmpty(content.getRecognition().getImageUrl())) {
                        postedUserImage = content.getRecognition().getImageUrl();
                    } else if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getUrl())) {
                        postedUserImage = content.getImage().getUrl();
                    } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getUrl())) {
                        postedUserImage = content.getVideo().getUrl();
                    }
                    bundle.putString("posted_user_image", postedUserImage);
                } else {
                    if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getUrl())) {
                        postedUserImage = content.getImage().getUrl();
                    } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getUrl())) {
                        postedUserImage = content.getVideo().getUrl();
                    }
                    bundle.putString("posted_user_image", postedUserImage);
                }

                bundle.putParcelable("extra_content", content);
                bundle.putString("posted_user_name", content.getCreatedBy().getFirstName() + " " + content.getCreatedBy().getLastName());
                bundle.putString("comment_title", content.getTitle());
                bundle.putBoolean("extra_can_comment", AppUtils.canComment(content));
                bundle.putBoolean("extra_can_view_comment", AppUtils.canViewComment(content));
                bundle.putString("navigated_from", (action == 33) ? "onReplyChildComment" : "child_comment");
                // Needs at least one reply; an empty reply list throws and goes to handleError.
                bundle.putString("comment_text", content.getComments().get(0).getReplies().get(0).getText());
                bundle.putParcelable("child_comment", content.getComments().get(0).getReplies().get(0));
                bundle.putInt("CONTENT_TYPE", content.getType());

                NestedCommentsActivity.start(getActivity(), bundle);


            }

        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Menu type 2 shows load errors as a footer under the list; other types use showError.
     */
    public final void observeErrors() {
        viewModel.getErrors().observe(getViewLifecycleOwner(), new Observer<Throwable>() {
            @Override
            public void onChanged(final Throwable error) {
                if (menuType == 2) {
                    // For a failed first page of menu type 2, the list is reduced to just the sort
                    // header, when one applies, before the error footer is shown.
                    if (page == 0) {
                        try {
                            contents.clear();
                            updateSortSelection();
                            insertSortHeaderSafely(contents);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (viewPager != null && viewPager.getFeaturedList() != null && !viewPager.getFeaturedList().isEmpty()) {
                        appBar.setExpanded(true);
                        viewPager.setVisibility(View.VISIBLE);

                    }
                    adapter.showErrorFooter(error);
                } else {
                    showError(error);
                }
                // Stops the pull-to-refresh spinner whatever the menu type.
                if (swipeRefresh != null && swipeRefresh.isRefreshing())
                    swipeRefresh.setRefreshing(false);

                // Example: for menu type 2 with a header kept at index 0, hasContent is true and
                // this block does nothing; for other types with an empty list, the footer shows
                // the error as long as no loading footer is present.
                if (!hasContent()) {
                    if (adapter != null && !adapter.isLoadingFooterShown())
                        adapter.showErrorFooter(error);
                }
            }
        });
    }

    /**
     * Each new featured list is shown and starts the auto-advance, which does not start twice if
     * it is already running.
     */
    public final void observeFeatured() {
        viewModel.getFeaturedItems().observe(getViewLifecycleOwner(), new Observer<List<HEFeaturedItem>>() {
            @Override
            public void onChanged(List<HEFeaturedItem> heFeaturedItems) {
                try {
                    viewPager.setData(heFeaturedItems);
                    startAutoRefresh();
                    viewPager.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    handleError(ex);
                }
            }
        });
    }

    /**
     * Load states are applied through handleLoadState; exceptions go to handleError, not to the
     * caller.
     */
    public final void observeLoadState() throws NullPointerException {
        viewModel.getLoadState().observe(getViewLifecycleOwner(), new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState status) {
                try {
                    handleLoadState(status);
                } catch (Exception ex) {
                    handleError(ex);
                }
            }
        });
    }

    public final void observeContent() {
        viewModel.getContents().observe(getViewLifecycleOwner(), new Observer<List<Content>>() {
            @Override
            public void onChanged(List<Content> content) {
                try {
                    swipeRefresh.setRefreshing(false);
                    // Any footer, loading or error, is removed before the new items are added.
                    adapter.removeFooter();

                    if (page == 0) {
                        contents.clear();
                    }
                    contents.addAll(content);
                    // The loading footer is shown again only while more pages exist, which is what
                    // lets onLoadMore ask for the next page.
                    if (viewModel.hasMorePages()) {
                        adapter.showLoadingFooter();
                    }
                    // The header goes in after the items so that it ends up at index 0. Example: a
                    // first page of 20 items with three sorts gives 21 entries, the header first;
                    // a second page then appends 20 for 41.
                    if (page == 0) {
                        updateSortSelection();

                        insertSortHeaderSafely(contents);

                    }
                    adapter.notifyDataSetChanged();

                    if (viewPager != null && viewPager.getFeaturedList() != null && !viewPager.getFeaturedList().isEmpty()) {
                        appBar.setExpanded(true);
                        viewPager.setVisibility(View.VISIBLE);

                    }
                } catch (Exception ex) {
                    handleError(ex);
                }

            }
        });
    }

    /**
     * Adds a type -1 header item at index 0 when there is more than one sort, or for menu type 2
     * more than one filter; a null list throws a FeedException.
     */
    public final void insertSortHeaderSafely(final List<Content> contents) throws Exception {
        if (contents == null) {
            throw new FeedException("Contentlist is null");
        }

        // loadSortOptions is called up to four times in this method, and each call may also change
        // the filter selection as it syncs it.
        if ((viewModel.getSort() != null && viewModel.getSorts() != null && viewModel.getSorts().size() > 1) || (menuType == 2 && loadSortOptions() != null && loadSortOptions().size() > 1)) {
            Content headerItem = new Content();


            headerItem.setType(-1);
            StickyHeader sortHeader = new StickyHeader();
            // Menu type 2 shows only the filter part; other types show the sort as the By text
            // followed by the sort name.
            if (menuType != 2) {
                sortHeader.setSortText(getActivity().getString(StringIds.By) + " " + viewModel.getSort().getName());
                sortHeader.setSortVisibility(View.VISIBLE);
                sortHeader.setSortIcon(DrawableRes.new_ic_sort);
            }
            sortHeader.setDividerVisibility(View.GONE);
            if ((menuType == 2 || menuType == 12) && loadSortOptions() != null && loadSortOptions().size() > 1) {
                // The filter label comes from the view model filter, which loadSortOptions sets
                // when none was set.
                sortHeader.setFilterText(viewModel.getFilter().getLabel());
                sortHeader.setFilterIcon(DrawableRes.ic_channel_filter);

            }
            headerItem.setStickyHeader(sortHeader);

            contents.add(0, headerItem);
        }
    }

    public final void observePermissions() {
        if (getActivity() != null) {
            // Observed only while the fragment is attached to an activity; a null permissions
            // value is ignored.
            viewModel.getAppPermissions().observe(getViewLifecycleOwner(), new Observer<AppPermissions>() {
                @Override
                public void onChanged(AppPermissions appPermissions) {
                    if (appPermissions != null) {
                        try {
                            searchFilter = appPermissions.getSearch();

                            // Rebuilding the options menu lets onCreateOptionsMenu show the search item now that
                            // searchFilter is set.
                            if (getActivity() != null) {
                                getActivity().invalidateOptionsMenu();
                            }
                        } catch (Exception ex) {
                            handleError(ex);
                        }
                    }
                }
            });
        }
    }

    /**
     * Maps each load state to the base fragment's loading or progress call; any other state is
     * ignored.
     */
    public final void handleLoadState(LoadState state) throws Exception {
        switch (state) {
            case LOADING:
                showLoading();
                break;
            case LOADING_COMPLETED:
                hideLoading();
                break;
            case CIRCULAR_LOADING:
                showProgress();
                break;
            case CIRCULAR_LOADING_COMPLETED:
                hideProgress();
                break;
            default:
                break;
        }
    }

    public final void observeCanPost() {
        viewModel.getCanPost().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                try {
                    // onCreateOptionsMenu reads this to decide whether the post item is visible for menu types 9
                    // and 12.
                    canPost = flag;
                    // Rebuilding the menu makes onCreateOptionsMenu apply the new canPost value.
                    getActivity().invalidateOptionsMenu();
                } catch (Exception ex) {
                    handleError(ex);
                }
            }
        });
    }

    public final void observeToast() {
        viewModel.getToastMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                try {
                    // Null or empty messages are not shown.
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    handleError(ex);
                }
            }
        });
    }

    public final void observeShare() {
        viewModel.getExternalShareData().observe(getViewLifecycleOwner(), new Observer<ExternalShare>() {
            @Override
            public void onChanged(ExternalShare share) {
                try {
                    // selectedContent and isShareInApp come from the last share click in
                    // onFeedAction. Only the external text share is tracked.
                    if (isShareInApp) {
                        // The in-app share gets the item with the fetched URL set on it; the text
                        // share sends the title and the URL joined by a space.
                        selectedContent.setUrl(share.getUrl());
                        FeatureFlags.shareInApp(getActivity(), selectedContent);
                    } else {
                        FeatureFlags.shareText(getActivity(), selectedContent.getTitle() + " " + share.getUrl());

                        trackingViewModel.trackShare(String.valueOf(selectedContent.getId()), "content-share");
                    }
                } catch (Exception ex) {
                    handleError(ex);
                }
            }
        });
    }

    @Override
    public void onRetry() {
        // Retry reuses the pull-to-refresh path.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The list is not cleared here; the old items stay on screen until the first page arrives,
        // and observeContent then replaces them because page is 0.
        try {
            cancelLoading();
            page = 0;
            viewModel.loadContents(page, this.viewModel.getSortId(), viewModel.getFilterId(), sortFilter);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Returns false only for a null or empty list, so a list holding just the sort header counts
     * as having content.
     */
    @Override
    public boolean hasContent() {
        try {
            if (contents != null) {
                if (contents != null && contents.isEmpty())
                    return false;
                return true;
            }
        } catch (Exception e) {
            handleError(e);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    // Reports the items up to the last visible one that have not been reported yet.
    public final void trackVisibleContent(int lastVisibleItem) throws Exception {
        // Example: with sentCount 0 and last visible position 4, loadedCount is 5, items 0 to 4
        // are reported and sentCount becomes 5; a later call with position 3 reports nothing.
        loadedCount = lastVisibleItem + 1;
        if (contents.size() >= loadedCount && sentCount < loadedCount) {
            List<Content> visibleList = contents.subList(sentCount, loadedCount);
            sentCount = loadedCount;
            trackingViewModel.trackViews(visibleList, TrackingSource.MENU.getValue(),
                    String.valueOf(menuId));
        }
    }

    /**
     * The selected flag sets sortFilter to the user's id, otherwise 0. itemType 1 applies
     * savedSort again with the current filter, itemType 2 applies defaultSort as the filter with
     * sortFilter 0, and any other type applies the new sort.
     */
    @Override
    public void onSortFilterChanged(Sort oldSort, Sort newSort, boolean selected, int itemType) {
        if (selected) {
            sortFilter = userData.getUserId();
        } else {
            sortFilter = 0;
        }
        try {
            if (itemType == 1) {
                applySortAndFilter(savedSort, viewModel.getFilter());
                return;
            }
            if (itemType == 2) {
                sortFilter = 0;
                applySortAndFilter(null, defaultSort);
                return;
            }
            // When both sorts are null nothing is reloaded, though sortFilter has already changed
            // above.
            if (oldSort == null && newSort == null)
                return;
        } catch (Exception e) {
            handleError(e);
            return;
        }
        try {
            // sortFilter is 0 or the user's id here, so applySortAndFilter reloads even when
            // neither sort nor filter changed, unless that id is negative.
            this.selectedSort = newSort;
            applySortAndFilter(oldSort, newSort);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onSubmit(Sort oldSort, Sort newSort) {
        // Unlike onSortFilterChanged, sortFilter is left as it is, and selectedSort is set only
        // after applySortAndFilter returns without throwing.
        if (oldSort == null && newSort == null)
            return;
        try {
            applySortAndFilter(oldSort, newSort);
            this.selectedSort = newSort;
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * position must be a valid index in contents; it matches the adapter position because the
     * header, when present, is part of the list.
     */
    public void replaceContent(int position, Content content) throws Exception {
        contents.set(position, content);
        adapter.notifyItemChanged(position, contents.get(position));
    }

    /**
     * Reloads the list from the first page when the sort, the filter or the sort filter changed.
     */
    public final void applySortAndFilter(Sort sort, Sort filter) throws Exception {


        if ((sort != null && sort.getId() != this.viewModel.getSortId()) || (filter != null && filter.getId() != this.viewModel.getFilterId())
                || (this.sortFilter >= 0)) {
            if (sort != null && sort.getId() != this.viewModel.getSortId()) {
                this.viewModel.setSort(sort);
                this.adapter.notifyDataSetChanged();
            }
            // The adapter is told at once so rows that show the sort or filter redraw before the
            // list is emptied.
            if (filter != null && filter.getId() != this.viewModel.getFilter().getId()) {
                this.viewModel.setFilter(filter);
                this.adapter.notifyDataSetChanged();
            }
            page = 0;
            contents.clear();
            cancelLoading();
            // Menu type 2 sends the filter id and sortFilter; other types always send -1 and 0,
            // whatever filter is set.
            if (menuType == 2) {
                viewModel.loadContents(page, this.viewModel.getSortId(), this.viewModel.getFilter().getId(), sortFilter);
            } else {
                viewModel.loadContents(page, this.viewModel.getSortId(), -1, 0);
            }
        }
    }

    /**
     * Sends the item under the same action and extra keys that contentUpdateReceiver reads.
     */
    public final void broadcastContentUpdate(Content content, int action) {
        try {
            Intent intent = new Intent("content_object_update_action");
            intent.putExtra("extra_content_item", content);
            intent.putExtra("extra_content_action", action);
            broadcastManager.send(intent);
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    /**
     * Same as replaceContent; called for code 40, whose update is then broadcast as action 17.
     */
    public void replaceContentItem(int position, Content content) throws Exception {
        contents.set(position, content);
        adapter.notifyItemChanged(position, contents.get(position));
    }

    @Override
    public void onAlertAction(int answer) {
        // The positive answer adds calendarContent as a calendar event.
        if (answer == AppUtils.ALERT_POSITIVE) {
            try {
                CalendarHelper.addEvent(getContext(), calendarContent);
            } catch (Exception e) {
                handleError(e);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            if (hidden) {
                // The auto-advance stops while the fragment is hidden and starts again when it is
                // shown, but only if the pager is visible.
                if (viewPager.getVisibility() == View.VISIBLE)
                    stopAutoRefresh();

            } else {
                if (viewPager.getVisibility() == View.VISIBLE)
                    startAutoRefresh();
            }
            if (this.toolbar != null) {
                // Rebuilds the toolbar items so they match this fragment each time it is shown or
                // hidden.
                onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
            }
        } catch (Exception ex) {
            handleError(ex);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // The language is applied first so strings loaded in setupViews use it.
            AppUtils.applyLanguage(getContext(), Analytics.getLanguage(getContext()));
            if (!fromUserRecognition)
                setHasOptionsMenu(true);

            if (filterUserId == -1) {
                setToolbarTitle(label);
            } else {
                // A list narrowed to one user hides the toolbar and sets no title.
                toolbar.setVisibility(View.GONE);
            }
            // Views are built on every onCreateView call, which also registers the receivers again after onDestroyView
            // has removed them.
            setupViews();
        } catch (Exception ex) {
            handleError(ex);
        }
        // rootView is returned even when setup failed, after handleError has been told.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removes the three receivers registered in setupViews, so no broadcast reaches a list
        // whose view has gone.
        broadcastManager.unregister(this.contentUpdateReceiver);
        broadcastManager.unregister(this.commentCountReceiver);
        broadcastManager.unregister(this.commentReplyReceiver);
        // The featured pager goes with the view; the next view's featured items start it again.
        stopAutoRefresh();
        super.onDestroyView();

    }

    /**
     * Orders sorts by id, smallest first; example: ids 2, 0 and 1 come out as 0, 1 and 2.
     */
    public class SortComparator implements Comparator<Sort> {
        @Override
        public int compare(Sort o1, Sort o2) {
            Integer id1 = o1.getId();
            Integer id2 = o2.getId();
            return id1.compareTo(id2);
        }
    }

    /**
     * Marks the view model's current sort as selected in its sort list and makes that list entry
     * the current sort; menu type 2 is skipped.
     */
    public final void updateSortSelection() throws Exception {
        if (menuType != 2 && viewModel.getSorts() != null && viewModel.getSorts().size() > 0) {
            boolean isSelected = false;
            // Example: with sort ids 1, 0 and 2 and current sort id 2, only the third is marked;
            // with no current sort, the first entry is taken.
            for (int i = 0; i < viewModel.getSorts().size(); i++) {
                if (viewModel.getSort() != null) {
                    if (viewModel.getSort().getId() == viewModel.getSorts().get(i).getId()) {
                        this.viewModel.setSort(viewModel.getSorts().get(i));
                        viewModel.getSorts().get(i).setSelected(true);
                        isSelected = true;
                    } else {
                        viewModel.getSorts().get(i).setSelected(false);
                    }
                } else {
                    if (i == 0) {
                        this.viewModel.setSort(viewModel.getSorts().get(i));
                        viewModel.getSorts().get(i).setSelected(true);
                        isSelected = true;
                    } else {
                        viewModel.getSorts().get(i).setSelected(false);
                    }
                }
            }
            // When the current sort's id is in none of the entries, the first entry becomes the
            // current sort and the only one marked.
            if (!isSelected) {
                for (int i = 0; i < viewModel.getSorts().size(); i++) {
                    if (i == 0) {
                        this.viewModel.setSort(viewModel.getSorts().get(i));
                        viewModel.getSorts().get(i).setSelected(true);
                    } else {
                        viewModel.getSorts().get(i).setSelected(false);
                    }
                }
            }
        }
    }

    /**
     * Opens the filter choice when there is more than one filter: menu type 12 uses the
     * recognition dialog and other types the sort-filter dialog, but only while hasFilters is set.
     */
    @Override
    public void onFilterHeaderClick() {
        if (loadSortOptions() != null && loadSortOptions().size() > 1) {
            Bundle args = new Bundle();
            try {
                if (menuType == 12) {
                    args.putParcelableArrayList("extra_filters", loadSortOptions());
                    showRecognitionDialog(args);
                    return;
                }
                if (hasFilters) {
                    if (loadSortOptions() != null && loadSortOptions().size() > 1)
                        args.putParcelableArrayList("extra_filters", loadSortOptions());

                    SortFilterDialog sortFilterDialog = SortFilterDialog.newInstance(args, this.sortFilter);
                    sortFilterDialog.setListener(this);
                    sortFilterDialog.show(getActivity().getSupportFragmentManager(), SortFilterDialog.class.getName());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the sort choice for any type but 2 when there is more than one sort; type 12 uses the
     * recognition dialog.
     */
    @Override
    public void onSortHeaderClick() {
        Bundle args = new Bundle();
        try {
            if (menuType != 2 && viewModel.getSorts() != null && viewModel.getSorts().size() > 1) {
                updateSortSelection();

                // The view model's sort list is sorted in place by id, so its order stays changed
                // after the dialog closes.
                Collections.sort(viewModel.getSorts(), new SortComparator());
                args.putParcelableArrayList("extra_sorts", viewModel.getSorts());
                if (menuType == 12) {
                    showRecognitionDialog(args);
                    return;
                }
                SortFilterDialog sortFilterDialog = SortFilterDialog.newInstance(args, this.sortFilter);
                sortFilterDialog.setListener(this);
                sortFilterDialog.show(getActivity().getSupportFragmentManager(), SortFilterDialog.class.getName());


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A recognition list's sort, or its filters (given or received, and the recognition types), in
     * the dialog that reports to onRecognitionFilterChanged.
     */
    public final void showRecognitionDialog(Bundle args) {
        TeamRecognitionSortDialog dialog = TeamRecognitionSortDialog.newInstance(args);
        // Gives the dialog this fragment and the templates from the last
        // onRecognitionFilterChanged.
        dialog.setDependencies(this, recognitionTemplates);
        dialog.show(getActivity().getSupportFragmentManager(), TeamRecognitionSortDialog.class.getName());
    }

    @Override
    public void onFeaturedItemClick(HEFeaturedItem heFeaturedItem, int position) {
        try {
            ArrayList<Pair<View, String>> pairs = new ArrayList<>();
            // Featured items of type 7 open the recognition screen and all others the details
            // screen, both by content id and type.
            if (heFeaturedItem.getType() == 7)
                navigator.navigate(RecognitionFragment.forItem(heFeaturedItem.getContentId(), heFeaturedItem.getType()), pairs);
            else
                navigator.navigate(ContentDetailsFragment.forItem(heFeaturedItem.getContentId(), heFeaturedItem.getType()), pairs);
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void setRefreshEnabled(boolean enableRefresh) {
        // Called by the featured pager during swipes; does nothing before setupViews has found the
        // layout.
        if (swipeRefresh != null)
            swipeRefresh.setEnabled(enableRefresh);
    }

    /**
     * Returns the channel filters for menu type 2 and the content filters for other types, and on
     * the way marks only the view model filter's entry with its selected flag.
     */
    public final ArrayList<Sort> loadSortOptions() {
        ArrayList<Sort> sortList;
        if (menuType == 2)
            sortList = AppUtils.getChannelFilters(getActivity());
        else
            sortList = AppUtils.getContentFilters(getActivity());
        if (sortList != null && !sortList.isEmpty()) {
            // With no filter set yet, the first entry marked selected becomes the view model
            // filter, selectedSort and defaultSort.
            if (viewModel.getFilter() == null) {
                for (Sort filter : sortList) {
                    if (filter.isSelected()) {
                        selectedSort = filter;
                        this.viewModel.setFilter(filter);
                        this.defaultSort = filter;
                        break;
                    }
                }
            }
            for (Sort filter : sortList) {
                // Every entry but the one with the view model filter's id is marked not selected.
                if (filter.getId() == viewModel.getFilter().getId()) {
                    filter.setSelected(viewModel.getFilter().isSelected());
                    continue;
                }
                filter.setSelected(false);
            }
        }
        return sortList;
    }
}
