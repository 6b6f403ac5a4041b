/*
 * Copies the layout ids the code inflates from R.layout, one field per layout, with the names
 * unchanged, including fragmen_rsvp_users. Each value is exactly the matching R.layout id, so
 * inflating through a field here or through R.layout gives the same layout. A renamed layout file
 * has to be renamed on the right-hand side here as well.
 */
package app.resources3;

import com.cybenex.R;

/**
 * Layouts the code inflates, each the id aapt generates for it.
 */
public final class LayoutRes {
    /**
     * Dialog and list-item layouts for filtering, sorting and recognition choices.
     */
    public static final int content_list_dialog_filter = R.layout.content_list_dialog_filter;
    public static final int dialog_filter = R.layout.dialog_filter;
    public static final int dialog_team_recognition = R.layout.dialog_team_recognition;
    public static final int item_recognition_choice = R.layout.item_recognition_choice;
    public static final int item_recognition_tab = R.layout.item_recognition_tab;
    public static final int item_sort_choice = R.layout.item_sort_choice;
    /**
     * Layouts for the user list, user search, leaderboard and profile image.
     */
    public static final int activity_user_list = R.layout.activity_user_list;
    public static final int fragment_user_search = R.layout.fragment_user_search;
    public static final int fragment_leaderboard_activities_points = R.layout.fragment_leaderboard_activities_points;
    public static final int activity_user_profile_image_view = R.layout.activity_user_profile_image_view;
    public static final int item_user = R.layout.item_user;
    public static final int item_user_footer = R.layout.item_user_footer;
    public static final int item_recognized_user = R.layout.item_recognized_user;
    public static final int item_leaderboard_points = R.layout.item_leaderboard_points;
    /**
     * Layouts for the social feed post, the link preview and the media tile.
     */
    public static final int view_social_feed_new = R.layout.view_social_feed_new;
    public static final int view_url_preview = R.layout.view_url_preview;
    public static final int item_media_tile = R.layout.item_media_tile;
    /**
     * Layouts for content loading, notification settings, and the public about and news tabs with
     * their list rows.
     */
    public static final int activity_content_load = R.layout.activity_content_load;
    public static final int fragment_notifications_configuration = R.layout.fragment_notifications_configuration;
    public static final int fragment_public_content_about_tab = R.layout.fragment_public_content_about_tab;
    public static final int fragment_public_content_news_tab = R.layout.fragment_public_content_news_tab;
    public static final int item_public_news = R.layout.item_public_news;
    public static final int item_news_loading = R.layout.item_news_loading;
    public static final int item_public_news_footer = R.layout.item_public_news_footer;
    /**
     * The remaining layouts: giphy selection, content list, recognised users, search and the chat
     * document view.
     */
    public static final int layout_giphy_selection = R.layout.layout_giphy_selection;
    public static final int activity_contentlist = R.layout.activity_contentlist;
    public static final int fragmen_rsvp_users = R.layout.fragmen_rsvp_users;
    public static final int fragment_recognised_user = R.layout.fragment_recognised_user;
    public static final int item_recognised_card = R.layout.item_recognised_card;
    public static final int item_recognised_attribute = R.layout.item_recognised_attribute;
    public static final int fragment_search = R.layout.fragment_search;
    public static final int layout_chat_docview = R.layout.layout_chat_docview;
}
