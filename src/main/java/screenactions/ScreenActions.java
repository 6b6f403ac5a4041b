/*
 * Scrolls every list in a fragment's view tree back to its first row.
 */
package screenactions;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * What a screen does when its host asks for its action (its tab tapped again): it goes back to
 * the start of its lists.
 */
public final class ScreenActions {

    private ScreenActions() {
    }

    /**
     * Does nothing while the fragment has no view, as before its view is created or after it is
     * destroyed.
     */
    public static void perform(Fragment screen) {
        if (screen.getView() != null) {
            scrollToTop(screen.getView());
        }
    }

    /**
     * Walks the tree depth-first. A RecyclerView is scrolled and its children are not searched, so
     * lists nested inside it stay where they are.
     */
    private static void scrollToTop(View view) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).smoothScrollToPosition(0);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToTop(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
