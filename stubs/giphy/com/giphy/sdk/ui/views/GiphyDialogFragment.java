// Stands in for the Giphy SDK's GiphyDialogFragment (com.giphy.sdk:ui, not served here): tabs, search and a grid over the local catalogue.
package com.giphy.sdk.ui.views;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;
import com.giphy.sdk.ui.pagination.GPHContent;

import grid.GridCallback;
import theming.ThemeSettings;

/**
 * The full Giphy dialog: a tab per content type of its settings, a search field and a grid. A
 * search is made within the tab's type; recents ignore it. A pick (confirmed by a second tap when
 * the settings ask for it) goes to the listener and closes the dialog; closing it without a pick
 * is reported as a dismissal.
 */
public class GiphyDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion();

    private GPHSettings settings = new GPHSettings();
    private GifSelectionListener listener;
    private GPHContentType type;
    private String term = "";
    private boolean picked;
    private GiphyGridView grid;
    private TextView confirm;

    /**
     * Told of a pick, a dismissal and a search.
     */
    public interface GifSelectionListener {
        void onGifSelected(Media media, String searchTerm, GPHContentType selectedContentType);

        void onDismissed(GPHContentType selectedContentType);

        void didSearchTerm(String term);
    }

    public static final class Companion {
        public GiphyDialogFragment newInstance(GPHSettings settings) {
            GiphyDialogFragment dialog = new GiphyDialogFragment();
            // These settings live only in this field, whereas the Giphy SDK's newInstance puts
            // them in the fragment's arguments. When Android recreates this fragment, for example
            // after a configuration change, it calls the no-argument constructor, so the recreated
            // dialog falls back to a default GPHSettings.
            dialog.settings = settings;
            return dialog;
        }
    }

    /**
     * Sets the listener.
     */
    public void setGifSelectionListener(GifSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ThemeSettings.current.getColor());
        LinearLayout tabs = new LinearLayout(getContext());
        for (GPHContentType tabType : settings.getMediaTypeConfig()) {
            TextView tab = text(tabType.name());
            tab.setTag(tabType);
            tab.setOnClickListener(v -> show(tabType));
            tabs.addView(tab);
        }
        EditText search = new EditText(getContext());
        search.setTag("search");
        search.setHint("Search GIPHY");
        search.setTextColor(Color.GRAY);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                term = s.toString().trim();
                if (listener != null) {
                    listener.didSearchTerm(term);
                }
                show(type);
            }
        });
        confirm = text("");
        confirm.setTag("confirm");
        confirm.setVisibility(View.GONE);
        grid = new GiphyGridView(getContext());
        grid.setTag("grid");
        grid.setShowViewOnGiphy(false);
        grid.setCallback(new GridCallback() {
            @Override
            public void onDataLoaded(int totalCount) {
            }

            @Override
            public void onMediaSelected(Media media) {
                if (settings.getShowConfirmationScreen()) {
                    confirm.setText("Send " + media.getTitle());
                    confirm.setVisibility(View.VISIBLE);
                    confirm.setOnClickListener(v -> pick(media));
                } else {
                    pick(media);
                }
            }
        });
        root.addView(tabs);
        root.addView(search);
        root.addView(confirm);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        show(settings.getMediaTypeConfig()[0]);
        return root;
    }

    private TextView text(String label) {
        TextView view = new TextView(getContext());
        view.setText(label);
        view.setTextColor(Color.GRAY);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    private void show(GPHContentType tabType) {
        type = tabType;
        confirm.setVisibility(View.GONE);
        grid.setSpanCount(type == GPHContentType.gif ? 2 : 4);
        if (type == GPHContentType.recents) {
            grid.setContent(GPHContent.Companion.getRecents());
        } else {
            grid.setContent(GPHContent.Companion.searchQuery(term, MediaType.valueOf(type.name()), RatingType.unrated));
        }
    }

    private void pick(Media media) {
        picked = true;
        if (listener != null) {
            listener.onGifSelected(media, term, type);
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!picked && listener != null) {
            listener.onDismissed(type);
        }
    }
}
