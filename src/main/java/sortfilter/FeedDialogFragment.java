/*
 * Shows an AlertDialog holding a single EditText filled with the text of a Comment parcelled in
 * the arguments. If navigated_from is "child_comment", it reads the reply; any other value, or
 * none, reads the parent comment.
 */
package sortfilter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.cybenex.content.new_models.Comment;

/**
 * Edits a post's comment (navigated_from "parent_comment") or its reply ("child_comment"): shows
 * the text to change.
 */
public class FeedDialogFragment extends DialogFragment {

    public static FeedDialogFragment newInstance(Bundle args) {
        FeedDialogFragment dialog = new FeedDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The arguments must hold a Comment under the chosen key; nothing here checks it for null.
        Comment comment = args.getParcelable("child_comment".equals(args.getString("navigated_from")) ? "child_comment" : "parent_comment");
        EditText text = new EditText(requireContext());
        text.setText(comment.getText());
        return new AlertDialog.Builder(requireContext()).setView(text).create();
    }
}
