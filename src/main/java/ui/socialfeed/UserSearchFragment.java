/*
 * Lists users page by page, searches them, and in PICK mode builds a selection that the host
 * activity gets back. The mode and the pick limits come from the arguments built by the two
 * factory methods and read in onCreate. onCreateView calls initViews, which wires the two lists
 * and their endless scrolling, subscribes to the view model's LiveData, and starts the first load.
 * Each page that arrives is first marked against earlier picks and then appended. Taps update
 * selectedUsers, the strip of picked users and the matching flags in both lists, and the Done
 * button passes selectedUsers to the SelectionListener.
 */
package ui.socialfeed;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dashboard.UserSearchViewModel;
import app.dashboard.UserSearchViewModelFactory;

import app.resources3.IdRes;
import app.resources3.LayoutRes;
import app.resources3.StringIds;

import theme.ButtonStyler;

import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.content.views.RecognizedUserView;
import com.cybenex.network.LoadState;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.AppUtils;
import com.cybenex.util.Utilities;

import adapters.UserAdapter;

import scroll.EndlessScrollListener;

import listeners.UserItemListeners;

import errors.ErrorViewState;
import errors.ErrorType;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;

import click.SafeClickListener;

/**
 * Shows a list of users with search, and lets users be picked when the mode is PICK.
 */
public
class UserSearchFragment
  extends BaseFragment<UserSearchViewModel>
  implements UserAdapter.Listener, SwipeRefreshLayout.OnRefreshListener, UserItemListeners.Listener
{

  /**
   * Horizontal strip showing selectedUsers; updateRecognizedUsers scrolls it to the newest pick.
   */
  public RecognizedUserView recognizedUsersView;

  public SwipeRefreshLayout refreshLayout;

  public Button doneButton;

  /**
   * Mode parsed in onCreate; when the argument is missing it falls back to LIST_AND_SEARCH.
   */
  public UserListActivity.Mode action;

  /**
   * Zero-based page of the main list last requested. It is reset to 0 on refresh and retry, and a
   * value of 0 tells the list observer to replace the list rather than append to it.
   */
  public int userListPage = 0;

  /**
   * Zero-based page of the current search. At 0 the search observer replaces the old results, and
   * a failure then clears them.
   */
  public int searchPage = 0;

  /**
   * Last text passed to onSearchTextChanged. Text with fewer than 2 characters after trimming
   * counts as no search everywhere in this class.
   */
  public String searchQuery = "";

  /**
   * Set by both error observers and cleared when the query is emptied in SEARCH_ONLY or PICK mode.
   * onRetry does nothing while it is false.
   */
  public boolean searchActive;

  public RecyclerView userListView, searchResultsView;

  public UserAdapter userListAdapter, searchResultsAdapter;

  /**
   * selectedUsers holds picks in tap order. It feeds the strip and is handed as is to the
   * SelectionListener.
   */
  public ArrayList<UserData> userList, searchResults, selectedUsers;

  /**
   * Users passed in through arguments; null when none were given. initViews replaces null with an
   * empty list, so later isEmpty and remove calls are safe after it runs.
   */
  public ArrayList<UserData> initialUsers;

  public ProgressBar progressBar;

  public TextView hintView;

  public View hintDivider;

  /**
   * Multiplied by the pick count and compared with availablePoints when contentType is 7; defaults
   * to 0.
   */
  public long individualPoints;

  /**
   * Defaults to -1, which turns off the points check.
   */
  public int availablePoints;

  /**
   * Defaults to -1. The contentType 7 branch treats -1 as no limit, while the 1 and 4 branches
   * compare size < maxUsers directly, so they accept picks only when it is positive.
   */
  public int maxUsers;

  /**
   * Selects which pick rules the tap handlers apply; defaults to 0.
   */
  public int contentType;

  public View bottomDivider;

  public SelectionListener selectionListener;

  /**
   * Passed unchanged to every view model request; it stays null when the factory got none.
   */
  public ArrayList<Integer> groupIds;


  /**
   * Stores only the mode, so onCreate leaves maxUsers and availablePoints at -1, individualPoints
   * at 0 and contentType at 0.
   */
  public static UserSearchFragment newInstance( UserListActivity.Mode action ) {
    final Bundle args = new Bundle();
    args.putString( "extra_action" , action.name() );
    final UserSearchFragment fragment = new UserSearchFragment();
    fragment.setArguments( args );
    return fragment;
  }

  /**
   * Packs every option into the arguments under the keys onCreate reads. userList becomes
   * initialUsers, and hintMessage is stored under its own key.
   */
  public static UserSearchFragment newInstanceWithOptions( UserListActivity.Mode action , ArrayList<UserData> userList ,
                                                           String hintMessage , long perUserPoints , int availablePoints ,
                                                           int maxLimit, int contentType , ArrayList<Integer> groupIds ) {
    final Bundle args = new Bundle();
    args.putString( "extra_action" , action.name() );
    args.putString( "extra_hint_text" , hintMessage );
    args.putInt("CONTENT_TYPE",contentType);
    args.putInt( "extra_available_points" , availablePoints );
    args.putLong( "extra_individual_points" , perUserPoints );
    args.putInt( "extra_max_users" , maxLimit );
    args.putParcelableArrayList( "extra_user_list" , userList );
    // When groupIds is null the key is absent, so onCreate reads null and null is passed on to
    // every viewModel call.
    if(groupIds!=null){
      args.putIntegerArrayList( "extra_group_ids" , groupIds);
    }
    final UserSearchFragment fragment = new UserSearchFragment();
    fragment.setArguments( args );
    return fragment;
  }

  /*
   * Reloads the search results or the user list after a failed load
   * */
  @Override
  public
  void onRetry() {
    // Reacts only after an error observer has set searchActive. Outside SEARCH_ONLY and PICK it
    // either repeats the search from page 0 or reloads the main list from page 0. In those two
    // modes it only repeats a search of at least 2 characters, because no main list is loaded
    // there.
    try {
      if( searchActive ) {
        if( action != UserListActivity.Mode.SEARCH_ONLY && action != UserListActivity.Mode.PICK ) {
          if( !TextUtils.isEmpty( searchQuery ) && searchQuery.trim().length() >= 2 ) {
            searchPage = 0;
            viewModel.searchUsers( searchQuery , 0 , contentType , groupIds );
          }
          else {
            // The list is cleared and the adapter refreshed before the request, so page 0 never
            // lands on top of stale rows.
            userListPage = 0;
            userList.clear();
            userListAdapter.notifyDataChanged();
            viewModel.loadUsers( userListPage , contentType , groupIds );
          }
        }
        else if( !TextUtils.isEmpty( searchQuery ) && searchQuery.trim().length() >= 2 ) {
          searchPage = 0;
          viewModel.searchUsers( searchQuery , 0 , contentType , groupIds );
        }
      }
    }
    catch( Exception e ) {
      handleError( e );
    }
  }

  private void updateRecognizedUsers() throws Exception {
    // Hides the strip when nothing is picked; INVISIBLE on the divider keeps its space in the
    // layout. Done is shown here but never hidden.
    if( selectedUsers == null || selectedUsers.isEmpty() ) {
      recognizedUsersView.setVisibility( View.GONE );
      bottomDivider.setVisibility( View.INVISIBLE );
    }
    else {
      recognizedUsersView.setUsers( selectedUsers , this );
      recognizedUsersView.setVisibility( View.VISIBLE );
      // Scrolling to size - 1 keeps the pick just added in view.
      recognizedUsersView.scrollToPosition( selectedUsers.size() - 1 );
      doneButton.setVisibility( View.VISIBLE );
      bottomDivider.setVisibility( View.VISIBLE );

    }
  }

  /**
   * Order matters: the views and adapters must exist before the scroll listeners and observers use
   * them, and the observers must be registered before the first loadUsers call so that its result
   * is delivered.
   */
  public void initViews() throws Exception {
    refreshLayout = rootView.findViewById( IdRes.sReFreshLayout );
    hintView = rootView.findViewById( IdRes.tvHint );
    hintDivider = rootView.findViewById( IdRes.divider );


    doneButton = rootView.findViewById( IdRes.btnDone );
    ButtonStyler.applyButtonStyle( doneButton , ButtonStyler.getPrimaryColor( requireContext() ) ,
                             ButtonStyler.getSecondaryColor( requireContext() ) );
    // With contentType 1, Done is relabelled with the "next" string.
    if(contentType == 1){
      doneButton.setText( getResources().getString( StringIds.next ) );
    }
    bottomDivider = rootView.findViewById( IdRes.layout_divider );


    userListView = rootView.findViewById( IdRes.rvUserList );

    recognizedUsersView = rootView.findViewById( IdRes.rvRecognizedUserList );

    progressBar = rootView.findViewById( IdRes.progress_bar );
    if( progressBar != null ) {
      progressBar.setVisibility( View.GONE );
      progressBar.getIndeterminateDrawable()
                 .setColorFilter( getProgressColor() , PorterDuff.Mode.SRC_IN );
    }

    // These lists are created once and shared with the adapters, so later code mutates them in
    // place and calls notifyDataChanged instead of replacing them.
    userList = new ArrayList<>();
    searchResults = new ArrayList<>();
    selectedUsers = new ArrayList<>();

    userListAdapter = new UserAdapter( this , userList , ButtonStyler.getPrimaryColor( requireContext() ) ,
                                       ButtonStyler.getSecondaryColor( requireContext() ) , true );
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager( requireActivity() );
    userListView.setLayoutManager( linearLayoutManager );
    userListView.setAdapter( userListAdapter );

    searchResultsView = rootView.findViewById( IdRes.rvUserSearch );
    // The search adapter gets an extra true flag that the main list adapter does not.
    searchResultsAdapter = new UserAdapter( this , searchResults ,
                                            ButtonStyler.getPrimaryColor( requireContext() ) ,
                                            ButtonStyler.getSecondaryColor( requireContext() ) , true , true );
    final LinearLayoutManager searchResultLayoutManager = new LinearLayoutManager( requireActivity() );
    searchResultsView.setLayoutManager( searchResultLayoutManager );
    searchResultsView.setAdapter( searchResultsAdapter );

    userListView.addOnScrollListener( new EndlessScrollListener( linearLayoutManager ) {
      @Override
      public void onLoadStarted() {
        // Pull-to-refresh is turned off while a further page loads, so a refresh can't reset
        // userListPage mid-request.
        refreshLayout.setEnabled( false );

      }

      @Override
      public void onLoadFinished() {
        // Refresh is turned back on only when no real query is active and the mode is not
        // SEARCH_ONLY. For example, with searchQuery "ab" it stays off.
        if( ( TextUtils.isEmpty( searchQuery.trim() ) || searchQuery.trim().length() < 2 ) &&
            action != UserListActivity.Mode.SEARCH_ONLY ) {
          refreshLayout.setEnabled( true );
        }
      }

      @Override
      public boolean hasMore() {
        return viewModel.isHasMoreUsers();
      }

      @Override
      public void onScrollStarted() {
        try {
          AppUtils.hideKeyboard( requireActivity() );
        }
        catch( Exception e ) {
          handleError( e );
        }
      }

      @Override
      public void onScrollIdle() {

      }

      @Override
      public void onLoadMore() {
        // The page is incremented before the request. With userListPage at 2, the next scroll asks
        // for page 3.
        userListPage += 1;
        viewModel.loadUsers( userListPage , contentType , groupIds );
      }
    } );
    searchResultsView.addOnScrollListener( new EndlessScrollListener( searchResultLayoutManager ) {
      @Override
      public void onLoadStarted() {

      }

      @Override
      public void onLoadFinished() {

      }

      @Override
      public boolean hasMore() {
        return viewModel.isHasMoreMatches();
      }

      @Override
      public void onScrollStarted() {
        try {
          AppUtils.hideKeyboard( requireActivity() );
        }
        catch( Exception e ) {
          handleError( e );
        }
      }

      @Override
      public void onScrollIdle() {

      }

      @Override
      public void onLoadMore() {
        // Same paging scheme as the main list, but with the current searchQuery.
        searchPage += 1;
        viewModel.searchUsers( searchQuery , searchPage , contentType,groupIds );
      }
    } );
    updateHint();
    observeLoadState();
    observeUserList();
    observeSearchResults();
    observeListErrors();
    observeSearchErrors();
    // Refresh starts disabled in every mode. Outside SEARCH_ONLY the user list observer enables it
    // after the first page arrives. PICK mode starts with no list request, so it shows only search
    // results.
    if( action == UserListActivity.Mode.SEARCH_ONLY ) {
      refreshLayout.setEnabled( false );
    }
    else {
      if( action != UserListActivity.Mode.PICK ) {
        viewModel.loadUsers( userListPage , contentType , groupIds );
      }
      refreshLayout.setEnabled( false );
      refreshLayout.setOnRefreshListener( this );

    }
    // A null or empty initial selection in PICK mode shows the search prompt state instead of an
    // empty list.
    if (initialUsers == null || initialUsers.isEmpty()) {
      if(action == UserListActivity.Mode.PICK){
        showError(new ErrorViewState(requireContext().getResources().getString(StringIds.error_user_search_new), ErrorType.ERROR_VIEW));
      }
      initialUsers = new ArrayList<>();
    }
    else {
      // With contentType 1, initial users are not added to selectedUsers. markSelectedUsers
      // instead flags them as preselected when they show up in a page.
      if(contentType!=1) {
        selectedUsers.addAll(initialUsers);
        recognizedUsersView.setUsers(selectedUsers, this);
        recognizedUsersView.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
      }
    }
    // Clicks go through onClick, which compares the view with doneButton.
    doneButton.setOnClickListener(new SafeClickListener(this));
  }

  /**
   * Observed with the view lifecycle, so updates stop when the view is destroyed.
   */
  private void observeLoadState() throws Exception {
    viewModel.getLoadingState()
             .observe( getViewLifecycleOwner() , new Observer<LoadState>() {
               @Override
               public
               void onChanged( LoadState loadState ) {
                 try {
                   handleLoadState( loadState );
                 }
                 catch( Exception e ) {
                   handleError( e );
                 }
               }
             } );
  }

  /**
   * A failure on page 0 clears stale results. A failure on a later page keeps the rows already
   * loaded and only drops the loading footer.
   */
  private void observeSearchErrors() throws Exception {
    viewModel.getSearchErrors()
             .observe( getViewLifecycleOwner() , new Observer<Throwable>() {
               @Override
               public
               void onChanged( Throwable throwable ) {
                 try {
                   searchActive = true;
                   refreshLayout.setRefreshing( false );
                   if( searchPage == 0 && searchResults != null &&
                       !searchResults.isEmpty() ) {
                     searchResults.clear();
                     searchResultsAdapter.notifyDataChanged();
                   }
                   showError( throwable );
                   if( searchResultsAdapter != null && searchResults != null &&
                       !searchResults.isEmpty() ) {
                     searchResultsAdapter.hideFooter();
                   }
                 }
                 catch( Exception e ) {
                   handleError( e );
                 }
               }
             } );
  }

  @Override
  public void applyColors() {
    // Null before initViews has found the layout; onCreateView calls this right after initViews.
    if( refreshLayout != null ) {
      refreshLayout.setColorSchemeColors( getRefreshColors() );
      refreshLayout.setProgressBackgroundColorSchemeColor( getProgressColor() );
    }
  }

  /**
   * An empty page is ignored completely, including progress and footer. A non-empty page 0
   * replaces the results and later pages append. The footer is shown again only while the view
   * model reports more matches.
   */
  private void observeSearchResults() throws Exception {
    viewModel.getSearchResults()
             .observe( getViewLifecycleOwner() , new Observer<List<UserData>>() {
               @Override
               public
               void onChanged( List<UserData> userList ) {
                 try {
                   if( !userList.isEmpty() ) {
                     hideProgress();
                     searchResultsAdapter.hideFooter();
                     if( searchPage == 0 ) {
                       searchResults.clear();
                     }
                     // markSelectedUsers runs synchronously (trampoline scheduler), so the flags
                     // are set before addAll makes the rows visible.
                     markSelectedUsers( userList );
                     searchResults.addAll( userList );
                     Utilities.e( "ABC" , "isSearchNextPageAvailable : " + viewModel.isHasMoreMatches() );
                     searchResultsAdapter.notifyDataChanged();
                     if( viewModel.isHasMoreMatches() ) {
                       searchResultsAdapter.showFooter();
                     }
                     searchResultsView.setVisibility( View.VISIBLE );
                   }

                 }
                 catch( Exception e ) {
                   handleError( e );
                 }
               }
             } );
  }

  /**
   * A pull-to-refresh or page 0 replaces the list; other pages append. For example, after a
   * refresh the spinner is stopped and the old rows are cleared before the new page is added.
   */
  private void observeUserList() throws Exception {
    viewModel.getUserResults()
             .observe( getViewLifecycleOwner() , new Observer<List<UserData>>() {
               @Override
               public
               void onChanged( List<UserData> userList ) {
                 try {
                   hideProgress();
                   userListAdapter.hideFooter();
                   if( refreshLayout.isRefreshing() || userListPage == 0 ) {
                     refreshLayout.setRefreshing( false );
                     if( UserSearchFragment.this.userList != null ) {
                       UserSearchFragment.this.userList.clear();
                     }
                   }
                   markSelectedUsers( userList );
                   // This first successful page is what enables pull-to-refresh, except in
                   // SEARCH_ONLY mode.
                   if( action != UserListActivity.Mode.SEARCH_ONLY ) {
                     refreshLayout.setEnabled( true );
                   }
                   UserSearchFragment.this.userList.addAll( userList );
                   if( viewModel.isHasMoreUsers() ) {
                     userListAdapter.showFooter();
                   }
                   userListAdapter.notifyDataChanged();
                   userListView.setVisibility( View.VISIBLE );
                 }
                 catch( Exception e ) {
                   handleError( e );
                 }
               }
             } );
  }

  /**
   * When nothing is on screen, pull-to-refresh is disabled so the error view is the only thing
   * shown. Otherwise the rows stay and only the footer is removed.
   */
  private void observeListErrors() throws Exception {
    viewModel.getErrorData()
             .observe( getViewLifecycleOwner() , new Observer<Throwable>() {
               @Override
               public
               void onChanged( Throwable throwable ) {
                 try {
                   searchActive = true;
                   refreshLayout.setRefreshing( false );
                   if( !hasContent() ) {
                     refreshLayout.setEnabled( false );
                   }
                   showError( throwable );
                   if( userListAdapter != null && hasContent() ) {
                     userListAdapter.hideFooter();
                   }
                 }
                 catch( Exception e ) {
                   handleError( e );
                 }
               }
             } );
  }

  /**
   * Fewer than 2 characters after trimming hides the results and shows either the main list or, in
   * SEARCH_ONLY and PICK mode, the prompt state. For example, " a " trims to "a" and counts as
   * cleared, while "ab" starts a page 0 search and hides the main list.
   */
  public void onSearchTextChanged( String search ) {
    try {
      if( TextUtils.isEmpty( search.trim() ) || search.trim().length() < 2 ) {
        hideProgress();
        searchResults.clear();
        searchResultsView.setVisibility( View.GONE );
        if( action != UserListActivity.Mode.SEARCH_ONLY && action != UserListActivity.Mode.PICK ) {
          userListView.setVisibility( View.VISIBLE );
        }
        else {
          showError( new ErrorViewState( requireContext().getResources().getString( StringIds.error_user_search_new  ) ,
                                    ErrorType.ERROR_VIEW ));
          searchActive = false;
        }
        searchQuery = search;
      }
      else if( search.trim().length() >= 2 ) {
        searchQuery = search;
        searchPage = 0;
        viewModel.searchUsers( search , 0 , contentType,groupIds );
        searchResultsView.setVisibility( View.VISIBLE );
        userListView.setVisibility( View.GONE );
      }
    }
    catch( Exception e ) {
      handleError( e );
    }
  }

  /**
   * When maxUsers is positive, the hint is built from the "pick up to" string, the number and the
   * "people" string plus a period. For example, maxUsers 3 gives that first string, " 3", then the
   * second string and ".".
   */
  private void updateHint() {
    if( maxUsers > 0 ) {
      hintView.setVisibility( View.VISIBLE );
      hintDivider.setVisibility( View.VISIBLE );
      hintView.setText( getResources().getString( StringIds.Pick_up_to  ) + " " + maxUsers +
          getResources().getString( StringIds.people  ) +".");
    }
    else {
      hintView.setVisibility( View.GONE );
      hintDivider.setVisibility( View.GONE );
    }
  }


  /**
   * Acts only in PICK mode, matching users by getId. A match with initialUsers sets preselected
   * when contentType is 1 and selected otherwise, and any match with selectedUsers sets selected.
   * Because of the trampoline scheduler the loops run inside subscribe on the caller's thread, and
   * only errors are routed to handleError.
   */
  private void markSelectedUsers( final List<UserData> users ) throws Exception {
    Completable.fromAction( new Action() {
                              @Override
                              public void run() throws Exception {
                                if( action == UserListActivity.Mode.PICK ) {
                                  for( int i = 0; i < users.size(); i++ ) {
                                    UserData user = users.get( i );
                                    if( !initialUsers.isEmpty() ) {
                                      for( int j = 0; j < initialUsers.size(); j++ ) {
                                        if( user.getId()
                                                .equals( initialUsers.get( j )
                                                                     .getId() ) ) {
                                          if(contentType == 1){
                                            user.setPreselected( true );
                                          }
                                          else{
                                      user.setSelected( true );
                                    }
                                        }
                                      }
                                    }

                                    if( !selectedUsers.isEmpty() ) {
                                      for( int j = 0; j < selectedUsers.size(); j++ ) {
                                        if( user.getId()
                                                .equals( selectedUsers.get( j )
                                                                      .getId() ) ) {
                                          user.setSelected( true );
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            } )
             .subscribeOn( Schedulers.trampoline() )
             .observeOn( AndroidSchedulers.mainThread() )
             .subscribe( new CompletableObserver() {
               @Override
               public
               void onSubscribe( Disposable d ) {

               }

               @Override
               public
               void onComplete() {

               }

               @Override
               public
               void onError( Throwable e ) {
                 handleError( e );
               }
             } );

  }

  /**
   * Flips the selected flag on every userList entry with the same id as user. This is a toggle,
   * not a set, so calling it for a user who is not currently selected selects them. It runs at
   * once on the calling (main) thread, and the adapter is refreshed once it completes.
   */
  private void toggleUserSelection( final UserData user ) {
    Completable.fromAction( new Action() {

                              @Override
                              public void run() throws Exception {
                                // Null entries are skipped here, unlike in toggleSearchSelection.
                                for( UserData userData : userList ) {
                                  if( userData != null &&
                                      userData.getId()
                                              .equals( user.getId() ) ) {
                                    if( userData.isSelected() ) {
                                      userData.setSelected( false );
                                    }
                                    else {
                                      userData.setSelected( true );
                                    }
                                  }
                                }
                              }
                            } )
             .subscribeOn( Schedulers.trampoline() )
             .observeOn( AndroidSchedulers.mainThread() )
             .subscribe( new CompletableObserver() {
               @Override
               public
               void onSubscribe( Disposable d ) {

               }

               @Override
               public
               void onComplete() {
                 userListAdapter.notifyDataChanged();
               }

               @Override
               public
               void onError( Throwable e ) {
                 handleError( e );
               }
             } );
  }

  /**
   * Clears the selected flag of every searchResults entry with the same id as user, also when the
   * user was picked in the main list. Errors here are only logged and never shown to the user.
   */
  private void toggleSearchSelection( final UserData user ) {
    Completable.fromAction( new Action() {

                              @Override
                              public void run() throws Exception {
                                for( UserData userData : searchResults ) {
                                  if( userData.getId()
                                              .equals( user.getId() ) ) {
                                    userData.setSelected( false );
                                  }
                                }
                              }
                            } )
             .subscribeOn( Schedulers.trampoline() )
             .observeOn( AndroidSchedulers.mainThread() )
             .subscribe( new CompletableObserver() {
               @Override
               public
               void onSubscribe( Disposable d ) {

               }

               @Override
               public
               void onComplete() {
                 searchResultsAdapter.notifyDataChanged();
               }

               @Override
               public
               void onError( Throwable e ) {
                 Utilities.Log( e );
               }
             } );

  }

  @Override
  public
  void onLoadStart() throws Exception {
  }

  @Override
  public
  void onLoadEnd() throws Exception {
  }

  /**
   * While loading with nothing shown, the full progress view appears unless the swipe spinner is
   * already running. With rows on screen, only the small progressBar is shown. Completion stops
   * both, and other states are ignored.
   */
  private void handleLoadState( LoadState state ) throws Exception {
    switch( state ) {
      case LOADING:
        if( !hasContent() ) {
          if (refreshLayout != null) {
            if (!refreshLayout.isRefreshing()) {
              showProgress();
            }
          }
            else {
              showProgress();
            }
        }
        else {
          if (refreshLayout != null) {
            if (!refreshLayout.isRefreshing()) {
              if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
              }
            }
          }
          else if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
          }
        }
        break;

      case LOADING_COMPLETED:
        stopLoading();
        if( progressBar != null ) {
          progressBar.setVisibility( View.GONE );
        }
        break;
    }
  }


  @Override
  public
  void onPositionSelected( int index ) {
  }

  /**
   * In PICK mode a tap deselects or selects under limits chosen by contentType; in other modes it
   * opens the profile. The tapped row is refreshed and the strip rebuilt. toggleUserSelection then
   * mirrors the change into the main list only when the flag actually changed, because a toggle on
   * a refused pick would select the user there.
   */
  @Override
  public
  void onSearchResultClicked( final int position, final UserData userData ) {
    try {
      if( action == UserListActivity.Mode.PICK ) {
        final boolean wasSelected = searchResults.get( position ).isSelected();
        if( searchResults.get( position )
                         .isSelected() ) {
          searchResults.get( position )
                       .setSelected( false );
          selectedUsers.remove( userData );
          if( initialUsers != null && !initialUsers.isEmpty() ) {
            initialUsers.remove(userData);
          }
          // For contentType 21 and 22, the listener hears about a deselection at once rather than
          // only on Done.
          if( contentType == 21 ||
              contentType == 22 ) {
            if( selectionListener != null ) {
              selectionListener.onSelectionChanged( selectedUsers );
            }
          }
        }
        else {
          if( contentType == 7 ) {
            // maxUsers -1 means no count limit here. For example, with maxUsers 2 and two picks, a
            // third tap shows a toast.
            if( maxUsers != -1 && selectedUsers.size() >= maxUsers ) {
              Toast.makeText( requireActivity() , getString( StringIds.max_user , maxUsers ) ,
                              Toast.LENGTH_SHORT )
                   .show();
            }
            else {
              searchResults.get( position )
                           .setSelected( true );
              selectedUsers.add( userData );
              // The pick is added first and rolled back if it goes over budget. For example, with
              // individualPoints 50 and availablePoints 120, a third pick costs 150, which is over
              // 120, so it is undone.
              if( availablePoints != -1 &&
                  individualPoints * selectedUsers.size() > availablePoints ) {
                Toast.makeText( requireActivity() , getString( StringIds.error_points ) ,
                                Toast.LENGTH_SHORT )
                     .show();
                searchResults.get( position )
                             .setSelected( false );
                selectedUsers.remove( userData );
              }
            }
          }
          else if( contentType == 1 ) {
            if( selectedUsers.size() < maxUsers ) {
              searchResults.get( position )
                           .setSelected( true );
              selectedUsers.add( userData );
            }
            else {
              Toast.makeText( requireActivity() , getString( StringIds.max_user , maxUsers ) ,
                              Toast.LENGTH_SHORT )
                   .show();
            }
          }
          else if( contentType == 4 ) {
            if( selectedUsers.size() < maxUsers ) {
              searchResults.get( position )
                           .setSelected( true );
              selectedUsers.add( userData );
            }
            else {
              Toast.makeText( requireActivity() , getString( StringIds.alert_max_user , maxUsers ) ,
                              Toast.LENGTH_SHORT )
                   .show();
            }
          }
          else if( contentType == 21 || contentType == 22 ) {
            // These types allow one pick at most, whatever maxUsers is.
            if( selectedUsers.size() < 1 ) {
              searchResults.get( position )
                           .setSelected( true );
              selectedUsers.add( userData );
            }
            else {
              Toast.makeText( requireActivity() , getString( StringIds.max_user , maxUsers ) ,
                              Toast.LENGTH_SHORT )
                   .show();
            }
          }
          else {
            // For other types a positive maxUsers caps the count, and zero or -1 allows any
            // number.
            if( maxUsers > 0 ) {
              if( selectedUsers.size() < maxUsers ) {
                searchResults.get( position )
                             .setSelected( true );
                selectedUsers.add( userData );
              }
              else {
                Toast.makeText( requireActivity() , getString( StringIds.alert_max_user , maxUsers ) ,
                                Toast.LENGTH_SHORT )
                     .show();
              }
            }
            else {
              searchResults.get( position )
                           .setSelected( true );
              selectedUsers.add( userData );
            }
          }
        }
        searchResultsAdapter.refreshItem( position );
        updateRecognizedUsers();
        if( wasSelected != searchResults.get( position ).isSelected() ) toggleUserSelection( userData );
      }
      else {
          AppUtils.openProfile( requireActivity() , userData.getId() , userData.getName(),
                  true);
      }
    }
    catch( Exception e ) {
      handleError( e );
    }
  }

  @Override
  public
  int getLayoutId() {
    return LayoutRes.fragment_user_search;
  }

  /**
   * Same rules as onSearchResultClicked, applied to the main list. Here the final branch adds the
   * pick with no count check, and nothing is mirrored into the search results.
   */
  @Override
  public
  void onUserClicked( int position , UserData userData ) {
    try {
      if( action == UserListActivity.Mode.PICK ) {
        if( userList.get( position )
                    .isSelected() ) {
          userList.get( position )
                  .setSelected( false );
          selectedUsers.remove( userData );
          if( initialUsers != null && !initialUsers.isEmpty() ) {
            initialUsers.remove(userData);
          }
          if( contentType == 21 ||
              contentType == 22 ) {
            if( selectionListener != null ) {
              selectionListener.onSelectionChanged( selectedUsers );
            }
          }
        }
        else {
          if( contentType == 7 ) {
            if( maxUsers != -1 && selectedUsers.size() >= maxUsers ) {
              Toast.makeText( requireActivity() , getString( StringIds.max_user , maxUsers ) ,
                              Toast.LENGTH_SHORT )
                   .show();
            }
            else {
              userList.get( position )
                      .setSelected( true );
              selectedUsers.add( userData );
              if( availablePoints != -1 &&
                  individualPoints * selectedUsers.size() > availablePoints ) {
                Toast.makeText( requireActivity() , getString( StringIds.error_points ) ,
                                Toast.LENGTH_SHORT )
                     .show();
                userList.get( position )
                        .setSelected( false );
                selectedUsers.remove( userData );
              }
            }
          }
          else if( contentType == 1 ) {
            if( selectedUsers.size() < maxUsers ) {
              userList.get( position )
                      .setSelected( true );
              selectedUsers.add( userData );
            }
            else {
              Toast.makeText( requireActivity() , getString( StringIds.max_user , maxUsers ) ,
                              Toast.LENGTH_SHORT )
                   .show();
            }
          }
          else if( contentType == 4 ) {
            if( selectedUsers.size() < maxUsers ) {
              userList.get( position )
                      .setSelected( true );
              selectedUsers.add( userData );
            }
            else {
              Toast.makeText( requireActivity() , getString( StringIds.alert_max_user , maxUsers ) ,
                              Toast.LENGTH_SHORT )
                   .show();
            }
          }
          else if( contentType == 21 || contentType == 22 ) {
            if( selectedUsers.size() < 1 ) {
              userList.get( position )
                      .setSelected( true );
              selectedUsers.add( userData );
            }
            else {
              Toast.makeText( requireActivity() , getString( StringIds.max_user , maxUsers ) ,
                              Toast.LENGTH_SHORT )
                   .show();
            }
          }
          else {
            userList.get( position )
                    .setSelected( true );
            selectedUsers.add( userData );
          }
        }
        userListAdapter.refreshItem( position );
        updateRecognizedUsers();
      }
      else {
          AppUtils.openProfile( requireActivity() , userData.getId() , userData.getName(),
                  true);
        }
    }
    catch( Exception e ) {
      handleError( e );
    }
  }

  @Override
  public
  Class<UserSearchViewModel> getViewModelClass() {
    return UserSearchViewModel.class;
  }

  @Override
  public
  ViewModelProvider.Factory getViewModelFactory() {
    // The factory receives both the application and the current activity.
    return new UserSearchViewModelFactory( requireActivity().getApplication() ,
                                           requireActivity() );
  }

  /*
   * Called when SwipeRefresh layout is pulled for reloading data
   * */
  @Override
  public
  void onRefresh() {
    try {
      // Ignored in SEARCH_ONLY mode. Otherwise the list restarts from page 0, and the observer
      // removes the spinner when data or an error arrives. Failures are only printed.
      if( action != UserListActivity.Mode.SEARCH_ONLY ) {
        userListPage = 0;
        userList.clear();
        userListAdapter.notifyDataChanged();
        viewModel.loadUsers( userListPage , contentType,groupIds );
      }
    }
    catch( Exception e ) {
      e.printStackTrace();
    }
  }

  @Override
  public
  void onAttach( Activity activity ) {
    if( activity instanceof UserListActivity ) {
      UserListActivity matchActivity = (UserListActivity) activity;
    }

    super.onAttach( activity );
  }

  @Override
  public
  boolean hasContent() {
    // Returns false when both lists are empty, or when a query is set and no results are shown.
    // For example, 5 listed users with query "" gives true, while 5 listed users with query "ab"
    // and no results gives false.
    if( userList == null || userList.isEmpty() || !TextUtils.isEmpty( searchQuery ) ) {
      if( searchResults == null || searchResults.isEmpty() ) {
        return false;
      }
    }
    return true;
  }

  @Override
  public
  void onUserRemoved( int position , UserData userData ) {
    try {
      // The main list, which follows every pick, is toggled; the search results are cleared.
      // initialUsers must be non-null here, which initViews guarantees.
      toggleUserSelection( userData );
      toggleSearchSelection( userData );
      initialUsers.remove(userData);
      // When the last pick is removed, the divider is hidden and the two picker modes return to
      // the prompt state.
      if( selectedUsers.isEmpty() ) {
              bottomDivider.setVisibility(View.INVISIBLE);
              if( action == UserListActivity.Mode.SEARCH_ONLY || action == UserListActivity.Mode.PICK) {
                showError( new ErrorViewState(requireContext().getResources().getString(StringIds.error_user_search_new),
                                         ErrorType.ERROR_VIEW));
                searchActive = false;
              }
          }
        // Done stays visible for contentType 21 and 22, so an empty selection can still be
        // confirmed.
        if( contentType == 21 ||
            contentType == 22 ) {
              doneButton.setVisibility( View.VISIBLE );
            }
    }
    catch( Exception e ) {
      handleError( e );
    }
  }

  @Override
  public
  void onAttach( Context context ) {
    super.onAttach( context );
    // A host activity that implements SelectionListener receives the selection; otherwise Done
    // only shows a message.
    if( context instanceof UserSearchFragment.SelectionListener ) {
      selectionListener = (SelectionListener) context;
    }
  }


  @Override
  public
  void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    if( getArguments() != null ) {
      // Missing ints and longs fall back to the defaults given here. An unknown mode name makes
      // Mode.valueOf throw IllegalArgumentException.
      final String action = getArguments().getString( "extra_action" );
      initialUsers = getArguments().getParcelableArrayList( "extra_user_list" );
      individualPoints = getArguments().getLong( "extra_individual_points" , 0 );
      availablePoints = getArguments().getInt( "extra_available_points" , -1 );
      maxUsers = getArguments().getInt( "extra_max_users" , -1 );
      contentType = getArguments().getInt( "CONTENT_TYPE" , 0 );
      groupIds = getArguments().getIntegerArrayList( "extra_group_ids" );

      final String hintText = getArguments().getString( "extra_hint_text" );

      if( !TextUtils.isEmpty( action ) ) {
        this.action = UserListActivity.Mode.valueOf( action );
      }
      else {
        this.action = UserListActivity.Mode.LIST_AND_SEARCH;
      }
    }
  }

  @Override
  public
  void onClick( final View v ) {
    super.onClick( v );
    // The listener gets the selectedUsers list itself, not a copy made here.
    if( v == doneButton ) {
      if( selectionListener != null ) {
        selectionListener.onSelectionChanged( selectedUsers );
      }
      else {
        showMessage( String.format( "%1$s is not Implemented!" , SelectionListener.class.getName() ) );
      }
    }

  }

  @Override
  public
  View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {

    // rootView and viewModel are used right after this call, so they must be ready once the base
    // method returns.
    super.onCreateView( inflater , container , savedInstanceState );
    // A view model kept over a rotation reads its texts through this activity, not the destroyed one.
    viewModel.activity = requireActivity();
    /*Setting screen tracker starts*/
    try {
      AppUtils.trackScreen( requireActivity() , Analytics.getInstance( requireActivity() ) );
    }
    catch( Exception e ) {
      handleError( e );
    }
    /*Setting screen tracker ends*/
    try {

      // SEARCH_ONLY and PICK open on the search prompt state, because no list is loaded first.
      if( action == UserListActivity.Mode.SEARCH_ONLY || action == UserListActivity.Mode.PICK ) {
        showError( new ErrorViewState(requireContext().getResources().getString(StringIds.error_user_search_new),
                                 ErrorType.ERROR_VIEW));
      }
      initViews();
      applyColors();
    }
    catch( Exception e ) {
      handleError( e );
    }
    return rootView;
  }

  /**
   * Implemented by the host activity. It receives selectedUsers when Done is tapped, and with
   * contentType 21 or 22 also after each deselection.
   */
  public
  interface SelectionListener {

    void onSelectionChanged( ArrayList<UserData> userList );
  }


}
