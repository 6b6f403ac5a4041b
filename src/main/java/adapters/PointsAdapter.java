/*
 * Binds a list of point-earning actions to RecyclerView rows. onCreateViewHolder inflates
 * item_leaderboard_points, and PointsHolder looks up its two text views once. onBindViewHolder
 * then fills those views from the item at each position. showPoints is fixed at construction, so
 * every row shows or hides its points the same way.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.users.newmodels.LeaderboardActivityWithPointsModel;

import java.util.ArrayList;

import app.resources3.IdRes;
import app.resources3.LayoutRes;

/**
 * The rows of a leaderboard's actions: each action's name and, unless hidden, the points it
 * earns.
 */
public class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.PointsHolder> {

    private final Activity activity;
    /**
     * This is the caller's list, not a copy, and getItemCount reads its size live, so after the
     * caller changes it the adapter must be told through a notify call.
     */
    private final ArrayList<LeaderboardActivityWithPointsModel> items;
    private final boolean showPoints;

    public PointsAdapter(Activity activity, ArrayList<LeaderboardActivityWithPointsModel> items, boolean showPoints) {
        this.activity = activity;
        this.items = items;
        this.showPoints = showPoints;
    }

    @Override
    public PointsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's own layout params apply.
        return new PointsHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_leaderboard_points, parent, false));
    }

    @Override
    public void onBindViewHolder(PointsHolder holder, int position) {
        LeaderboardActivityWithPointsModel item = items.get(position);
        holder.action.setText(item.getName());
        holder.points.setText(String.valueOf(item.getPoints()));
        // Points are set even when hidden. GONE takes the view out of the layout rather than
        // leaving blank space as INVISIBLE would.
        holder.points.setVisibility(showPoints ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class PointsHolder extends RecyclerView.ViewHolder {
        final TextView action;
        final TextView points;

        PointsHolder(View itemView) {
            super(itemView);
            action = itemView.findViewById(IdRes.tvAction);
            points = itemView.findViewById(IdRes.tvPoints);
        }
    }
}
