/*
 * Re-exports the app's generated R.id.search_button through a constant of its own.
 */
package compatresources;

import com.cybenex.R;

/**
 * Ids of views inside AppCompat's own widgets, each the id aapt generates for it.
 */
public final class AppCompatIds {
    public static final int search_button = R.id.search_button;
}
