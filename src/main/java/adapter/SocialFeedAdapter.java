package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.SocialFeedView;

import java.util.List;

import events.ModelListener;
import listeners.FeedListener;

/**
 * The social feed: one post card (SocialFeedView) per post of the list it is given, and, while
 * the next page loads, a loading row at the end. The cards send what the user asks of a post to
 * actionListener and what happened to it to modelListener.
 */
public class SocialFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_POST = 0;
    public static final int TYPE_LOADING = 1;

    private final Context context;
    private final List<SocialFeedDataModel> feeds;
    private final FeedListener actionListener;
    private final ModelListener modelListener;
    private boolean loadingFooter;

    public SocialFeedAdapter(Context context, List<SocialFeedDataModel> feeds, FeedListener actionListener, ModelListener modelListener) {
        this.context = context;
        this.feeds = feeds;
        this.actionListener = actionListener;
        this.modelListener = modelListener;
    }

    public void addLoadingFooter() {
        if (!loadingFooter) {
            loadingFooter = true;
            notifyItemInserted(feeds.size());
        }
    }

    public void removeLoadingFooter() {
        if (loadingFooter) {
            loadingFooter = false;
            notifyItemRemoved(feeds.size());
        }
    }

    @Override
    public int getItemCount() {
        return feeds.size() + (loadingFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < feeds.size() ? TYPE_POST : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            FrameLayout row = new FrameLayout(context);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new RecyclerView.ViewHolder(row) {
            };
        }
        SocialFeedView card = new SocialFeedView(context, null);
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(card) {
        };
    }

    /**
     * A post (a cached one too, which comes without its display text) is made ready and bound in
     * full on every bind, so a change to it (liked, translated, edited) shows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof SocialFeedView) {
            SocialFeedDataModel feed = feeds.get(position);
            if (feed.getDisplayText() == null && context instanceof android.app.Activity) {
                feed.processContent((android.app.Activity) context, true);
            }
            ((SocialFeedView) holder.itemView).setData(feed, position, actionListener, modelListener);
        }
    }
}
