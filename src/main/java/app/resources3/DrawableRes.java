/*
 * Copies drawable ids from R.drawable under the same names, so callers reach them through this
 * class. Several come in pairs by name, such as new_ic_liked and new_ic_like, or ic_bookmarked and
 * ic_bookmark. Each value is exactly the matching R.drawable id.
 */
package app.resources3;

import com.cybenex.R;

/**
 * Drawables the code reads, each the id aapt generates for it.
 */
public final class DrawableRes {
    public static final int ic_content_placeholder = R.drawable.ic_content_placeholder;
    public static final int new_ic_liked = R.drawable.new_ic_liked;
    public static final int new_ic_like = R.drawable.new_ic_like;
    public static final int ic_bookmarked = R.drawable.ic_bookmarked;
    public static final int ic_bookmark = R.drawable.ic_bookmark;
    public static final int ic_delete_post = R.drawable.ic_delete_post;
    public static final int ic_edit_post = R.drawable.ic_edit_post;
    public static final int ic_flag_post = R.drawable.ic_flag_post;
    public static final int ic_campaign = R.drawable.ic_campaign;
    public static final int ic_comments = R.drawable.ic_comments;
    public static final int ic_likes = R.drawable.ic_likes;
    public static final int ic_message = R.drawable.ic_message;
    public static final int ic_email_svg = R.drawable.ic_email_svg;
    public static final int divider_socialfeed_item = R.drawable.divider_socialfeed_item;
    public static final int ic_comment = R.drawable.ic_comment;
    public static final int ic_calendar = R.drawable.ic_calendar;
    public static final int ic_like = R.drawable.ic_like;
    public static final int new_ic_sort = R.drawable.new_ic_sort;
    public static final int ic_channel_filter = R.drawable.ic_channel_filter;
}
