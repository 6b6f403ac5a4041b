/*
 * Tests the screen that lists the users of one recognition. The screen is built from the intent
 * that AppUtils.openRecognizedUsers starts from a plain activity. Setup points the app and its
 * chat socket at a fresh HubBackend and resets the API client, socket manager and chat service,
 * which keep state between tests. It also makes Rx io work run inline, so each idle() completes
 * the profile loads. Each card's attribute rows are read in layout order as email, phone, office
 * and a related user. Tapping a row is expected to start a mail or dial intent or to replace the
 * shown fragment.
 */
package app.contentlist;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.R;
import com.cybenex.base.HENetworkApp;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.network.NetworkManager;
import com.cybenex.users.activities.RecognizedUsersActivity;
import com.cybenex.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import api.HubApiClient;
import api.HubApiKeys;
import backend.HubBackend;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import locations.LocationFragment;
import service.ChatService;
import socket.ChatSocketManager;
import ui.socialfeed.UserProfileFragment;

/**
 * A "Star" recognition given to Alan (on the chat list) and Niklaus (not on it), opened the way
 * a recognition's "+N others" opens it, against the stub hub, signed in as Ada.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w700dp-h900dp")
public class RecognisedUserFragmentTest {
    private HubBackend hub;
    private RecognizedUsersActivity screen;

    @Before
    public void open() throws Exception {
        // Set before anything subscribes, so requests made while the screen is built also run
        // inline.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        hub = HubBackend.start("token-13");
        HENetworkApp.getAppContext().getSharedPreferences(Analytics.PREFS, Context.MODE_PRIVATE).edit()
                .putString(NetworkManager.BASE_URL, hub.baseUrl()).putString(HubApiKeys.ACCESS_TOKEN, "token-13")
                .putString(ChatSocketManager.SOCKET_URL, hub.chat().socketUrl()).putInt("user_id", 1).commit();
        HubApiClient.resetInstance();
        // Both resets run here and again in close, so neither a previous test's connection nor
        // this one's survives into another test.
        ChatSocketManager.reset();
        ChatService.reset();
        // Two users read from single-quoted JSON; their order fixes which card is at position 0
        // and which at 1.
        ArrayList<UserData> users = new Gson().fromJson("[{'id':2,'firstName':'Alan','lastName':'Turing'},"
                + "{'id':12,'firstName':'Niklaus','lastName':'Wirth'}]".replace('\'', '"'), new TypeToken<ArrayList<UserData>>() {
        }.getType());
        AppCompatActivity content = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The recognition title and an image URL on the hub are passed along; the start call is
        // recorded on the plain host rather than launched.
        AppUtils.openRecognizedUsers(content, users, "Star", hub.baseUrl() + "images/star.png");
        // The recorded intent is used to build the real screen, so it gets exactly the extras
        // openRecognizedUsers put in.
        screen = Robolectric.buildActivity(RecognizedUsersActivity.class, shadowOf(content).getNextStartedActivity()).setup().get();
        idle();
    }

    @After
    public void close() {
        ChatSocketManager.reset();
        ChatService.reset();
        RxJavaPlugins.reset();
        hub.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View card(int position) {
        // Throws a NullPointerException if the card is not laid out, so both cards must fit on the
        // configured screen.
        return ((RecyclerView) screen.findViewById(R.id.rvRecognizedCards)).findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> attributes(int position) {
        LinearLayout rows = card(position).findViewById(R.id.llCardAttributes);
        List<String> texts = new ArrayList<>();
        // Every child is cast to TextView, so each attribute row is expected to be a plain text
        // view; the order matches the on-screen rows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private void tapAttribute(int position, int row) {
        ((LinearLayout) card(position).findViewById(R.id.llCardAttributes)).getChildAt(row).performClick();
        idle();
    }

    private Fragment shown() {
        return screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void theRecognisedUsersShowUnderTheTitleAndTheirCardsFillWithTheirProfiles() {
        assertEquals("Star", ((TextView) screen.findViewById(R.id.tvInteractionTitle)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.rvRecognizedUser);
        assertEquals("Niklaus Wirth", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvName)).getText().toString());
        assertEquals(asList("alan@demo.hub.example", "+1 555 0112", "Office 3", "Margaret Hamilton"), attributes(0));
        assertEquals(asList("niklaus@demo.hub.example", "+1 555 0122", "Office 1", "Ken Thompson"), attributes(1));
    }

    @Test
    public void messageOpensTheChatWithTheUserOrTellsThatChattingIsNotAllowed() {
        // The first card's user is on the chat list, so this tap starts ChatActivity with a
        // Message for an individual room with that user.
        card(0).findViewById(R.id.tvCardMessage).performClick();
        idle();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Message message = (Message) chat.getSerializableExtra("extra_para_message");
        assertEquals(asList("r-ada-alan", "individual", 2, "Alan"), asList(message.getRoomId(), message.getType(), message.getUserId(), message.getFirstName()));

        // The second card's user is not on the chat list, so an alert with the chat-permission
        // error is shown instead of a chat.
        card(1).findViewById(R.id.tvCardMessage).performClick();
        idle();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.error_chat_permission), ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void eachAttributeOpensWhatItNames() {
        tapAttribute(0, 0);
        Intent mail = shadowOf(screen).getNextStartedActivity();
        // Row 0 holds the email and opens a SENDTO intent with a mailto URI of that address.
        assertEquals(asList(Intent.ACTION_SENDTO, "mailto:alan@demo.hub.example"), asList(mail.getAction(), mail.getDataString()));
        tapAttribute(0, 1);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        // Row 1 holds the phone and opens a dial intent; the tel URI keeps the number's spaces as
        // shown.
        assertEquals(asList(Intent.ACTION_DIAL, "tel:+1 555 0112"), asList(dial.getAction(), dial.getDataString()));

        tapAttribute(0, 2);
        // Row 2, the office, puts a location fragment on top whose id 3 matches the "Office 3"
        // text.
        assertEquals(3, shown().requireArguments().getInt(LocationFragment.EXTRA_LOCATION_ID));
        // Back pops the location fragment so the card can be tapped again.
        screen.getOnBackPressedDispatcher().onBackPressed();
        idle();
        tapAttribute(0, 3);
        assertEquals(UserProfileFragment.class, shown().getClass());
        // Row 3 opens that related user's profile as a fragment, here for user id 7.
        assertEquals(7, shown().requireArguments().getInt(UserProfileFragment.EXTRA_USER_ID));
    }
}
