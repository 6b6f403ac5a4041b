package resources;

import com.cybenex.R;

/**
 * Plurals the code reads, each the id aapt generates for it.
 */
public final class PluralsRes {
    public static final int plurals_only_other = R.plurals.plurals_only_other;
}
