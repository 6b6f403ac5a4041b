package adapters;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.R;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.CommentReplies;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.viewmodels.ContentViewModel;
import com.cybenex.dashboard.newmodels.StickyHeader;
import com.cybenex.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import app.contentlist.ContentListFragment;
import app.resources3.DrawableRes;
import app.resources3.StringIds;
import errors.ErrorEvent;
import errors.ErrorType;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import links.LinkMovement;
import listeners.ContentActionListener;
import listeners.FeedHeaderListener;
import listeners.FeedListener;

/**
 * The cards of a content list: the list's header (an item of type -1, with its sort and filter),
 * one card per item, and below them a footer while the next page loads or after a load failed.
 * The footer is not an item of the list, so list indices are card positions.
 *
 * A card reports to its screen's onFeedAction: 0 open the item, 1 liked or unliked, 40
 * bookmarked, 4 answered the invitation (each with the item as the server now has it), 2 show
 * who is going, 3 add the event to the calendar, 16 show who liked it (with its id), 17 share it
 * outside the app, 23 share it in the app, 28 and 43 open or reply to its first comment, 30 and
 * 33 open or reply to that comment's first reply, 31 and 32 edit them (a long press), 18 retry
 * the failed load, 26 a failed action (an ErrorEvent).
 */
public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_HEADER = 1;
    public static final int VIEW_CONTENT = 2;
    public static final int VIEW_FOOTER = 3;

    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_ERROR = 2;

    private final ContentListFragment screen;
    private final FeedListener feedListener;
    private final FeedHeaderListener headerListener;
    private final List<Content> contents;
    private final boolean showRsvp;
    private final boolean showCalendar;
    private final CompositeDisposable requests = new CompositeDisposable();
    private ContentActionListener actionListener;
    private int footer = FOOTER_NONE;
    private Throwable footerError;

    public ContentAdapter(ContentListFragment screen, List<Content> contents) {
        this(screen, contents, false, false);
    }

    /**
     * An event list passes true for the invitation answers and the add-to-calendar link.
     */
    public ContentAdapter(ContentListFragment screen, List<Content> contents, boolean showRsvp, boolean showCalendar) {
        this.screen = screen;
        this.feedListener = screen;
        this.headerListener = screen;
        this.contents = contents;
        this.showRsvp = showRsvp;
        this.showCalendar = showCalendar;
    }

    /**
     * Gets a milestone card's tap.
     */
    public void setActionListener(ContentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public boolean hasHeader() {
        return !contents.isEmpty() && contents.get(0) != null && contents.get(0).getType() == -1;
    }

    public boolean isLoadingFooterShown() {
        return footer == FOOTER_LOADING;
    }

    public void showLoadingFooter() {
        setFooter(FOOTER_LOADING, null);
    }

    public void removeLoadingFooter() {
        if (footer == FOOTER_LOADING) {
            setFooter(FOOTER_NONE, null);
        }
    }

    public void removeFooter() {
        setFooter(FOOTER_NONE, null);
    }

    /**
     * The failure's message with a retry link below the cards.
     */
    public void showErrorFooter(Throwable error) {
        setFooter(FOOTER_ERROR, error);
    }

    private void setFooter(int footer, Throwable error) {
        this.footer = footer;
        this.footerError = error;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contents.size() + (footer == FOOTER_NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= contents.size()) {
            return VIEW_FOOTER;
        }
        return contents.get(position).getType() == -1 ? VIEW_HEADER : VIEW_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.item_content_header, parent, false));
        } else if (viewType == VIEW_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.item_content_footer, parent, false));
        }
        return new ContentHolder(inflater.inflate(R.layout.item_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind(contents.get(position).getStickyHeader());
        } else if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind();
        } else {
            ((ContentHolder) holder).bind(contents.get(position));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        requests.clear();
    }

    /**
     * Tells the screen of the action on the card the holder now shows.
     */
    private void report(RecyclerView.ViewHolder holder, int action, Object data) {
        int position = holder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            feedListener.onFeedAction(action, data, position);
        }
    }

    /**
     * Sends the request; its item, or its failure, goes to the screen.
     */
    private void send(RecyclerView.ViewHolder holder, Observable<Content> request, int action) {
        requests.add(request.subscribe(item -> report(holder, action, item),
                error -> report(holder, 26, new ErrorEvent(error, ErrorType.ERROR_TOAST))));
    }

    /**
     * The sort the list is in, and its filter, each a link to its dialog.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        public final TextView sort;
        public final TextView filter;
        public final View divider;

        HeaderHolder(View view) {
            super(view);
            sort = view.findViewById(R.id.tvHeaderSort);
            filter = view.findViewById(R.id.tvHeaderFilter);
            divider = view.findViewById(R.id.vHeaderDivider);
            sort.setOnClickListener(v -> headerListener.onSortHeaderClick());
            filter.setOnClickListener(v -> headerListener.onFilterHeaderClick());
        }

        void bind(StickyHeader header) {
            sort.setText(header.getSortText());
            sort.setVisibility(header.getSortVisibility());
            sort.setCompoundDrawablesRelativeWithIntrinsicBounds(header.getSortIcon(), 0, 0, 0);
            filter.setText(header.getFilterText());
            filter.setVisibility(header.getFilterText() != null ? View.VISIBLE : View.GONE);
            filter.setCompoundDrawablesRelativeWithIntrinsicBounds(header.getFilterIcon(), 0, 0, 0);
            divider.setVisibility(header.getDividerVisibility());
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        final ProgressBar progress;
        final TextView error;
        final TextView retry;

        FooterHolder(View view) {
            super(view);
            progress = view.findViewById(R.id.pbFooter);
            error = view.findViewById(R.id.tvFooterError);
            retry = view.findViewById(R.id.tvFooterRetry);
            retry.setOnClickListener(v -> report(this, 18, null));
        }

        void bind() {
            progress.setVisibility(footer == FOOTER_LOADING ? View.VISIBLE : View.GONE);
            error.setVisibility(footer == FOOTER_ERROR ? View.VISIBLE : View.GONE);
            retry.setVisibility(footer == FOOTER_ERROR ? View.VISIBLE : View.GONE);
            if (footer == FOOTER_ERROR) {
                error.setText(footerError != null && !TextUtils.isEmpty(footerError.getMessage())
                        ? footerError.getMessage() : itemView.getContext().getString(StringIds.something_went_wrong));
            }
        }
    }

    public class ContentHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView recognised;
        final TextView meta;
        final TextView description;
        final View rsvp;
        final TextView going;
        final TextView maybe;
        final TextView notGoing;
        final TextView rsvpCount;
        final TextView addToCalendar;
        final TextView likeCount;
        final View actions;
        final TextView like;
        final TextView comments;
        final ImageView bookmark;
        final TextView share;
        final TextView internalShare;
        final View commentPreview;
        final TextView comment;
        final TextView commentReply;
        final TextView reply;
        final TextView replyReply;
        Content item;

        ContentHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvContentTitle);
            recognised = view.findViewById(R.id.tvRecognisedUsers);
            recognised.setMovementMethod(new LinkMovement());
            meta = view.findViewById(R.id.tvContentMeta);
            description = view.findViewById(R.id.tvContentDescription);
            rsvp = view.findViewById(R.id.llRsvp);
            going = view.findViewById(R.id.tvRsvpGoing);
            maybe = view.findViewById(R.id.tvRsvpMaybe);
            notGoing = view.findViewById(R.id.tvRsvpNotGoing);
            rsvpCount = view.findViewById(R.id.tvRsvpCount);
            addToCalendar = view.findViewById(R.id.tvAddToCalendar);
            likeCount = view.findViewById(R.id.tvLikeCount);
            actions = view.findViewById(R.id.llContentActions);
            like = view.findViewById(R.id.tvContentLike);
            comments = view.findViewById(R.id.tvContentComments);
            bookmark = view.findViewById(R.id.ivContentBookmark);
            share = view.findViewById(R.id.tvContentShare);
            internalShare = view.findViewById(R.id.tvContentInternalShare);
            commentPreview = view.findViewById(R.id.llCommentPreview);
            comment = view.findViewById(R.id.tvPreviewComment);
            commentReply = view.findViewById(R.id.tvPreviewCommentReply);
            reply = view.findViewById(R.id.tvPreviewReply);
            replyReply = view.findViewById(R.id.tvPreviewReplyReply);

            view.setOnClickListener(v -> {
                if (item.getMilestone() != null && actionListener != null) {
                    actionListener.onMilestoneClick(item.getMilestone(), item.getMilestoneType());
                } else {
                    report(this, 0, item);
                }
            });
            like.setOnClickListener(v -> send(this, screen.viewModel.toggleLike(item), 1));
            bookmark.setOnClickListener(v -> send(this, screen.viewModel.toggleBookmark(item), 40));
            going.setOnClickListener(v -> answer(ContentViewModel.RSVP_GOING));
            maybe.setOnClickListener(v -> answer(ContentViewModel.RSVP_MAYBE));
            notGoing.setOnClickListener(v -> answer(ContentViewModel.RSVP_NOT_GOING));
            rsvpCount.setOnClickListener(v -> report(this, 2, item));
            addToCalendar.setOnClickListener(v -> report(this, 3, item));
            likeCount.setOnClickListener(v -> report(this, 16, item.getId()));
            share.setOnClickListener(v -> report(this, 17, item));
            internalShare.setOnClickListener(v -> report(this, 23, item));
            comment.setOnClickListener(v -> report(this, 28, item));
            commentReply.setOnClickListener(v -> report(this, 43, item));
            reply.setOnClickListener(v -> report(this, 30, item));
            replyReply.setOnClickListener(v -> report(this, 33, item));
            comment.setOnLongClickListener(v -> {
                report(this, 31, item);
                return true;
            });
            reply.setOnLongClickListener(v -> {
                report(this, 32, item);
                return true;
            });
        }

        /**
         * A tap on the answer the user already gave changes nothing.
         */
        void answer(int status) {
            if (item.getRsvpStatus() != status) {
                send(this, screen.viewModel.rsvp(item, status), 4);
            }
        }

        void bind(Content item) {
            this.item = item;
            title.setText(item.getTitle());
            // A recognition names whom it recognises; its "+N others" opens them all.
            boolean recognition = item.getType() == 7;
            if (recognition && item.getUserNamesText() == null) {
                item.prepareDisplay(screen.getActivity(), true);
            }
            recognised.setText(recognition ? item.getUserNamesText() : null);
            recognised.setVisibility(recognition && !TextUtils.isEmpty(item.getUserNamesText()) ? View.VISIBLE : View.GONE);
            meta.setText(metaText(item));
            meta.setVisibility(meta.length() > 0 ? View.VISIBLE : View.GONE);
            description.setText(item.getPlainDescription());
            description.setVisibility(TextUtils.isEmpty(item.getPlainDescription()) ? View.GONE : View.VISIBLE);

            boolean answers = showRsvp && item.getRsvpVisibility() == View.VISIBLE;
            rsvp.setVisibility(answers ? View.VISIBLE : View.GONE);
            mark(going, item.getRsvpStatus() == ContentViewModel.RSVP_GOING);
            mark(maybe, item.getRsvpStatus() == ContentViewModel.RSVP_MAYBE);
            mark(notGoing, item.getRsvpStatus() == ContentViewModel.RSVP_NOT_GOING);
            rsvpCount.setVisibility(answers && item.getRsvpCount() > 0 ? View.VISIBLE : View.GONE);
            rsvpCount.setText(itemView.getContext().getString(StringIds.rsvp_going, item.getRsvpCount()));
            addToCalendar.setVisibility(showCalendar ? View.VISIBLE : View.GONE);

            likeCount.setVisibility(item.getLikeCount() > 0 ? View.VISIBLE : View.GONE);
            likeCount.setText(itemView.getContext().getString(StringIds.like_count, item.getLikeCount()));
            actions.setVisibility(item.getActionVisibility());
            like.setText(item.isLiked() ? StringIds.liked : StringIds.like);
            comments.setVisibility(item.getCommentCount() > 0 ? View.VISIBLE : View.GONE);
            comments.setText(itemView.getContext().getString(StringIds.comments) + ": " + item.getCommentCount());
            bookmark.setImageResource(item.isBookmark() ? DrawableRes.ic_bookmarked : DrawableRes.ic_bookmark);
            share.setVisibility(item.canShareExternally() ? View.VISIBLE : View.GONE);

            commentPreview.setVisibility(item.getCommentsVisibility());
            if (item.getCommentsVisibility() == View.VISIBLE) {
                Comment first = item.getComments().get(0);
                comment.setText(line(first));
                ArrayList<CommentReplies> replies = first.getReplies();
                boolean hasReply = replies != null && !replies.isEmpty();
                reply.setVisibility(hasReply ? View.VISIBLE : View.GONE);
                replyReply.setVisibility(hasReply ? View.VISIBLE : View.GONE);
                if (hasReply) {
                    reply.setText(line(replies.get(0)));
                }
            }
        }

        private void mark(TextView answer, boolean chosen) {
            answer.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * "Ada Lovelace: the comment".
     */
    static String line(Comment comment) {
        return (comment.getAuthor() != null ? comment.getAuthor().getName() + ": " : "") + comment.getText();
    }

    /**
     * When an event starts and where, or when an item was published, and who it is by.
     */
    static String metaText(Content item) {
        List<String> parts = new ArrayList<>();
        String date = item.getStartedOn() != null ? item.getStartedOn() : item.getPublishedOn();
        if (date != null) {
            parts.add(DateUtils.formatDate(date, "d MMM yyyy, HH:mm"));
        }
        if (!TextUtils.isEmpty(item.getWhere())) {
            parts.add(item.getWhere());
        }
        if (item.getCreatedBy() != null && item.getCreatedBy().getName() != null) {
            parts.add(item.getCreatedBy().getName());
        }
        return TextUtils.join(" · ", parts);
    }
}
