// Stands in for SimpleStorage (com.anggrayudi:storage, too new for this build); a minimal form that the chat attachments issue fills.
package g2;

import android.app.Activity;

import androidx.documentfile.provider.DocumentFile;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Opens the system's file picker for an activity and reports the files picked.
 */
public class i_2 {
    private final Activity activity;
    private Function2<Integer, List<DocumentFile>, Unit> onFileSelected;

    public i_2(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the file picker.
     */
    public void p(int requestCode, boolean allowMultiple, String... mimeTypes) {
    }

    /**
     * Sets what hears of picked files.
     */
    public void s(Function2<Integer, List<DocumentFile>, Unit> onFileSelected) {
        this.onFileSelected = onFileSelected;
    }
}
