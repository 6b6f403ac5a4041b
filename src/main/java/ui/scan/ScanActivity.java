// Stands in for the camera's QR and barcode scanner, a device this build has not: the code is typed in.
package ui.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.resources3.StringIds;

/**
 * Takes the code as typed text; OK returns it as the scan result, back cancels.
 */
public class ScanActivity extends Activity {

    /**
     * Holds the typed code; the OK listener reads it at click time, so whatever the field holds
     * then becomes the result.
     */
    public EditText codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in code with no layout resource: a vertical column, with the field above the
        // button.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeView = new EditText(this);
        Button okButton = new Button(this);
        okButton.setText(StringIds.ok);
        okButton.setOnClickListener(view -> {
            // The text goes back under ScanLauncher.EXTRA_DATA, the key the caller reads; an empty
            // field still returns RESULT_OK with an empty string.
            setResult(RESULT_OK, new Intent().putExtra(ScanLauncher.EXTRA_DATA, codeView.getText().toString()));
            finish();
        });
        layout.addView(codeView);
        layout.addView(okButton);
        setContentView(layout);
    }
}
