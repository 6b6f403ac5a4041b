/*
 * Hosts one root fragment inside this activity, or hands off to another screen and closes, based
 * on what the launching intent carries. The choice, in order of priority, is a campaign track id,
 * then a wish id, then a survey screen type, then a data URI, then a menu id, and finally the
 * fragment the app view model picks. The campaign, content and app view models report through
 * LiveData observers, and those observers decide what to show or when to finish. Every display
 * path sets currentFragment first and then calls showFragment. showFragment builds a fresh
 * FragmentNavigator whose single root is read back through getRootFragment.
 */
package com.cybenex.dashboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.campaign.CampaignActionViewModel;

import app.dashboard.AppContentViewModel;
import app.dashboard.AppContentViewModelFactory;
import app.dashboard.CampaignViewModel;
import app.dashboard.CampaignViewModelFactory;

import app.resources3.AnimRes;
import app.resources3.FeatureFlags;
import app.resources3.IdRes;
import app.resources3.LayoutRes;
import app.resources3.StringIds;

import app.contentlist.ApprovalContentFragment;
import app.contentlist.ContentDetailsFragment;
import app.contentlist.ContentListFragment;

import app.settings.AppSettings;

import ui.campaign.CampaignDetailsFragment;
import ui.chat.ChatOptionsListener;
import ui.files.FileListFragment;
import ee.AutoLinkClickListener;
import ui.menulist.MenuItemsFragment;
import ui.navigation.FragmentNavigator;
import ui.navigation.TransactionOptions;
import ui.rewards.ClaimedRewardFragment;
import ui.rewards.RewardDetailsFragment;
import ui.rewards.RewardListFragment;
import ui.scan.ScanLauncher;
import ui.socialfeed.ChannelFeedFragment;
import ui.socialfeed.DefaultFeedFragment;
import ui.socialfeed.SocialFeedDetailsFragment;
import ui.socialfeed.SocialFeedFragment;
import ui.transition.ElementPair;

import com.cybenex.app.fragments.AppsFragment;
import com.cybenex.app.model.AppReferral;
import com.cybenex.appactivitytrackor.models.ActivityOrigin;
import com.cybenex.autolinklibrary.LinkMode;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.BaseViewModelActivity;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.viewmodels.ContentViewModel;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.dashboard.newmodels.notificationmodels.ARScan;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignAction;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationCampaignItem;
import com.cybenex.dashboard.newmodels.notificationmodels.Weblink;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.deeplinking.DeepLinkHelper;
import com.cybenex.interactions.NewInteraction.fragments.SurveySubmissionFragment;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.activities.AppInteractionFragment;
import com.cybenex.network.LoadState;
import com.cybenex.notifications.views.ActionGridView;
import com.cybenex.pushnotification.jsonmodels.CampaignTrackingData;
import com.cybenex.socialfeed.models.FeedVideoItem;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.AppUtils;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppContentActivity extends BaseViewModelActivity<AppContentViewModel>
        implements FragmentNavigator.RootFragmentListener, BaseFragment.InteractionCallback,
        ChatOptionsListener, ActionGridView.OnActionClickListener, AutoLinkClickListener {

    /**
     * The one root handed to the navigator through getRootFragment. It must be assigned before
     * showFragment runs, because initialize reads it. Each later assignment followed by
     * showFragment replaces the whole stack rather than pushing onto it.
     */
    public Fragment currentFragment;

    /**
     * Null unless the activity started with a campaign track id, or a later intent brought
     * campaign data. The observers that use it without a null check are registered only after it
     * is assigned.
     */
    public CampaignViewModel campaignViewModel;

    /**
     * Set either on onCreate's campaign path or lazily by getContentViewModel. A null value is
     * what triggers the lazy setup of its observers, so assigning it anywhere else without
     * registering observers would leave content results unobserved.
     */
    public ContentViewModel contentViewModel;

    /**
     * Used only to report campaign tracking. On both paths it is assigned right before
     * trackCampaign is first called on it.
     */
    public CampaignActionViewModel campaignActionViewModel;

    /**
     * -1 means no campaign. onCreate compares against -1 exactly, so any other value, including 0,
     * takes the campaign path.
     */
    public int campaignTrackId = -1;

    /**
     * The tracking id taken from the campaign parcel, passed on to CampaignDetailsFragment. It
     * stays null when the parcel or its campaign is missing.
     */
    public String trackingDataId;
    /**
     * A non-empty value selects the today-wish path in onCreate. Null or "" skips it.
     */
    public String wishId;

    /**
     * Null until showFragment first runs, and replaced with a new instance on every later call.
     * onBackPressed and onSaveInstanceState treat null as "no navigation yet".
     */
    public FragmentNavigator fragmentNavigator;

    /**
     * Open screen
     *
     * @param screenType screen type {@link com.cybenex.dashboard.activities.AppContentActivity.ScreenType}
     */


    public static void startScreen(Activity activity, ScreenType screenType, Bundle bundle) {
        // The screen type is put first and then the bundle is copied in, so a bundle holding the
        // key "type_to_open_screen" overwrites the screen type that was passed.
        Intent intent = new Intent(activity, AppContentActivity.class);
        intent.putExtra("type_to_open_screen", screenType);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Same intent as startScreen, but it also takes a Context so it can be started from outside an
     * activity, and it can add launch flags.
     */
    public static void startScreenWithFlags(Context context, int flag, ScreenType screenType, Bundle bundle) {
        Intent intent = new Intent(context, AppContentActivity.class);
        intent.putExtra("type_to_open_screen", screenType);
        intent.putExtras(bundle);

        // The flag is added only up to API 23 and from API 28 onwards. For example, on API 23 or
        // 28 the flag is set, while on API 26 the intent starts without it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            intent.addFlags(flag);
        context.startActivity(intent);
    }

    /**
     * Like startScreen, but the result comes back to the caller's onActivityResult under
     * requestCode.
     */
    public static void startScreenForResult(Activity activity, ScreenType screenType, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, AppContentActivity.class);
        intent.putExtra("type_to_open_screen", screenType);
        intent.putExtras(bundle);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_content_load;
    }

    @Override
    public Class<AppContentViewModel> getViewModelClass() {
        return AppContentViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the screen type and extras of the launching intent, so the view
        // model's first fragment is chosen from those. onNewIntent updates them later through
        // setExtras and setScreenType.
        return new AppContentViewModelFactory(getApplication(), getScreenType(), getIntentExtras(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configuration runs before the try block, so every branch below, including those that
        // finish at once, starts from the configured window.
        int width = AppSettings.getScreenWidth(this);
        AppUtils.configureActivity(this, width);
        try {
            // This has to run first. It sets campaignTrackId and wishId, and those pick the
            // branch below.
            readIntentExtras();
            // Campaign data wins over everything else. For example, an intent with track id 42 and
            // a wish id loads campaign 42 and ignores the wish.
            if (campaignTrackId != -1) {
                // The factory gets this activity as well as the application; the resulting view
                // model is scoped to this activity.
                campaignViewModel = ViewModelProviders.of(AppContentActivity.this,
                        new CampaignViewModelFactory(getApplication(), AppContentActivity.this)).get(CampaignViewModel.class);

                // Each observer dereferences campaignViewModel, so they are registered only after
                // the assignment above.
                observeCampaignLoading();
                observeLoading();
                observeNotificationDetails();
                observeErrors();

                // campaignActionViewModel is assigned on this path and by onNewIntent's campaign
                // path (contentViewModel also by getContentViewModel).
                contentViewModel = ViewModelProviders.of(this).get(ContentViewModel.class);

                // The content observers need contentViewModel to be set. Setting it here also
                // means a later getContentViewModel call returns it without registering a second
                // set of observers.
                observeContent();
                observeContentLoading();
                observeContentErrors();

                // Logs the campaign id before loading it.
                Utilities.e("campaignId", String.valueOf(campaignTrackId));
                // The campaign's details come back through observeNotificationDetails, which picks
                // the action, item or details fragment to show.
                campaignViewModel.loadCampaign(campaignTrackId, "");

                campaignActionViewModel = ViewModelProviders.of(this).get(CampaignActionViewModel.class);
                // Tracking is started right after loading, with the same id.
                campaignActionViewModel.trackCampaign(campaignTrackId, true);

            } else if (!TextUtils.isEmpty(wishId)) {
                // The wish path shows no fragment: it makes the bars translucent and waits for the
                // wish or an error, either of which finishes the activity.
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                observeLoadingState();
                observeTodayWish();
                observeFinishOnError();
                // The result arrives in observeTodayWish. A failure arrives in
                // observeFinishOnError.
                viewModel.loadTodayWish(wishId);
            } else if (getIntent().hasExtra("type_to_open_screen") && getIntent().getSerializableExtra("type_to_open_screen").equals(ScreenType.SURVEY_DETAILS)) {
                // The survey path never shows a fragment here. It opens the interaction elsewhere
                // and finishes, so the load-state observer only matters if it fires before the
                // activity is gone.
                observeLoadingState();
                InteractionDetailsModel data = new InteractionDetailsModel();
                // Deep link data takes precedence over a numeric interaction id when both are
                // present.
                if (getIntent().hasExtra("extra_deep_link_data")) {
                    data.setDeepLinkData((DeepLinkData) getIntent().getParcelableExtra("extra_deep_link_data"));
                    FeatureFlags.openInteraction(this, data);
                    finish();
                } else {
                    int surveyId = getIntent().getIntExtra("SELECTED_INTERACTION_ID", -1);
                    // Only a positive id opens the survey. A missing id (default -1) or 0 just
                    // closes the activity.
                    if (surveyId > 0) {
                        data.setId(surveyId);
                        FeatureFlags.openInteraction(this, data);
                        finish();
                    } else
                        finish();
                }
            } else if (getIntent().getData() != null) {
                // The URI is resolved through the lazily created content view model. Its observer
                // then shows ContentDetailsFragment once content arrives.
                getContentViewModel().resolveLink(getIntent().getData());
            } else if (getIntentExtras() != null && getIntentExtras().containsKey("extra_menu_id")) {
                // The menu found here is passed in, and onAppMenuClicked looks it up again by the
                // same id.
                onAppMenuClicked(FeatureFlags.findAppMenu(this, getIntentExtras().getInt("extra_menu_id")));
            } else {
                // savedInstanceState is passed only on this fallback path, so only here can the
                // navigator restore its previous stack after recreation. All other showFragment
                // calls pass null.
                currentFragment = viewModel.getFragment();
                showFragment(savedInstanceState);
            }
        } catch (Exception e) {
            // An exception from any branch is passed to handleError instead of crashing onCreate.
            // Whatever already ran stays in effect.
            handleError(e);
        }
    }

    /**
     * Reads the activity's current intent each time. The result is null when the intent has no
     * extras, so callers check for null first.
     */
    public final Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    /**
     * With no extras, campaignTrackId stays -1 and wishId stays null. The tracking data has its
     * own catch, so a bad parcel leaves the values already read in place.
     */
    public final void readIntentExtras() throws Exception {
        // A missing key gives -1 for the track id and null for the wish id, which are the same
        // "not set" values the fields start with.
        if (getIntentExtras() != null) {
            campaignTrackId = getIntentExtras().getInt("extra_campaign_track_id", -1);
            wishId = getIntentExtras().getString("extra_id");
        }

        try {
            // Only the campaign's tracking id is kept; the parcel itself is not stored on the
            // activity.
            if (getIntentExtras() != null && getIntentExtras().containsKey("extra_campaign_data")) {
                CampaignTrackingData data = getIntentExtras().getParcelable("extra_campaign_data");

                if (data != null && data.getCampaign() != null) {
                    trackingDataId = data.getCampaign().getTrackingId();
                }
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    public final ScreenType getScreenType() {
        // Returns null when the extra is absent. Callers compare with == or check hasExtra before
        // calling equals.
        return (ScreenType) getIntent().getSerializableExtra("type_to_open_screen");
    }

    public final void showFragment(Bundle savedInstanceState) {
        // A new navigator bound to the fragment container is built on every call, and the previous
        // one is dropped from the field. Its root comes from getRootFragment, which returns
        // currentFragment.
        fragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), IdRes.framelayout_fragment_container);
        fragmentNavigator.setEagerLoading(true);
        fragmentNavigator.setRootFragmentListener(this);
        // Navigation errors from the navigator are routed to the activity's handleError.
        fragmentNavigator.setLogger((message, error) -> reportNavigationError(AppContentActivity.this, error));
        // These slide animations become the default for every push that does not supply its own
        // options.
        fragmentNavigator.setDefaultTransactionOptions(TransactionOptions.Companion.newBuilder()
                .customAnimations(AnimRes.slide_in_from_right, AnimRes.slide_out_to_left, AnimRes.slide_in_from_left, AnimRes.slide_out_to_right)
                .build());
        fragmentNavigator.setHideStrategy(1);
        // Index 0 is the only root, since getNumberOfRootFragments returns 1.
        fragmentNavigator.initialize(0, savedInstanceState);
    }

    public final void showDefaultFragment() throws Exception {
        // The default feed is the social feed, created with argument 0 and shown as a new root.
        currentFragment = SocialFeedFragment.newInstance(0);
        showFragment(null);
    }

    /**
     * Maps the app view model's load states to progress display. Two of the states can also close
     * the activity.
     */
    public final void observeLoadingState() {
        viewModel.getLoadState().observe(AppContentActivity.this, loadState -> {
            if (loadState != null) {
                switch (loadState) {
                    case LOADING:
                        showLoading(AppContentActivity.this);

                        break;

                    case SURVEY_LOADING:
                        showSurveySubmitLoading(AppContentActivity.this);
                        break;

                    case LOADING_COMPLETED:
                        // hasExtra is checked first, so equals is not called when the screen type
                        // is absent. On the survey screen, completion closes the activity.
                        if(getIntent().hasExtra("type_to_open_screen") && getIntent().getSerializableExtra("type_to_open_screen").equals(ScreenType.SURVEY_DETAILS)){
                            finish();
                        }
                        // finish does not return early, so the progress is hidden even when finish
                        // was just called.
                        hideLoading(AppContentActivity.this);
                        break;

                    // Survey submission completion always closes the activity, whatever the screen
                    // type.
                    case SURVEY_LOADING_COMPLETED:
                        finishSurveyLoaded(AppContentActivity.this);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * The single wish is wrapped in a one-element list for showTodayWish, and then the activity
     * closes.
     */
    public final void observeTodayWish() {
        viewModel.getTodayWish().observe(AppContentActivity.this, content -> {
            ArrayList<Content> contentList = new ArrayList<>();
            contentList.add(content);
            Utilities.showTodayWish(contentList);
            finish();
        });
    }

    /**
     * Any error closes the activity without showing it to the user.
     */
    public final void observeFinishOnError() {
        viewModel.getError().observe(this, throwable -> {
            finish();
        });
    }

    @Override
    public void onAppMenuClicked(com.cybenex.dashboard.newmodels.menumodels.AppMenu appMenu) {
        try {
            com.cybenex.dashboard.newmodels.menumodels.AppMenu menu = FeatureFlags.findAppMenu(this, appMenu.getMenuId());

            if (menu != null) {
                switch (menu.getMenuType()) {
                    case 1:
                        // When social is disabled, this type shows nothing and leaves the activity
                        // open.
                        if (FeatureFlags.isSocialEnabled(this)) {
                            showDefaultFragment();
                        }
                        break;
                    case 15:
                         currentFragment = ChannelFeedFragment.newInstanceForMenu(menu);
                         showFragment(null);
                        break;
                    case 3:
                    case 4:
                        // This inner catch only logs and keeps the activity open. An error
                        // anywhere else in the method goes to handleError through the outer catch.
                        try {
                            currentFragment = AppInteractionFragment.newInstance(menu);
                            showFragment(null);
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }
                        break;

                    // These five types share openMenuDeepLink and differ only in the link type
                    // value passed to ContentListFragment.
                    case 2:
                        openMenuDeepLink(menu, DeepLinkHelper.LinkType.Event.getValue());
                        break;
                    case 10:
                        openMenuDeepLink(menu, DeepLinkHelper.LinkType.PRODUCT.getValue());
                        break;
                    case 9:
                        openMenuDeepLink(menu, DeepLinkHelper.LinkType.Post.getValue());
                        break;
                    case 12:
                        openMenuDeepLink(menu, DeepLinkHelper.LinkType.RECOGNITION.getValue());
                        break;
                    case 5:
                        openMenuDeepLink(menu, DeepLinkHelper.LinkType.General.getValue());
                        break;

                    case 7:

                        // The URL is read only when a feed link exists. The link opens only when
                        // the URL is non-empty, but the activity closes either way, so a menu with
                        // an empty URL just closes.
                        String feedUrl = null;
                        if (menu.getFeedLink() != null)
                            feedUrl = menu.getFeedLink().getUrl();

                        if (menu.getFeedLink() != null && !TextUtils.isEmpty(feedUrl)) {
                            FeatureFlags.openWebLink(this,
                                    menu.getFeedLink().getUrl(), menu.getTitle(), false,
                                    menu.getFeedLink().getTarget());
                        }
                        finish();
                        break;

                    case 16:
                        // The user list opens in list-and-search mode, and this activity closes
                        // behind it.
                        UserListActivity.startWithMode(this, UserListActivity.Mode.LIST_AND_SEARCH);
                        finish();
                        break;

                    case 13:
                        // The reward list gets the menu's title.
                        currentFragment = RewardListFragment.newInstance(menu.getTitle());
                        showFragment(null);
                        break;

                    case 8:
                        currentFragment = MenuItemsFragment.newInstance(menu);
                        showFragment(null);
                        break;

                    case 6:
                        // The file list gets an empty bundle, not the menu.
                        currentFragment = FileListFragment.newInstance(new Bundle());
                        showFragment(null);
                        break;

                    // No action for these menu types
                    case 11:
                    case 17:
                        break;
                    case 14:
                        // The scan is launched and the activity stays open, so the result returns
                        // to onActivityResult under ScanLauncher.REQUEST_CODE.
                        ScanLauncher.launch(this);
                        break;

                    default:
                        // Types with no case fall through to here, which matches the not-found
                        // behaviour below.
                        Toast.makeText(this, getResources().getString(StringIds.menu_not_available), Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
            } else {
                Toast.makeText(this, getResources().getString(StringIds.menu_not_available), Toast.LENGTH_SHORT).show();
                finish();
            }

        } catch (Exception e) {
            handleError(e);
        }

    }

    @Override
    public void onInteractionTapped() {

    }

    @Override
    public void onInteractionCompleted(boolean isSurveyDetailsPage) {

    }

    @Override
    public void onInteractionSubmitted(int interactionType) {
        // Only type 4 sets the global submitted flag and triggers the refresh. Every other type is
        // ignored.
        if (interactionType == 4) {
            AppSettings.interactionSubmitted = true;
            FeatureFlags.refreshAfterInteraction(this);
        }

    }

    @Override
    public void onEditInteraction() {

    }

    @Override
    public void onOpenNextSubmission() {

    }

    @Override
    public boolean shouldLoadNextSurvey() {
        // Always false, so no next survey is loaded from this activity.
        return false;
    }

    @Override
    public int getNumberOfRootFragments() {
        // A single root, which is why initialize uses index 0.
        return 1;
    }

    @Override
    public Fragment getRootFragment(int index) {
        // The index is ignored; whatever currentFragment holds when the navigator asks is
        // returned.
        return currentFragment;
    }

    @Override
    public void onWebLinkClicked(Weblink weblink) {
        // The link opens and the activity closes. If opening throws, the error is only logged and
        // the activity stays open.
        try {
            FeatureFlags.openWebLink(this, weblink.getUrl()
                    , weblink.getTitle(), false, weblink.getTarget());
            finish();
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    @Override
    public void onAppReferralClicked(AppReferral appReferral) {
        // The apps list replaces the current root through a new navigator.
        currentFragment = AppsFragment.newInstance();
        showFragment(null);
    }

    @Override
    public void onVideoClicked(FeedVideoItem feedVideoItem) {
        try {

            // The video plays elsewhere and the activity closes. A failure is only logged.
            FeatureFlags.playVideo(this, feedVideoItem.getUrl());
            finish();
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }

    @Override
    public void onScanClicked(ARScan arScan) {
        // Launches the same scan flow as the scan menu type. Its result is handled in
        // onActivityResult.
        ScanLauncher.launch(this);
    }

    /**
     * Opens the chat for the given message.
     *
     * @param message chat message
     */
    @Override
    public void onChatOptionsRequested(Message message) {
        // Passes null as the third argument to ChatActivity.start.
        ChatActivity.start(AppContentActivity.this, message, null);
    }

    /**
     * Opens the hashtag feed when a hashtag link is tapped.
     */

    @Override
    public void onAutoLinkClick(LinkMode mode, String hashtag, SocialFeedDataModel data) {
        try {
            // Modes other than hashtag are ignored.
            if (mode == LinkMode.MODE_HASHTAG) {
                ArrayList<ElementPair<View, String>> pairs = new ArrayList<>();
                openFragment(ChannelFeedFragment.newInstanceForHashtag(hashtag, data), pairs);
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Pushes onto the current navigator, so showFragment must already have run. allowStateLoss
     * lets the push go through after state has been saved. Shared elements are added in list
     * order. An empty list, as onAutoLinkClick passes, adds none.
     */
    public void openFragment(Fragment fragment, List<ElementPair<View, String>> sharedElements) {
        // Every push made here allows state loss, whatever the caller does.
        TransactionOptions.Builder transaction = TransactionOptions.Companion.newBuilder();
        transaction.allowStateLoss(true);
        Iterator<ElementPair<View, String>> iterator = sharedElements.iterator();
        while (iterator.hasNext()) {
            ElementPair<View, String> element = iterator.next();
            transaction.addSharedElement(element);
        }

        // Unlike showFragment, this pushes onto the existing stack, so back pops to the previous
        // fragment.
        fragmentNavigator.pushFragment(fragment, transaction.build());
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The base state is saved first. The navigator's stack is then added to the same bundle,
        // which onCreate's fallback path passes back to initialize.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            try {
                if (fragmentNavigator != null) {
                    fragmentNavigator.onSaveInstanceState(outState);
                }
            } catch (Exception e) {
                handleError(e);
            }

        }
    }

    @Override
    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        try {
            // Campaign data on the new intent takes priority, just as the track id does in
            // onCreate.
            CampaignTrackingData data = intent.getParcelableExtra("extra_campaign_data");

            if (data != null && data.getCampaign() != null) {
                // The track id is read only on this path. If it is missing, -1 is still passed to
                // loadCampaign and trackCampaign.
                campaignTrackId = intent.getIntExtra("extra_campaign_track_id", -1);
                if (campaignViewModel == null) {
                    // Started without a campaign: its view models and observers are set up as
                    // onCreate's campaign path does.
                    campaignViewModel = ViewModelProviders.of(AppContentActivity.this,
                            new CampaignViewModelFactory(getApplication(), AppContentActivity.this)).get(CampaignViewModel.class);
                    observeCampaignLoading();
                    observeLoading();
                    observeNotificationDetails();
                    observeErrors();
                    // Unlike onCreate, the content view model is not created here.
                    // getContentViewModel creates it if it is ever needed.
                    campaignActionViewModel = ViewModelProviders.of(this).get(CampaignActionViewModel.class);
                }
                // Reloads the campaign even if the view model already existed, so the
                // notification-details observer routes the new campaign.
                campaignViewModel.loadCampaign(campaignTrackId, "");
                campaignActionViewModel.trackCampaign(campaignTrackId, true);
            } else {
                // Without campaign data, the new extras and screen type are pushed into the view
                // model so it can pick a fragment for the new intent.
                Bundle bundle = intent.getExtras();
                viewModel.setExtras(bundle);
                viewModel.setScreenType((ScreenType) intent.getSerializableExtra("type_to_open_screen"));
                if (viewModel.getFragment() != null) {
                    // Either branch rebuilds the navigator with a single root, discarding the
                    // previous stack.
                    currentFragment = viewModel.getFragment();
                    showFragment(null);
                } else {

                    // When the view model has no fragment, the default feed is built from the raw
                    // extras.
                    currentFragment = DefaultFeedFragment.newInstance(intent.getExtras());
                    showFragment(null);

                }
            }
        } catch (Exception e) {
            handleError(e);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled scan, backs out through
        // onBackPressed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // An OK result with request code 10 is accepted and does nothing.
                case 10:

                    break;
                // QR code scan result
                case ScanLauncher.REQUEST_CODE:
                    if (data != null) {

                        String scanData = data.getStringExtra(ScanLauncher.EXTRA_DATA);
                        // A deep link scan gets a scan origin parameter and is opened directly,
                        // and then this screen backs out.
                        if (!TextUtils.isEmpty(scanData) && DeepLinkHelper.isDeepLink(scanData)) {
                            scanData = buildScanUrl(scanData);
                            DeepLinkHandler.open(this, scanData);
                            onBackPressed();
                        } else {
                            // Anything else, including an empty or null scan string, goes to
                            // resolveScanData. Its content, errors and loading come back through
                            // the content observers.
                            getContentViewModel().resolveScanData(scanData, ActivityOrigin.SCAN.getValue());
                        }
                    } else {
                        // A RESULT_OK with no data intent shows a toast and backs out.
                        Toast.makeText(this, getString(StringIds.no_data_found), Toast.LENGTH_LONG).show();
                        onBackPressed();
                    }
                    break;

            }

        } else {
            onBackPressed();
        }
    }

    public final String buildScanUrl(String url) {
        Uri builtUri = Uri.parse(url);
        Uri.Builder uriBuilder = builtUri.buildUpon();
        uriBuilder.appendQueryParameter("origin", ActivityOrigin.SCAN.getValue());
        return uriBuilder.toString();
    }

    @Override
    public void onBackPressed() {
        // Closes normally when there is no navigator yet or only the root is showing.
        if (fragmentNavigator == null || fragmentNavigator.isRootFragment()) {
            super.onBackPressed();
        } else if (getScreenType() == null || getScreenType() == ScreenType.DEEP_LINK_RESOLVER) {
            super.onBackPressed();
        } else {
            // In every other case, back pops one pushed fragment.
            fragmentNavigator.popFragment();
        }
    }

    /**
     * Passed as a Serializable extra under "type_to_open_screen". getScreenType casts it back to
     * this type, and onCreate, onNewIntent and the view model factory all read it.
     */
    public enum ScreenType {
        USER_LIST, USER_DETAILS, SOCIAL_FEED_LIST, SOCIAL_FEED_DETAILS, CONTENT_LIST, CONTENT_DETAILS, REWARD_LIST,
        REWARD_DETAILS, CLAIMED_REWARD_DETAILS, SURVEY_LIST, SURVEY_DETAILS, LEADER_BOARD_DETAILS, CAMPAIGN,
        CHAT_LIST, NOTIFICATION_CONFIGURATION, SURVEY_SUMMARY, TANGO_REWARD, DEEP_LINK_RESOLVER, SURVEY_SUBMISSION, USER_POSTS, USER_RECOGNITIONS,
        ABOUT_SCREEN, PUBLIC_ABOUT_SCREEN, TERMS_OF_SERVICE, PUBLIC_TERMS_OF_SERVICE, REFER_APP, CLAIMED_REWARD_LIST, MILESTONE_DETAIL, MY_BOOKMARKS
    }

    /**
     * These static helpers forward to the activity's progress, fragment and error methods, so
     * observer lambdas call them with AppContentActivity.this.
     */
    private static void showLoading(AppContentActivity activity) {
        activity.showProgress();
    }

    private static void hideLoading(AppContentActivity activity) {
        activity.hideProgress();
    }

    private static void showSurveySubmitLoading(AppContentActivity activity) {
        activity.showProgress();
    }

    private void showSurveyLoading(AppContentActivity activity) {
        activity.showProgress();
    }

    private static void finishSurveyLoaded(AppContentActivity activity) {
        activity.hideProgress();
    }

    private static void showContentLoading(AppContentActivity activity) {
        activity.showProgress();
    }

    private static void hideContentLoading(AppContentActivity activity) {
        activity.hideProgress();
    }

    /**
     * Assigning here followed by showCurrentFragment is how the observers replace the root.
     */
    private static void setCurrentFragment(AppContentActivity activity, Fragment fragment) {
        activity.currentFragment = fragment;
    }

    private static void showCurrentFragment(AppContentActivity activity, Bundle bundle) {
        activity.showFragment(bundle);
    }

    private static void reportContentError(AppContentActivity activity, Throwable e) {
        activity.handleError(e);
    }

    /**
     * These accessors read fields at call time, so the details fragment gets the values current
     * when the notification details arrive.
     */
    private static String getTrackingDataId(AppContentActivity activity) {
        return activity.trackingDataId;
    }

    private static int getCampaignTrackId(AppContentActivity activity) {
        return activity.campaignTrackId;
    }

    private static CampaignViewModel getCampaignViewModel(AppContentActivity activity) {
        return activity.campaignViewModel;
    }

    private static void reportLoadingError(AppContentActivity activity, Throwable error) {
        activity.handleError(error);
    }

    private static void completeLoading(AppContentActivity activity) {
        activity.hideProgress();
    }

    private static void completeSurveyLoading(AppContentActivity activity) {
        activity.hideProgress();
    }

    private static void reportNotificationError(AppContentActivity activity, Throwable e) {
        activity.handleError(e);
    }

    private static void reportNavigationError(AppContentActivity activity, Throwable e) {
        activity.handleError(e);
    }

    /**
     * Menu link types show ContentListFragment, filtered by the given link type, as the new root.
     */
    public final void openMenuDeepLink(AppMenu menu, Integer type) throws Exception {
        currentFragment = ContentListFragment.createForMenu(menu, type);
        showFragment(null);
    }

    /**
     * Campaign load states drive the shared progress display. Completion of a survey load closes
     * the activity.
     */
    public final void observeCampaignLoading() {
        campaignViewModel.getLoadState().observe(this, loadState -> {
            if (loadState != null) {
                switch (loadState) {
                    case LOADING:
                        showLoading(AppContentActivity.this);
                        break;
                    case LOADING_COMPLETED:
                        completeLoading(AppContentActivity.this);
                        break;
                    case SURVEY_LOADING:
                        showSurveyLoading(AppContentActivity.this);
                        break;
                    case SURVEY_LOADING_COMPLETED:
                        completeSurveyLoading(AppContentActivity.this);
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Drives the progress bar from the base class directly, separately from the LOADING states
     * above. A missing bar is skipped, and an exception while changing visibility goes to
     * handleError.
     */
    public final void observeLoading() {
        if (campaignViewModel != null) {
            campaignViewModel.getProgressState().observe(this, (LoadState loadState) -> {
                if (loadState != null) {
                    try {

                        switch (loadState) {

                            case LOADING:
                                if (getProgressBarForShow(AppContentActivity.this) != null)
                                    getProgressBarToShow(AppContentActivity.this).setVisibility(View.VISIBLE);
                                break;

                            case LOADING_COMPLETED:
                                // The bar is hidden with GONE, so it takes no layout space.
                                if (getProgressBarForHide(AppContentActivity.this) != null)
                                    getProgressBarToHide(AppContentActivity.this).setVisibility(View.GONE);
                                break;
                        }
                    } catch (Exception e) {
                        reportLoadingError(AppContentActivity.this, e);
                    }
                }
            });
        }
    }

    public final void observeErrors() {
        // A campaign error is shown and the activity then closes. Content errors, by contrast,
        // leave it open.
        campaignViewModel.getError().observe(this, throwable -> {
            showError(throwable);

            finish();
        });
    }

    /**
     * All four getters return the same progressBar field.
     */
    private static ProgressBar getProgressBarForShow(AppContentActivity activity) {
        return activity.progressBar;
    }

    private static ProgressBar getProgressBarToShow(AppContentActivity activity) {
        return activity.progressBar;
    }

    private static ProgressBar getProgressBarForHide(AppContentActivity activity) {
        return activity.progressBar;
    }

    private static ProgressBar getProgressBarToHide(AppContentActivity activity) {
        return activity.progressBar;
    }

    /**
     * Called from the details observer; exceptions propagate to its catch.
     */
    private static void dispatchCampaignAction(AppContentActivity activity, NotificationCampaignAction actionItem) throws Exception {
        activity.handleCampaignAction(actionItem);
    }

    private static void dispatchCampaignItem(AppContentActivity activity, NotificationCampaignItem campaignItem) throws Exception {
        activity.handleCampaignItem(campaignItem);
    }

    /**
     * Routes one campaign action by its type string to the matching click handler. An unknown type
     * does nothing, and a null type throws NullPointerException from the string switch, which the
     * details observer's catch reports.
     */
    public final void handleCampaignAction(NotificationCampaignAction actionItem) throws Exception {

        switch (actionItem.getActionType()) {

            case "scan":
                onScanClicked(actionItem.getArScan());
                break;

            case "app-menu":

                onAppMenuClicked(actionItem.getAppMenu());
                break;

            case "app-referral":
                onAppReferralClicked(actionItem.getAppReferral());
                break;

            case "web-link":
                onWebLinkClicked(actionItem.getWeblink());
                break;

            case "video":
                onVideoClicked(actionItem.getVideo());
                break;
        }

    }

    /**
     * Routes one campaign item by its type string. It either shows a fragment as the new root or
     * opens another screen and closes. Unknown types do nothing.
     */
    public final void handleCampaignItem(NotificationCampaignItem campaignItem) throws Exception {

        switch (campaignItem.getItemType()) {

            case "social":

                if (!TextUtils.isEmpty(campaignItem.getSocialFeed().getThreadId())) {
                    // Thread ids are compared ignoring case. "c-com" opens the comments with the
                    // flag true.
                    if (campaignItem.getSocialFeed().getThreadId().equalsIgnoreCase("c-com")) {
                        campaignItem.getSocialFeed().setOrigin(ActivityOrigin.NOTIFICATION.getValue());
                        campaignItem.getSocialFeed().setCampaignItemId(String.valueOf(campaignItem.getItemId()));

                        AppUtils.openFeedComments(AppContentActivity.this, true, campaignItem.getSocialFeed());
                        finish();
                    } else if (campaignItem.getSocialFeed().getThreadId().equalsIgnoreCase("c-like")) {
                        campaignItem.getSocialFeed().setOrigin(ActivityOrigin.NOTIFICATION.getValue());
                        campaignItem.getSocialFeed().setCampaignItemId(String.valueOf(campaignItem.getItemId()));

                        AppUtils.openFeedComments(AppContentActivity.this, campaignItem.getSocialFeed().getCommentId() != -1,
                                campaignItem.getSocialFeed());
                        finish();
                    } else {
                        // Any other non-empty thread id shows the feed details, with the origin
                        // and campaign item id set on the data passed in.
                        SocialFeedDataModel feedData = campaignItem.getSocialFeed();

                        feedData.setOrigin(ActivityOrigin.NOTIFICATION.getValue());
                        feedData.setCampaignItemId(String.valueOf(campaignItem.getItemId()));

                        currentFragment = SocialFeedDetailsFragment.newInstance(campaignItem.getSocialFeed().getId(), feedData);
                        showFragment(null);

                    }
                } else {
                    // With no thread id, the details fragment gets only the feed id, and no origin
                    // or campaign item id is set.
                    currentFragment = SocialFeedDetailsFragment.newInstance(campaignItem.getSocialFeed().getId());
                    showFragment(null);
                }

                break;

            case "content":

                // Content items follow the same pattern as social ones. Here the origin goes into
                // the processed text and the item id into the formatted date before the hand-off.
                if (!TextUtils.isEmpty(campaignItem.getContent().getThreadId())) {
                    if (campaignItem.getContent().getThreadId().equalsIgnoreCase("c-com")) {
                        campaignItem.getContent().setProcessedText(ActivityOrigin.NOTIFICATION.getValue());
                        campaignItem.getContent().setFormattedDate(String.valueOf(campaignItem.getItemId()));

                        AppUtils.openContentComments(AppContentActivity.this, true, campaignItem.getContent());
                        finish();
                    } else if (campaignItem.getContent().getThreadId().equalsIgnoreCase("c-like")) {
                        campaignItem.getContent().setProcessedText(ActivityOrigin.NOTIFICATION.getValue());
                        campaignItem.getContent().setFormattedDate(String.valueOf(campaignItem.getItemId()));

                        AppUtils.openContentComments(AppContentActivity.this, campaignItem.getContent().getCommentId() != -1,
                                campaignItem.getContent());
                        finish();
                    } else if (campaignItem.getContent().getThreadId().equalsIgnoreCase("m-com")) {
                        AppUtils.openMediaComments(AppContentActivity.this, true, campaignItem.getContent());
                        finish();

                    } else if (campaignItem.getContent().getThreadId().equalsIgnoreCase("m-like")) {
                        AppUtils.openMediaComments(AppContentActivity.this, campaignItem.getContent().getCommentId() != -1,
                                campaignItem.getContent());
                        finish();

                    } else {
                        // Content type 7 shows the approval fragment, marked approved first when
                        // the thread id is "k-approval". All other types show the plain details
                        // fragment.
                        if (campaignItem.getContent().getType() == 7) {
                            if (campaignItem.getContent().getThreadId().equalsIgnoreCase("k-approval")) {
                                campaignItem.getContent().setIsApproved(Boolean.TRUE);
                            }
                            currentFragment = ApprovalContentFragment.newInstance(campaignItem.getContent());
                        } else {
                            currentFragment = ContentDetailsFragment.newInstance(campaignItem.getContent());
                        }
                        showFragment(null);
                    }
                } else {
                    // With no thread id, type 7 gets the origin and item id before the approval
                    // fragment. Other types go straight to details.
                    if (campaignItem.getContent().getType() == 7) {
                        if (TextUtils.isEmpty(campaignItem.getContent().getThreadId())) {
                            campaignItem.getContent().setProcessedText(ActivityOrigin.NOTIFICATION.getValue());
                            campaignItem.getContent().setFormattedDate(String.valueOf(campaignItem.getItemId()));
                            currentFragment = ApprovalContentFragment.newInstance(campaignItem.getContent());
                        } else {
                            campaignItem.getContent().setProcessedText(ActivityOrigin.NOTIFICATION.getValue());
                            campaignItem.getContent().setFormattedDate(String.valueOf(campaignItem.getItemId()));
                            AppUtils.openContentDetails(AppContentActivity.this, campaignItem.getContent());
                            finish();
                        }
                    } else {
                        currentFragment = ContentDetailsFragment.newInstance(campaignItem.getContent());
                    }
                    showFragment(null);
                }
                break;

            case "reward":
                // A claimed reward shows the claim by reward and claim id. An unclaimed one shows
                // the reward details with its group id.
                if (campaignItem.getReward().isClaimed()) {
                    currentFragment = ClaimedRewardFragment.newInstance(campaignItem.getReward()
                            .getRewardId(), campaignItem.getReward().getClaimId());
                    showFragment(null);
                } else {
                    currentFragment = RewardDetailsFragment.newInstance(campaignItem.getReward()
                            .getRewardId(), 0, false, campaignItem.getReward().getGroupId());
                    showFragment(null);
                }
                break;

            case "social-channel":
                // Shows the channel's feed as the new root.
                currentFragment = ChannelFeedFragment.newInstance(campaignItem.getChannel());
                showFragment(null);
                break;

            case "survey":
                try {
                    // The interaction opens elsewhere and the activity closes. A failure is only
                    // logged and the activity stays.
                    FeatureFlags.openInteraction(AppContentActivity.this, campaignItem.getInteraction());
                    finish();
                } catch (Exception e) {
                    Utilities.Log(e);
                }
                break;
            case "survey-submission":
                try {

                    // The submission fragment reads the interaction and its submission from these
                    // two keys.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("survey_details", campaignItem.getInteraction());
                    bundle.putParcelable("survey-submission", campaignItem.getInteraction().getSubmission());

                    currentFragment = SurveySubmissionFragment.newInstance(bundle);
                    showFragment(null);

                } catch (Exception e) {
                    Utilities.Log(e);
                }
                break;
        }

    }

    public final void observeNotificationDetails() {
        // Routing rule: exactly one action with a null items list dispatches that action, and
        // exactly one item with a null actions list dispatches that item. Anything else shows the
        // campaign details fragment. For example, one action with an empty but non-null items list
        // still shows the details fragment. When both lists are null, nothing is shown.
        campaignViewModel.getNotificationDetails().observe(this, details -> {
                    if (details != null) {
                        try {
                            if (details.getActions() != null || details.getItems() != null) {
                                if (details.getActions() != null && details.getActions().size() == 1 && details.getItems() == null) {
                                    dispatchCampaignAction(AppContentActivity.this, details.getActions().get(0));
                                } else if (details.getItems() != null && details.getItems().size() == 1 && details.getActions() == null) {
                                    dispatchCampaignItem(AppContentActivity.this, details.getItems().get(0));
                                } else {
                                    setCurrentFragment(AppContentActivity.this, CampaignDetailsFragment.newInstance(getTrackingDataId(AppContentActivity.this)
                                            , getCampaignTrackId(AppContentActivity.this)
                                            , getCampaignViewModel(AppContentActivity.this).getCampaignData()
                                            , details));
                                    showCurrentFragment(AppContentActivity.this, null);
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions from dispatching or from building the fragment are
                            // reported through handleError, and the activity stays open.
                            reportNotificationError(AppContentActivity.this, e);
                        }
                    }
                }
        );
    }

    /**
     * content module
     */

    /**
     * The content view model; made and observed on first use when the activity did not start
     * with a campaign.
     */
    public final ContentViewModel getContentViewModel() {
        if (contentViewModel == null) {
            contentViewModel = ViewModelProviders.of(this).get(ContentViewModel.class);
            try {
                // observeContent is declared to throw, so only it is wrapped. A failure is
                // reported, and the loading and error observers are still registered.
                observeContent();
            } catch (Exception e) {
                handleError(e);
            }
            observeContentLoading();
            observeContentErrors();
        }
        return contentViewModel;
    }

    public final void observeContent() throws Exception {
        // Each content emission replaces the root with ContentDetailsFragment through a new
        // navigator, discarding anything pushed before.
        contentViewModel.getContent().observe(this, (Content content) -> {
            try {
                setCurrentFragment(AppContentActivity.this, ContentDetailsFragment.newInstance(content));
                showCurrentFragment(AppContentActivity.this, null);
            } catch (Exception e) {
                reportContentError(AppContentActivity.this, e);
            }
        });
    }

    public final void observeContentErrors() {
        // Content errors are shown, but unlike campaign errors they leave the activity open.
        contentViewModel.getError().observe(this, throwable -> showError(throwable));
    }

    public final void observeContentLoading() {
        // Only LOADING and LOADING_COMPLETED change the progress display. Other states are
        // ignored.
        contentViewModel.getLoadState().observe(this, (LoadState loadState) -> {
            if (loadState != null) {
                switch (loadState) {
                    case LOADING:
                        showContentLoading(AppContentActivity.this);
                        break;
                    case LOADING_COMPLETED:
                        hideContentLoading(AppContentActivity.this);
                        break;
                }
            }
        });
    }
}
