/*
 * Shows a list dialog of media type labels and reports the chosen type to a listener.
 */
package app.mediapicker;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cybenex.R;

import java.util.ArrayList;

/**
 * Lists the given media types; choosing one closes the dialog and passes that type on.
 */
public class MediaTypeDialog extends Dialog {

    public interface OnMediaTypeSelectedListener {
        void onMediaTypeSelected(MediaPicker.MediaType mediaType);
    }

    public MediaTypeDialog(Activity activity, MediaPicker.MediaType[] mediaTypes, OnMediaTypeSelectedListener listener) {
        super(activity);
        // Labels are looked up by each type's ordinal, so the string array needs an entry for
        // every type offered. An array that is too short throws ArrayIndexOutOfBoundsException
        // here.
        String[] labels = activity.getResources().getStringArray(R.array.media_type_labels);
        ArrayList<String> choices = new ArrayList<>();
        // The choices keep the order of mediaTypes, so a clicked position maps straight back to
        // mediaTypes[position].
        for (MediaPicker.MediaType mediaType : mediaTypes) {
            choices.add(labels[mediaType.ordinal()]);
        }
        ListView list = new ListView(activity);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, choices));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before the listener runs.
            dismiss();
            listener.onMediaTypeSelected(mediaTypes[position]);
        });
        setTitle(R.string.media_type_title);
        setContentView(list);
    }
}
