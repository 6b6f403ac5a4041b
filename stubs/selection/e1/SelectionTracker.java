// Stands in for androidx.recyclerview.selection.SelectionTracker (recyclerview-selection, not served here).
package e1;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the keys of the selected rows of a RecyclerView. A long press on a row selects it; while
 * anything is selected, a tap on a row toggles it. The predicate decides which keys may change.
 * Observers hear of every key that changes and then of the changed selection.
 */
public class SelectionTracker<K> {
    private final Set<K> selection = new LinkedHashSet<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();
    private final ItemKeyProvider<K> keyProvider;
    private SelectionPredicate<K> predicate;

    SelectionTracker(ItemKeyProvider<K> keyProvider, SelectionPredicate<K> predicate) {
        this.keyProvider = keyProvider;
        this.predicate = predicate;
    }

    /**
     * Adds an observer.
     */
    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    /**
     * Clears the selection.
     */
    public void clearSelection() {
        for (K key : new ArrayList<>(selection)) {
            selection.remove(key);
            notifyItemChanged(key, false);
        }
        // This runs even when nothing was selected, so observers hear onSelectionChanged with no
        // change. The library's clearSelection instead returns false and notifies no one when
        // there is no selection.
        notifySelectionChanged();
    }

    public boolean isSelected(K key) {
        return key != null && selection.contains(key);
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    public Set<K> getSelection() {
        return new LinkedHashSet<>(selection);
    }

    public boolean select(K key) {
        if (key == null || selection.contains(key) || !predicate.canSetStateForKey(key, true)) {
            return false;
        }
        if (!predicate.canSelectMultiple() && !selection.isEmpty()) {
            clearSelection();
        }
        selection.add(key);
        notifyItemChanged(key, true);
        notifySelectionChanged();
        return true;
    }

    public boolean deselect(K key) {
        if (key == null || !selection.contains(key) || !predicate.canSetStateForKey(key, false)) {
            return false;
        }
        selection.remove(key);
        notifyItemChanged(key, false);
        notifySelectionChanged();
        return true;
    }

    private void notifyItemChanged(K key, boolean selected) {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onItemStateChanged(key, selected);
        }
    }

    private void notifySelectionChanged() {
        for (SelectionObserver<K> observer : new ArrayList<>(observers)) {
            observer.onSelectionChanged();
        }
    }

    /**
     * Builds a tracker for a RecyclerView and starts listening to its touches.
     */
    public static class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate = new SelectionPredicate<K>() {
            @Override
            public boolean canSetStateForKey(K key, boolean nextState) {
                return true;
            }
        };

        /**
         * This stub ignores selectionId and storage. In the library they key the selection and let
         * it be saved and restored with the instance state.
         */
        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                   ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        /**
         * Sets which keys may be selected.
         */
        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        /**
         * Builds the tracker.
         */
        public SelectionTracker<K> build() {
            final SelectionTracker<K> tracker = new SelectionTracker<>(keyProvider, predicate);
            final GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent e) {
                    ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
                    if (details != null) {
                        tracker.select(details.getSelectionKey());
                    }
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    ItemDetailsLookup.ItemDetails<K> details = detailsLookup.getItemDetails(e);
                    if (details == null || !tracker.hasSelection()) {
                        return false;
                    }
                    K key = details.getSelectionKey();
                    return tracker.isSelected(key) ? tracker.deselect(key) : tracker.select(key);
                }
            });
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    detector.onTouchEvent(e);
                    return false;
                }
            });
            return tracker;
        }
    }

    /**
     * Hears of selection changes: onItemStateChanged() for each key, onSelectionChanged() once the
     * selection has changed, onSelectionRefresh() when it is refreshed.
     */
    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }

        /**
         * This stub never calls onSelectionRefresh. The library calls it when the adapter's data
         * set changes and the selection is refreshed.
         */
        public void onSelectionRefresh() {
        }

        public void onSelectionChanged() {
        }
    }

    /**
     * Decides which keys may be selected or deselected.
     */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public boolean canSelectMultiple() {
            return true;
        }
    }
}
