package presenters;

import androidx.lifecycle.ViewModel;

/**
 * The view model of the admin post settings screen. The screen keeps its settings in its own
 * views and fields, so this holds nothing.
 */
public class ContentSettingsPresenter extends ViewModel {
}
