/*
 * Shows a message with a positive button and an optional negative button in a non-cancelable
 * AlertDialog, forwarding each click to the shared DialogListener. The message, labels and
 * listener come only from fields set by the param constructor, not from fragment arguments.
 */
package gr.selrinia.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class MessageAskDialog extends DialogFragment {

    private DialogListener listener;

    public String message, positiveButtonText, negativeButtonText;

    /**
     * Default Constructor
     */
    public MessageAskDialog(){

    }

    /**
     * Param Constructor - should be used
     */
    public MessageAskDialog(DialogListener listener, String message, String negativeButtonText, String positiveButtonText){
        this.listener = listener;
        this.message = message;
        this.negativeButtonText = negativeButtonText;
        this.positiveButtonText = positiveButtonText;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Because the dialog isn't cancelable, it closes only through one of its buttons.
        builder.setCancelable(false);

        // Passing a null negative label leaves only the positive button. Note that the constructor
        // takes the negative label before the positive one.
        if(negativeButtonText != null){

            // called only when the button is present
            builder.setNegativeButton(negativeButtonText, (dialog, which) -> {

                if(listener != null){
                    listener.onNegativeClick();
                }
            });
        }

        builder.setMessage(message)
                .setPositiveButton(positiveButtonText, (dialog, which) -> {

                    if(listener != null){
                        listener.onPositiveClick();
                    }
                });
        return builder.create();
    }
}
