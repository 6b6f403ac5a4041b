/*
 * A dialog fragment for reporting a post or a comment. newInstance stores the report type in the
 * arguments, and onCreateDialog reads it back to pick the title. The listener is set separately
 * and gets the trimmed reason text when the user submits.
 */
package flag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.cybenex.util.Utilities;

import app.resources3.StringIds;
import report.ReportType;

/**
 * Reports a post or a comment: the user gives a reason (or none) and submits it to the listener.
 */
public class FlagDialog extends DialogFragment {
    private static final String EXTRA_TYPE = "extra_report_type";

    /**
     * Receives the reason the user gave, empty when none.
     */
    public interface Listener {
        void onFlagSelected(String reason) throws Exception;
    }

    /**
     * Not kept in the arguments, so a recreated dialog has none until setOnFlagListener is called
     * again.
     */
    private Listener listener;

    public static FlagDialog newInstance(ReportType type) {
        FlagDialog dialog = new FlagDialog();
        Bundle args = new Bundle();
        // The type is stored by name, so it survives recreation of the fragment.
        args.putString(EXTRA_TYPE, type.name());
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnFlagListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Any type other than COMMENT gets the report title.
        boolean comment = ReportType.COMMENT.name().equals(requireArguments().getString(EXTRA_TYPE));
        EditText reason = new EditText(requireContext());
        return new AlertDialog.Builder(requireContext())
                .setTitle(comment ? StringIds.flag_comment : StringIds.flag_report)
                .setView(reason)
                .setPositiveButton(StringIds.submit, (d, which) -> {
                    try {
                        if (listener != null) {
                            // Whitespace is trimmed, so a blank entry is passed on as an empty
                            // string.
                            listener.onFlagSelected(reason.getText().toString().trim());
                        }
                    } catch (Exception e) {
                        // A failure in the listener is logged, and the dialog still closes, as
                        // AlertDialog buttons do.
                        Utilities.Log(e);
                    }
                })
                .setNegativeButton(StringIds.cancel, null)
                .create();
    }
}
