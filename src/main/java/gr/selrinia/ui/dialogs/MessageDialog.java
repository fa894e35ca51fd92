/*
 * Shows a message with a single positive button in a non-cancelable AlertDialog and notifies the
 * shared DialogListener when that button is pressed. negativeButtonText is not read when the
 * dialog is built, so this class never calls onNegativeClick.
 */
package gr.selrinia.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class MessageDialog extends DialogFragment {

    private DialogListener listener;

    public String message, positiveButtonText, negativeButtonText;

    /**
     * Default Constructor
     */
    public MessageDialog(){

    }

    /**
     * Param Constructor - should be used
     */
    public MessageDialog(DialogListener listener, String message, String positiveButtonText){
        this.listener = listener;
        this.message = message;
        this.positiveButtonText = positiveButtonText;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(message)
                .setPositiveButton(positiveButtonText, (dialog, which) -> {

                    if(listener != null){
                        listener.onPositiveClick();
                    }
                });
        return builder.create();
    }
}
