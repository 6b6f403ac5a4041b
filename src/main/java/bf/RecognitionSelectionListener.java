/*
 * Two callbacks: one for the whole chosen list, and one for removing a single entry by index,
 * which may throw.
 */
package bf;

import com.cybenex.content.new_models.RecognitionTemplet;

import java.util.List;

/**
 * Receives the recognition types chosen in TeamRecognitionDialog.
 */
public interface RecognitionSelectionListener {

    void onRecognitionsSelected(List<RecognitionTemplet> recognitionTempletList);

    void onItemRemoved(int index) throws Exception;
}
