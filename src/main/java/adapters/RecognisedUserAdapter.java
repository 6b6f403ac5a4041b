/*
 * Shows users as rows from item_user. Each bind sets the name and hands the picture view, the
 * user's image URL and a placeholder drawable to the shared ImageLoader. The list is read live by
 * getItemCount and onBindViewHolder, so changes to it need a notify call on the adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

import app.resources3.DrawableRes;
import app.resources3.IdRes;
import app.resources3.LayoutRes;
import imageloading.ImageLoader;

/**
 * The users a recognition went to, one row each with their picture and name.
 */
public class RecognisedUserAdapter extends RecyclerView.Adapter<RecognisedUserAdapter.UserHolder> {
    /**
     * Kept by reference, so the caller's later edits show up once the adapter is notified.
     */
    private final ArrayList<UserData> users;
    private final Context context;

    public RecognisedUserAdapter(ArrayList<UserData> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(LayoutRes.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        UserData user = users.get(position);
        holder.name.setText(user.getName());
        // The loader is given the row's own ImageView, so whatever it loads lands in the view this
        // position is bound to.
        ImageLoader.getInstance().load(context, user.getProfileImageUrl(), holder.picture, DrawableRes.ic_content_placeholder);
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;

        UserHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(IdRes.ivProfile);
            name = itemView.findViewById(IdRes.tvName);
        }
    }
}
