// Stands in for the Giphy SDK (com.giphy.sdk:ui, not served here); a minimal form that the chat attachments issue fills with a local catalogue.
package com.giphy.sdk.ui.views;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.GPHSettings;

/**
 * The full Giphy dialog with search.
 */
public class d_2 extends DialogFragment {
    public static final Companion z1 = new Companion();

    private GPHSettings settings;
    private b_2 listener;

    /**
     * Told of a pick, a dismissal and a search.
     */
    public interface b_2 {
        void m(Media media, String searchTerm, GPHContentType selectedContentType);

        void n1(GPHContentType selectedContentType);

        void D0(String term);
    }

    public static final class Companion {
        public d_2 a(GPHSettings settings) {
            d_2 dialog = new d_2();
            dialog.settings = settings;
            return dialog;
        }
    }

    /**
     * Sets the listener.
     */
    public void N6(b_2 listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog.
     */
    public void i5(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
