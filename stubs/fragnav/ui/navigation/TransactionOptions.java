// Stands in for FragNav's FragNavTransactionOptions (com.ncapdevi:frag-nav is not served here).
package ui.navigation;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ui.transition.ElementPair;

/**
 * How one navigator transaction runs: its animations, its shared elements and whether it may run
 * after the state was saved.
 */
public final class TransactionOptions {

    public static final Companion Companion = new Companion();

    final List<ElementPair<View, String>> sharedElements;
    final int enterAnimation;
    final int exitAnimation;
    final int popEnterAnimation;
    final int popExitAnimation;
    final boolean allowStateLoss;

    private TransactionOptions(Builder builder) {
        sharedElements = builder.sharedElements;
        enterAnimation = builder.enterAnimation;
        exitAnimation = builder.exitAnimation;
        popEnterAnimation = builder.popEnterAnimation;
        popExitAnimation = builder.popExitAnimation;
        allowStateLoss = builder.allowStateLoss;
    }

    public static final class Companion {
        private Companion() {
        }

        public Builder newBuilder() {
            return new Builder();
        }
    }

    /**
     * Unlike FragNav's builder, this one keeps only the four animations, the shared elements and
     * the state-loss flag; it offers no transition, transition style, breadcrumb titles or
     * reordering setting.
     */
    public static final class Builder {
        private final List<ElementPair<View, String>> sharedElements = new ArrayList<>();
        private int enterAnimation;
        private int exitAnimation;
        private int popEnterAnimation;
        private int popExitAnimation;
        private boolean allowStateLoss;

        private Builder() {
        }

        public Builder customAnimations(int enter, int exit, int popEnter, int popExit) {
            enterAnimation = enter;
            exitAnimation = exit;
            popEnterAnimation = popEnter;
            popExitAnimation = popExit;
            return this;
        }

        public Builder allowStateLoss(boolean allow) {
            allowStateLoss = allow;
            return this;
        }

        public Builder addSharedElement(ElementPair<View, String> element) {
            sharedElements.add(element);
            return this;
        }

        public TransactionOptions build() {
            return new TransactionOptions(this);
        }
    }
}
