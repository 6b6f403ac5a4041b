/*
 * Ties a RichEditText child to a ListView of mention suggestions that the constructor builds and
 * onFinishInflate places above it. Every text change looks for a QueryToken at the cursor. A new
 * token becomes currentToken, clears stored results and goes to the query token receiver, while no
 * token hides the list. Results come back through onReceiveSuggestionsResult keyed by bucket, are
 * merged by the suggestions list builder and shown, and a tap inserts the chosen mention at
 * currentToken. setHint, setMaxLines and setPadding need onFinishInflate to have found the editor.
 */
package com.cybenex.socialfeed.customview.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cybenex.socialfeed.mentions.Mentionable;
import com.cybenex.socialfeed.tokenization.QueryToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat's editor: its RichEditText (a child in the layout) with a list of mention suggestions
 * above it. Typing @ and a name asks the query token receiver for suggestions; they arrive through
 * c() and show while the token is still being typed; picking one inserts the mention.
 */
public class RichEditorChatView extends LinearLayout implements vk.SuggestionsResultListener {
    /**
     * Set in onFinishInflate from the inflated children and null until then, so the setters below
     * need inflation done first.
     */
    private RichEditText editText;
    private final ListView suggestionsList;
    /**
     * Backs the adapter; rebuilt whole on each result and emptied when the list hides.
     */
    private final List<Mentionable> suggestions = new ArrayList<>();
    /**
     * Latest result per bucket in arrival order; a later result for the same bucket replaces the
     * earlier one, and the map is cleared whenever the token changes.
     */
    private final Map<String, tk.SuggestionsResult> latestResults = new LinkedHashMap<>();
    private xk.QueryTokenReceiver queryTokenReceiver;
    private kk.BasicSuggestionsListBuilder suggestionsListBuilder = new kk.BasicSuggestionsListBuilder();
    private QueryToken currentToken;

    public RichEditorChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        suggestionsList = new ListView(context);
        suggestionsList.setVisibility(GONE);
        suggestionsList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return suggestions.size();
            }

            @Override
            public Object getItem(int position) {
                return suggestions.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Positions serve as ids because the list is rebuilt on each result.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return suggestionsListBuilder.getView(suggestions.get(position), convertView, parent, getContext());
            }
        });
        suggestionsList.setOnItemClickListener((parent, view, position, id) -> {
            // A tap can come after the token was cleared; then nothing is inserted, but the list
            // still hides.
            if (currentToken != null) {
                editText.insertMention(currentToken, suggestions.get(position));
            }
            hideSuggestions();
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Index 0 puts the suggestions first in the vertical layout, above the inflated children.
        addView(suggestionsList, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // If several children are RichEditText, the last one found is used.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RichEditText) {
                editText = (RichEditText) getChildAt(i);
            }
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the text and cursor position to QueryToken.find on every edit, including
                // the replacement insertMention makes.
                onQueryChanged(QueryToken.find(s, editText.getSelectionEnd()));
            }
        });
    }

    private void onQueryChanged(QueryToken token) {
        if (token == null) {
            currentToken = null;
            hideSuggestions();
            return;
        }
        // An event whose token equals the current one is ignored, so the receiver is queried once
        // per distinct token and the stored results stay.
        if (token.equals(currentToken)) {
            return;
        }
        currentToken = token;
        // Results for the previous token are dropped before the new query goes out.
        latestResults.clear();
        if (queryTokenReceiver != null) {
            queryTokenReceiver.onQueryReceived(token);
        }
    }

    /**
     * Suggestions for a token no longer being typed are dropped.
     */
    @Override
    public void onReceiveSuggestionsResult(tk.SuggestionsResult result, String bucket) {
        // The check uses the token the result carries, so a slow reply for an earlier query cannot
        // overwrite the list.
        if (currentToken == null || !result.getQueryToken().equals(currentToken)) {
            return;
        }
        latestResults.put(bucket, result);
        suggestions.clear();
        // All buckets so far are merged afresh on each arrival; with buckets a and b, the arrival
        // of b rebuilds the list from both.
        suggestions.addAll(suggestionsListBuilder.buildSuggestions(latestResults, currentToken.getTokenString()));
        ((BaseAdapter) suggestionsList.getAdapter()).notifyDataSetChanged();
        // The list appears only when the merge produced at least one suggestion.
        suggestionsList.setVisibility(suggestions.isEmpty() ? GONE : VISIBLE);
    }

    private void hideSuggestions() {
        // Clearing the data and notifying keeps the adapter in step before the list goes away.
        suggestions.clear();
        ((BaseAdapter) suggestionsList.getAdapter()).notifyDataSetChanged();
        suggestionsList.setVisibility(GONE);
    }

    public ListView getSuggestionsList() {
        return suggestionsList;
    }

    public void setQueryTokenReceiver(xk.QueryTokenReceiver receiver) {
        this.queryTokenReceiver = receiver;
    }

    public void setSuggestionsListBuilder(kk.BasicSuggestionsListBuilder builder) {
        this.suggestionsListBuilder = builder;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setMaxLines(int maxLines) {
        editText.setMaxLines(maxLines);
    }

    /**
     * The same padding on every side of the input.
     */
    public void setPadding(int padding) {
        editText.setPadding(padding, padding, padding, padding);
    }
}
