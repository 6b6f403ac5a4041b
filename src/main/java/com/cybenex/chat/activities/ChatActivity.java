/*
 * Runs the screen for one conversation, one-to-one or group. The launch extras feed the view model
 * factory, and observers registered in onCreate push messages, connection and loading state,
 * search hits, new-message counts, send permission and link previews into the views. Socket
 * callbacks are registered in onResume and cleared in onPause. Composer edits drive markdown
 * styling on a single-thread executor, delayed link-preview lookups, typing events and mention
 * suggestions, and send, plus, GIF and picker actions all end in the view model's send methods. A
 * long press opens an action mode whose selection is mirrored into selectedMessages for copy,
 * delete and info.
 */
package com.cybenex.chat.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ChatAdapter;

import analytics.Analytics;

import com.giphy.sdk.core.models.Media;
import com.cybenex.appactivitytrackor.models.ActivityOrigin;
import com.cybenex.base.BaseActivity;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.models.ChatEvent;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.chat.new_models.InternalShare;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.views.GiphySelectionView;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.customview.AspectRatioImageView;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.deeplinking.DeepLinkHandler;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.DragToDismissGiphyActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.markwon_editor.BlockQuoteEditHandler;
import com.cybenex.markwon_editor.CodeEditHandler;
import com.cybenex.markwon_editor.LinkEditHandler;
import com.cybenex.markwon_editor.MarkdownTextWatcher;
import com.cybenex.markwon_editor.StrikethroughEditHandler;
import com.cybenex.network.LoadState;
import com.cybenex.socialfeed.customview.views.RichEditText;
import com.cybenex.socialfeed.customview.views.RichEditorChatView;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.socialfeed.tokenization.QueryToken;
import com.cybenex.util.AppUtils;
import com.cybenex.util.DateUtils;
import com.cybenex.util.Utilities;

import io.reactivex.functions.Function;

import e1.StorageStrategy;
import e1.SelectionTracker;

import errors.ErrorEvent;

import files.FileUtils;

import giphy.GiphyPanelListener;
import giphy.GiphySelectionListener;

import imaging.BitmapUtils;
import imageloading.ImageLoader;

import links.LinkPatterns;

import click.SafeClickListener;

import app.mediapicker.MediaPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import org.commonmark.parser.Parser;
import org.commonmark.parser.InlineParserFactory;

import io.noties.markwon.movement.MovementMethodPlugin;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import jp.wasabeef.blurry.Blurry;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.inlineparser.BangInlineProcessor;
import io.noties.markwon.inlineparser.EntityInlineProcessor;
import io.noties.markwon.inlineparser.HtmlInlineProcessor;
import io.noties.markwon.inlineparser.MarkwonInlineParser;
import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.editor.MarkwonEditor;
import io.noties.markwon.editor.handler.EmphasisEditHandler;
import io.noties.markwon.editor.handler.StrongEmphasisEditHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import setup.SdkConfigurator;

import recycler.RecyclerItemClickListener;

import app.resources3.FeatureFlags;
import sdk.R;

import selection.MessageSelectionPredicate;

import service.ChatService;

import socket.ChatSocketManager;

import theme.ButtonStyler;

import viewmodels.ChatViewModel;
import viewmodels.ChatViewModelFactory;
import viewmodels.GroupViewModel;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

/**
 * viewModel is inherited from BaseActivity, and getViewModelClass and getViewModelFactory below
 * say which model to build and with what. The activity is itself the listener for sockets, adapter
 * rows, markdown edits, GIF picks, mention queries, rich content and storage access, so all of
 * those callbacks run against the fields below.
 */
public class ChatActivity extends BaseActivity<ChatViewModel> implements ChatSocketManager.SocketListener,
        ChatAdapter.OnChatItemListener, MarkdownTextWatcher.Listener, GiphySelectionListener, xk.QueryTokenReceiver,
        RichEditText.RichEditTextListener, MediaPicker.StorageAccessCallback, GiphyPanelListener {

    public Toolbar toolbar;
    RecyclerView chatList;
    private LinearLayoutManager layoutManager;
    private ImageView backButton, sendButton;
    private RelativeLayout scrollToBottomLayout, sendLayout, urlPreviewLayout, urlPreviewInfoLayout;
    private LinearLayout userLayout, connectionIndicator;
    private TextView userNameText, lastSeenText, messageDateText, connectionText, newMessageCountText, noParticipantText;
    private UserProfileImageView userImage;

    private FrameLayout plusButton, gifButton;
    private GiphySelectionView giphySelection;
    private RichEditText messageInput;

    private ChatAdapter chatAdapter;

    /**
     * One callback object serves every action mode started by a long press. It inflates the copy,
     * delete and info menu, and it clears the selection when the mode ends.
     */
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Non-null only while selection mode is showing. The long-press handler checks it, so a long
     * press during selection starts no second mode, and later steps reach the mode through
     * getActionMode.
     */
    private ActionMode actionMode;
    private SelectionTracker<Long> selectionTracker;
    /**
     * Mirror of the tracker's selection, kept in step by the observer in setupSelectionTracker;
     * copy, delete, info and the menu flags all read this set. Membership follows MessageHistory's
     * equals and hashCode, and its iteration order is not the order of the chat list.
     */
    private Set<MessageHistory> selectedMessages;
    /**
     * Recomputed by updateActionMenu on each selection change and applied to the copy, delete and
     * info items; they only matter while an action mode is open.
     */
    private boolean canDeleteMessages = true, canCopyMessages = true, canShowInfo = false;

    /**
     * True while the newest rows are in view. onScrolled sets it from the first visible position,
     * and a list shrink or the scroll-to-bottom button turns it back on. While true, each new
     * message list scrolls to position 0; while false, received messages raise the new-message
     * count instead.
     */
    private boolean autoScrollEnabled = true;

    /**
     * Main-looper handler, created in bindViews, on which processUrlInText posts and cancels
     * UrlPreviewTask; the same instance is needed so removeCallbacks finds the earlier task.
     */
    private Handler handler;

    private AspectRatioImageView urlImageView;
    private ImageView urlCloseButton;
    private TextView urlTitleText, urlDescriptionText, canonicalUrlText;

    /**
     * True after resetUrlPreview, that is after a send, a dismiss or text with no link, until
     * UrlPreviewTask starts a new fetch; while true, arriving previews are neither shown nor
     * attached.
     */
    private boolean previewHidden;
    /**
     * Decides whether the send button attaches urlPreviewJson. It is set from previewHidden when a
     * preview arrives and cleared by resetUrlPreview.
     */
    private boolean urlPreviewReady;
    /**
     * Created in onCreate; onStorageAccess returns without picking anything while it is still
     * null.
     */
    private g2.SimpleStorageHelper storageHelper;

    /**
     * people is refilled in place by MentionResultObserver on each mention query, and
     * peopleSuggestions wraps that list with the query token before it is pushed to the editor.
     */
    private tk.SuggestionsResult peopleSuggestions;
    private List<Person> people;


    /**
     * For a group, groupDetails stays null until groupViewModel delivers it through
     * observeGroupDetails; for a one-to-one chat bindViews fills it at once. The media pickers
     * receive it and MentionSearch reads its member list.
     */
    GroupViewModel groupViewModel;
    GroupDetails groupDetails;

    RichEditorChatView richEditorView;
    vk.SuggestionsResultListener chatEditorView;

    /**
     * Lets the first non-empty message list force one jump to position 0 even when
     * autoScrollEnabled is false; it is cleared after that jump.
     */
    private boolean initialScrollPending = true;
    /**
     * Single thread for the markdown work on composer edits; created in setupMarkdownEditor and
     * shut down in onDestroy.
     */
    private ExecutorService markdownExecutor;

    /**
     * The whole extras bundle later reaches ChatViewModelFactory, and bindChatHeader reads
     * LAST_SEEN_DATE from it; share is added only when non-null. NEW_TASK is added only at SDK
     * level 23 or lower or 28 or higher, so at levels 24 to 27 the activity starts without it.
     * CLEAR_TOP removes any activities above an existing instance of this screen in its task.
     */
    public static void start(Context context, Message message, InternalShare share) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("LAST_SEEN_DATE", message.getLastSeenDate());
        intent.putExtra("extra_para_message", message);
        intent.putExtra("IS_FROM_SEARCH", false);
        if (share != null) {
            intent.putExtra("extra_internal_share", share);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt <= 23 || sdkInt >= 28) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Package-level accessors through which MentionSearch and MentionResultObserver read and
     * replace this activity's group, view model, people list, suggestions and editor.
     */
    static GroupDetails getGroupDetails(ChatActivity activity) {
        return activity.groupDetails;
    }

    static ChatViewModel getViewModel(ChatActivity activity) {
        return activity.viewModel;
    }

    static List<Person> getPeopleList(ChatActivity activity) {
        return activity.people;
    }

    /**
     * Returns the stored value, so the caller can use the assignment as an expression.
     */
    static tk.SuggestionsResult setPeopleSuggestions(ChatActivity activity, tk.SuggestionsResult suggestions) {
        activity.peopleSuggestions = suggestions;
        return suggestions;
    }

    static tk.SuggestionsResult getPeopleSuggestions(ChatActivity activity) {
        return activity.peopleSuggestions;
    }

    static vk.SuggestionsResultListener getChatEditorView(ChatActivity activity) {
        return activity.chatEditorView;
    }

    /**
     * Private getters used by the anonymous listeners below. Each one reads the field at call
     * time, so a listener sees whatever the field holds at that moment.
     */
    private LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    private ChatAdapter getChatAdapter() {
        return chatAdapter;
    }

    private TextView getMessageDateText() {
        return messageDateText;
    }

    private LinearLayout getConnectionIndicator() {
        return connectionIndicator;
    }

    private RecyclerView getChatList() {
        return chatList;
    }

    private ActionMode getActionMode() {
        return actionMode;
    }

    private ActionMode setActionMode(ActionMode actionMode) {
        this.actionMode = actionMode;
        return actionMode;
    }

    private ActionModeCallback getActionModeCallback() {
        return actionModeCallback;
    }

    private GiphySelectionView getGiphySelection() {
        return giphySelection;
    }

    private SelectionTracker<Long> getSelectionTracker() {
        return selectionTracker;
    }

    private RelativeLayout getScrollToBottomLayout() {
        return scrollToBottomLayout;
    }

    private TextView getNewMessageCountText() {
        return newMessageCountText;
    }

    private RelativeLayout getSendLayout() {
        return sendLayout;
    }

    private TextView getNoParticipantText() {
        return noParticipantText;
    }

    private LinearLayout getUserLayout() {
        return userLayout;
    }

    @Override
    public int getLayoutId() {

        // SDK configuration sits here, so it runs each time the layout id is requested, before
        // that id is returned.
        SdkConfigurator.INSTANCE.configure(this, "YOUR_GIPHY_API_KEY", false);

        return R.layout.activity_chat;
    }

    @Override
    public Class<ChatViewModel> getViewModelClass() {
        return ChatViewModel.class;
    }

    @Override
    public ChatViewModelFactory getViewModelFactory() {
        // The factory receives the full launch extras bundle built by start, including the message
        // and any internal share.
        return new ChatViewModelFactory(this.getApplication(), getIntentExtras());
    }

    /**
     * Null when the activity was launched without extras; start always adds some.
     */
    private Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    /**
     * Turns view-model chat events into banner and composer changes. MESSAGE_SENT empties the
     * input and its mention list before reloading, so the next message starts empty. Both join
     * results just hide the banner, and events not listed here are ignored.
     */
    private void handleChatEvent(ChatEvent event) {
        switch (event) {
            case RECONNECTING:
                connectionText.setText(R.string.reconnecting);
                connectionIndicator.setVisibility(View.VISIBLE);
                break;
            case CONNECTED:
                connectionIndicator.setVisibility(View.GONE);
                break;
            case MESSAGE_SENT:
                messageInput.setText("");
                messageInput.getMentionedUsers().clear();
                refreshMessageList();
                break;

            case JOIN_ROOM_FAILED:
                connectionIndicator.setVisibility(View.GONE);
                break;
            case JOIN_ROOM_SUCCESS:
                connectionIndicator.setVisibility(View.GONE);
                break;
            case START_JOIN_ROOM:
                connectionIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Asks the view model to reload; the new list arrives through the observer set in
     * observeMessages.
     */
    private void refreshMessageList() {
        viewModel.refreshMessages();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs inside one try, so an exception at any step goes to handleError and the
        // steps after it are skipped. bindViews must come first, because the toolbar setup, header
        // and selection tracker read the views it finds.
        try {
            // The stored language is applied before any views are bound here.
            AppUtils.applyLanguage(this, Analytics.getLanguage(this));
            setToolbarEnabled(false);

            bindViews();
            setupToolbar();
            observeConnectionStatus();
            observeMessages();
            observeSearchResults();
            observeSendErrors();
            observeConnectionErrors();
            observeLastSeen();
            observeNewMessageCount();
            observeScrollToBottomVisibility();
            observeParticipantState();
            observePermissionError();
            observeUrlPreview();
            observeGroupDetails();
            // Connection, join and send events arrive here and are handled by handleChatEvent.
            viewModel.getChatEvents().observe(this, event -> {
                handleChatEvent(event);
            });
            storageHelper = new g2.SimpleStorageHelper(this);
            // With a reversed layout, findLastCompletelyVisibleItemPosition gives the topmost
            // fully visible row, which is the oldest message on screen. When scrolling settles,
            // that row's date flashes in messageDateText; any other scroll state hides it at once.
            chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    int firstVisibleItemPosition = getLayoutManager().findLastCompletelyVisibleItemPosition();


                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            // Stops when there is no adapter, no items, or the position lies past
                            // the end, for example 5 items and position 5.
                            if (getChatAdapter() == null || getChatAdapter().getItemCount() <= 0 || getChatAdapter().getItemCount() <= firstVisibleItemPosition)
                                return;


                            if (!TextUtils.isEmpty(getChatAdapter().getCurrentList().get(firstVisibleItemPosition).getDate())) {
                                getMessageDateText().setVisibility(View.VISIBLE);
                                getMessageDateText().setText(DateUtils.formatMessageDate(ChatActivity.this, getChatAdapter().getCurrentList().get(firstVisibleItemPosition).getDate()));

                                // Raised above the list only when the connection banner is hidden,
                                // so the banner stays on top while it shows.
                                if (getConnectionIndicator().getVisibility() == View.GONE) {
                                    getMessageDateText().bringToFront();
                                }
                                // Hidden 2000 ms later. Every settle posts its own hide, and any
                                // scroll in between hides the date through the else branch.
                                getMessageDateText().postDelayed(() -> getMessageDateText().setVisibility(View.GONE), 2000);
                            }
                        } catch (Exception e) {
                            onScrollError(e);
                        }
                    } else {
                        getMessageDateText().setVisibility(View.GONE);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    try {

                        // Position 0 is the newest message at the bottom. A first visible position
                        // above 2 counts as scrolled up: for example, 3 turns auto-scroll off and
                        // sets the view model's flag, while 0 to 2 turn both back. This runs on
                        // every scroll step.
                        if (((LinearLayoutManager) getChatList().getLayoutManager()).findFirstVisibleItemPosition() > 2) {
                            onScrolledUp();
                            autoScrollEnabled = false;
                        } else {
                            onScrolledDown();
                            autoScrollEnabled = true;
                        }

                    } catch (Exception e) {
                        onScrollStateError(e);
                    }

                }
            });

            // onItemClick does nothing, so only long presses act through this listener.
            chatList.addOnItemTouchListener(new RecyclerItemClickListener(
                    this, chatList, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemLongClick(View view, int position) {

                    // A long press starts selection mode only on an in-range, selectable message,
                    // and only while no action mode is running. onDestroyActionMode sets
                    // actionMode back to null so the next long press can start one.
                    if (getChatAdapter() != null
                            && getChatAdapter().getItemCount() > position
                            && getChatAdapter().getMessageAt(position) != null
                            && MessageSelectionPredicate.isSelectable(getChatAdapter().getMessageAt(position))
                            && getActionMode() == null) {
                        setActionMode(ChatActivity.this.startSupportActionMode(getActionModeCallback()));
                    }
                }

                @Override
                public void onItemClick(View view, int position) {
                }
            }));

            chatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // bottom is the new bottom and oldBottom the old one. When the list's bottom edge moves
                    // up, the list jumps 100 ms later to position 0, the same target as the
                    // scroll-to-bottom button, and auto-scroll is re-enabled.
                    if (bottom < oldBottom) {
                        getChatList().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    autoScrollEnabled = true;
                                    getChatList().scrollToPosition(0);
                                } catch (Exception e) {
                                    onLayoutError(e);
                                }
                            }
                        }, 100);
                    }
                }
            });


            // The header needs userNameText from setupToolbar, and the tracker needs chatAdapter
            // from bindViews, so both steps come last.
            bindChatHeader();
            setupSelectionTracker();


        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * These wrappers, like the others further down, only pass the error on to handleError and keep
     * each call site separate.
     */
    private void onScrollError(Exception e) {
        handleError(e);
    }

    private void onScrollStateError(Exception e) {
        handleError(e);
    }

    private void onLayoutError(Exception e) {
        handleError(e);
    }

    /**
     * Records in the view model whether the list is scrolled away from the newest messages.
     */
    private void onScrolledUp() throws Exception {
        viewModel.setScrolledUp(true);
    }

    private void onScrolledDown() throws Exception {
        viewModel.setScrolledUp(false);
    }


    /**
     * Makes the toolbar the action bar, showing only its custom rlMain layout with no title or
     * home button, and colours it and the status bar with the theme's primary colour. It also
     * finds the header views that bindChatHeader fills.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        toolbar.setBackgroundColor(getPrimaryColor());
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        toolbar.setContentInsetsAbsolute(0, 0);

        RelativeLayout mainLayout = toolbar.findViewById(R.id.rlMain);
        mainLayout.setVisibility(View.VISIBLE);

        backButton = toolbar.findViewById(R.id.ivBack);
        // The back arrow goes to onClick, whose back branch calls onBackPressed.
        backButton.setOnClickListener(this);

        userLayout = toolbar.findViewById(R.id.llUser);
        // The header tap goes through SafeClickListener around this activity;
        // observeParticipantState later replaces or removes this listener.
        userLayout.setOnClickListener(new SafeClickListener(this));

        userNameText = toolbar.findViewById(R.id.tvUserName);
        lastSeenText = toolbar.findViewById(R.id.tvLastSeen);
        userImage = toolbar.findViewById(R.id.ivUser);

        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getPrimaryColor());
        }


        userNameText.setTextColor(getPrimaryTextColor());
        lastSeenText.setTextColor(getPrimaryTextColor());

        // SRC_IN keeps the arrow's shape and paints it in the primary text colour.
        backButton.setColorFilter(getPrimaryTextColor(), PorterDuff.Mode.SRC_IN);


    }


    /**
     * While resumed, this activity is the socket listener and this room is the active one. onPause
     * clears both, using null and an empty room id.
     */
    @Override
    public void onResume() {
        super.onResume();
        ChatSocketManager.getInstance(this.getApplication()).setSocketListener(this);
        ChatSocketManager.getInstance(this.getApplication()).setActiveRoomId(viewModel.getRoomId());
    }

    @Override
    public void onPause() {
        super.onPause();
        ChatSocketManager.getInstance(this.getApplication()).setSocketListener(null);
        ChatSocketManager.getInstance(this.getApplication()).setActiveRoomId("");
    }

    @Override
    public void onDestroy() {
        // shutdown lets queued markdown work finish but accepts no new tasks.
        super.onDestroy();
        if (markdownExecutor != null) {
            markdownExecutor.shutdown();
        }
    }


    /**
     * Finds and wires the list, composer, preview panel and buttons, cancels this conversation's
     * notification and prepares groupDetails. setupMarkdownEditor runs last because it attaches to
     * messageInput, which is found above.
     */
    void bindViews() throws Exception {

        toolbar = findViewById(R.id.app_bar);
        handler = new Handler(Looper.getMainLooper());


        richEditorView = findViewById(R.id.editor);
        // Scoped to this activity, so observeGroupDetails gets the same GroupViewModel that
        // loadGroupDetails is called on below.
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);


        richEditorView.setQueryTokenReceiver(this);
        richEditorView.setSuggestionsListBuilder(new kk.BasicSuggestionsListBuilder());
        // The same editor is kept as vk.SuggestionsResultListener so MentionResultObserver can push suggestions into it.
        chatEditorView = richEditorView;


        // A new empty list on each creation, which MentionResultObserver fills; on a fresh
        // instance peopleSuggestions is still null at this point.
        people = new ArrayList<>();


        if (peopleSuggestions != null) {
            // "people-database" must match the bucket returned by onQueryReceived and the one used in
            // MentionResultObserver.
            richEditorView.onReceiveSuggestionsResult(peopleSuggestions, "people-database");
        }


        messageDateText = findViewById(R.id.txtMsgDate);
        connectionIndicator = findViewById(R.id.llConnectionIndicator);
        connectionText = findViewById(R.id.mTxtConnectionText);
        chatList = findViewById(R.id.rvChat);
        // Reverse layout with stack-from-end puts adapter position 0, the newest message, at the
        // bottom, so every scroll to the bottom in this class is scrollToPosition(0). With the
        // item animator removed, list changes appear without animation.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(layoutManager);
        chatList.setItemAnimator(null);
        chatAdapter = new ChatAdapter(this);
        chatList.setAdapter(chatAdapter);

        scrollToBottomLayout = findViewById(R.id.rlScrollToBottom);
        newMessageCountText = findViewById(R.id.tvNewMessageCount);


        messageInput = findViewById(R.id.etComment);
        giphySelection = findViewById(R.id.giphySelectionView);


        sendButton = findViewById(R.id.ivSend);
        plusButton = findViewById(R.id.rlPlus);
        gifButton = findViewById(R.id.rlGif);
        sendLayout = findViewById(R.id.rlSend);
        // The send row starts visible, and observeParticipantState hides it when sending is not
        // allowed. The GIF button shows; send starts hidden and onTextChanged shows it once the input
        // holds non-blank text.
        sendLayout.setVisibility(View.VISIBLE);
        noParticipantText = findViewById(R.id.tvNoParticipant);

        plusButton.setVisibility(View.VISIBLE);

        gifButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);

        // Images of these types inserted by the keyboard are accepted and arrive in onRichContent.
        messageInput.setContentMimeTypes(new String[]{"image/gif", "image/png", "image/jpg", "image/jpeg"});
        messageInput.fromThumbnail = false;
        messageInput.setOnRichContentListener(this);

        // Width 0 with weight 8 sizes the editor from the row's spare space, between 5 dp margins
        // on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 8f);

        params.setMarginStart(Utilities.dpToPx(5, getResources()));
        params.setMarginEnd(Utilities.dpToPx(5, getResources()));

        richEditorView.setLayoutParams(params);
        richEditorView.setHint(getResources().getString(R.string.message_input_hint));
        richEditorView.setBackground(getResources().getDrawable(
                R.drawable.drawable_write_comment));
        richEditorView.setFocusable(true);
        // The editor grows to four lines and then scrolls.
        richEditorView.setMaxLines(4);
        richEditorView.setPadding(Utilities.dpToPx(10, getResources()));

        // Returning false lets the touch still reach and focus the editor after the GIF panel is
        // hidden.
        richEditorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getGiphySelection().setVisibility(View.GONE);
                return false;
            }
        });

        scrollToBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted to the list's queue; auto-scroll is turned back on together with the
                // jump.
                getChatList().post(new Runnable() {
                    @Override
                    public void run() {
                        getChatList().scrollToPosition(0);
                        ChatActivity.this.autoScrollEnabled = true;
                    }
                });
            }
        });

        urlPreviewLayout = findViewById(R.id.rlPreview);
        urlPreviewInfoLayout = findViewById(R.id.rlUrlPreviewInfo);
        urlTitleText = urlPreviewLayout.findViewById(R.id.tvUrlTitle);
        urlDescriptionText = urlPreviewLayout.findViewById(R.id.tvUrlDescription);
        canonicalUrlText = urlPreviewLayout.findViewById(R.id.tvCannonicalUrl);
        urlCloseButton = urlPreviewLayout.findViewById(R.id.ivUrlPreviewClose);

        urlImageView = urlPreviewLayout.findViewById(R.id.ivUrlPreviewImage);


        // The close button goes through SafeClickListener, while send, plus and GIF call onClick
        // directly.
        urlCloseButton.setOnClickListener(new SafeClickListener(this));
        sendButton.setOnClickListener(this::onClick);
        plusButton.setOnClickListener(this::onClick);
        gifButton.setOnClickListener(this::onClick);


        // Cancels the system notification stored for this conversation unless its id is -1. The id
        // is read as a number and cancelled as an int.
        if (Analytics.getNotificationId(this, viewModel.getMessage().getConversationId()) != -1.0) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(Analytics.getNotificationId(this, viewModel.getMessage().getConversationId()).intValue());
        }

        // For a group, members load asynchronously and reach groupDetails through
        // observeGroupDetails. For a one-to-one chat, a GroupDetails of type individual is built
        // at once, with the other person as its only member.
        if (viewModel.getMessage().getType().equalsIgnoreCase("group")) {
            groupViewModel.loadGroupDetails(viewModel.getRoomId());
        } else {

            groupDetails = new GroupDetails();
            ArrayList<UserData> users = new ArrayList<>();
            UserData data = new UserData();

            data.setFirstName(viewModel.getMessage().getFirstName());
            data.setLastName(viewModel.getMessage().getLastName());
            data.setUserId(viewModel.getMessage().getUserId());
            data.setProfileImage(viewModel.getMessage().getImageUrl());
            users.add(data);

            groupDetails.setMembers(users);
            groupDetails.setType("individual");
        }
        // Needs messageInput, which is found above.
        setupMarkdownEditor();
    }


    /**
     * Builds the tracker over chatList with the adapter's key provider and row lookup, parcelable
     * MessageHistory keys and MessageSelectionPredicate, the same test the long-press handler
     * applies. It then mirrors each key change into selectedMessages.
     */
    private void setupSelectionTracker() {

        selectedMessages = new HashSet<>();

        selectionTracker = new SelectionTracker.Builder("Chat_Selection", chatList,
                new ChatAdapter.MessageKeyProvider(chatAdapter),
                new ChatAdapter.MessageDetailsLookup(chatList),
                StorageStrategy.createParcelableStorage(MessageHistory.class)
        ).withSelectionPredicate(new MessageSelectionPredicate()).build();

        chatAdapter.setSelectionTracker(selectionTracker);


        selectionTracker.addObserver(new SelectionTracker.SelectionObserver() {
            @Override
            public void onItemStateChanged(Object key, boolean isSelected) {
                super.onItemStateChanged(key, isSelected);
                if (isSelected) {
                    // Keys are cast to MessageHistory, so the set holds the message objects
                    // themselves.
                    selectedMessages.add((MessageHistory) key);
                } else {
                    selectedMessages.remove(key);
                }
                // The copy, delete and info items are recomputed after every single change.
                updateActionMenu();
                // The action-mode title shows the selected count. When the last item is
                // deselected, finish() is called on the action mode instead.
                if (getActionMode() != null) {
                    if (selectedMessages != null && selectedMessages.size() != 0) {
                        getActionMode().setTitle(String.valueOf(selectedMessages.size()));
                    } else {
                        getActionMode().finish();
                    }
                }

            }

            // The refresh and bulk-change hooks only call super.
            @Override
            public void onSelectionRefresh() {
                super.onSelectionRefresh();
            }

            @Override
            public void onSelectionChanged() {
                super.onSelectionChanged();
            }
        });
    }

    /**
     * The markdown watcher runs on a single-thread executor, so edits are processed one at a time
     * in order. Each call creates a new executor, shut down in onDestroy.
     */
    private void setupMarkdownEditor() {

        // Inline parsing leaves out image syntax, inline HTML and HTML entities, so such text
        // stays as typed.
        final InlineParserFactory plugin = MarkwonInlineParser.factoryBuilder()
                .excludeInlineProcessor(BangInlineProcessor.class)
                .excludeInlineProcessor(HtmlInlineProcessor.class)
                .excludeInlineProcessor(EntityInlineProcessor.class)
                .build();

        // With these plugins, soft line breaks render as new lines and strikethrough is on. The
        // custom inline parser above is installed, links get a movement method so they can be
        // tapped, and headings get no break below them.
        final Markwon markdown = Markwon.builder(this)
                .usePlugin(SoftBreakAddsNewLinePlugin.create())
                .usePlugin(StrikethroughPlugin.create())
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureParser(Parser.Builder builder) {
                        builder.inlineParserFactory(plugin);
                    }
                })
                .usePlugin(MovementMethodPlugin.create())
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureTheme(MarkwonTheme.Builder builder) {
                        builder.headingBreakHeight(0);
                    }
                })
                .build();

        // Link taps in the editor go through Markwon's configured link resolver.
        final LinkEditHandler.OnLinkClickListener clickHandler = (widget, url) -> handleMarkdownClick(markdown, widget, url);

        // Emphasis, bold, strikethrough, code, block quotes and links are styled while the user
        // types.
        final MarkwonEditor watcher = MarkwonEditor.builder(markdown)
                .useEditHandler(new EmphasisEditHandler())
                .useEditHandler(new StrongEmphasisEditHandler()).useEditHandler(new StrikethroughEditHandler())
                .useEditHandler(new CodeEditHandler())
                .useEditHandler(new BlockQuoteEditHandler())
                .useEditHandler(new LinkEditHandler(clickHandler))
                .build();

        markdownExecutor = Executors.newSingleThreadExecutor();
        // Each edit of messageInput hands the markdown work to the executor, with this activity as
        // the watcher's listener.
        messageInput.addTextChangedListener(MarkdownTextWatcher.create(watcher, markdownExecutor, messageInput, this));

    }

    /**
     * Static, so the click lambda only needs the Markwon instance; the configured resolver
     * resolves the link from the clicked widget.
     */
    public static void handleMarkdownClick(Markwon markdown, View widget, String link) {
        markdown.configuration().linkResolver().resolve(widget, link);
    }

    /**
     * Every emitted list is submitted to the adapter, then up to two delayed jumps to position 0
     * follow: one after 50 ms while auto-scroll is on, and one after 100 ms for the first
     * non-empty list only. The list becomes visible, and the empty view is hidden, once a list
     * holds at least one message; until then isContentVisible stays false.
     */
    private void observeMessages() throws Exception {
        viewModel.getMessages().observe(this, messages -> {
            try {

                chatAdapter.submitList(messages);

                Utilities.e("observeMessageList", "observeMessageList");
                if (autoScrollEnabled) {
                    // This Handler uses the observer's thread, which is the main thread for
                    // LiveData observers.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getChatList().scrollToPosition(0);
                        }
                    }, 50);
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // messages is captured from this emission, so the first non-empty list is
                        // the one that claims the one-time jump.
                        if (initialScrollPending && messages != null && !messages.isEmpty()) {
                            initialScrollPending = false;
                            getChatList().scrollToPosition(0);
                        }
                    }
                }, 100);
                if (!messages.isEmpty()) {
                    getChatList().setVisibility(View.VISIBLE);
                    onMessagesLoaded();


                }

            } catch (Exception e) {
                onMessagesError(e);
            }
            // Logged after every emission, including ones that failed above.
            BaseActivity.log("***********************MESSAGES LOADED***********************");

        });
    }

    private void onMessagesLoaded() {
        hideEmptyView();
    }


    /**
     * Send errors are shown only while the list is still hidden; once messages are visible, this
     * observer does not show them.
     */
    private void observeSendErrors() {
        viewModel.getSendErrors().observe(this, throwable -> {
            if (!isContentVisible()) showError(throwable);
        });
    }

    /**
     * onMessageFailed posts its error into this same stream, so failed messages surface here too.
     */
    private void observeConnectionErrors() {
        viewModel.getErrors().observe(this, throwable -> {
            showError(throwable);
        });
    }

    /**
     * The emitted message is not shown; the dialog always uses the fixed permission error string.
     */
    private void observePermissionError() {
        viewModel.getPermissionError().observe(this, errorMessage -> {

            try {
                AppUtils.showErrorDialog(this, getResources().getString(R.string.error), getResources().getString(R.string.error_chat_permission));
            } catch (Exception e) {
                onPermissionError(e);
            }

        });
    }

    /**
     * Overwrites the last-seen text that bindChatHeader set from the launch extras.
     */
    private void observeLastSeen() throws Exception {
        viewModel.getLastSeen().observe(this, text -> {
            try {
                setLastSeenText(text);
            } catch (Exception e) {
                onDraftError(e);
            }
        });
    }

    /**
     * Replaces the whole object, so an All entry that MentionSearch added to the old member list
     * is gone until the next mention query adds it again.
     */
    private void observeGroupDetails() {
        groupViewModel.getGroupDetails().observe(this, groupDetails -> {
            try {
                this.groupDetails = groupDetails;
            } catch (Exception e) {
                onGroupError(e);
            }
        });
    }


    /**
     * Loading state comes from the shared ChatService, not from this screen's view model.
     */
    private void observeConnectionStatus() throws NullPointerException {
        ChatService.getInstance().getLoadingState().observe(this, state -> {
            try {
                handleLoadingState(state);
            } catch (Exception e) {
                onLoadingError(e);
            }
        });
    }

    /**
     * The badge shows only when the count is positive and the scroll-to-bottom button is visible
     * at that moment. Counts 1 to 9 show as the number and anything larger as 9+; for example, 12
     * shows 9+. Otherwise the text is set but hidden.
     */
    private void observeNewMessageCount() throws Exception {
        viewModel.getNewMessageCount().observe(this, state -> {
            if (state > 0 && getScrollToBottomLayout().getVisibility() == View.VISIBLE) {
                getNewMessageCountText().setText(state < 10 ? "" + state : "9+");
                getNewMessageCountText().setVisibility(View.VISIBLE);
            } else {
                getNewMessageCountText().setText("" + state);
                getNewMessageCountText().setVisibility(View.GONE);
            }
        });
    }

    private void observeScrollToBottomVisibility() throws Exception {
        viewModel.getScrollToBottomVisible().observe(this, state -> {
            if (state) {
                getScrollToBottomLayout().setVisibility(View.VISIBLE);
            } else {
                getScrollToBottomLayout().setVisibility(View.GONE);
            }
        });
    }

    /**
     * rowNumber is 1-based: a result with rowNumber 5 scrolls to and highlights adapter position
     * 4. Any exception in this branch goes to handleError. A null or empty result resets to
     * position 0 and shows the no-result toast.
     */
    private void observeSearchResults() throws Exception {
        viewModel.getSearchResults().observe(this, result -> {
            if (result != null && result.size() > 0) {
                try {
                    // Results are copied into searchResults, and searchIndex starts at the first
                    // hit; highlightText reads both fields to know which row it marks.
                    searchResults.clear();
                    searchResults.addAll(result);
                    searchIndex = 0;
                    getChatList().scrollToPosition(searchResults.get(searchIndex).rowNumber.intValue() - 1);
                    // The assignment inside the call also stores the query in searchQuery, whose
                    // length highlightText uses for each span.
                    highlightSearchMatches(searchQuery = viewModel.getSearchQuery(), searchResults.get(searchIndex).rowNumber.intValue() - 1);

                } catch (Exception e) {
                    handleError(e);
                }

            } else {
                // An empty result also clears any earlier hits before the toast.
                searchResults.clear();
                searchIndex = 0;
                getChatList().scrollToPosition(0);
                Toast.makeText(this, getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hits from the latest search, each carrying a 1-based rowNumber, and the index of the hit
     * being shown; only observeSearchResults sets them.
     */
    List<MessageHistory> searchResults = new ArrayList<>();
    int searchIndex = 0;


    /**
     * Query of the latest search, set in observeSearchResults.
     */
    String searchQuery = "";

    /**
     * When sending is not allowed, the composer row is hidden, the notice is shown and the header
     * tap is removed; allowing it again restores all three.
     */
    private void observeParticipantState() throws Exception {
        viewModel.getCanSendMessages().observe(this, state -> {
            if (state) {
                getSendLayout().setVisibility(View.VISIBLE);
                getNoParticipantText().setVisibility(View.GONE);

                getUserLayout().setOnClickListener(new SafeClickListener(this));
            } else {
                getSendLayout().setVisibility(View.GONE);
                getNoParticipantText().setVisibility(View.VISIBLE);

                getUserLayout().setOnClickListener(null);
            }
        });
    }

    private void setLastSeenText(String date) throws Exception {
        lastSeenText.setText(date);
    }

    private void observeUrlPreview() {
        viewModel.getUrlPreview().observe(this, urlPreview -> {
            try {
                // urlPreviewReady is set before the JSON is built; onClick attaches urlPreviewJson
                // only while urlPreviewReady is true. A preview hidden by a send or dismiss stays
                // off the next message.
                urlPreviewReady = !previewHidden;
                showUrlPreview(urlPreview);
                urlPreviewJson = previewHidden ? "" : getUrlPreviewJson(urlPreview);
            } catch (Exception e) {
                onUrlPreviewError(e);
            }
        });
    }

    /**
     * Builds the preview JSON attached to an outgoing message. title, description and url are
     * always put, but Android's JSONObject drops a key whose value is null; image and domain are
     * put only when non-empty. For example, title T, description D, url u and no image or domain
     * give {"title":"T","description":"D","url":"u"}.
     */
    private String getUrlPreviewJson(UrlPreview urlPreview) throws Exception {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("title", urlPreview.getTitle());
        jsonObject.put("description", urlPreview.getDescription());
        if (!TextUtils.isEmpty(urlPreview.getImage()))
            jsonObject.put("image", urlPreview.getImage());
        jsonObject.put("url", urlPreview.getUrl());
        if (!TextUtils.isEmpty(urlPreview.getDomain()))
            jsonObject.put("domain", urlPreview.getDomain());

        return jsonObject.toString();
    }

    /**
     * Groups show the group name and pass an empty name to the avatar; one-to-one chats use the
     * person's first and last name for both.
     */
    private void bindChatHeader() throws Exception {

        if(viewModel.getMessage().getType().equalsIgnoreCase("group")){
            userNameText.setText(viewModel.getMessage().getGroupName());
        }else {
            userNameText.setText(Utilities.getUserName(viewModel.getMessage().getFirstName(),viewModel.getMessage().getLastName()));
        }

        if(!viewModel.getMessage().getType().equalsIgnoreCase("group"))
            userImage.setProfile(Utilities.getUserName(viewModel.getMessage().getFirstName(),viewModel.getMessage().getLastName()), viewModel.getMessage().getImageUrl());
        else
            userImage.setProfile("", viewModel.getMessage().getImageUrl());

        // Left unchanged when the extra is empty; otherwise shown after the last_message prefix
        // until observeLastSeen overwrites it.
        String lastSeenDate = getIntent().getExtras().getString("LAST_SEEN_DATE");
        if (!TextUtils.isEmpty(lastSeenDate)) {
            lastSeenText.setText(getResources().getString(R.string.last_message) + DateUtils.formatLastSeen(this, lastSeenDate));
        }
    }

    /**
     * The spinner shows only when the adapter holds no messages, so reloads over an existing list
     * stay quiet. States other than these two are ignored.
     */
    private void handleLoadingState(LoadState state) throws Exception {
        switch (state) {
            case LOADING:
                if (chatAdapter.getCurrentList() == null || chatAdapter.getCurrentList().isEmpty())
                    showProgress();
                break;
            case LOADING_COMPLETED:
                hideProgress();
                break;
        }
    }

    /**
     * Recomputes the three flags over the whole selection and applies them to the open action
     * mode's menu. The mapping and the delivery are both scheduled on the Android main thread, and
     * onComplete does the menu work after the single emitted item.
     */
    private void updateActionMenu() {

        if (selectedMessages != null) {

            Observable.just(selectedMessages).map(new Function<Set<MessageHistory>, Object>() {
                        @Override
                        public Boolean apply(Set<MessageHistory> messageHistories) throws Exception {

                            // Each pass starts with everything allowed. A message sent by someone
                            // else turns delete off, and a message of mine that is not text turns
                            // copy off. canShowInfo is rewritten for each item, so with several
                            // selected it ends false; with one, it is true only when that message
                            // is mine.
                            canDeleteMessages = true;
                            canCopyMessages = true;

                            for (MessageHistory message : selectedMessages) {
                                if (message != null && !message.isSentByMe()) {
                                    if (canDeleteMessages) canDeleteMessages = false;
                                } else if (message != null && message.isSentByMe()
                                        && !message.getMessageType().equalsIgnoreCase("text")) {
                                    if (canCopyMessages) canCopyMessages = false;
                                }
                                if (message != null && message.isSentByMe()
                                        && selectedMessages.size() == 1) {
                                    canShowInfo = true;
                                } else {
                                    canShowInfo = false;
                                }
                            }

                            return true;
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            onActionMenuError(e);
                        }

                        @Override
                        public void onComplete() {
                            // Nothing is updated when no action mode or menu is showing.
                            if (getActionMode() == null || getActionMode().getMenu() == null)
                                return;
                            Menu menu = getActionMode().getMenu();
                            MenuItem copy = menu.findItem(R.id.action_copy);
                            MenuItem delete = menu.findItem(R.id.action_delete);
                            MenuItem info = menu.findItem(R.id.action_info);
                            // Disabled items stay visible but are dimmed to alpha 130 out of 255.
                            copy.setEnabled(canCopyMessages);
                            delete.setEnabled(canDeleteMessages);

                            if (canCopyMessages) {
                                copy.getIcon().setAlpha(255); // 100%
                            } else {
                                copy.getIcon().setAlpha(130); // 50%
                            }

                            if (canDeleteMessages) {
                                delete.getIcon().setAlpha(255); // 100%
                            } else {
                                delete.getIcon().setAlpha(130); // 50%
                            }

                            // Info is shown only when canShowInfo holds, unlike copy and delete,
                            // which stay visible when disabled.
                            if (canShowInfo) {
                                info.setVisible(true);
                            } else {
                                info.setVisible(false);
                            }

                        }
                    });
        }

    }

    private void onUrlPreviewError(Exception e) {
        handleError(e);
    }

    private void onMessagesError(Exception e) {
        handleError(e);
    }

    private void onDraftError(Exception e) {
        handleError(e);
    }

    private void onLoadingError(Exception e) {
        handleError(e);
    }

    private void onPermissionError(Exception e) {
        handleError(e);
    }

    private void onGroupError(Exception e) {
        handleError(e);
    }

    private void onActionMenuError(Throwable e) {
        handleError(e);
    }

    private void onMenuInflateError(Exception e) {
        handleError(e);
    }

    private void onActionItemError(Exception e) {
        handleError(e);
    }

    /**
     * On connect, the banner hides, the room is joined, events are subscribed, messages are synced
     * and this room's pending messages are resent, in that order; then ChatService syncs its own
     * pending messages. Any failure stops the remaining steps and goes to handleError.
     */
    @Override
    public void onSocketConnected() {
        try {
            connectionIndicator.setVisibility(View.GONE);
            viewModel.joinRoom();
            viewModel.subscribeToEvents();
            viewModel.syncMessages();
            viewModel.resendPendingMessages();

            ChatService.getInstance().syncPendingMessages();
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Makes the same banner change as the RECONNECTING chat event.
     */
    @Override
    public void onSocketReconnecting() {
        connectionText.setText(R.string.reconnecting);
        connectionIndicator.setVisibility(View.VISIBLE);
    }


    //region Rich Content

    public static String getMimeTypeFromUrl(String url) {
        // Takes the extension from the URL or path and maps it through MimeTypeMap; for example, a
        // path ending in report.pdf gives application/pdf. An unknown or absent extension gives
        // null.
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Content the keyboard inserts goes to the picker under a name made of the current time in
     * milliseconds and the extension of its first MIME type, for example 12345.png for image/png.
     * Content with no MIME type is ignored. The picked media is sent with the composer text as its
     * caption, and errors are only logged.
     */
    @Override
    public void onRichContent(Uri content, ClipDescription description) {

        try {
            Utilities.e("onRichContent", content.getPath());
            if (description.getMimeTypeCount() > 0) {
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(description.getMimeType(0));

                // isPickingMedia stays true while the picker is open and is cleared in both
                // callbacks.
                Analytics.isPickingMedia = true;
                MediaPicker.openImageFromUri(this, content, System.currentTimeMillis() + "." + extension,
                        groupDetails, true, new MediaPicker.PickCallback() {
                            @Override
                            public void onPicked(MediaPicker.MediaType mediaType, ArrayList data) {
                                Analytics.isPickingMedia = false;
                                viewModel.sendMedia(messageInput.getText().toString(), mediaType, data);
                            }

                            @Override
                            public void onError(String data) {
                                Analytics.isPickingMedia = false;
                            }
                        });
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    //endregion

    //region Click Events

    @Override
    public void onClick(View v) {
        // Every click first closes the GIF panel, and the GIF branch then reopens it after hiding
        // the keyboard. The back arrow is checked after the chain, separately from it.
        try {
            getGiphySelection().setVisibility(View.GONE);
            if (v == sendButton) {
                // The trimmed text goes out with the preview JSON only while urlPreviewReady is
                // true. resetUrlPreview then sets previewHidden, so a preview still in flight for
                // this text is not shown. Text over 10000 characters only gets a toast, the same
                // limit onTextChanged enforces.
                String message = messageInput.getText().toString().trim();
                if (message.length() <= 10000) {
                    viewModel.sendMessage("text", message, urlPreviewReady ? urlPreviewJson : null
                            , messageInput.getRawText(), messageInput.getMentionedUsers());
                    resetUrlPreview();
                } else {
                    Toast.makeText(this, getString(R.string.error_message_length, 10000), Toast.LENGTH_SHORT).show();
                }
            } else if (v == plusButton) {
                // Offers images, video, audio with the recorder, and documents; the picked media
                // is sent with the composer text as its caption.
                Analytics.isPickingMedia = true;
                MediaPicker.openCategory(this, new MediaPicker.MediaType[]{
                        MediaPicker.MediaType.IMAGE,
                        MediaPicker.MediaType.VIDEO,
                        MediaPicker.MediaType.PICK_AUDIO_WITH_RECORDER,
                        MediaPicker.MediaType.DOCUMENTS,
                }, true, true, true,
                        groupDetails,
                        true, true, ButtonStyler.getPickerColors(this), new MediaPicker.PickCallback() {
                            @Override
                            public void onPicked(MediaPicker.MediaType mediaType, ArrayList data) {
                                Analytics.isPickingMedia = false;
                                viewModel.sendMedia(messageInput.getText().toString(), mediaType, data);
                            }

                            @Override
                            public void onError(String data) {
                                Analytics.isPickingMedia = false;
                            }
                        });
            } else if (v == gifButton) {
                hideKeyboard(this);
                getGiphySelection().setVisibility(View.VISIBLE);
            } else if (v == userLayout && viewModel.getMessage().getType().equalsIgnoreCase("group")) {
                Intent intent = new Intent(this, GroupDetailsActivity.class);
                intent.putExtra("extra_para_message", viewModel.getMessage());
                startActivityForResult(intent, 201);
            } else if (v == userLayout) {

                // A one-to-one header opens the other person's profile by user id.
                AppUtils.openProfile(this, viewModel.getMessage().getUserId(), "", false);
            } else if (v == urlCloseButton) {

                resetUrlPreview();
            }

            if (v == backButton) {
                onBackPressed();
            }

        } catch (Exception e) {
            handleError(e);
        }
    }

    //endregion


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled: 201 carries a new group name, and 204 carries the
        // GIF chosen on the caption screen.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 201:
                    try {
                        if (data != null && !TextUtils.isEmpty(data.getStringExtra("GROUP_NAME"))) {
                            userNameText.setText(data.getStringExtra("GROUP_NAME"));
                        }
                    } catch (Exception e) {
                        handleError(e);
                    }
                    break;
                case 204:
                    if (data != null) {
                        try {
                            // The GIF id and aspect ratio travel as query parameters on its URL;
                            // for example, base with id abc and ratio 1.5 becomes
                            // base?giphyid=abc&aspectration=1.5. A missing ratio gives 0.0.
                            Uri.Builder builder = Uri.parse(data.getStringExtra("extra_chat_giphy_url")).buildUpon();
                            builder.appendQueryParameter("giphyid", data.getStringExtra("extra_chat_giphy_id"));
                            builder.appendQueryParameter("aspectration", String.valueOf(data.getFloatExtra("extra_chat_aspect_ratio", 0.0f)));
                            Uri uri = builder.build();

                            ArrayList albumFiles = new ArrayList();
                            AlbumFile albumFile = new AlbumFile();
                            albumFile.setPath(uri.toString());
                            albumFile.setCaption(data.getStringExtra("extra_chat_caption"));
                            albumFile.setThumbnailPath("");
                            albumFile.setMimeType(null);
                            albumFiles.add(albumFile);

                            // The message text is empty, and the caption travels in the AlbumFile.
                            viewModel.sendMedia("", MediaPicker.MediaType.GIPHY,
                                    albumFiles);
                        } catch (Exception e) {
                            handleError(e);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The first back press only closes an open GIF panel; otherwise the activity finishes and the
     * room is left.
     */
    @Override
    public void onBackPressed() {
        if (getGiphySelection().getVisibility() == View.VISIBLE) {
            getGiphySelection().setVisibility(View.GONE);
        } else {
            try {
                super.onBackPressed();
                viewModel.leaveRoom();

            } catch (Exception e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onGifSelected(String query, Media media) {
        Bundle bundle = new Bundle();

        try {
            Intent intent = new Intent(this, GiphyAddCaptionActivity.class);
            intent.putExtra("extra_chat_giphy_id", media.getId());
            intent.putExtra("extra_chat_giphy_url", media.getImages().getOriginal().getGifUrl());
            intent.putExtra("extra_chat_aspect_ratio", x6.MediaExtensionKt.getAspectRatio(media));
            startActivityForResult(intent, 204);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The room-left, timeout, connect-error and visibility callbacks change nothing on this
     * screen.
     */
    @Override
    public void onRoomLeft() {

    }

    @Override
    public void onSocketTimeout() {

    }

    @Override
    public void onSocketConnectError() {

    }

    @Override
    public void onVisibilityChanged(int visibility) {

    }


    private void playVideo(String path) throws Exception {

        VideoPlayerActivity.start(this, path);
    }


    @Override
    public void onMessageClick(int position, String type, MessageHistory message, View view) {
        try {
            if (type.equalsIgnoreCase("content")) {
                String url = "";
                // The link prefers the preview URL; otherwise it is the attachment URL after its
                // first '='. For example, x?link=a=b gives a=b, and with no '=' indexOf gives -1,
                // so the whole URL is used.
                if (message.getUrlPreview() != null && !TextUtils.isEmpty(message.getUrlPreview().getUrl())) {
                    url = message.getUrlPreview().getUrl();
                } else {
                    url = message.getAttachment().getUrl().substring(message.getAttachment().getUrl().indexOf('=') + 1);
                }
                Utilities.e("Url", url);
                DeepLinkHandler.open(this, appendAppOrigin(url));
            } else if (type.equalsIgnoreCase("socialfeed")) {
                String url = "";
                if (message.getUrlPreview() != null && !TextUtils.isEmpty(message.getUrlPreview().getUrl())) {
                    url = message.getUrlPreview().getUrl();
                } else {

                    url = message.getAttachment().getUrl().substring(message.getAttachment().getUrl().indexOf('=') + 1);

                }
                Utilities.e("Url", url);
                DeepLinkHandler.open(this, appendAppOrigin(url));
            } else if (type.equalsIgnoreCase("profile")) {
                String url = "";
                if (message.getUrlPreview() != null && !TextUtils.isEmpty(message.getUrlPreview().getUrl())) {
                    url = message.getUrlPreview().getUrl();
                } else {

                    url = message.getAttachment().getUrl().substring(message.getAttachment().getUrl().indexOf('=') + 1);

                }
                Utilities.e("Url", url);
                DeepLinkHandler.open(this, appendAppOrigin(url));
            } else if (type.equalsIgnoreCase("interaction")) {

                // Only NumberFormatException is logged here; anything else reaches the outer catch
                // and handleError.
                try {
                    String url = "";
                    if (message.getUrlPreview() != null && !TextUtils.isEmpty(message.getUrlPreview().getUrl())) {
                        url = message.getUrlPreview().getUrl();
                    } else {

                        url = message.getAttachment().getUrl().substring(message.getAttachment().getUrl().indexOf('=') + 1);
                    }
                    Utilities.e("Url", url);
                    DeepLinkHandler.open(this, appendAppOrigin(url));
                } catch (NumberFormatException e) {
                    Utilities.Log(e);
                }
            } else if (type.equalsIgnoreCase("Video")) {
                playVideo(message.getAttachment().getUrl());
            } else if (type.equalsIgnoreCase("Image")) {
                // The row's current view, if it is laid out, serves as the shared element for the
                // viewer.
                View sharedView = layoutManager.findViewByPosition(position);
                ArrayList<MediaData> mediaPaths = new ArrayList<>();
                MediaData mediaData = new MediaData();
                mediaData.setType(1);
                mediaData.setUrl(message.getAttachment().getUrl());
                mediaPaths.add(mediaData);

                DragToDismissActivity.start(this, mediaPaths, 1, position, sharedView);

                Utilities.e("Url", message.getAttachment().getUrl());
            } else if (type.equalsIgnoreCase("audio_status")) {

                // Re-binds the row so its audio state is drawn again.
                chatAdapter.notifyItemChanged(position);

            } else if (type.equalsIgnoreCase("UrlPreview")) {

                if (message.getUrlPreview() != null && !TextUtils.isEmpty(message.getUrlPreview().getUrl())) {
                    FeatureFlags.openUrl(this, message.getUrlPreview().getUrl(), null, false,false);
                }

            } else if (!type.equalsIgnoreCase("Document") && type.equalsIgnoreCase("giphy")) {

                View sharedView = layoutManager.findViewByPosition(position);

                DragToDismissGiphyActivity.start(this, message.getAttachment().getGiphyId(), position, sharedView);


            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * The failed message is removed through ChatService, and its error is posted into the view
     * model's error stream, where observeConnectionErrors shows it; postValue also works off the
     * main thread.
     */
    @Override
    public void onMessageFailed(ErrorEvent event, MessageHistory message) {
        ChatService.getInstance().removeMessage(this, message);
        viewModel.getErrors().postValue(event);
    }

    /**
     * Only messages with an attachment whose upload did not finish are resent: the old entry is
     * removed and the message is sent again as a new outgoing one. Other messages are left
     * untouched here.
     */
    @Override
    public void onResendMessage(MessageHistory message) {
        try {
            if (message != null && message.getAttachment() != null && !message.getAttachment().isUploaded()) {
                ChatService.getInstance().removeMessage(this, message);
                ChatService.getInstance().sendMessage(viewModel.toOutgoingMessage(message), viewModel.getMessage());
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Asks for older messages; failures are only printed.
     */
    @Override
    public void onLoadMore() {
        try {
            viewModel.loadMoreMessages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A message for this room is marked read up to its creation time and added to the list. While
     * auto-scroll is off the new-message count goes up, and the list reloads on every call.
     */
    @Override
    public void onMessageReceived(MessageHistory message) {
        try {
            if (message.getRoomId().equalsIgnoreCase(viewModel.getRoomId())) {
                viewModel.markAsRead(message.getCreatedAt());
                viewModel.addReceivedMessage(message);
            }
            if (!autoScrollEnabled) {
                viewModel.incrementNewMessageCount();
            }
            refreshMessageList();

        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * A new View stands in when nothing has focus, so there is always a view whose window token
     * can be passed.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True once observeMessages has shown a non-empty list; observeSendErrors reads it.
     */
    @Override
    public boolean isContentVisible() {
        return chatList.getVisibility() == View.VISIBLE;
    }

    /**
     * Each edit schedules a link scan one second later. The Editable is read only when that post
     * runs, so the scan sees the text as it is then. Pending scans are not cancelled;
     * processUrlInText's own delayed task and lastUrl absorb the repeats.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        processUrlInText(editable.toString());
                    } catch (Exception e) {
                        handleError(e);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            handleError(e);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Typing closes the GIF panel, and send shows only for non-blank text; for example, three
        // spaces keep it hidden.
        getGiphySelection().setVisibility(View.GONE);
        try {

            if (text.toString().trim().length() > 0) {
                sendButton.setVisibility(View.VISIBLE);
            } else {
                sendButton.setVisibility(View.GONE);
            }

            // Text over 10000 characters is cut to exactly 10000, so the text change that setText
            // causes skips this branch. The cut waits for this change to end: the highlighter then
            // drops its work on the longer text. A typing event is sent only when not already typing.
            if (text.length() > 10000) {
                messageInput.post(() -> truncateLongMessage(text.toString()));
            } else {
                if (!viewModel.isTyping() && text.length() > 0) {
                    viewModel.sendTypingEvent();
                }
            }

        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Keeps the first 10000 characters, puts the cursor at the end and explains the limit in a
     * dialog. MessageFormat formats the limit for the default locale, for example 10,000 in
     * English.
     */
    void truncateLongMessage(String text) {

        try {
            String limitMessage = MessageFormat.format(getString(sdkui.R.string.msg_limit), 10000);
            messageInput.setText(text.subSequence(0, 10000));
            messageInput.setSelection(messageInput.getText().length());

            AppUtils.showAlertDialog(this, this, getResources().getString(R.string.msg_char_limit_exceed_title), limitMessage, getResources().getString(R.string.ok), "");
        } catch (Exception e) {
            handleError(e);
        }

    }

    /**
     * Drives the selection action mode: it inflates and tints the menu, runs the chosen action,
     * and on close clears both the mirror set and the tracker.
     */
    private class ActionModeCallback implements ActionMode.Callback {


        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_chat_window, menu);
            try {

                for (int i = 0; i < menu.size(); i++) {

                    if (menu.getItem(i) != null && menu.getItem(i).getIcon() != null) {
                        // mutate gives this drawable its own state, so the black tint does not
                        // spread to other users of the same icon.
                        Drawable drawable = DrawableCompat.wrap(menu.getItem(i).getIcon());
                        DrawableCompat.setTint(drawable.mutate(), getResources().getColor(R.color.black));
                        menu.getItem(i).setIcon(drawable);
                    }
                }
            } catch (Exception e) {
                onMenuInflateError(e);
            }

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed here; updateActionMenu
            // edits the items directly instead.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            try {

                Drawable copy = item.getIcon();

                if (copy instanceof Animatable) {
                    ((Animatable) copy).start();
                }

                // Delete finishes the mode itself after a delay, copy finishes it when there is
                // text to copy, and info finishes it after one second.
                if (item.getItemId() == R.id.action_delete) {
                    deleteSelectedMessages();
                } else if (item.getItemId() == R.id.action_copy) {

                    if (copy instanceof Animatable) {
                        ((Animatable) copy).start();
                    }

                    copyMessagesToClipboard();
                } else if (item.getItemId() == R.id.action_info) {
                    showMessageInfo();
                }
            } catch (Exception e) {
                onActionItemError(e);
            }
            // Every item click counts as handled.
            return true;

        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing both the set and the tracker lets the next mode start with nothing
            // selected.
            try {
                if (selectedMessages != null) {
                    selectedMessages.clear();
                }
                if (selectionTracker != null) {
                    selectionTracker.clearSelection();
                }
                actionMode = null;
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    /**
     * Joins the text of every selected text-type message, each followed by a newline; for example,
     * hi and yo give hi\nyo\n, in the set's iteration order rather than chat order. When no text
     * is selected nothing happens and the mode stays open. Text over 10000 characters is not
     * copied, but the mode still closes.
     */
    private void copyMessagesToClipboard() {


        if (selectedMessages != null) {
            Observable.just(selectedMessages).map(new Function<Set<MessageHistory>, Object>() {
                        @Override
                        public Object apply(Set<MessageHistory> messageHistories) throws Exception {

                            String copiedText = "";

                            for (MessageHistory message : messageHistories) {
                                if (message.getMessageType().equals("text")) {
                                    copiedText = copiedText + message.getText() + "\n";
                                }
                            }
                            return copiedText;
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {

                            String text = (String) o;

                            if (TextUtils.isEmpty(text)) {
                                return;
                            }

                            if (!TextUtils.isEmpty(text)
                                    && text.length() <= 10000) {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("CHAT", text);
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(ChatActivity.this, getResources().getString(R.string.copied), Toast.LENGTH_SHORT).show();
                            }
                            if (getActionMode() != null) {
                                getActionMode().finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            // Falls back to the generic error string when the exception has no
                            // message.
                            Toast.makeText(ChatActivity.this,
                                    e.getMessage() != null ? e.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    /**
     * Messages with a server id are deleted by that id through a JSON array; unsent ones go by
     * local id. 500 ms later the mode closes, the selection clears and the whole list redraws.
     */
    private void deleteSelectedMessages() throws Exception {

        JSONArray jsonArray = new JSONArray();
        ArrayList<Long> ids = new ArrayList<>();

        for (MessageHistory message : selectedMessages) {

            if (!TextUtils.isEmpty(message.getMessageId())) {
                jsonArray.put(message.getMessageId());
            } else {
                ids.add(message.getLocalId());
            }
        }

        viewModel.deleteMessages(jsonArray, ids);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActionMode() != null)
                            getActionMode().finish();
                        if (getSelectionTracker() != null) {
                            getSelectionTracker().clearSelection();
                        }
                        getChatAdapter().notifyDataSetChanged();
                    }
                });

            }
        }, 500);
    }

    /**
     * Only a single selected message opens the info screen, by its server id, and the mode closes
     * a second later.
     */
    private void showMessageInfo() throws Exception {
        if (selectedMessages.size() == 1) {
            MessageInfoActivity.start(this, new ArrayList<>(selectedMessages).get(0).getMessageId());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActionMode() != null) {
                                getActionMode().finish();
                            }
                        }
                    });
                }
            }, 1000);
        }
    }


    /**
     * The answer is given at once with the single people-database bucket. The search itself is
     * posted 2 ms later on the main thread as a MentionSearch, which delivers its results to the
     * editor separately.
     */
    @Override
    public List<String> onQueryReceived(QueryToken queryToken) {

        List<String> buckets = new ArrayList<String>();
        final Handler handler = new Handler(Looper.getMainLooper());

        buckets.add("people-database");

        handler.postDelayed(new MentionSearch(this, queryToken), 2);

        return buckets;
    }

    @Override
    public void onEditorFocusChanged(boolean isFocused) {

    }

    @Override
    public void onSocketDisconnected() {

    }

    //region Url Preview
    private String lastUrl = "";
    /**
     * lastUrl, above, is the last URL a preview fetch was started for: a match equal to it,
     * ignoring case, starts no new fetch, and it is cleared when the text holds no link.
     * urlPreviewJson is attached to the next sent message and stays empty while no preview is
     * usable.
     */
    private String urlPreviewJson = "";

    /**
     * Looks only at the first link match. The match counts when it begins the text or follows a
     * space character, a newline or '('; for example, in "see x" a link at index 4 follows a space
     * and is taken. A new link replaces any pending UrlPreviewTask with one that runs 1000 ms
     * later, and no link at all clears lastUrl and the preview.
     */
    private void processUrlInText(String text) throws Exception {
        Matcher matcher = LinkPatterns.matcher(text);
        try {
            if (matcher.find()) {

                // Character.isSpaceChar is false for '\n', a control character, so newline is
                // tested on its own; a tab does not count.
                char c = text.charAt(matcher.start() == 0 ? 0 : matcher.start() - 1);
                boolean isDelimeter = Character.isSpaceChar(c) ||
                        c == '\n' || c == '(';
                if (isDelimeter || matcher.start() == 0) {
                    String url = Utilities.GetUrlForPreview(matcher.group());

                    if (!lastUrl.equalsIgnoreCase(url)) {
                        try {
                            if (urlPreviewTask != null) {

                                handler.removeCallbacks(urlPreviewTask);
                            }
                            urlPreviewTask = new UrlPreviewTask(url);
                            handler.postDelayed(urlPreviewTask, 1000);
                        } catch (Exception e) {
                            handleError(e);
                        }
                    }
                }
            } else {
                lastUrl = "";
                resetUrlPreview();

                Utilities.e("Url", "Not Found");

            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    UrlPreviewTask urlPreviewTask;

    /**
     * Marks its URL as the last one and clears previewHidden before asking for the preview, so the
     * result arriving in observeUrlPreview is shown and attached.
     */
    private class UrlPreviewTask implements Runnable {
        String url;

        public UrlPreviewTask(String url) {
            this.url = url;

        }

        @Override
        public void run() {
            Utilities.e("Url", url + "    Inside run");

            lastUrl = url;
            previewHidden = false;
            viewModel.fetchUrlPreview(url);
        }
    }

    /**
     * Hides the panel when there is no preview or it was dismissed; otherwise title, description,
     * domain and image each show only when non-empty. A preview with neither title nor description
     * is hidden again, even when it has an image or domain.
     */
    private void showUrlPreview(UrlPreview urlPreview) {
        try {
            if (urlPreview == null || previewHidden) {
                urlPreviewLayout.setVisibility(View.GONE);
                urlPreviewInfoLayout.setVisibility(View.GONE);


                return;
            }
            urlPreviewLayout.setVisibility(View.VISIBLE);
            urlPreviewInfoLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(urlPreview.getTitle())) {
                urlTitleText.setVisibility(View.VISIBLE);
                urlTitleText.setText(urlPreview.getTitle());
            } else {
                urlTitleText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(urlPreview.getDescription())) {
                urlDescriptionText.setVisibility(View.VISIBLE);
                urlDescriptionText.setText(urlPreview.getDescription());
            } else {
                urlDescriptionText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(urlPreview.getDomain())) {
                canonicalUrlText.setVisibility(View.VISIBLE);
                canonicalUrlText.setText(urlPreview.getDomain());
            } else {
                canonicalUrlText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(urlPreview.getImage())) {
                urlImageView.setVisibility(View.VISIBLE);
                loadUrlPreviewImage(urlPreview.getImage(), urlImageView);
            } else {
                urlImageView.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(urlPreview.getTitle())
                    && TextUtils.isEmpty(urlPreview.getDescription())
                    ) {
                urlPreviewLayout.setVisibility(View.GONE);
                urlPreviewInfoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Empties and hides the panel and marks it hidden, so late results for the same fetch stay
     * off. lastUrl is kept, so the same link in the text fetches nothing again until the text
     * loses its link.
     */
    private void resetUrlPreview() throws Exception {
        try {
            urlPreviewLayout.setVisibility(View.GONE);
            urlImageView.setVisibility(View.GONE);
            urlPreviewInfoLayout.setVisibility(View.GONE);
            urlTitleText.setText("");
            urlDescriptionText.setText("");
            canonicalUrlText.setText("");
            urlPreviewReady = false;
            previewHidden = true;
            urlPreviewJson = "";
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Adds an origin query parameter with the chat origin value and keeps any existing ones; for
     * example, a?b=1 becomes a?b=1&origin= followed by that value.
     */
    private String appendAppOrigin(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("origin", ActivityOrigin.CHAT.getValue());
        return builder.toString();
    }

    /**
     * Shows the placeholder while loading and on failure. When the bitmap arrives it is shown at
     * once, then replaced by a blurred copy made asynchronously with radius 10 and sampling 8.
     */
    private void loadUrlPreviewImage(String imageUrl, final AspectRatioImageView imageview) {
        try {


            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    try {
                        if (resource != null) {
                            imageview.setImageBitmap(BitmapUtils.convert(resource));

                            Blurry.with(imageview.getContext()).async().radius(10).sampling(8).from(
                                    BitmapUtils.convert(resource)).into(imageview);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    try {
                        imageview.setImageDrawable(imageview.getContext().getResources().getDrawable(R.drawable.ic_content_placeholder));
                    } catch (Resources.NotFoundException e) {
                        Utilities.Log(e);
                    }


                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onLoadStarted(Drawable errorDrawable) {
                    super.onLoadStarted(errorDrawable);
                    imageview.setImageDrawable(imageview.getContext().getResources().getDrawable(R.drawable.ic_content_placeholder));
                }
            };
            ImageLoader.getInstance().loadBitmap(imageview.getContext(), imageUrl, target);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
    //endregion

    // Save the file to a persistent location
    private String saveUriToFile(Uri uri, String folderName) {
        // Copies the content behind uri into the app's files directory, inside folderName when it
        // is not empty, under the provider's display name. mkdir creates only one folder level,
        // and the path is returned even when copying failed.
        Cursor cursor = Analytics.appContext.getContentResolver()
                .query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null);

        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
        cursor.moveToFirst();
        String name = cursor.getString(nameIndex);
        // Keep only the last path segment so the provider's name cannot leave the target folder
        if (name != null) {
            name = new File(name).getName();
        }
        String size = Long.toString(cursor.getLong(sizeIndex));
        cursor.close();

        File file;

        if (!folderName.equals("")) {
            File folder = new File(Analytics.appContext.getFilesDir() + "/" + folderName);
            if (!folder.exists())
                folder.mkdir();
            file = new File(Analytics.appContext.getFilesDir() + "/" + folderName + "/" + name);
        } else {
            file = new File(Analytics.appContext.getFilesDir() + "/" + name);
        }


        // Copies in 1024-byte chunks; both streams close when the block ends, whether or not it
        // fails.
        try (InputStream inputStream = Analytics.appContext.getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int bufferCount;
            while ((bufferCount = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bufferCount);
            }

        } catch (Exception e) {
            // No partial file is left to be sent: its upload then fails and the message shows it.
            file.delete();
            Log.e("Exception", e.getMessage());
        }

        return file.getPath();
    }


    /**
     * A grant opens the file picker and routes its selection, with this call's media type, to
     * sendPickedMedia; a denial does nothing.
     */
    @Override
    public void onStorageAccess(Boolean grantedOrNot, MediaPicker.MediaType mediaType) {
        if (grantedOrNot) {
            Log.e("New C0de", "scoped storage");
            if (storageHelper == null) {
                return;
            }
            storageHelper.openFilePicker(
                    3,
                    true,
                    ge.MimeType.UNKNOWN
            );
            storageHelper.setOnFileSelected((requestCode, files) -> sendPickedMedia(mediaType, requestCode, files));
        }
    }

    /**
     * Documents and audio take the path from FileUtils, or are copied into "hubengage" when it
     * gives null.
     * Media types other than DOCUMENTS and PICK_AUDIO send an empty list.
     */
    private Unit sendPickedMedia(MediaPicker.MediaType mediaType, Integer requestCode, List<DocumentFile> files) {

        ArrayList albumFiles = new ArrayList<>();

        switch (mediaType) {
            case DOCUMENTS:
                for (int i = 0; i < files.size(); i++
                ) {
                    DocFile file = new DocFile();

                    // Prefers a path resolved from the content URI; when none is found, the file
                    // is copied into app storage and that copy's path is used.
                    String path = FileUtils.getPath(Analytics.appContext, files.get(i).getUri());

                    if (path == null)
                        path = saveUriToFile(files.get(i).getUri(), "hubengage");


                    // The extension is the text after the last dot; for example, report.final.pdf
                    // gives pdf, and a name with no dot gives an empty extension.
                    String extension = "";
                    if (files.get(i).getName() != null
                            && files.get(i).getName().contains("."))

                        extension = files.get(i).getName()
                                .substring(files.get(i).getName().lastIndexOf('.') + 1).trim();

                    file.setId("");
                    file.setName(files.get(i).getName());
                    // The MIME type comes from the path's extension, so it can be null.
                    file.setMimeType(getMimeTypeFromUrl(path));
                    file.setPath(path);
                    file.setThumbnail(null);
                    file.setUrl("");
                    file.setExtension(extension);
                    file.setTitle(files.get(i).getName());

                    albumFiles.add(file);


                }
                break;
            case PICK_AUDIO:
                for (int i = 0; i < files.size(); i++
                ) {

                    String path = FileUtils.getPath(Analytics.appContext, files.get(i).getUri());

                    if (path == null)
                        path = saveUriToFile(files.get(i).getUri(), "hubengage");


                    AudioFile file = new AudioFile();
                    file.setPath(path);
                    file.setName(files.get(i).getName());
                    albumFiles.add(file);


                }
                break;
            default:
                break;
        }
        // Sent with the composer text as caption, even when the list is empty.
        viewModel.sendMedia(messageInput.getText().toString(), mediaType,
                albumFiles);
        // The Unit return type is satisfied with null.
        return null;

    }

    /**
     * Walks the row by fixed child positions, ids and tags that match the chat item layouts; if
     * those layouts change, the lookup fails and the exception is only logged. Does nothing when
     * layoutManager.findViewByPosition(position) gives null. The text is passed lowercased, and the spans go on
     * tv's own text.
     */
    public void highlightSearchMatches(String searchedText, int position) {

        try {
            RelativeLayout currentMessageView = (RelativeLayout) layoutManager.findViewByPosition(position);

            if (currentMessageView != null) {

                // A detached TextView, replaced once a matching one is found in the row.
                TextView tv = new TextView(this);
                for (int i = 0; i < currentMessageView.getChildCount(); i++) {

                    // Rows with a name layout. The first check looks for a link preview
                    // description under an attachment child at index 0 and stops after
                    // highlighting it.
                    if (currentMessageView.getChildAt(i).getId() == R.id.mNameLayout) {

                        if (currentMessageView.getChildAt(0).getTag() != null
                                && currentMessageView.getChildAt(0).getTag().equals("attachmentLay")) {

                            RelativeLayout mainlayout = (RelativeLayout) ((RelativeLayout) currentMessageView.getChildAt(0)).getChildAt(0);

                            if (mainlayout.getChildAt(3).getId() == R.id.rlPreview) {
                                RelativeLayout mainlayout2 = (RelativeLayout) ((RelativeLayout) ((RelativeLayout) mainlayout.getChildAt(3)).getChildAt(0)).getChildAt(1);
                                if (mainlayout2.getChildAt(1).getId() == R.id.tvUrlDescription) {
                                    tv = (TextView) mainlayout2.getChildAt(1);
                                    if (!tv.getText().toString().toLowerCase().isEmpty()) {
                                        highlightText(searchedText, tv.getText().toString().toLowerCase(), tv);
                                    }
                                    return;
                                }
                            }


                        }

                        // A child tagged RelativeLayout holds the caption as tvCaption; it is
                        // highlighted, and the loop moves on to the next child.
                        if (currentMessageView.getChildAt(i).getTag() != null
                                && currentMessageView.getChildAt(i).getTag().equals("RelativeLayout")) {

                            RelativeLayout mainlayout = (RelativeLayout) currentMessageView.getChildAt(i);
                            for (int j = 0; j < mainlayout.getChildCount(); j++) {

                                if (mainlayout.getChildAt(j).getId() == R.id.tvCaption) {
                                    tv = (TextView) mainlayout.getChildAt(j);
                                    if (!tv.getText().toString().toLowerCase().isEmpty()) {
                                        highlightText(searchedText, tv.getText().toString().toLowerCase(), tv);
                                    }
                                    break;
                                }
                            }
                            continue;
                        }

                        // Otherwise the child is a LinearLayout, searched for a caption, a message
                        // bubble, or a tagged LinearLayout holding the message or caption text.
                        LinearLayout mainlayout = (LinearLayout) currentMessageView.getChildAt(i);

                        for (int j = 0; j < mainlayout.getChildCount(); j++) {

                            if (mainlayout.getChildAt(j).getId() == R.id.mTxtCaption) {
                                tv = (TextView) mainlayout.getChildAt(j);
                                if (!tv.getText().toString().toLowerCase().isEmpty()) {
                                    highlightText(searchedText, tv.getText().toString().toLowerCase(), tv);
                                }
                                break;
                            } else if (mainlayout.getChildAt(j).getId() == R.id.msg_bubble_background) {
                                RelativeLayout mainlayout2 = (RelativeLayout) mainlayout.getChildAt(j);
                                for (int k = 0; k < mainlayout2.getChildCount(); k++) {
                                    if (mainlayout2.getChildAt(k).getId() == R.id.tvMessage) {
                                        tv = (TextView) mainlayout2.getChildAt(k);
                                        if (!tv.getText().toString().toLowerCase().isEmpty()) {
                                            highlightText(searchedText, tv.getText().toString().toLowerCase(), tv);
                                        }
                                        break;
                                    }
                                }
                            } else if (mainlayout.getChildAt(j).getId() == R.id.msg_bubble_backgroundL
                                    || (mainlayout.getChildAt(j).getTag() != null
                                    && mainlayout.getChildAt(j).getTag().equals("LinearLayout"))) {

                                LinearLayout mainlayout2 = (LinearLayout) mainlayout.getChildAt(j);
                                for (int k = 0; k < mainlayout2.getChildCount(); k++) {

                                    if (mainlayout2.getChildAt(k).getId() == R.id.tvMessage
                                            || mainlayout2.getChildAt(k).getId() == R.id.mTxtCaption) {
                                        tv = (TextView) mainlayout2.getChildAt(k);
                                        if (!tv.getText().toString().toLowerCase().isEmpty()) {
                                            highlightText(searchedText, tv.getText().toString().toLowerCase(), tv);
                                        }
                                        break;
                                    }
                                }

                            }
                        }

                        // Also checks the first child, when it is tagged RelativeLayout, for a
                        // link preview description, and stops once that is highlighted.
                        if (mainlayout.getChildAt(0).getTag().equals("RelativeLayout")) {

                            RelativeLayout mainlayout2 = (RelativeLayout) mainlayout.getChildAt(0);

                            if (mainlayout2.getChildAt(4).getId() == R.id.rlPreview) {
                                RelativeLayout mainlayout3 = (RelativeLayout) ((RelativeLayout) ((RelativeLayout) mainlayout2.getChildAt(4)).getChildAt(0)).getChildAt(1);
                                if (mainlayout3.getChildAt(1).getId() == R.id.tvUrlDescription) {
                                    tv = (TextView) mainlayout3.getChildAt(1);
                                    if (!tv.getText().toString().toLowerCase().isEmpty()) {
                                        highlightText(searchedText, tv.getText().toString().toLowerCase(), tv);
                                    }
                                    return;
                                }
                            }


                        }

                    } else if (currentMessageView.getChildAt(i).getTag() != null
                            && currentMessageView.getChildAt(i).getTag().equals("attachmentLay")) {

                        // Attachment rows without a name layout keep the caption as the third
                        // child of their name layout.
                        LinearLayout mainlayout = (LinearLayout) currentMessageView.getChildAt(i);
                        for (int j = 0; j < mainlayout.getChildCount(); j++) {

                            if (mainlayout.getChildAt(j).getId() == R.id.mNameLayout) {
                                RelativeLayout mainlayout2 = (RelativeLayout) mainlayout.getChildAt(j);
                                if (mainlayout2.getChildAt(2).getId() == R.id.tvCaption) {
                                    tv = (TextView) mainlayout2.getChildAt(2);
                                    if (!tv.getText().toString().toLowerCase().isEmpty()) {
                                        highlightText(searchedText, tv.getText().toString().toLowerCase(), tv);
                                    }
                                    break;
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Highlight Error", e.toString());
        }


    }

    /**
     * Row last highlighted, or -1 for none. It is re-bound before the next highlight so that its
     * old spans are dropped.
     */
    private int highlightedPosition = -1;

    /**
     * Spans every occurrence of substring in the lowercased text over tv's own text, overlapping
     * ones included; for example, aa in aaa marks indexes 0 and 1. Each span is as long as
     * searchQuery, which equals substring when called through observeSearchResults.
     */
    public void highlightText(String substring, String text, TextView tv) {


        if (highlightedPosition >= 0) {
            chatAdapter.notifyItemChanged(highlightedPosition);
        }

        // Records the current hit's row, rowNumber minus 1, as the highlighted one.
        highlightedPosition = searchResults.get(searchIndex).rowNumber.intValue() - 1;
        int index = -1;
        substring = substring.toLowerCase();
        index = text.indexOf(substring, 0);
        Spannable spannable = new SpannableString(tv.getText());
        for (int i = 0; i < text.length() && index != -1; i = index + 1) {
            index = text.indexOf(substring, i);
            if (index == -1)
                break;

            spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), index, index + searchQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }

}
