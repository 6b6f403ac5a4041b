/*
 * Plain holder of one coach mark's data, filled by the screen and read by OverlayHelper.
 */
package overlay;

import android.view.View;

/**
 * One coach mark: the view it explains, its title and text, and the key under which the app
 * remembers that it was shown.
 */
public class OverlayItem {
    private String title;
    private String description;
    /**
     * The preference key under which OverlayHelper writes true once the mark is skipped, and which
     * it checks before showing the mark.
     */
    private String key;
    private boolean shown;
    /**
     * May be null; the explanation box is then not moved.
     */
    private View targetView;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public View getTargetView() {
        return targetView;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }
}
