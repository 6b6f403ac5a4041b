/*
 * Shows users with two view types: user rows from item_user and, after showFooter, one progress
 * footer past the last user. getItemViewType and getItemCount both depend on footerShown and the
 * list size, so the footer always sits at index users.size(). Row taps go to the Listener, to
 * onSearchResultClicked or onUserClicked according to searchResults, which is fixed at
 * construction. Picture taps look for the hosting Activity to open the image full screen,
 * otherwise falling back to a row tap. Changes to the shared list must be announced through
 * notifyDataChanged or refreshItem.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.model.UserData;
import com.cybenex.util.AppUtils;

import java.util.ArrayList;

import app.resources3.DrawableRes;
import app.resources3.IdRes;
import app.resources3.LayoutRes;
import imageloading.ImageLoader;

/**
 * Rows of users (picture, name and, when selections are shown, a mark on the selected ones) with
 * an optional loading row at the end. A tap on a row goes to the listener, as a search result in
 * an adapter made for search results; a tap on a picture opens it full screen.
 */
public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onUserClicked(int position, UserData userData);

        void onSearchResultClicked(int position, UserData userData);
    }

    /**
     * View type ids; any position at or past users.size() gets the footer type.
     */
    private static final int TYPE_USER = 0;
    private static final int TYPE_FOOTER = 1;

    private final Listener listener;
    private final ArrayList<UserData> users;
    /**
     * Tints the selection mark, while secondaryColor tints the footer's progress spinner.
     */
    private final int primaryColor;
    private final int secondaryColor;
    private final boolean showSelection;
    private final boolean searchResults;
    /**
     * Changed only through showFooter and hideFooter, which redraw the whole list because the item
     * count moves by one.
     */
    private boolean footerShown;

    public UserAdapter(Listener listener, ArrayList<UserData> users, int primaryColor, int secondaryColor, boolean showSelection) {
        // Defaults searchResults to false, so row taps report onUserClicked.
        this(listener, users, primaryColor, secondaryColor, showSelection, false);
    }

    public UserAdapter(Listener listener, ArrayList<UserData> users, int primaryColor, int secondaryColor, boolean showSelection,
                       boolean searchResults) {
        this.listener = listener;
        this.users = users;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.showSelection = showSelection;
        this.searchResults = searchResults;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void showFooter() {
        footerShown = true;
        notifyDataSetChanged();
    }

    public void hideFooter() {
        footerShown = false;
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        // Rebinds just this position; the user at that index must already hold the new state.
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 users and the footer shown, positions 0 to 2 are users and 3 is the
        // footer.
        return position < users.size() ? TYPE_USER : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return users.size() + (footerShown ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            View footer = inflater.inflate(LayoutRes.item_user_footer, parent, false);
            ((ProgressBar) footer.findViewById(IdRes.progress_bar)).getIndeterminateDrawable()
                    .setColorFilter(secondaryColor, PorterDuff.Mode.SRC_IN);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return new UserHolder(inflater.inflate(LayoutRes.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders have nothing to bind.
        if (!(viewHolder instanceof UserHolder)) {
            return;
        }
        final UserHolder holder = (UserHolder) viewHolder;
        final UserData user = users.get(position);
        holder.name.setText(user.getName());
        ImageLoader.getInstance().load(holder.itemView.getContext(), user.getImageUrl(), holder.picture,
                DrawableRes.ic_content_placeholder);
        holder.selected.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
        // The mark appears only when showSelection is on and the user's own selected flag is true.
        holder.selected.setVisibility(showSelection && user.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, and the user is fetched again from the list at that index, so
                // a row that moved reports the user now there.
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                if (searchResults) {
                    listener.onSearchResultClicked(at, users.get(at));
                } else {
                    listener.onUserClicked(at, users.get(at));
                }
            }
        });
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = activityOf(v.getContext());
                // Needs both an Activity and a non-empty image URL of the user captured at this
                // bind; otherwise performClick forwards the tap to the row handler above, so it
                // still reaches the Listener.
                if (activity != null && !TextUtils.isEmpty(user.getImageUrl())) {
                    AppUtils.openProfileImage(activity, v, user.getImageUrl());
                } else {
                    holder.itemView.performClick();
                }
            }
        });
    }

    /**
     * Unwraps ContextWrapper layers until one is an Activity; returns null once the chain reaches
     * a context that is neither, so callers must handle null.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;
        final ImageView selected;

        UserHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(IdRes.ivProfile);
            name = itemView.findViewById(IdRes.tvName);
            selected = itemView.findViewById(IdRes.ivSelected);
        }
    }
}
