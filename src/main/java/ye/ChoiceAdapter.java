/*
 * Shows Sort entries as checkable rows and keeps the single-selection state inside the Sort
 * objects themselves. A row tap rewrites every entry's selected flag, redraws all rows and then
 * calls the subclass hook onPicked. That hook decides whether the pick is reported at once or only
 * kept for later reading through getSelectedSort.
 */
package ye;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.dashboard.newmodels.Sort;

import java.util.ArrayList;

import app.resources3.LayoutRes;

/**
 * A list of Sort entries of which one is chosen. Tapping a row makes it the only selected entry
 * and then calls onPicked.
 */
public abstract class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceHolder> {
    /**
     * The caller's list is stored as given, so selection flags set by taps are visible through the
     * caller's own reference.
     */
    public final ArrayList<Sort> items;

    public ChoiceAdapter(ArrayList<Sort> items) {
        this.items = items;
    }

    /**
     * The first selected entry, or null when none is.
     */
    public Sort getSelectedSort() {
        for (Sort item : items) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    public abstract void onPicked(int position);

    @Override
    public ChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root must itself be a CheckedTextView, because ChoiceHolder casts itemView
        // to that type.
        return new ChoiceHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_sort_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ChoiceHolder holder, int position) {
        holder.text.setText(items.get(position).getName());
        // The check mark is redrawn from the stored flag on every bind, so a recycled row never
        // keeps a stale check.
        holder.text.setChecked(items.get(position).isSelected());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ChoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final CheckedTextView text;

        public ChoiceHolder(View itemView) {
            super(itemView);
            text = (CheckedTextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With three entries and a tap on row 1, the loop leaves entry 1 selected and entries
            // 0 and 2 cleared.
            int position = getAdapterPosition();
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(i == position);
            }
            // A full refresh is needed because the row that was checked before may be anywhere in
            // the list. The refresh happens before onPicked, so a listener already sees the new
            // state.
            notifyDataSetChanged();
            onPicked(position);
        }
    }
}
