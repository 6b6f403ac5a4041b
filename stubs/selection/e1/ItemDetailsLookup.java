// Stands in for androidx.recyclerview.selection.ItemDetailsLookup (recyclerview-selection, not served here).
package e1;

import android.view.MotionEvent;

/**
 * Finds the row under a touch and its selection key.
 */
public abstract class ItemDetailsLookup<K> {
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();
    }
}
