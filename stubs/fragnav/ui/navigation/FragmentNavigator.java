// Stands in for FragNav's FragNavController (com.ncapdevi:frag-nav is not served here).
package ui.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.transition.ElementPair;

/**
 * Keeps one stack of fragments per root in a container of the FragmentManager: the roots come from
 * the RootFragmentListener, a push covers the top of the current stack, a pop uncovers the one
 * below. A covered fragment is detached, or hidden with the HIDE strategy. The stacks survive a
 * restart through onSaveInstanceState and initialize; a fresh initialize clears the container.
 */
public class FragmentNavigator {

    public static final int DETACH = 0;
    public static final int HIDE = 1;

    private static final String KEY_INDEX = "fragment_navigator_index";
    private static final String KEY_COUNT = "fragment_navigator_count";
    private static final String KEY_TAG_COUNT = "fragment_navigator_tag_count";
    private static final String KEY_STACK = "fragment_navigator_stack_";

    public interface RootFragmentListener {
        int getNumberOfRootFragments();

        Fragment getRootFragment(int index);
    }

    public interface Logger {
        void error(String message, Throwable error);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<ArrayList<String>> stacks = new ArrayList<>();
    private final Map<String, Fragment> fragments = new HashMap<>();
    private RootFragmentListener rootFragmentListener;
    private Logger logger;
    private TransactionOptions defaultOptions = TransactionOptions.Companion.newBuilder().build();
    private boolean eagerLoading;
    private int hideStrategy = DETACH;
    private int currentIndex;
    private int tagCount;

    public FragmentNavigator(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setEagerLoading(boolean eagerLoading) {
        this.eagerLoading = eagerLoading;
    }

    public void setRootFragmentListener(RootFragmentListener rootFragmentListener) {
        this.rootFragmentListener = rootFragmentListener;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void setDefaultTransactionOptions(TransactionOptions defaultOptions) {
        this.defaultOptions = defaultOptions;
    }

    /**
     * Any value other than HIDE, including FragNav's REMOVE and DETACH_ON_NAVIGATE_HIDE_ON_SWITCH
     * strategies, is not checked here and covers by detaching in this stub, while FragNav removes
     * covered fragments with REMOVE and only hides them on tab switches with
     * DETACH_ON_NAVIGATE_HIDE_ON_SWITCH.
     */
    public void setHideStrategy(int hideStrategy) {
        this.hideStrategy = hideStrategy;
    }

    /**
     * Shows the root at index: restored from savedInstanceState when that holds this navigator's
     * stacks, else built fresh from the listener, all roots at once with eager loading.
     */
    public void initialize(int index, Bundle savedInstanceState) {
        currentIndex = index;
        stacks.clear();
        if (restore(savedInstanceState)) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() == containerId) {
                transaction.remove(fragment);
            }
        }
        int count = rootFragmentListener.getNumberOfRootFragments();
        for (int i = 0; i < count; i++) {
            ArrayList<String> stack = new ArrayList<>();
            stacks.add(stack);
            if (eagerLoading || i == index) {
                Fragment root = rootFragmentListener.getRootFragment(i);
                String tag = add(transaction, root);
                stack.add(tag);
                if (i != index) {
                    cover(transaction, root);
                }
            }
        }
        commit(transaction, defaultOptions);
    }

    /**
     * Puts fragment on top of the current stack, covering the one below.
     */
    public void pushFragment(Fragment fragment, TransactionOptions options) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = begin(options, false);
        Fragment top = getCurrentFragment();
        if (top != null) {
            cover(transaction, top);
        }
        currentStack().add(add(transaction, fragment));
        commit(transaction, options);
    }

    /**
     * Removes the top of the current stack and uncovers the fragment below it.
     */
    public void popFragment() {
        ArrayList<String> stack = currentStack();
        if (stack.size() <= 1) {
            // FragNav likewise refuses to pop the last fragment of a stack with
            // UnsupportedOperationException, but its message points callers to replaceFragment,
            // which this stub does not offer.
            throw new UnsupportedOperationException("The root fragment cannot be popped");
        }
        FragmentTransaction transaction = begin(defaultOptions, true);
        transaction.remove(find(stack.remove(stack.size() - 1)));
        Fragment top = find(stack.get(stack.size() - 1));
        if (hideStrategy == HIDE) {
            transaction.show(top);
        } else {
            transaction.attach(top);
        }
        commit(transaction, defaultOptions);
    }

    public boolean isRootFragment() {
        return currentIndex < stacks.size() && currentStack().size() == 1;
    }

    private Fragment getCurrentFragment() {
        ArrayList<String> stack = currentIndex < stacks.size() ? currentStack() : null;
        return stack == null || stack.isEmpty() ? null : find(stack.get(stack.size() - 1));
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_INDEX, currentIndex);
        outState.putInt(KEY_COUNT, stacks.size());
        outState.putInt(KEY_TAG_COUNT, tagCount);
        for (int i = 0; i < stacks.size(); i++) {
            outState.putStringArrayList(KEY_STACK + i, stacks.get(i));
        }
    }

    private boolean restore(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey(KEY_COUNT)) {
            return false;
        }
        for (int i = 0; i < savedInstanceState.getInt(KEY_COUNT); i++) {
            ArrayList<String> stack = savedInstanceState.getStringArrayList(KEY_STACK + i);
            for (String tag : stack) {
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    log("Fragment " + tag + " was not restored", null);
                    stacks.clear();
                    return false;
                }
            }
            stacks.add(stack);
        }
        currentIndex = savedInstanceState.getInt(KEY_INDEX);
        tagCount = savedInstanceState.getInt(KEY_TAG_COUNT);
        return true;
    }

    private ArrayList<String> currentStack() {
        return stacks.get(currentIndex);
    }

    private FragmentTransaction begin(TransactionOptions options, boolean reverse) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (reverse) {
            transaction.setCustomAnimations(options.popEnterAnimation, options.popExitAnimation);
        } else {
            transaction.setCustomAnimations(options.enterAnimation, options.exitAnimation,
                    options.popEnterAnimation, options.popExitAnimation);
        }
        for (ElementPair<View, String> element : options.sharedElements) {
            transaction.addSharedElement(element.first, element.second);
        }
        return transaction;
    }

    private String add(FragmentTransaction transaction, Fragment fragment) {
        String tag = fragment.getClass().getName() + (++tagCount);
        fragments.put(tag, fragment);
        transaction.add(containerId, fragment, tag);
        return tag;
    }

    private void cover(FragmentTransaction transaction, Fragment fragment) {
        if (hideStrategy == HIDE) {
            transaction.hide(fragment);
        } else {
            transaction.detach(fragment);
        }
    }

    private Fragment find(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        return fragment != null ? fragment : fragments.get(tag);
    }

    private void commit(FragmentTransaction transaction, TransactionOptions options) {
        if (options.allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException e) {
            log("Transactions run later", e);
        }
    }

    private void log(String message, Throwable error) {
        if (logger != null) {
            logger.error(message, error);
        }
    }
}
