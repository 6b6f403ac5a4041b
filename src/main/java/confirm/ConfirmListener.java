/*
 * Callbacks arrive on the main thread, where the AlertDialog runs its button, cancel and dismiss
 * handlers.
 */
package confirm;

/**
 * The answer to a confirm dialog: confirmed, cancelled, or the dialog closed by back or outside
 * tap; onDismissed follows each of them.
 */
public interface ConfirmListener {
    void onDeleteConfirmed();

    void onCancelled();

    void onClosed();

    void onDismissed();
}
