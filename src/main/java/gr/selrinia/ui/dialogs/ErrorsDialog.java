package gr.selrinia.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import gr.selrinia.R;

/**
 * Shows an error message with a single OK button that closes the dialog.
 */
public class ErrorsDialog extends DialogFragment {

    public String message;

    /**
     * Default Constructor
     */
    public ErrorsDialog() {

    }

    public ErrorsDialog(String message) {
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), null)
                .create();
    }
}
