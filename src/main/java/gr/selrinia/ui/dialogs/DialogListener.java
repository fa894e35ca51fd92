package gr.selrinia.ui.dialogs;

/**
 * Button callbacks used by MessageAskDialog and MessageDialog.
 */
public interface DialogListener {

    /**
     * Called when the positive button is clicked.
     */
    void onPositiveClick();

    /**
     * Called when the negative button is clicked.
     */
    void onNegativeClick();
}
