/*
 * Re-exports R.string.transition as an int constant; it holds a resource id, not the name text
 * itself.
 */
package transitionresources;

import com.cybenex.R;

/**
 * Shared-element transition names, each the string aapt generates for it.
 */
public final class TransitionStrings {
    public static final int transition = R.string.transition;
}
