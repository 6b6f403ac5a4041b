/*
 * Lets the user pick a GIF, sticker, emoji or text animation from Giphy, either from an embedded
 * grid or from the Giphy dialog, and reports the choice through a GiphySelectionListener. Setup in
 * initViews configures the SDK, inflates the layout, wires the clicks and loads trending GIFs.
 * Four media icons set mediaTabIndex and gifTabSelected. Six category tabs then pick recent,
 * trending or a fixed search word for that media type, and every load goes through loadGifs, which
 * rebuilds the grid. getGPHContentType and getMediaType turn mediaTabIndex back into content and
 * type, so they must stay in step with the indices set in onClick.
 */
package com.cybenex.chat.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.resources3.ColorRes;
import app.resources3.IdRes;
import app.resources3.LayoutRes;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.drawables.ImageFormat;
import com.giphy.sdk.ui.pagination.GPHContent;
import com.giphy.sdk.ui.views.GifView;
import com.giphy.sdk.ui.views.GiphyGridView;
import com.giphy.sdk.ui.views.GiphyDialogFragment;

import giphy.GiphySelectionListener;

import setup.SdkConfigurator;

import grid.GridCallback;
import grid.SearchGridCallback;

import theming.ThemeSettings;

public class GiphySelectionView extends RelativeLayout implements View.OnClickListener, GiphyDialogFragment.GifSelectionListener {

    /**
     * Set only when the constructor's context is an AppCompatActivity; colors, the grid and the
     * dialog all use it, so the view needs to be created in such an activity.
     */
    public AppCompatActivity activity;
    /**
     * Taken from the context in initViews when it implements GiphySelectionListener, or set later
     * through setGiphySelectionListener. It must be non-null before any selection or dialog
     * dismissal, since those calls use it unchecked.
     */
    public GiphySelectionListener listener;
    public RelativeLayout gridContainer, giphyContainer;
    public TextView recentTab, trendingTab, hahaTab, sadTab, loveTab, reactionTab;
    public ImageView gifIcon, stickerIcon, emojiIcon, textIcon, searchIcon;
    /**
     * True only while the GIF icon is the selected media tab. loadGifs reads it to choose between
     * a two-column grid with free cell sizes for GIFs and four fixed-size columns for the other
     * types.
     */
    public Boolean gifTabSelected = true;
    /**
     * 0 is GIF, 1 sticker, 2 emoji and 3 text, as set in onClick; values outside 0..3 fall back to
     * GIFs in both lookup methods.
     */
    public int mediaTabIndex = 0;
    /**
     * The grid currently shown in gridContainer; loadGifs removes it and builds a new one on every
     * load.
     */
    public GiphyGridView gridView;

    public GiphySelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiphySelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * setContext must run before initViews, because initViews ends by loading GIFs, and that load
     * reads activity for colors and for the new grid.
     */
    public GiphySelectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
        initViews(context);
    }

    @Override
    public void didSearchTerm(String term) {

    }

    public void setGiphySelectionListener(GiphySelectionListener giphylistener) {
        listener = giphylistener;
    }

    /**
     * Called when a media item is picked in the Giphy dialog.
     *
     * @param media The selected Media object
     */
    @Override
    public void onGifSelected(Media media, String searchTerm, GPHContentType type) {
        // Forwards the GIF URL of the original rendition together with the full Media object; the
        // search term and content type are not passed on.
        listener.onGifSelected(media.getImages().getOriginal().getGifUrl(), media);
    }


    /**
     * Handle dialog dismissals.
     *
     * @param selectedContentType selected tab content type
     */
    @Override
    public void onDismissed(GPHContentType selectedContentType) {
        Log.e("giphy dialogue dismiss", "giphy dialogue dismiss");
        listener.onGiphyDismissed();
    }

    @Override
    public void onClick(View v) {
        if (v == searchIcon) {
            showGiphyDialog("");
        } else if (v == gifIcon) {
            // Each media icon stores its type, resets the category tabs to trending, tints its own
            // icon with title_color and the other three with gray3, and then loads trending
            // content of that type. For example, the sticker icon sets index 1 and gifTabSelected
            // false, so the grid shows trending stickers in four fixed-size columns.
            gifTabSelected = true;
            mediaTabIndex = 0;
            updateTabColors();
            gifIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.title_color)));
            stickerIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.gray3)));
            emojiIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.gray3)));
            textIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.gray3)));
            loadGifs("trending", GPHContent.Companion.getTrendingGifs(), MediaType.gif);
        } else if (v == stickerIcon) {
            gifTabSelected = false;
            mediaTabIndex = 1;
            updateTabColors();
            gifIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.gray3)));
            stickerIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.title_color)));
            emojiIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.gray3)));
            textIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.gray3)));
            loadGifs("trending", GPHContent.Companion.getTrendingStickers(), MediaType.sticker);

        } else if (v == emojiIcon) {
            gifTabSelected = false;
            mediaTabIndex = 2;
            updateTabColors();
            gifIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.gray3)));
            stickerIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.gray3)));
            emojiIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.title_color)));
            textIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.gray3)));
            loadGifs("trending", GPHContent.Companion.getEmoji(), MediaType.emoji);
        } else if (v == textIcon) {
            gifTabSelected = false;
            mediaTabIndex = 3;
            updateTabColors();
            gifIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.gray3)));
            stickerIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.gray3)));
            emojiIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.gray3)));
            textIcon.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(ColorRes.title_color)));
            loadGifs("trending", GPHContent.Companion.getTrendingText(), MediaType.text);
        } else if (v == recentTab) {
            // Each category tab turns itself blue and the rest text_color, then loads using the
            // current media tab's type. For recent, loadGifs swaps in the recents feed whatever
            // the media tab is.
            recentTab.setTextColor(activity.getResources().getColor(ColorRes.blue));
            hahaTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            loveTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            reactionTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            sadTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            trendingTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            loadGifs("recent", getGPHContentType(), getMediaType());
        } else if (v == trendingTab) {
            // Trending reuses updateTabColors, since its highlight matches the reset state.
            updateTabColors();
            loadGifs("trending", getGPHContentType(), getMediaType());
        } else if (v == hahaTab) {
            recentTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            trendingTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            hahaTab.setTextColor(activity.getResources().getColor(ColorRes.blue));
            sadTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            loveTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            reactionTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            loadGifs("haha", getGPHContentType(), getMediaType());
        } else if (v == sadTab) {
            recentTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            trendingTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            hahaTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            sadTab.setTextColor(activity.getResources().getColor(ColorRes.blue));
            loveTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            reactionTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            loadGifs("sad", getGPHContentType(), getMediaType());
        } else if (v == loveTab) {
            recentTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            trendingTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            hahaTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            sadTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            loveTab.setTextColor(activity.getResources().getColor(ColorRes.blue));
            reactionTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            loadGifs("love", getGPHContentType(), getMediaType());
        } else if (v == reactionTab) {
            recentTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            trendingTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            hahaTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            sadTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            loveTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
            reactionTab.setTextColor(activity.getResources().getColor(ColorRes.blue));
            loadGifs("reaction", getGPHContentType(), getMediaType());
        }
    }

    /**
     * Any other context leaves activity null.
     */
    private void setContext(Context context) {
        try {
            if (context instanceof AppCompatActivity) {
                activity = (AppCompatActivity) context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the content by type. "trending" keeps the gpcontent passed in, and "recent" uses
     * recents. "haha", "sad", "love" and "reaction" search for that word in mediaType at the
     * unrated rating. Any other string falls back to trending GIFs. The passed gpcontent is used
     * only in the trending case.
     */
    public final void loadGifs(String type, GPHContent gpcontent, MediaType mediaType) {
        giphyContainer.setVisibility(VISIBLE);
        switch (type) {
            case "recent": {
                gpcontent = GPHContent.Companion.getRecents();
                break;
            }
            case "trending": {

                break;
            }
            case "haha": {
                gpcontent = GPHContent.Companion.searchQuery("haha", mediaType, RatingType.unrated);
                break;
            }

            case "sad": {
                gpcontent = GPHContent.Companion.searchQuery("sad", mediaType, RatingType.unrated);
                break;
            }

            case "love": {
                gpcontent = GPHContent.Companion.searchQuery("love", mediaType, RatingType.unrated);
                break;
            }

            case "reaction": {
                gpcontent = GPHContent.Companion.searchQuery("reaction", mediaType, RatingType.unrated);
                break;
            }
            default: {
                gpcontent = GPHContent.Companion.getTrendingGifs();
            }
        }
        // The old grid is removed before a new one is added, so gridContainer holds at most one
        // grid built here.
        if (gridView != null) {
            gridContainer.removeView(gridView);
        }
        // A fresh grid gets the chosen content and the layout rules keyed on gifTabSelected; its
        // callbacks are set after it is added to the container.
        gridView = new GiphyGridView(activity);
        gridView.setDirection(1);
        gridView.setContent(gpcontent);
        // Example: the GIF tab gives setFixedSizeCells(false) and 2 columns, while sticker, emoji
        // or text gives true and 4 columns.
        gridView.setFixedSizeCells(!gifTabSelected);
        gridView.setSpanCount(gifTabSelected ? 2 : 4);
        gridView.setShowCheckeredBackground(false);
        gridView.setShowViewOnGiphy(false);
        gridView.setImageFormat(ImageFormat.WEBP);
        gridView.setCellPadding(20);

        gridContainer.addView(gridView);

        gridView.setCallback(new GridCallback() {
            @Override
            public void onDataLoaded(int totalCount) {
                Log.e("didTapUsername", "not implemented");
            }

            @Override
            public void onMediaSelected(Media media) {
                // A grid pick reports the same URL form as a dialog pick, the original rendition's
                // GIF URL, so the listener gets one format from both paths.
                String link = media.getImages().getOriginal().getGifUrl();
                Log.e("didTapUsername", "not implemented");
                listener.onGifSelected(link, media);

            }
        });

        gridView.setSearchCallback(new SearchGridCallback() {
            @Override
            public void onGifViewSelected(GifView gif) {
                Log.e("didTapUsername", "not implemented");
                gridView.setShowViewOnGiphy(false);
            }

            @Override
            public void onQueryChanged(String newQuery) {
                Log.e("didTapUsername", "not implemented");
            }

            @Override
            public void onResultsChanged(int resultsCount, int position) {
                Log.e("didTapUsername", "not implemented");
            }
        });

    }

    /**
     * Configures the Giphy SDK before any grid is built, then inflates the layout with this view
     * as its parent. An exception at any step is only printed, and setup stops at that point.
     */
    public final void initViews(Context context) {
        try {
            SdkConfigurator.INSTANCE.configure(getContext(), "YOUR_GIPHY_API_KEY", false);
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(LayoutRes.layout_giphy_selection, this);
            giphyContainer = view.findViewById(IdRes.rl_chat_giphy);
            gridContainer = view.findViewById(IdRes.rl_giphy_grid);
            recentTab = view.findViewById(IdRes.txt_gif_recent);
            trendingTab = view.findViewById(IdRes.txt_gif_trending);
            hahaTab = view.findViewById(IdRes.txt_gif_haha);
            sadTab = view.findViewById(IdRes.txt_gif_sad);
            loveTab = view.findViewById(IdRes.txt_gif_Love);
            reactionTab = view.findViewById(IdRes.txt_gif_Reaction);

            // The hosting context becomes the listener only if it implements the interface;
            // otherwise setGiphySelectionListener has to supply one.
            if (context instanceof GiphySelectionListener)
                this.listener = (GiphySelectionListener) context;

            recentTab.setOnClickListener(this);
            trendingTab.setOnClickListener(this);
            hahaTab.setOnClickListener(this);
            sadTab.setOnClickListener(this);
            loveTab.setOnClickListener(this);
            reactionTab.setOnClickListener(this);

            gifIcon = view.findViewById(IdRes.img_gif);
            stickerIcon = view.findViewById(IdRes.img_sticker);
            emojiIcon = view.findViewById(IdRes.img_emoji);
            textIcon = view.findViewById(IdRes.img_text);
            searchIcon = view.findViewById(IdRes.img_search);

            gifIcon.setOnClickListener(this);
            stickerIcon.setOnClickListener(this);
            emojiIcon.setOnClickListener(this);
            textIcon.setOnClickListener(this);
            searchIcon.setOnClickListener(this);

            // The starting state matches the GIF icon: trending is highlighted and trending GIFs
            // are loaded, in step with the initial gifTabSelected true and mediaTabIndex 0.
            giphyContainer.setVisibility(VISIBLE);
            updateTabColors();
            loadGifs("trending", GPHContent.Companion.getTrendingGifs(), MediaType.gif);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The category is compared ignoring case. "social" limits the dialog to stickers, GIFs and
     * recents. Any other value, including the empty string passed by the search icon, offers
     * stickers, GIFs, text, emoji and recents.
     */
    public void showGiphyDialog(String category) {
        ThemeSettings.current.setColor(-15592942);
        GPHSettings settings = new GPHSettings();
        if (category.equalsIgnoreCase("social")) {
            settings.setMediaTypeConfig(new GPHContentType[]{
                    GPHContentType.sticker,
                    GPHContentType.gif,
                    GPHContentType.recents});
            settings.z(true);

        } else {
            settings.setMediaTypeConfig(new GPHContentType[]{
                    GPHContentType.sticker,
                    GPHContentType.gif,
                    GPHContentType.text,
                    GPHContentType.emoji,
                    GPHContentType.recents});
            settings.z(true);
        }
        GiphyDialogFragment dialog = GiphyDialogFragment.Companion.newInstance(settings);

        // This view is the dialog's selection listener, so picks made in the dialog come back
        // through onGifSelected and its closing comes back through onDismissed.
        dialog.setGifSelectionListener(this);
        dialog.show(activity.getSupportFragmentManager(), "giphy_dialog");

    }

    // Resets the category tabs with trending highlighted
    public final void updateTabColors() {

        recentTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
        trendingTab.setTextColor(activity.getResources().getColor(ColorRes.blue));
        hahaTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
        sadTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
        loveTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
        reactionTab.setTextColor(activity.getResources().getColor(ColorRes.text_color));
    }

    /**
     * Maps mediaTabIndex to the trending feed of that type; it must use the same index order as
     * onClick and getMediaType.
     */
    private GPHContent getGPHContentType() {
        switch (mediaTabIndex) {
            case 0: {
                return GPHContent.Companion.getTrendingGifs();
            }
            case 1: {
                return GPHContent.Companion.getTrendingStickers();
            }
            case 2: {
                return GPHContent.Companion.getEmoji();
            }
            case 3: {
                return GPHContent.Companion.getTrendingText();
            }
            default: {
                return GPHContent.Companion.getTrendingGifs();
            }

        }
    }

    /**
     * Maps mediaTabIndex to the MediaType used for category searches; for example, index 2 gives
     * emoji, so the "sad" tab then searches emoji.
     */
    private MediaType getMediaType() {
        switch (mediaTabIndex) {
            case 0: {
                return MediaType.gif;
            }
            case 1: {
                return MediaType.sticker;
            }
            case 2: {
                return MediaType.emoji;
            }
            case 3: {
                return MediaType.text;
            }
            default: {
                return MediaType.gif;
            }

        }
    }

}
