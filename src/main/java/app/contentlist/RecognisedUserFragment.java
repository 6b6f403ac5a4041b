/*
 * Shows recognised users, taken from the argument bundle, both as a vertical list and as cards,
 * under a toolbar header that carries a title and an image. onViewCreated runs setup in a fixed
 * order: toolbar, arguments, recycler views and view models, header, then LiveData observers for
 * profile updates, chat rooms and chat permission errors. Both adapters are built on the same
 * users list, so an entry changed by a profile update shows in each of them. A card tap either
 * sends a chat room request to ChatViewModel, and observed rooms open a one-to-one chat, or acts
 * on a profile attribute by sending an email, dialling, or opening a location or profile screen.
 */
package app.contentlist;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.RecognisedCardAdapter;
import adapters.RecognisedUserAdapter;
import adapters.RecognisedUserHelper;

import app.resources3.IdRes;
import app.resources3.LayoutRes;
import app.resources3.StringIds;

import viewmodels.ChatViewModel;

import com.google.gson.Gson;
import com.cybenex.base.BaseFragment;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.Room;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.AppContext;
import com.cybenex.util.AppUtils;

import imageloading.ImageLoader;

import locations.LocationFragment;

import recognition.RecognisedUserViewModel;
import recognition.RecognisedUserViewModelFactory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.socialfeed.UserProfileFragment;

import androidx.core.util.Pair;

/**
 * This fragment is to show recognised user as a list and card
 *
 */


public class RecognisedUserFragment extends BaseFragment<RecognisedUserViewModel> implements RecognisedCardAdapter.OnCardActionListener {
    /**
     * Read back from the arguments by readArguments.
     */
    public String imageUrl;
    public View rootView;
    public Toolbar toolbar;
    public ImageView navBackIcon;
    public RecyclerView recyclerView;
    public String title;
    /**
     * Replaced by the argument list in readArguments; both adapters are built on whichever
     * instance this holds when setupRecyclerView runs, so it must not be reassigned after that.
     */
    public ArrayList<UserData> users;
    public RecognisedCardAdapter cardAdapter;
    /**
     * Created in setupRecyclerView and scoped to this fragment; observeChatRooms,
     * observePermissionError and onUserClicked dereference it, so they depend on that call having
     * run.
     */
    public ChatViewModel chatViewModel;
    public RecognisedUserAdapter userAdapter;

    @Override
    public Class<RecognisedUserViewModel> getViewModelClass() {
        return RecognisedUserViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives both the application and the hosting activity; requireActivity
        // throws if the fragment is not attached.
        return new RecognisedUserViewModelFactory(requireActivity().getApplication(), requireActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts in to options-menu callbacks such as onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_recognised_user;
    }


    /**
     * The title, users and imageUrls go into the argument bundle and are read back by
     * readArguments.
     */
    public static RecognisedUserFragment newInstance(ArrayList<UserData> users, String title,String imageUrls) {
        RecognisedUserFragment fragment = new RecognisedUserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_label", title);
        bundle.putParcelableArrayList("extra_recognized_users", users);
        fragment.setArguments(bundle);

        // This goes into the same Bundle instance already passed to setArguments, so readArguments
        // finds it next to the label and the users.
        bundle.putString("extra_image_url", imageUrls);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The order matters: arguments must be read before the adapters and header use them, and
        // chatViewModel must exist before the chat observers attach.
        try {
            // setupToolbar hides the recognised image and title, and setupInteractionHeader shows
            // them again once title and imageUrl are known.
            setupToolbar();
            rootView = view;
            users = new ArrayList<>();
            // Must precede setupRecyclerView, since it may swap users for the argument list and
            // the adapters bind to the list held at that moment.
            readArguments();
            setupRecyclerView();
            setupInteractionHeader();
            observeProfileUpdates();
            // Both this and the next observer use chatViewModel, which setupRecyclerView creates.
            observeChatRooms();
            observePermissionError();

        } catch (Exception e) {
            handleError(e);
        }
    }

    //Method register LiveData for handling in the app level
    public final void observePermissionError() {
        /*
         * This will notify the user that the chat permission is missing
         */
        chatViewModel.getPermissionError().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // The hub's message is not inspected, so every emission shows the alert.
                try {
                    AppUtils.showErrorDialog(getActivity(), getResources().getString(StringIds.error), getResources().getString(StringIds.error_chat_permission));
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });

    }



    /*
     * This method updates the toolbar title and image
     */
    public final void setupInteractionHeader() throws Exception {
        try {
            // Runs after readArguments, so title and imageUrl are set; any exception in this body
            // ends in handleError instead of reaching the caller.
            TextView tvTitle = toolbar.findViewById(IdRes.tvInteractionTitle);
            TextView tvProfileName = toolbar.findViewById(IdRes.tvInteractionTitleName);
            tvProfileName.setVisibility(View.VISIBLE);
            tvProfileName.setTextColor(getPrimaryTextColor());
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setTextColor(getPrimaryTextColor());
            UserProfileImageView ivRecognised = toolbar.findViewById(IdRes.ivRecognizes);
            ivRecognised.setVisibility(View.VISIBLE);
            ivRecognised.bringToFront();
            // imageUrl is null when the bundle has no image entry; ImageLoader receives it as is.
            ImageLoader.getInstance().loadImage(AppContext.get(), imageUrl, ivRecognised);
            tvTitle.setText(title);

        } catch (Exception e) {
            handleError(e);
        }
    }

    public final void observeProfileUpdates() {

        /*
         * This will notify UI update whenever user profile updated
         */
        viewModel.getUpdatedUser().observe(getViewLifecycleOwner(), new Observer<UserData>() {
            @Override
            public void onChanged(UserData user) {
                try {
                    // An update is applied only when it carries a non-empty attribute list; any
                    // other emission, including null, is ignored.
                    if (user != null && user.getProfileAttributes() != null && !user.getProfileAttributes().isEmpty()) {
                        for (int i = 0; i < users.size(); i++) {
                            // Entries are matched by id with equals, and a match gets the new
                            // attributes and sections and leaves its loading state;
                            // notifyItemChanged still runs for every position, so with 5 users one
                            // update redraws all 5 cards.
                            if (users.get(i).getId().equals(user.getId())) {
                                users.get(i).setLoading(false);
                                users.get(i).setProfileAttributes(user.getProfileAttributes());
                                users.get(i).setProfileSections(user.getProfileSections());

                            }
                            cardAdapter.notifyItemChanged(i);

                        }
                    }
                } catch (Exception e) {
                    handleError(e);
                }

            }
        });
    }

    /*
     * This method opens a 1-to-1 chat with the user of the returned room
     */
    public final void observeChatRooms() {
        chatViewModel.getRooms().observe(getViewLifecycleOwner(), new Observer<ArrayList<Room>>() {
            @Override
            public void onChanged(ArrayList<Room> rooms) {
                try {
                    // Only the first room is looked at; a null or empty list, or a null first
                    // room, does nothing.
                    if (rooms != null && !rooms.isEmpty() && rooms.get(0) != null) {
                        for (int i = 0; i < users.size(); i++) {
                            // Each user whose id matches the room's user id gets a ChatActivity
                            // started with an individual-chat Message carrying the room id and
                            // that user's name and image.
                            if (users.get(i).getId() == rooms.get(0).getUserId()) {
                                Message message = new Message();
                                message.setRoomId(rooms.get(0).getId());
                                message.setChatType("individual");
                                message.setUserId(users.get(i).getId());
                                message.setFirstName(users.get(i).getFirstName());
                                message.setLastName(users.get(i).getLastName());
                                message.setProfileImageUrl(users.get(i).getProfileImageUrl());
                                ChatActivity.start(getActivity(), message, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    handleError(e);
                }

            }
        });
    }


    /*
     * This method supports one to one connection with recognised users
     */
    @Override
    public void onUserClicked(int position) {
        try {
            JSONObject roomRequest = null;
            // position must be a valid index into users. An out-of-range index ends in
            // handleError.
            roomRequest = buildUserIdJson(users.get(position).getId());
            // The request body is {"userId":[id]} from buildUserIdJson; a chat is opened only in
            // observeChatRooms, not here.
            chatViewModel.createRoom(roomRequest);
        } catch (Exception e) {
            handleError(e);
        }
    }

    /*
     * Convert integer value to JSON object
     */
    public final JSONObject buildUserIdJson(int userId) throws Exception {

        // Wraps a single id in an array, so 42 becomes {"userId":[42]}.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(userId);
        jsonObject.put("userId", jsonArray);
        return jsonObject;
    }

    @Override
    public void onAttributeClicked(UserProfileAttribute profileAttribute, int userId) {
        // A null attribute is ignored; the type is matched case-insensitively against email,
        // phone, location and reportToUser, and any other or empty type does nothing.
        if (profileAttribute != null) {
            try {
                // Email and phone act only when the attribute value is non-empty.
                if (!TextUtils.isEmpty(profileAttribute.getType()) && profileAttribute.getType().equalsIgnoreCase("email")) {
                    if (!TextUtils.isEmpty(profileAttribute.getValue())) {
                        String emailTo = profileAttribute.getValue();
                        AppUtils.sendEmail(getActivity(), emailTo);
                    }
                } else if (!TextUtils.isEmpty(profileAttribute.getType()) && profileAttribute.getType().equalsIgnoreCase("phone")) {

                    if (!TextUtils.isEmpty(profileAttribute.getValue())) {
                        //below logic finds phone number from the user profile
                        String phoneNum = profileAttribute.getValue();
                        AppUtils.dialPhone(getActivity(), phoneNum);
                    }

                } else if (!TextUtils.isEmpty(profileAttribute.getType()) && profileAttribute.getType().equalsIgnoreCase("location")) {
                    if (!TextUtils.isEmpty(profileAttribute.getValue())) {
                        //below logic reads the location id from the attribute data
                        try {
                            // The attribute's data is turned into a JSON tree and its "id" member
                            // read as an int, so data like {"id": 7} opens location 7; data that
                            // is not an object or has no id throws, and the outer catch passes
                            // that to handleError.
                            int locationId = new Gson().toJsonTree(profileAttribute.getData()).getAsJsonObject().get("id").getAsInt();

                            // An empty list, so no shared-element transitions are used.
                            ArrayList<Pair<View, String>> transitions = new ArrayList<>();

                            LocationFragment fragment = LocationFragment.newInstance(locationId, "");
                            navigator.navigate(fragment, transitions);
                        } catch (com.google.gson.JsonSyntaxException e) {
                            handleError(e);
                        }
                    }
                } else if (!TextUtils.isEmpty(profileAttribute.getType()) && profileAttribute.getType().equalsIgnoreCase("reportToUser")) {
                    // Opens the report-to user's profile with the message button off and the
                    // deep-link flag on; the attribute value is not checked for this type.
                    if (profileAttribute.getReportToUser() != null) {
                        ArrayList<Pair<View, String>> transitions = new ArrayList<>();
                        Bundle bundle = new Bundle();
                        bundle.putInt("extra_user_id", profileAttribute.getReportToUser().getId());
                        bundle.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", false);
                        bundle.putBoolean("ExtraParamsDeepLink", true);
                        navigator.navigate(UserProfileFragment.newInstance(bundle), transitions);
                    }
                }

            } catch (Exception e) {
                handleError(e);
            }

        }

    }

    /*
     * This method update UI and values in recyclerview
     */
    public final void setupRecyclerView() throws Exception {

        // The recognised-user view model is initialised before any observer is attached in
        // onViewCreated.
        viewModel.initialize();
        // ViewModelProviders.of(this) scopes the chat view model to this fragment rather than to
        // the activity.
        chatViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);

        recyclerView = rootView.findViewById(IdRes.rvRecognizedUser);
        // Both adapters in this method receive the same users list instance.
        userAdapter = new RecognisedUserAdapter(users, getContext());
        final RecognisedUserHelper recyclerItemTouchHelper = new RecognisedUserHelper(getActivity(), users);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(userAdapter);
        userAdapter.notifyDataSetChanged();
        ImageView cardViewAnchor = rootView.findViewById(IdRes.ivCardViewAnchor);

        // Card taps come back through onUserClicked and onAttributeClicked on this fragment.
        cardAdapter = new RecognisedCardAdapter(users, getActivity());
        cardAdapter.setListener(this);
        ((RecyclerView) rootView.findViewById(IdRes.rvRecognizedCards)).setAdapter(cardAdapter);


    }

    public final void setupToolbar() throws Exception {

        // getView() is only non-null after onCreateView has returned, which holds when this is
        // called from onViewCreated.
        toolbar = getView().findViewById(IdRes.app_bar);
        toolbar.setBackgroundColor(getPrimaryColor());
        navBackIcon = toolbar.findViewById(IdRes.ivNavigationBack);
        Drawable drawable = DrawableCompat.wrap(navBackIcon.getDrawable());
        // mutate() gives the wrapped drawable its own state, so the tint does not spread to other
        // uses of the same drawable resource.
        DrawableCompat.setTint(drawable.mutate(), getPrimaryTextColor());
        navBackIcon.setImageDrawable(drawable);
        // The platform action bar may be absent, and only when present does it get the primary
        // colour.
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setBackgroundDrawable(
                    new ColorDrawable(getPrimaryColor()));
        }
        RelativeLayout rlInteractionDetails = toolbar.findViewById(IdRes.rlInteractionDetails);
        rlInteractionDetails.setVisibility(View.VISIBLE);
        UserProfileImageView ivRecognized = toolbar.findViewById(IdRes.ivRecognizes);
        TextView tvTitle = toolbar.findViewById(IdRes.tvInteractionTitle);

        // Both views are hidden here and made visible again in setupInteractionHeader.
        if (ivRecognized != null && tvTitle != null) {
            ivRecognized.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    /*
     * This method reads the bundle arguments
     */
    public final void readArguments() {
        // With no arguments every field keeps its value, so users stays the empty list created in
        // onViewCreated.
        if (getArguments() != null) {
            if (getArguments().containsKey("extra_recognized_users")) {
                // Replaces the empty list created in onViewCreated.
                users = getArguments().getParcelableArrayList("extra_recognized_users");
            }

            if (getArguments().containsKey("extra_recognized_selected_position")) {
                int selectedPosition = getArguments().getInt("extra_recognized_selected_position");
            }
            if (getArguments().containsKey("extra_label")) {
                title = getArguments().getString("extra_label");

            }
            // Read without a containsKey check, so a missing key leaves imageUrl null.
            imageUrl = getArguments().getString("extra_image_url");

        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void updateViews() {
    }

    @Override
    public boolean hasContent() {
        // Always reports content, whatever users holds.
        return true;
    }

    @Override
    public void onActionSelected(int id) {
    }

    @Override
    public void onScreenVisible() throws Exception {
    }

    @Override
    public void onScreenHidden() throws Exception {
    }

}
