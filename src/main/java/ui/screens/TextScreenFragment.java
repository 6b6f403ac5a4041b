/*
 * Base for the plain screens. Each time the view is created, onCreateView asks the subclass for
 * getLines and stacks one TextView per non-null line in a padded vertical LinearLayout. A subclass
 * only has to turn its arguments into strings.
 */
package ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * A screen that shows lines of text taken from its arguments, one under the other: the plain form
 * of a screen whose own features come later.
 */
public abstract class TextScreenFragment extends Fragment {

    /**
     * The lines to show, read from getArguments(); null entries are left out.
     */
    public abstract List<String> getLines();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels and truncated by the cast: density 1.5 gives 24, density 2.625
        // gives 42.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        for (String line : getLines()) {
            if (line != null) {
                TextView text = new TextView(inflater.getContext());
                text.setText(line);
                layout.addView(text);
            }
        }
        return layout;
    }
}
