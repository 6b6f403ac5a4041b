// Stands in for the Pair<View, String> that FragNav's transaction options take (com.ncapdevi:frag-nav is not served here).
package ui.transition;

import androidx.core.util.Pair;

/**
 * A shared element of a fragment push: the view and the transition name it carries over.
 */
public class ElementPair<F, S> extends Pair<F, S> {

    public ElementPair(F first, S second) {
        super(first, second);
    }
}
