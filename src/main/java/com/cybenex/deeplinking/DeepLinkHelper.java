/*
 * Decides whether a link belongs to the hub by comparing hosts, and lists the hub's content type
 * numbers. The hub's base URL comes from stored settings, or from the app's resources when none is
 * stored.
 */
package com.cybenex.deeplinking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cybenex.R;
import com.cybenex.base.HENetworkApp;
import com.cybenex.network.NetworkManager;

import analytics.Analytics;

/**
 * Tells the app's own links from other text: a deep link is a web link to the hub the app talks
 * to, which the app opens itself.
 */
public final class DeepLinkHelper {

    private DeepLinkHelper() {
    }

    /**
     * The content types a content list opens, by the content type numbers of the hub.
     */
    public enum LinkType {
        /**
         * Compare by getValue, not by ordinal. The values skip 5 and 6, so RECOGNITION has ordinal
         * 4 but value 7.
         */
        General(1),
        Event(2),
        PRODUCT(3),
        Post(4),
        RECOGNITION(7);

        private final Integer value;

        LinkType(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }

    /**
     * True for an http or https link whose host is the hub's host (the hub_base_url setting).
     */
    public static boolean isDeepLink(String link) {
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        // A link without a scheme, such as a bare path, has a null scheme and returns false here.
        // The check ignores case, so HTTPS passes.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Context context = HENetworkApp.getAppContext();
        String hub = Analytics.getString(context, NetworkManager.BASE_URL);
        // TextUtils.isEmpty covers both a missing stored value and an empty one.
        if (TextUtils.isEmpty(hub)) {
            hub = context.getString(R.string.hub_base_url);
        }
        // Only the hosts are compared, ignoring case, port and path. A link with no host gives
        // false. So does a base URL that parses to no host, because equalsIgnoreCase(null) is
        // false.
        return uri.getHost() != null && uri.getHost().equalsIgnoreCase(Uri.parse(hub).getHost());
    }
}
