// Stands in for the Spyglass mention library's BasicSuggestionsListBuilder (com.linkedin.android.spyglass, not served here).
package kk;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenex.socialfeed.mentions.Mentionable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the suggestion list shown under the editor: the suggestions of every bucket that answered
 * the current token, in bucket order, each person once, and one plain text row for each.
 */
public class BasicSuggestionsListBuilder {

    /**
     * Only results for currentTokenString count; results of an older query are left out.
     */
    public List<Mentionable> buildSuggestions(Map<String, tk.SuggestionsResult> latestResults, String currentTokenString) {
        List<Mentionable> suggestions = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (tk.SuggestionsResult result : latestResults.values()) {
            if (!result.getQueryToken().getTokenString().equals(currentTokenString)) {
                continue;
            }
            for (Mentionable suggestion : result.getSuggestions()) {
                int id = suggestion.getMentionId(Mentionable.DisplayMode.FULL);
                if (!ids.contains(id)) {
                    ids.add(id);
                    suggestions.add(suggestion);
                }
            }
        }
        return suggestions;
    }

    public View getView(Mentionable suggestion, View convertView, ViewGroup parent, Context context) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        row.setPadding(padding * 2, padding, padding * 2, padding);
        row.setText(suggestion.getMentionText());
        return row;
    }
}
