/*
 * Adapter that shows each item of a caller's list as a padded TextView, taking the text and the
 * tap action from a Rows. It keeps the caller's list itself, so the caller changes the list and
 * then notifies.
 */
package screens;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of one text each for the items of a list; a tap on a row hands its item to the listener.
 */
public class TextRowsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Rows<T> {
        CharSequence textOf(T item);

        void onItemTapped(T item);
    }

    private final List<T> items;
    private final Rows<T> rows;

    public TextRowsAdapter(List<T> items, Rows<T> rows) {
        this.items = items;
        this.rows = rows;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // 16 dp turned into pixels and truncated: at density 2.625 this is 42, at 1.5 it is 24.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        ((TextView) holder.itemView).setText(rows.textOf(item));
        // The listener is set on every bind, so a recycled row taps the item it shows now.
        holder.itemView.setOnClickListener(v -> rows.onItemTapped(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
