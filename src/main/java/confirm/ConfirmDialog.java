/*
 * Builds and shows a platform AlertDialog from the stored activity, text and listener, and returns
 * it so the caller can dismiss it. The title doubles as the positive button's label. The positive
 * button calls onDeleteConfirmed and the negative one, labelled StringIds.cancel, calls
 * onCancelled. Back or an outside tap calls onClosed, and every way out ends in onDismissed.
 */
package confirm;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import app.resources3.StringIds;

/**
 * Asks the user to confirm a step (a delete) under the title, which also labels the confirming
 * button, and tells the listener the answer.
 */
public class ConfirmDialog {
    private final AppCompatActivity activity;
    private final String title;
    private final String message;
    private final ConfirmListener listener;

    public ConfirmDialog(AppCompatActivity activity, String title, String message, ConfirmListener listener) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    public AlertDialog show() {
        // Every call builds a new dialog, so calling show() twice opens two dialogs on the
        // activity.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(title, (dialog, which) -> listener.onDeleteConfirmed())
                .setNegativeButton(StringIds.cancel, (dialog, which) -> listener.onCancelled())
                .setOnCancelListener(dialog -> listener.onClosed())
                .setOnDismissListener(dialog -> listener.onDismissed())
                .show();
    }
}
