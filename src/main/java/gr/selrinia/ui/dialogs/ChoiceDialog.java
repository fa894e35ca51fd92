/*
 * Shows a titled list of choices in an AlertDialog and reports either the tapped entry's index or
 * the cancel button to a listener. The param constructor stores the entries in a field and in the
 * fragment arguments. onCreateDialog then reads the list back from the arguments, so the arguments
 * decide what is shown.
 */
package gr.selrinia.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import gr.selrinia.R;

public class ChoiceDialog extends DialogFragment {

    /**
     * The position given to onSelectedItem is the index into the data array; for example, tapping
     * the third entry gives 2.
     */
    public interface DialogListener{
        void onSelectedItem(int position);
        void onNeutralClick();
    }

    private DialogListener listener;

    private String[] data;

    /**
     * Default Constructor
     */
    public ChoiceDialog(){

    }

    /**
     * Param Constructor - should be used
     */
    public ChoiceDialog(String[] data, DialogListener listener){
        this.listener = listener;
        this.data = data;
        // The entries are kept in the arguments too, so a dialog the system rebuilds still lists them.
        Bundle args = new Bundle();
        args.putStringArray("data", data);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        data = getArguments().getStringArray("data");

        builder.setTitle(getString(R.string.schedule_select_time))
                .setItems(data, (dialogInterface, i) -> {
                    // The listener is kept only in a field and never in the arguments, so a dialog
                    // rebuilt through the default constructor has no listener and its clicks do
                    // nothing.
                    if(listener != null){
                        listener.onSelectedItem(i);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
                    if(listener != null){
                        listener.onNeutralClick();
                    }
                });

        return builder.create();
    }
}
