/*
 * Asks the user for one line of text in a non-cancelable AlertDialog and passes either the trimmed
 * text or a cancel to a listener. The title, button labels and listener exist only in fields set
 * by the param constructor, with no fragment arguments. A fragment rebuilt through the default
 * constructor therefore has none of them.
 */
package gr.selrinia.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import gr.selrinia.R;

public class InputDialog extends DialogFragment {

    public interface InputDialogListener{
        void onInputDialogSet(String input);
        void onCancel();
    }

    private InputDialogListener listener;

    private String title;

    public String negativeButtonText, positiveButtonText;

    /**
     * Default Constructor
     */
    public InputDialog(){

    }

    /**
     * Param Constructor - should be used
     */
    public InputDialog(InputDialogListener listener, String title, String negativeButtonText, String positiveButtonText){
        this.listener = listener;
        this.title = title;
        this.negativeButtonText = negativeButtonText;
        this.positiveButtonText = positiveButtonText;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // Back presses and outside touches don't dismiss the dialog, so the listener hears only
        // from the buttons.
        builder.setCancelable(false);

        // A null negative label leaves out the cancel button entirely, while the positive button
        // is added either way.
        if(negativeButtonText != null){

            // called only when the button is present
            builder.setNegativeButton(negativeButtonText, (dialog, which) -> {

                if(listener != null){
                    listener.onCancel();
                }
            });
        }

        View v = View.inflate(getActivity(), R.layout.dialog_input, null);
        AppCompatEditText input = v.findViewById(R.id.editTextInput);

        builder.setView(v);
        builder.setPositiveButton(positiveButtonText, (dialog, which) -> {

            if(listener != null){

                try{
                    // Ok
                    listener.onInputDialogSet(input.getText().toString().trim());

                }catch(Exception e){
                    listener.onInputDialogSet("");
                }
            }
        });

        return builder.create();
    }
}
