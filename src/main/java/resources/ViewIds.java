/*
 * Seventeen view and menu item ids, each copied from the generated R class. Every constant
 * therefore equals the id that the layouts and menus give that view in the same build. Code can
 * then name a view through this class and get the id R holds for it.
 */
package resources;

import com.cybenex.R;

/**
 * Views and menu items the code looks up, each the id aapt generates for it.
 */
public final class ViewIds {
    public static final int divider1 = R.id.divider1;
    public static final int divider2 = R.id.divider2;
    public static final int targeting = R.id.targeting;
    public static final int featuredDate = R.id.featuredDate;
    public static final int expiryDate = R.id.expiryDate;
    public static final int Featured = R.id.Featured;
    public static final int tvexpiryDate = R.id.tvexpiryDate;
    public static final int userSegment = R.id.userSegment;
    public static final int selectUsergroup = R.id.selectUsergroup;
    public static final int selectUser = R.id.selectUser;
    public static final int disableLike = R.id.disableLike;
    public static final int disableComment = R.id.disableComment;
    public static final int showInHome = R.id.showInHome;
    public static final int shareExternal = R.id.shareExternal;
    public static final int canShareEditText = R.id.canShareEditText;
    public static final int canDownloadAttachment = R.id.canDownloadAttachment;
    public static final int action_submit = R.id.action_submit;
}
