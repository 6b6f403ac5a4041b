/*
 * Builds one card per user, inflating a varying number of attribute rows into a LinearLayout every
 * time a card is bound. Taps leave through an optional OnCardActionListener given by setListener.
 * The listener may be set after binding, because the click handlers read the field only when
 * tapped. Attribute taps pass the attribute and the user id captured at bind time, while message
 * taps look up the holder's current adapter position.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.users.newmodels.UserProfileAttribute;

import java.util.ArrayList;

import app.resources3.IdRes;
import app.resources3.LayoutRes;

/**
 * A card for each user a recognition went to: picture, name, a row for each attribute of the
 * user's profile (once it has arrived) and a message action. A tap on an attribute or on the
 * message action goes to the listener.
 */
public class RecognisedCardAdapter extends RecyclerView.Adapter<RecognisedCardAdapter.CardHolder> {

    public interface OnCardActionListener {
        void onUserClicked(int position);

        void onAttributeClicked(UserProfileAttribute profileAttribute, int userId);
    }

    private final ArrayList<UserData> users;
    private final Activity activity;
    /**
     * Not final and may stay null; every click handler checks it first, so taps before setListener
     * are dropped.
     */
    private OnCardActionListener listener;

    public RecognisedCardAdapter(ArrayList<UserData> users, Activity activity) {
        this.users = users;
        this.activity = activity;
    }

    public void setListener(OnCardActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(activity).inflate(LayoutRes.item_recognised_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, int position) {
        final UserData user = users.get(position);
        holder.picture.setProfile(user.getName(), user.getProfileImageUrl());
        holder.name.setText(user.getName());
        // A recycled holder still holds the rows of the user it showed last, so it is cleared
        // first. For example, binding a user with two attributes after one with three gives two
        // rows, not five.
        holder.attributes.removeAllViews();
        // A null attribute list gives a card with no attribute rows.
        if (user.getProfileAttributes() != null) {
            for (final UserProfileAttribute attribute : user.getProfileAttributes()) {
                // Inflated against the container with attachToRoot false so the row gets
                // LinearLayout params, then added explicitly below; the cast relies on the
                // layout's root being a TextView.
                TextView row = (TextView) LayoutInflater.from(activity).inflate(LayoutRes.item_recognised_attribute, holder.attributes, false);
                row.setText(attribute.getValue());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // attribute and user come from this bind; the rows are rebuilt on
                            // every bind, so a row never outlives the user it was made for.
                            listener.onAttributeClicked(attribute, user.getId());
                        }
                    }
                });
                holder.attributes.addView(row);
            }
        }
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured, because items may have moved since the
                // bind; NO_POSITION, given while the holder is being removed or its position is
                // pending, makes the tap do nothing.
                int at = holder.getAdapterPosition();
                if (listener != null && at != RecyclerView.NO_POSITION) {
                    listener.onUserClicked(at);
                }
            }
        });
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final UserProfileImageView picture;
        final TextView name;
        final LinearLayout attributes;
        final TextView message;

        CardHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(IdRes.ivCardProfile);
            name = itemView.findViewById(IdRes.tvCardName);
            attributes = itemView.findViewById(IdRes.llCardAttributes);
            message = itemView.findViewById(IdRes.tvCardMessage);
        }
    }
}
