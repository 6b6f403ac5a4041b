/*
 * Lists attendees using the platform's simple_list_item_1 row, whose root is a single TextView.
 * When showLoading is set at construction, getItemCount reports one extra position past the
 * attendees. onBindViewHolder turns that extra position into an ellipsis row that reports no taps.
 * All rows share one view type, so the same holders serve both kinds.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.content.new_models.Attendee;

import java.util.ArrayList;

/**
 * One row per attendee, with their name; a tap goes to the listener. showLoading adds a row that
 * tells that more are on their way.
 */
public class RsvpUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnAttendeeClickListener {
        void onAttendeeClicked(int position, Attendee attendee);
    }

    private final OnAttendeeClickListener listener;
    private final ArrayList<Attendee> attendees;
    private final boolean showLoading;

    public RsvpUsersAdapter(OnAttendeeClickListener listener, ArrayList<Attendee> attendees, boolean showLoading) {
        this.listener = listener;
        this.attendees = attendees;
        this.showLoading = showLoading;
    }

    @Override
    public int getItemCount() {
        // For example, 5 attendees with showLoading gives 6 positions, index 5 being the loading
        // row.
        return attendees.size() + (showLoading ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on simple_list_item_1's root view being a TextView.
        TextView name = (TextView) holder.itemView;
        if (position >= attendees.size()) {
            name.setText("…");
            // A recycled holder may still carry an attendee's click handler from an earlier bind;
            // clearing it keeps the loading row from reporting a tap.
            name.setOnClickListener(null);
            return;
        }
        Attendee attendee = attendees.get(position);
        // An attendee with no user gets an empty name instead of failing.
        name.setText(attendee.getUser() != null ? attendee.getUser().getName() : "");
        // The position is read when tapped, so it follows moves since the bind, while the attendee
        // is the one captured now; listener is called without a null check, so the constructor
        // needs a non-null one.
        name.setOnClickListener(v -> listener.onAttendeeClicked(holder.getBindingAdapterPosition(), attendee));
    }
}
