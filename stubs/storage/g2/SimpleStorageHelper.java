// Stands in for SimpleStorage's SimpleStorageHelper (com.anggrayudi:storage, too new for this build): the system's document picker.
package g2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Opens the system's document picker (the Storage Access Framework) for an activity and hands
 * the documents picked, with the request code, to the listener. A cancelled pick reports nothing.
 */
public class SimpleStorageHelper {
    private final ComponentActivity activity;
    private Function2<Integer, List<DocumentFile>, Unit> onFileSelected;

    public SimpleStorageHelper(ComponentActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the file picker for documents of the MIME types given.
     */
    public void openFilePicker(int requestCode, boolean allowMultiple, String... mimeTypes) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("storage-file-picker-" + requestCode,
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    Intent data = result.getData();
                    if (result.getResultCode() != Activity.RESULT_OK || data == null || onFileSelected == null) {
                        return;
                    }
                    List<DocumentFile> files = new ArrayList<>();
                    if (data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            files.add(document(data.getClipData().getItemAt(i).getUri()));
                        }
                    } else if (data.getData() != null) {
                        files.add(document(data.getData()));
                    }
                    onFileSelected.invoke(requestCode, files);
                });
        launcher[0].launch(intent);
    }

    private DocumentFile document(Uri uri) {
        return DocumentFile.fromSingleUri(activity, uri);
    }

    /**
     * Sets what hears of picked files.
     */
    public void setOnFileSelected(Function2<Integer, List<DocumentFile>, Unit> onFileSelected) {
        this.onFileSelected = onFileSelected;
    }
}
