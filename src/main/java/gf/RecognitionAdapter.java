/*
 * A RecyclerView adapter that pairs a title with a value row by row, using two parallel lists.
 * Each row holder sends its own position to the listener when the row is tapped.
 */
package gf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.resources3.IdRes;
import app.resources3.LayoutRes;

/**
 * The filter overview: one row per title with the value chosen for it. A tap reports the row.
 */
public class RecognitionAdapter extends RecyclerView.Adapter<RecognitionAdapter.TabHolder> {
    private final RecognitionListener listener;
    /**
     * The row count comes from titles, so values must have at least as many entries.
     */
    private final ArrayList<String> titles;
    /**
     * Entries match titles by index.
     */
    private final ArrayList<String> values;

    public RecognitionAdapter(RecognitionListener listener, ArrayList<String> titles, ArrayList<String> values) {
        this.listener = listener;
        this.titles = titles;
        this.values = values;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_recognition_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        holder.title.setText(titles.get(position));
        holder.value.setText(values.get(position));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class TabHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title;
        public final TextView value;

        public TabHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(IdRes.tvTabTitle);
            value = itemView.findViewById(IdRes.tvTabValue);
            // The whole row is the tap target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // During a pending change this can be NO_POSITION (-1), and it is passed on as is.
            listener.onTabSelected(getAdapterPosition());
        }
    }

    public interface RecognitionListener {
        void onTabSelected(int position);
    }
}
