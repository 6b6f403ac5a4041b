/*
 * Three plurals resource ids copied from R; Android picks the wording of each one by a count.
 */
package resources;

import com.cybenex.R;

/**
 * Plurals the code reads, each the id aapt generates for it.
 */
public final class PluralsRes {
    public static final int plurals_only_other = R.plurals.plurals_only_other;
    public static final int plurals_comment = R.plurals.plurals_comment;
    public static final int plurals_comments_count = R.plurals.plurals_comments_count;
}
