/*
 * Gathers static helpers that screens call instead of reading settings or building intents
 * themselves. The feature switches re-read the hub saved by Analytics on every call and fall back
 * to a fresh AppHub.Features when none is saved. The permission checks answer false until
 * permissions are stored. Every intent is started through start, which adds FLAG_ACTIVITY_NEW_TASK
 * when the context is not an Activity, so the helpers also work with an application context.
 * findAppMenu parses the stored menu JSON on each call and searches it depth first.
 */
package app.resources3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cybenex.content.activities.WebViewActivity;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.dashboard.newmodels.apppermissionmodels.HETab;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.Utilities;

import analytics.Analytics;

/**
 * What the app can do and where its links go.
 */
public final class FeatureFlags {

    /**
     * Private, so the class is used only through its static members.
     */
    private FeatureFlags() {
    }

    /**
     * The kinds of item the hub holds, as it numbers them.
     */
    public enum ContentType {
        CONTENT(0),
        /**
         * AppContentViewModel compares a featured item's type with 7, this constant's value, to
         * open a RecognitionFragment.
         */
        RECOGNITION(7),
        SOCIAL(8);

        private final int value;

        ContentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Opens the address in the app's browser under the title. The app's browser has no options
     * for the two flags to switch on.
     */
    public static void openUrl(Context context, String url, String title, boolean shareEnabled, boolean downloadEnabled) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        start(context, intent);
    }

    /**
     * Hands the address to another app (a browser, the store ...).
     */
    public static void openInExternalBrowser(Context context, String url) {
        // Uri.parse does not check the address. If no installed app handles the view,
        // startActivity throws ActivityNotFoundException.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Hands a file that is not a page (a PDF, a document ...) to an app that views its type.
     */
    public static void openFile(Context context, String url, String title, boolean shareEnabled, boolean downloadEnabled) {
        // The extension is taken from the address Utilities.getFileUrl returns, not from url
        // directly.
        String extension = Utilities.getFileExtension(Utilities.getFileUrl(url));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // MimeTypeMap matches lowercase extensions, so "PDF" is looked up as "pdf" and gives
        // application/pdf. An unknown extension gives a null type, which leaves the intent with
        // its data alone.
        intent.setDataAndType(Uri.parse(url), android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()));
        start(context, intent);
    }

    /**
     * What the hub saved by the last GET hub switches on; nothing before a hub is saved.
     */
    private static AppHub.Features hubFeatures(Context context) {
        // Read anew on each call, so a hub saved later changes the next answer.
        AppHub hub = Analytics.getAppHub(context);
        return hub != null ? hub.getFeatures() : new AppHub.Features();
    }

    public static boolean isContentEnabled(Context context) {
        return hubFeatures(context).isContent();
    }

    public static boolean isContentCommentsEnabled() {
        // This check and the other no-argument ones read through Analytics.appContext rather than
        // a caller's context, so they use whatever that field holds.
        return hubFeatures(Analytics.appContext).isContentComments();
    }

    public static boolean isContentLikesEnabled() {
        return hubFeatures(Analytics.appContext).isContentLikes();
    }

    public static boolean isSocialEnabled(Context context) {
        return hubFeatures(context).isSocial();
    }

    public static boolean isSocialCommentsEnabled() {
        return hubFeatures(Analytics.appContext).isSocialComments();
    }

    public static boolean isSocialLikesEnabled() {
        return hubFeatures(Analytics.appContext).isSocialLikes();
    }

    public static boolean isMessagingEnabled(Context context) {
        return hubFeatures(context).isMessaging();
    }

    private static void start(Context context, Intent intent) {
        // startActivity throws when called from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only there. An Activity keeps the new
        // screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Whether posts offer sharing outside the app; on unless the app's preferences switch it off.
     */
    public static boolean isShareEnabled(Context context) {
        // A missing "share_enabled" preference counts as true.
        return Analytics.getBoolean(context, "share_enabled", true);
    }

    /**
     * Who likes a post: "Ada Lovelace likes this", "Ada Lovelace and 2 others like this", or the
     * count when the post names no likers; empty when nobody does.
     */
    public static String getLikeSummary(Context context, SocialFeedDataModel feed) {
        int count = feed.getLikeCount();
        // A count of zero or less gives the empty string before the liker list is read.
        if (count <= 0) {
            return "";
        }
        java.util.ArrayList<com.cybenex.base.model.UserData> users = feed.getLikedUsers();
        // Without a named first liker the plain count is shown, even when the count is 1.
        if (users == null || users.isEmpty() || users.get(0) == null) {
            return context.getString(StringIds.like_count, count);
        }
        if (count == 1) {
            return users.get(0).getName() + context.getString(StringIds.likes_this);
        }
        // Example: a count of 3 with a named first liker gives the name, the only_and text, the
        // plurals_only_other text for 2 and the like_this text. Only the first liker is named; the
        // rest are counted as count - 1.
        return users.get(0).getName() + context.getString(StringIds.only_and)
                + context.getResources().getQuantityString(resources.PluralsRes.plurals_only_other, count - 1, count - 1)
                + context.getString(StringIds.like_this);
    }

    /**
     * The dashboard menu with this id among the stored menus ("app_dynamic_menu") and their sub
     * menus, or null when none has it.
     */
    public static AppMenu findAppMenu(Activity activity, int menuId) {
        String json = Analytics.getString(activity, "app_dynamic_menu");
        // Nothing stored gives null. The stored JSON has to be an array of menus for Gson to parse
        // it as AppMenu[].
        AppMenu[] menus = json == null ? null
                : new com.google.gson.Gson().fromJson(json, AppMenu[].class);
        return menus == null ? null : findAppMenu(java.util.Arrays.asList(menus), menuId);
    }

    /**
     * Searches depth first in list order: each menu is tested, then its whole sub-menu tree,
     * before the next sibling. With menu A (id 1, holding sub menu B with id 5) followed by C (id
     * 5), id 5 finds B, because A's tree is searched before C. A null sub-menu list is skipped.
     */
    private static AppMenu findAppMenu(java.util.List<AppMenu> menus, int menuId) {
        for (AppMenu menu : menus) {
            if (menu.getId() == menuId) {
                return menu;
            }
            AppMenu child = menu.getSubMenus() == null ? null : findAppMenu(menu.getSubMenus(), menuId);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * Opens the link of a menu or campaign: target 1 in another app (a browser), any other target
     * in the app's browser under the title.
     */
    public static void openWebLink(Activity activity, String url, String title, boolean shareEnabled, int target) {
        if (target == 1) {
            openInExternalBrowser(activity, url);
        } else {
            // Downloads are always off for these links, while shareEnabled is passed through.
            openUrl(activity, url, title, shareEnabled, false);
        }
    }

    /**
     * Hands the text to an app the user picks (mail, messengers ...).
     */
    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title lets the system use its own. The chooser itself goes through start,
        // so it also opens from a non-Activity context.
        start(context, Intent.createChooser(send, null));
    }

    /**
     * Shares the item's link (setUrl, from POST content/action/{id}/share) inside the app: the
     * send goes to this app's own receiver of shared text, with the item's title as subject.
     */
    public static void shareInApp(Context context, com.cybenex.content.new_models.Content content) {
        // setPackage limits the send to this app's own activities. If none of them accepts a
        // text/plain ACTION_SEND, startActivity throws ActivityNotFoundException.
        start(context, new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(context.getPackageName())
                .putExtra(Intent.EXTRA_SUBJECT, content.getTitle()).putExtra(Intent.EXTRA_TEXT, content.getUrl()));
    }

    /**
     * Hands the post's public link (setShareUrl, from POST content/action/{id}/share) to an app the
     * user picks.
     */
    public static void shareExternally(Activity activity, SocialFeedDataModel feed) {
        // Whatever the post's share URL holds is sent as the text.
        shareText(activity, feed.getShareUrl());
    }

    /**
     * The dashboard's tabs, by the id the app permissions give them.
     */
    public enum TabType {
        /**
         * 1 is the tab id getSocialTab looks for in the stored permissions.
         */
        SOCIAL(1);

        private final int id;

        TabType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * The social tab of the user's stored app permissions, or null when they have none.
     */
    public static HETab getSocialTab(Context context) {
        AppPermissions permissions = Analytics.getAppPermissions(context);
        // Null permissions, a null tab list and null tabs are all skipped. If several tabs have id
        // 1, the first one wins.
        if (permissions != null && permissions.getTabs() != null) {
            for (HETab tab : permissions.getTabs()) {
                if (tab != null && tab.getId() == TabType.SOCIAL.getId()) {
                    return tab;
                }
            }
        }
        return null;
    }

    /**
     * Whether the stored app permissions let the user write social posts; not before they are
     * stored.
     */
    public static boolean canPost(Context context) {
        AppPermissions permissions = Analytics.getAppPermissions(context);
        // False until permissions are stored; canPostToDefaultChannel below follows the same rule.
        return permissions != null && permissions.canPost();
    }

    public static boolean canPostToDefaultChannel(Context context) {
        AppPermissions permissions = Analytics.getAppPermissions(context);
        return permissions != null && permissions.canPostToDefaultChannel();
    }

    /**
     * Hands the video to a player app.
     */
    public static void playVideo(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The wildcard video type lets any installed video player offer itself for the URL.
        intent.setDataAndType(Uri.parse(url), "video/*");
        start(activity, intent);
    }

    /**
     * Opens the form or survey on its own screen.
     */
    public static void openInteraction(Activity activity, com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel interaction) {
        // "survey_details" is also the key AppContentViewModel.getFragment checks to pick
        // SURVEY_SUBMISSION when no screen type is given.
        com.cybenex.util.AppUtils.openItemScreen(activity, "survey_details", interaction, false);
    }

    /**
     * After a form was submitted: tells the screen that started this one, through its result,
     * that its data changed.
     */
    public static void refreshAfterInteraction(Activity activity) {
        // The result reaches the caller only once this activity finishes, and nothing here
        // finishes it.
        activity.setResult(Activity.RESULT_OK);
    }
}
