/*
 * Holds one layout resource id as a constant, copied from the generated R class.
 */
package resources;

import com.cybenex.R;

/**
 * Layouts the code sets, each the id aapt generates for it.
 */
public final class LayoutIds {
    public static final int layout_submitcontentbyadmin = R.layout.layout_submitcontentbyadmin;
}
