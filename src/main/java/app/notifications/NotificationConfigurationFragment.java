/*
 * Shows the user's notification preferences as a screen of switches, one per preference, grouped
 * into sections whose visibility follows feature flags. Once the views are built, view-model
 * observers drive the flow: a delivered app hub is saved in the background, section visibility is
 * refreshed and the permissions are fetched. Fetched permissions are bound into the switches with
 * listeners detached, and the listeners are reattached afterwards. Each user toggle writes
 * straight into the shared permissions object, records which preference changed in the static
 * NotificationType selection, and sends the whole object. When offline, that recorded selection is
 * used to flip the value back and rebind.
 */
package app.notifications;

import theme.ButtonStyler;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.cybenex.base.BaseFragment;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.network.LoadState;
import com.cybenex.settings.models.NotificationPermissionRequestModel;
import com.cybenex.settings.models.NotificationPermissions;
import com.cybenex.util.AppUtils;
import com.cybenex.util.Utilities;

import app.resources3.DrawableRes;
import app.resources3.FeatureFlags;
import app.resources3.IdRes;
import app.resources3.LayoutRes;
import app.resources3.StringIds;

import viewmodel.NotificationsViewModel;
import viewmodel.NotificationsViewModelFactory;

import analytics.Analytics;

import click.SafeClickListener;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.functions.Action;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The fragment implements OnCheckedChangeListener, but each switch gets its own anonymous listener
 * in attachListeners, so every listener knows which permission field it writes.
 */
public class NotificationConfigurationFragment extends
        BaseFragment<NotificationsViewModel>
        implements OnCheckedChangeListener {
    public LinearLayout mainLayout;
    public TextView notificationDescriptionText;
    public RelativeLayout notificationDescriptionLayout;
    public AppCompatButton nextButton;
    /**
     * True when the screen is a step of the permission flow; then the description and the next
     * button are shown. loadFromFlowArgument reads it from the arguments, so it must run before
     * setUpViews and before any permissions arrive.
     */
    public boolean fromFlow;
    /**
     * While true, a switch listener uses up one change event by clearing this flag instead of
     * writing and sending it. revertSwitchChange sets it while it toggles a value back.
     */
    public boolean revertingSwitch = false;
    /**
     * Set once a non-null app hub arrives. reloadData uses it to choose between retrying the hub
     * fetch and retrying only the permissions fetch.
     */
    public boolean hubLoaded = false;
    /**
     * Null until the first permissions arrive. hasContent depends on this, and the switch listeners
     * write into this object.
     */
    public NotificationPermissions permissions;

    /**
     * Each section is an included layout that reuses the same inner ids (tvTitle, imageView2,
     * switch1 to switch4 and their separators), so switches are looked up inside their own section
     * view, not from rootView.
     */
    public View generalNotificationView;
    public Switch generalSwitch;
    public View contentCommentsView;
    public Switch contentCommentsSwitch;
    public Switch contentCommentsAfterYouSwitch;
    public View contentLikesView;
    public Switch contentLikesSwitch;
    public Switch contentLikesAfterYouSwitch;
    public View socialCommentsView;
    public Switch socialCommentsSwitch;
    public Switch socialCommentsAfterYouSwitch;
    public View socialLikesView;
    public Switch socialLikesSwitch;
    public Switch socialLikesAfterYouSwitch;
    public View instantMessagesView;
    public Switch instantMessagingSwitch;
    public View emailView;
    public Switch emailSwitch;
    public View emailAutomatedView;
    public Switch emailAutomatedSwitch;
    /**
     * The four push switches have no section view of their own; setUpViews places them on switch3
     * and switch4 of the two comments sections.
     */
    public Switch pushContentReplySwitch;
    public Switch pushContentLikeSwitch;
    public Switch pushSocialReplySwitch;
    public Switch pushSocialLikeSwitch;

    /**
     * The flag is stored under the same key that loadFromFlowArgument reads, and it travels in the
     * arguments bundle, so a recreated fragment gets it back.
     */
    public static NotificationConfigurationFragment newInstance(boolean
                                                                        fromFlow) {
        NotificationConfigurationFragment fragment = new NotificationConfigurationFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_is_from_flow", fromFlow);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_notifications_configuration;
    }

    @Override
    public Class<NotificationsViewModel> getViewModelClass() {
        return NotificationsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Needs an attached activity, because getActivity() is dereferenced here; the arguments
        // bundle is also handed to the factory.
        return new NotificationsViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    @Override
    public void onPositionSelected(int position) {
    }

    @Override
    public void initData() throws Exception {

    }

    /**
     * Applies the language, builds the views, then registers every observer. The observers come
     * last because their callbacks touch the widgets that setUpViews looks up.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {

        // The language is applied before any resource string is read in setUpViews; a failure here
        // is only logged and the screen is still built.
        try {


            AppUtils.applyLanguage(getActivity(), Analytics.getLanguage(getActivity()));
        } catch (Exception e) {
            Utilities.Log(e);
        }


        // rootView must be assigned before setUpViews, which finds every widget through it.
        rootView = v;
        try {
            // Order matters: fromFlow must be read before setUpViews picks the description
            // visibility. An exception in any step skips all later steps and is only printed, so
            // for example a failed lookup leaves every observer unregistered.
            loadFromFlowArgument();

            setUpViews();

            applyNextButtonStyle();

            observeStatus();

            observeErrors();

            // A delivered hub is saved first, and only then are the permissions requested; those
            // permissions then reach the observer registered next.
            observeHub();

            observePermissions();

            observeUpdateResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the arguments are null or lack the key, fromFlow keeps its current value, which is
     * false on a fresh instance.
     */
    public final void loadFromFlowArgument() {
        try {
            if (getArguments() != null) {
                if (getArguments().containsKey("extra_is_from_flow")) {
                    fromFlow = getArguments().getBoolean(
                            "extra_is_from_flow", false);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills every section with its title, icon and switch texts, and calls setupSwitch on each
     * switch. No listeners are attached here; bindPermissions attaches them after the first values
     * are set, so no switch can send an update while permissions is still null.
     */
    public final void setUpViews() {

        setToolbarTitle(getResources().getString(StringIds.title_configure_notification));

        // A null result from any lookup below makes the next call on it throw; onViewCreated
        // catches that, and the rest of the setup is then skipped.
        mainLayout = rootView
                .findViewById(IdRes.llMain);
        // Stays hidden until observePermissions receives a non-null value.
        mainLayout.setVisibility(View.GONE);

        notificationDescriptionText = rootView
                .findViewById(IdRes.tvNotificationDescription);

        notificationDescriptionLayout = rootView
                .findViewById(IdRes.rlNotificationDescription);

        nextButton = rootView
                .findViewById(IdRes.btnNext);

        // Shown only after permissions arrive, and then only when fromFlow is true.
        nextButton.setVisibility(View.GONE);

        // The click stores false under the skipped key, so the notification step counts as done,
        // and then closes the host activity.
        nextButton.setOnClickListener(new SafeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.putBoolean(getActivity(), "permission_flow_notification_skipped", false);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }));

        // The same choice observePermissions makes later; it is also made here so the description
        // is visible before any data arrives.
        if (fromFlow) {
            notificationDescriptionLayout.setVisibility(View.VISIBLE);
            notificationDescriptionText.setVisibility(View.VISIBLE);
        } else {
            notificationDescriptionText.setVisibility(View.GONE);
            notificationDescriptionLayout.setVisibility(View.GONE);
        }



        generalNotificationView = rootView
                .findViewById(IdRes.viewGeneralNotification);
        ((TextView) generalNotificationView.findViewById(IdRes.tvTitle))
                .setText(getResources().getString(StringIds.general_notification));
        ((ImageView) generalNotificationView.findViewById(IdRes.imageView2))
                .setImageResource(DrawableRes.ic_campaign);
        generalSwitch = generalNotificationView
                .findViewById(IdRes.switch1);
        generalSwitch.setText(getResources().getString(StringIds.message_general_notification));

        setupSwitch(generalSwitch);

        // The content comments section holds four switches: comments and comments-after-you on
        // switch1 and switch2, plus two push switches on switch3 and switch4, each with the
        // separator above it made visible.
        contentCommentsView = rootView
                .findViewById(IdRes.viewContentComments);
        ((TextView) contentCommentsView.findViewById(IdRes.tvTitle))
                .setText(getResources().getString(StringIds.content_comments));
        ((ImageView) contentCommentsView.findViewById(IdRes.imageView2))
                .setImageResource(DrawableRes.ic_comments);
        contentCommentsSwitch = contentCommentsView
                .findViewById(IdRes.switch1);
        contentCommentsSwitch.setText(getResources().getString(StringIds.message1_content_comments));
        contentCommentsAfterYouSwitch = contentCommentsView
                .findViewById(IdRes.switch2);
        // switch2 and the separators are made visible explicitly, and only in the sections that
        // use them.
        contentCommentsAfterYouSwitch.setVisibility(View.VISIBLE);
        contentCommentsAfterYouSwitch.setText(getResources().getString(StringIds.message2_content_comments));
        contentCommentsView.findViewById(IdRes.switch1_separator).setVisibility(View.VISIBLE);

        setupSwitch(contentCommentsSwitch);

        setupSwitch(contentCommentsAfterYouSwitch);
        // pushContentLikeSwitch and pushContentReplySwitch live inside contentCommentsView, so
        // they show and hide with that section in updateSectionVisibility.
        pushContentLikeSwitch = contentCommentsView
                .findViewById(IdRes.switch3);

        pushContentLikeSwitch.setText(getResources().getString(StringIds
                .When_someone_likes_comment_that_you_posted));
        pushContentLikeSwitch.setVisibility(View.VISIBLE);
        contentCommentsView.findViewById(IdRes.switch2_separator).setVisibility(View.VISIBLE);

        setupSwitch(pushContentLikeSwitch);
        pushContentReplySwitch = contentCommentsView
                .findViewById(IdRes.switch4);

        pushContentReplySwitch.setText(getResources().getString(StringIds
                .When_someone_replies_to_comment));
        pushContentReplySwitch.setVisibility(View.VISIBLE);
        contentCommentsView.findViewById(IdRes.switch3_separator).setVisibility(View.VISIBLE);

        setupSwitch(pushContentReplySwitch);

        // Content likes uses only switch1 and switch2.
        contentLikesView = rootView
                .findViewById(IdRes.viewContentLikes);
        ((TextView) contentLikesView.findViewById(IdRes.tvTitle))
                .setText(getResources().getString(StringIds.content_likes));
        ((ImageView) contentLikesView
                .findViewById(IdRes.imageView2)).setImageResource(DrawableRes.ic_likes);
        contentLikesSwitch = contentLikesView
                .findViewById(IdRes.switch1);
        contentLikesSwitch.setText(getResources().getString(StringIds.message1_content_likes));
        contentLikesAfterYouSwitch = contentLikesView
                .findViewById(IdRes.switch2);
        contentLikesAfterYouSwitch.setVisibility(View.VISIBLE);
        contentLikesAfterYouSwitch.setText(getResources().getString(StringIds.message2_content_likes));
        contentLikesView.findViewById(IdRes.switch1_separator).setVisibility(View.VISIBLE);

        setupSwitch(contentLikesAfterYouSwitch);

        setupSwitch(contentLikesSwitch);

        // Social comments mirrors content comments: switch1 and switch2 are filled here, and
        // switch3 and switch4 are filled further down with the push social like and reply
        // switches.
        socialCommentsView = rootView
                .findViewById(IdRes.viewSocialComments);
        ((TextView) socialCommentsView.findViewById(IdRes.tvTitle))
                .setText(getResources().getString(StringIds.social_comments));
        ((ImageView) socialCommentsView.findViewById(IdRes.imageView2))
                .setImageResource(DrawableRes.ic_comments);
        socialCommentsSwitch = socialCommentsView
                .findViewById(IdRes.switch1);
        socialCommentsSwitch.setText(getResources().getString(StringIds.message1_social_comments));

        socialCommentsAfterYouSwitch = socialCommentsView
                .findViewById(IdRes.switch2);
        socialCommentsAfterYouSwitch.setText(getResources().getString(StringIds.message2_social_comments));
        socialCommentsAfterYouSwitch.setVisibility(View.VISIBLE);
        socialCommentsView.findViewById(IdRes.switch1_separator).setVisibility(View.VISIBLE);

        setupSwitch(socialCommentsAfterYouSwitch);

        setupSwitch(socialCommentsSwitch);

        socialLikesView = rootView
                .findViewById(IdRes.viewSocialLikes);
        ((TextView) socialLikesView.findViewById(IdRes.tvTitle))
                .setText(getResources().getString(StringIds.social_likes));
        ((ImageView) socialLikesView.findViewById(IdRes.imageView2))
                .setImageResource(DrawableRes.ic_likes);
        socialLikesSwitch = socialLikesView
                .findViewById(IdRes.switch1);
        socialLikesSwitch.setText(getResources().getString(StringIds.message1_social_likes));
        socialLikesAfterYouSwitch = socialLikesView
                .findViewById(IdRes.switch2);
        socialLikesAfterYouSwitch.setText(getResources().getString(StringIds.message2_social_likes));
        socialLikesAfterYouSwitch.setVisibility(View.VISIBLE);
        socialLikesView.findViewById(IdRes.switch1_separator).setVisibility(View.VISIBLE);

        setupSwitch(socialLikesSwitch);

        setupSwitch(socialLikesAfterYouSwitch);
        // These push social switches are taken from socialCommentsView, not socialLikesView, so
        // they follow the social comments visibility flag.
        pushSocialLikeSwitch = socialCommentsView
                .findViewById(IdRes.switch3);

        pushSocialLikeSwitch.setText(getResources().getString(StringIds
                .When_someone_likes_comment_that_you_posted));
        pushSocialLikeSwitch.setVisibility(View.VISIBLE);
        socialCommentsView.findViewById(IdRes.switch2_separator).setVisibility(View.VISIBLE);

        setupSwitch(pushSocialLikeSwitch);
        pushSocialReplySwitch = socialCommentsView
                .findViewById(IdRes.switch4);

        pushSocialReplySwitch.setText(getResources().getString(StringIds
                .When_someone_replies_to_comment));
        pushSocialReplySwitch.setVisibility(View.VISIBLE);
        socialCommentsView.findViewById(IdRes.switch3_separator).setVisibility(View.VISIBLE);

        setupSwitch(pushSocialReplySwitch);

        // Instant messaging, email and email digests each use a single switch on switch1.
        instantMessagesView = rootView
                .findViewById(IdRes.viewInstantMessages);
        ((TextView) instantMessagesView.findViewById(IdRes.tvTitle))
                .setText(getResources().getString(StringIds.instant_messaging));
        ((ImageView) instantMessagesView.findViewById(IdRes.imageView2))
                .setImageResource(DrawableRes.ic_message);
        instantMessagingSwitch = instantMessagesView
                .findViewById(IdRes.switch1);
        instantMessagingSwitch.setText(getResources().getString(StringIds.message1_instant_messaging));

        setupSwitch(instantMessagingSwitch);

        // updateSectionVisibility never touches the two email sections or the general section, so
        // they keep the visibility the layout gives them.
        emailView = rootView.findViewById(IdRes.viewEmail);
        ((TextView) emailView.findViewById(IdRes.tvTitle))
                .setText(getResources().getString(StringIds.title_email_notification));
        ((ImageView) emailView.findViewById(IdRes.imageView2))
                .setImageResource(DrawableRes.ic_email_svg);

        emailSwitch = emailView
                .findViewById(IdRes.switch1);
        emailSwitch.setText(getResources().getString(StringIds.message_email_notification));

        setupSwitch(emailSwitch);

        emailAutomatedView = rootView.findViewById(IdRes.viewEmailAutomated);
        ((TextView) emailAutomatedView.findViewById(IdRes.tvTitle))
                .setText(getResources().getString(StringIds.title_email_digests));
        ((ImageView) emailAutomatedView.findViewById(IdRes.imageView2))
                .setImageResource(DrawableRes.ic_email_svg);

        emailAutomatedSwitch = emailAutomatedView
                .findViewById(IdRes.switch1);
        emailAutomatedSwitch.setText(getResources().getString(StringIds.message_email_digests_new));

        setupSwitch(emailAutomatedSwitch);

        // Applies the feature flags once while building; observeHub applies them again after a hub
        // has been saved.
        updateSectionVisibility();
    }

    /**
     * Every error the view model posts is passed to handleError.
     */
    public final void observeErrors() {
        viewModel.getErrorData().observe(this, new Observer<
                Throwable>() {
            @Override
            public void onChanged(Throwable throwable) {
                handleError(throwable);
            }
        });
    }

    /**
     * Reacts only to non-null hubs. It replaces the stored hub on the io scheduler, then, back on
     * the main thread, refreshes section visibility and requests permissions, so the permission
     * fetch starts only after the save has finished. If the save fails, onError runs instead of
     * onComplete and neither follow-up step happens.
     */
    public final void observeHub() throws Exception {
        viewModel.getAppHubData().observe(this, new Observer<AppHub>() {
            @Override
            public void onChanged(AppHub appHub) {
                if (appHub != null) {
                    try {
                        // Set before the save completes, so a reloadData during the save takes the
                        // permissions-only branch rather than fetching the hub again.
                        hubLoaded = true;
                        // stores the hub off the main thread, then reloads the permissions
                        Completable
                                .fromAction(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // The old stored entry is removed before the new hub is
                                        // written.
                                        Analytics.remove(getActivity(), Analytics.APP_HUB);

                                        Analytics.saveAppHub(getActivity(),
                                                appHub);

                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CompletableObserver() {
                                    @Override
                                    public void onSubscribe(Disposable
                                                                    d) {

                                    }

                                    @Override
                                    public void onComplete() {
                                        updateSectionVisibility();

                                        viewModel.fetchNotificationPermissions();
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });

                    } catch (Exception e) {
                        // This only catches exceptions thrown while building or subscribing the
                        // chain; an exception inside the action is delivered to onError instead.
                        handleError(e);
                    }
                }
            }
        });
    }

    @Override
    public void initObservers() throws Exception {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate
            (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to be called at all; that method then hands every item
        // to the base class.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each non-null emission hides the error view, reveals the main layout, sets the flow-only
     * views and rebinds all switches. Null emissions are ignored and leave the screen as it was.
     */
    public final void observePermissions() {
        viewModel.getPermissionsData().observe(this, new Observer<NotificationPermissions>() {
            @Override
            public void onChanged(NotificationPermissions permissions) {
                if (permissions != null) {
                    hideErrorView();

                    mainLayout.setVisibility(View.VISIBLE);

                    if (fromFlow) {
                        notificationDescriptionLayout.setVisibility(View.VISIBLE);
                        notificationDescriptionText.setVisibility(View.VISIBLE);

                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        notificationDescriptionText.setVisibility(View.GONE);
                        notificationDescriptionLayout.setVisibility(View.GONE);

                        nextButton.setVisibility(View.GONE);
                    }

                    // The field then points to this same instance, so later toggles modify the
                    // object the view model delivered.
                    bindPermissions(permissions);
                }
            }
        });
    }

    /**
     * Only keeps the update result observed. The switches and the permissions object already hold
     * the new value, because the listener wrote it before the request was sent.
     */
    public final void observeUpdateResult() {
        viewModel.getUpdateResultData().observe(this, new Observer<NotificationPermissions>() {
            @Override
            public void onChanged(NotificationPermissions result) {
            }
        });
    }

    /**
     * LOADING shows the loading view and LOADING_COMPLETED hides it; null and every other state
     * are ignored, so error display depends on observeErrors.
     */
    public final void observeStatus() {
        viewModel.getLoadStateData().observe(this, new Observer<LoadState>() {
            @Override
            public void onChanged(LoadState status) {
                if (status != null) {
                    switch (status) {
                        case LOADING:
                            showLoading();
                            break;
                        case LOADING_COMPLETED:
                            hideLoading();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    public final void setupSwitch(Switch switch1) {
    }

    /**
     * Retries whichever step has not completed. With no hub yet it fetches the hub, whose arrival
     * also fetches permissions; with a hub but no permissions it fetches only permissions; with
     * both it does nothing. The error view is hidden before either retry.
     */
    @Override
    public void reloadData() {
        if (!hubLoaded) {
            hideErrorView();
            viewModel.fetchAppHub(Analytics.APP_HUB_ID);

        } else if (!hasContent()) {
            hideErrorView();
            viewModel.fetchNotificationPermissions();
        }
    }

    @Override
    public boolean hasContent() {
        return permissions != null;
    }

    /**
     * Installs one listener per switch, and every listener follows the same steps. Unless
     * revertingSwitch is set, it records the changed preference as the NotificationType selection,
     * writes the new value into permissions, then calls sendPermissionUpdate. The selection must
     * be recorded before sending, because an offline send calls revertSwitchChange, which reads it
     * to know what to undo. permissions must be non-null, and the only caller is bindPermissions,
     * right after it assigns that field.
     */
    public final void attachListeners() {
        generalSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        // When the flag is set, this single event is used up and the flag is
                        // cleared, so the next real toggle is handled normally.
                        if (!revertingSwitch) {
                            // The label argument decides which constant becomes selected; the
                            // first argument only receives the call.
                            NotificationType.select(NotificationType.GN,
                                    NotificationType.GN.label, true);

                            permissions.setGeneralNotification(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });

        contentCommentsSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType.select(NotificationType.CC,
                                    NotificationType.CC.label, true);

                            permissions.setContentComments(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });

        contentCommentsAfterYouSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType.select(NotificationType
                                            .CCA,
                                    NotificationType.CCA.label, true);

                            permissions.setContentCommentsAfterYou(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });

        contentLikesSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType.select(NotificationType.CL,
                                    NotificationType.CL.label, true);

                            permissions.setContentLikes(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });

        contentLikesAfterYouSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType.select(NotificationType.CLA,
                                    NotificationType.CLA.label, true);

                            permissions.setContentLikesAfterYou(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });

        socialCommentsSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType.select(NotificationType.SC,
                                    NotificationType.SC.label, true);

                            permissions.setSocialComments(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });

        socialCommentsAfterYouSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            // markSelectedByName matches on the label, so using FCN as the
                            // receiver with SCA's label selects SCA, which is the branch
                            // revertSwitchChange flips for this switch.
                            NotificationType
                                    .select(NotificationType.FCN,
                                            NotificationType.SCA.label, true);

                            permissions.setSocialCommentsAfterYou(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });

        socialLikesSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType
                                    .select(NotificationType.SL,
                                            NotificationType.SL.label, true);

                            permissions.setSocialLikes(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });

        socialLikesAfterYouSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType
                                    .select(NotificationType.SLA,
                                            NotificationType.SLA.label, true);

                            permissions.setSocialLikesAfterYou(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });

        instantMessagingSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType
                                    .select(NotificationType.IM,
                                            NotificationType.IM.label, true);

                            permissions.setInstantMessaging(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });

        emailSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType
                                    .select(NotificationType.EM,
                                            NotificationType.EM.label, true);

                            permissions.setEmailNotification(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });

        emailAutomatedSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType
                                    .select(NotificationType.EMA,
                                            NotificationType.EMA.label, true);

                            permissions.setEmailAutomatedNotification(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });
        // The four push switches follow the same pattern, each with its own NotificationType
        // constant and setter.
        pushContentReplySwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType
                                    .select(NotificationType.PCCR,
                                            NotificationType.PCCR.label, true);

                            permissions.setReceivePushContentCommentReply(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });
        pushContentLikeSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType
                                    .select(NotificationType.PCCL,
                                            NotificationType.PCCL.label, true);

                            permissions.setReceivePushContentCommentLike(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });
        pushSocialLikeSwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType
                                    .select(NotificationType.PSCL,
                                            NotificationType.PSCL.label, true);

                            permissions.setReceivePushSocialCommentLike(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });
        pushSocialReplySwitch.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton
                                                         compoundButton, boolean isChecked) {
                        if (!revertingSwitch) {
                            NotificationType
                                    .select(NotificationType.PSCR,
                                            NotificationType.PSCR.label, true);

                            permissions.setReceivePushSocialCommentReply(isChecked);
                            sendPermissionUpdate();
                        } else {
                            revertingSwitch = false;
                        }
                    }
                });

    }

    /**
     * Sends the whole permissions object, not just the changed field, wrapped in a request model.
     * Without a network, the last change is undone locally and a long toast is shown; since no
     * request was made, nothing on the server side needs undoing.
     */
    public final void sendPermissionUpdate() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            NotificationPermissionRequestModel model = new
                    NotificationPermissionRequestModel();
            model.setNotificationPermissions(permissions);

            viewModel.updateNotificationPermissions(model);
        } else {
            revertSwitchChange();

            Toast.makeText(
                    getActivity(),
                    getActivity().getResources().getString(StringIds.check_internet),
                    Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * Listeners are removed before the setChecked calls and restored after them, so filling the
     * switches from data never writes back or sends an update. Example: a fetched object with
     * emailNotification true checks emailSwitch silently, and only a later user tap reaches the
     * email listener. The argument is expected non-null: the observer filters out nulls, and
     * revertSwitchChange passes the current field.
     */
    public final void bindPermissions(NotificationPermissions permission) {
        clearListeners();

        permissions = permission;

        generalSwitch.setChecked(permissions.isGeneralNotification());
        contentCommentsSwitch.setChecked(permissions.isContentComments());
        contentCommentsAfterYouSwitch.setChecked(permissions.isContentCommentsAfterYou());
        contentLikesSwitch.setChecked(permissions.isContentLikes());
        contentLikesAfterYouSwitch.setChecked(permissions.isContentLikesAfterYou());
        socialCommentsSwitch.setChecked(permissions.isSocialComments());
        socialCommentsAfterYouSwitch.setChecked(permissions.isSocialCommentsAfterYou());
        socialLikesSwitch.setChecked(permissions.isSocialLikes());
        socialLikesAfterYouSwitch.setChecked(permissions.isSocialLikesAfterYou());
        instantMessagingSwitch.setChecked(permissions.isInstantMessaging());
        emailSwitch.setChecked(permissions.isEmailNotification());
        emailAutomatedSwitch.setChecked(permissions.isEmailAutomatedNotification());
        pushContentReplySwitch.setChecked(permissions.isReceivePushContentCommentReply());
        pushContentLikeSwitch.setChecked(permissions.isReceivePushContentCommentLike());
        pushSocialReplySwitch.setChecked(permissions.isReceivePushSocialCommentReply());
        pushSocialLikeSwitch.setChecked(permissions.isReceivePushSocialCommentLike());

        attachListeners();
    }

    /**
     * Colours come from ButtonStyler for the current activity; if styling fails, the exception is
     * printed and the button keeps its default look.
     */
    public final void applyNextButtonStyle() {
        try {
            ButtonStyler.
                    applyButtonStyle(nextButton,
                            ButtonStyler.getButtonColor(getActivity()),
                            ButtonStyler.getButtonTextColor(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // undoes the last switch change that could not be sent
    public final void revertSwitchChange() {

        // The listener has already written the new value into permissions, so flipping the field
        // named by the current selection restores the earlier value. Example: tapping emailSwitch
        // on while offline sets emailNotification to true and selects EM; here EM matches, the
        // value flips back to false, and bindPermissions unchecks the switch with its listeners
        // detached.
        revertingSwitch = true;

        // PN and FCN have no branch below, and a null selection matches none, so in those cases no
        // field changes and only the rebinding runs.
        NotificationType type = NotificationType.getSelected();

        // Branches compare labels case-insensitively, the same way markSelectedByName chose the
        // selection.
        if (type != null && type.label.equalsIgnoreCase
                (NotificationType.GN
                .label)) {
            permissions.setGeneralNotification(!permissions.isGeneralNotification());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .CC.label)) {
            permissions.setContentComments(!permissions.isContentComments());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .CCA.label)) {
            permissions.setContentCommentsAfterYou(!permissions.isContentCommentsAfterYou());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .CL.label)) {
            permissions.setContentLikes(!permissions.isContentLikes());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .CLA.label)) {
            permissions.setContentLikesAfterYou(!permissions.isContentLikesAfterYou());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .SC.label)) {
            permissions.setSocialComments(!permissions.isSocialComments());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .SCA.label)) {
            permissions.setSocialCommentsAfterYou(!permissions.isSocialCommentsAfterYou());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .SL.label)) {
            permissions.setSocialLikes(!permissions.isSocialLikes());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .SLA.label)) {
            permissions.setSocialLikesAfterYou(!permissions.isSocialLikesAfterYou());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .IM.label)) {
            permissions.setInstantMessaging(!permissions.isInstantMessaging());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .EM.label)) {
            permissions.setEmailNotification(!permissions.isEmailNotification());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .EMA.label)) {
            permissions.setEmailAutomatedNotification(!permissions.isEmailAutomatedNotification());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .PCCR.label)) {
            permissions.setReceivePushContentCommentReply(!permissions.isReceivePushContentCommentReply());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .PCCL.label)) {
            permissions.setReceivePushContentCommentLike(!permissions.isReceivePushContentCommentLike());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .PSCL.label)) {
            permissions.setReceivePushSocialCommentLike(!permissions.isReceivePushSocialCommentLike());
        } else if (type != null && type.label.equalsIgnoreCase
                (NotificationType
                .PSCR.label)) {
            permissions.setReceivePushSocialCommentReply(!permissions.isReceivePushSocialCommentReply());
        }

        // Cleared before rebinding. bindPermissions detaches the listeners, so its setChecked
        // calls do not reach them either way.
        revertingSwitch = false;

        bindPermissions(permissions);
    }

    /**
     * Detaches every listener that attachListeners installs; both methods must list the same
     * sixteen switches, or a rebind would trigger sends.
     */
    public final void clearListeners() {
        generalSwitch.setOnCheckedChangeListener(null);
        contentCommentsSwitch.setOnCheckedChangeListener(null);
        contentCommentsAfterYouSwitch.setOnCheckedChangeListener(null);
        contentLikesSwitch.setOnCheckedChangeListener(null);
        contentLikesAfterYouSwitch.setOnCheckedChangeListener(null);
        socialCommentsSwitch.setOnCheckedChangeListener(null);
        socialCommentsAfterYouSwitch.setOnCheckedChangeListener(null);
        socialLikesSwitch.setOnCheckedChangeListener(null);
        socialLikesAfterYouSwitch.setOnCheckedChangeListener(null);
        instantMessagingSwitch.setOnCheckedChangeListener(null);
        emailSwitch.setOnCheckedChangeListener(null);
        emailAutomatedSwitch.setOnCheckedChangeListener(null);
        pushContentReplySwitch.setOnCheckedChangeListener(null);
        pushContentLikeSwitch.setOnCheckedChangeListener(null);
        pushSocialReplySwitch.setOnCheckedChangeListener(null);
        pushSocialLikeSwitch.setOnCheckedChangeListener(null);

    }

    /**
     * A content or social section is visible only when both its group flag and its own flag are
     * on; messaging depends on a single flag. Example: content enabled, with comments on and likes
     * off, shows contentCommentsView and hides contentLikesView. An exception partway through
     * stops the remaining updates and is printed.
     */
    public final void updateSectionVisibility() {
        try {
            if (FeatureFlags.isContentEnabled(getActivity())) {
                if (FeatureFlags.isContentCommentsEnabled()) {
                    contentCommentsView.setVisibility(View.VISIBLE);
                } else {
                    contentCommentsView.setVisibility(View.GONE);
                }
                if (FeatureFlags.isContentLikesEnabled()) {
                    contentLikesView.setVisibility(View.VISIBLE);
                } else {
                    contentLikesView.setVisibility(View.GONE);
                }
            } else {
                contentCommentsView.setVisibility(View.GONE);
                contentLikesView.setVisibility(View.GONE);
            }

            if (FeatureFlags.isSocialEnabled(getActivity())) {
                if (FeatureFlags.isSocialCommentsEnabled()) {
                    socialCommentsView.setVisibility(View.VISIBLE);
                } else {
                    socialCommentsView.setVisibility(View.GONE);
                }
                if (FeatureFlags.isSocialLikesEnabled()) {
                    socialLikesView.setVisibility(View.VISIBLE);
                } else {
                    socialLikesView.setVisibility(View.GONE);
                }
            } else {
                socialCommentsView.setVisibility(View.GONE);
                socialLikesView.setVisibility(View.GONE);
            }

            if (FeatureFlags.isMessagingEnabled(getActivity())) {
                instantMessagesView.setVisibility(View.VISIBLE);
            } else {
                instantMessagesView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {

    }

    @Override
    public void refreshViews() {
    }

    /**
     * Holds a process-wide selection: each constant is a single shared instance, so its selected
     * flag outlives any one fragment until the next select call. The selection records which
     * switch changed last, so revertSwitchChange can undo it.
     */
    public enum NotificationType {
        GN("GeneralNotification", false),
        CC("ContentComments", false),
        CCA("ContentCommentsAfterYou", false),
        CL("ContentLikes", false),
        CLA("ContentLikesAfterYou", false),
        SC("SocialComments", false),
        SCA("SocialCommentsAfterYou", false),
        SL("SocialLikes", false),
        SLA("SocialLikesAfterYou", false),
        IM("InstantMessaging", false),
        EM("EmailNotification", false),
        EMA("EmailAutomatedNotification", false),
        PN("AutomatedNotification", false),
        FCN("CommentNotification", false),
        PCCL("receivePushContentCommentLike",false),
        PCCR("receivePushContentCommentReply", false),
        PSCL("receivePushSocialCommentLike", false),
        PSCR("receivePushSocialCommentReply", false);

        /**
         * Compared case-insensitively, both when selecting and in revertSwitchChange. All labels
         * differ even when case is ignored, so at most one constant matches a given key.
         */
        public String label;
        /**
         * Mutable, and every constant starts false, so getSelected returns null until the first
         * select.
         */
        public boolean selected;

        NotificationType(String label, boolean selected) {
            this.label = label;
            this.selected = selected;
        }

        /**
         * Delegates to the instance method. That method scans every constant, so the outcome is
         * the same whichever constant receives the call.
         */
        public static void select(NotificationType
                                          type, String key, boolean notify) {
            type.markSelectedByName(key, notify);
        }

        /**
         * Returns the first selected constant in declaration order. Since markSelectedByName
         * leaves at most one constant selected, that is the only selected one, or null if there is
         * none.
         */
        public static NotificationType getSelected() {
            NotificationType[] types = values();

            for (NotificationType type : types) {
                if (type.selected) {
                    return type;
                }
            }

            return null;
        }

        // marks the type with the given label as selected and clears all others
        public final void markSelectedByName(String key, boolean
                notify) {
            NotificationType[] types = values();

            // Every constant is rewritten on each call, so a key that matches no label clears the
            // whole selection, and getSelected then returns null.
            for (NotificationType type : types) {
                if (type.label.equalsIgnoreCase(key)) {
                    type.selected = true;
                } else {
                    type.selected = false;
                }
            }
        }
    }
}
