/*
 * Shows an indeterminate spinner with the please_wait_acceptance string through BaseDialog. It is
 * not cancelable, so it stays until the caller calls close(). It differs from LoadingDialog only
 * in that message.
 */
package gr.selrinia.ui.dialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import gr.selrinia.R;

/**
 * This class displays a loading dialog.
 */
public class OrderLoadingDialog extends BaseDialog {

    public OrderLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected MaterialDialog onCreate(Context context) {
        return new MaterialDialog.Builder(context)
                .cancelable(false)
                .content(R.string.please_wait_acceptance)
                .progress(true, 0).build();
    }
}
