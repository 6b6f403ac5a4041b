package adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.content.new_models.Content;

import java.util.List;

import app.resources3.IdRes;
import app.resources3.LayoutRes;
import imageloading.ImageLoader;
import listeners.FeedListener;

/**
 * The public news rows: each item's picture, title, date and the start of its text, then a
 * loading row while another page is on its way, or a "no news" row when a load brought none.
 * The list is the screen's own; it changes it and then calls notifyContentChanged. A tap on an
 * item goes to the listener as REQUEST_OPEN with the item.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int REQUEST_OPEN = 45;

    static final int TYPE_ITEM = 0;
    static final int TYPE_LOADING = 1;
    static final int TYPE_FOOTER = 2;

    private final List<Content> contents;
    private final FeedListener listener;
    private boolean loadingShown;
    private boolean footerShown;

    public NewsAdapter(List<Content> contents, FeedListener listener) {
        this.contents = contents;
        this.listener = listener;
    }

    public void addLoadingItem() {
        loadingShown = true;
        notifyDataSetChanged();
    }

    public void removeLoadingItem() {
        loadingShown = false;
        notifyDataSetChanged();
    }

    /**
     * Shows the list as it now is, with the "no news" row when it is empty.
     */
    public void notifyContentChanged() {
        footerShown = contents.isEmpty();
        notifyDataSetChanged();
    }

    public boolean isFooterShown() {
        return footerShown;
    }

    public void removeFooter() {
        footerShown = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contents.size() + (loadingShown ? 1 : 0) + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < contents.size()) {
            return TYPE_ITEM;
        }
        return loadingShown ? TYPE_LOADING : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ITEM) {
            return new NewsHolder(inflater.inflate(LayoutRes.item_public_news, parent, false));
        }
        int layout = viewType == TYPE_LOADING ? LayoutRes.item_news_loading : LayoutRes.item_public_news_footer;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsHolder) {
            ((NewsHolder) holder).bind(contents.get(position));
        }
    }

    class NewsHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView date;
        final TextView description;

        NewsHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(IdRes.ivNewsImage);
            title = itemView.findViewById(IdRes.tvNewsTitle);
            date = itemView.findViewById(IdRes.tvNewsDate);
            description = itemView.findViewById(IdRes.tvNewsDescription);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && position < contents.size()) {
                    listener.onFeedAction(REQUEST_OPEN, contents.get(position), position);
                }
            });
        }

        void bind(Content content) {
            title.setText(content.getTitle());
            date.setText(content.getFormattedPublishedOn());
            date.setVisibility(TextUtils.isEmpty(content.getFormattedPublishedOn()) ? View.GONE : View.VISIBLE);
            description.setText(content.getPlainDescription());
            String imageUrl = content.getImageUrl();
            image.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().loadImage(image.getContext(), imageUrl, image);
            }
        }
    }
}
