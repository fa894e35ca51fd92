/*
 * Shows an indeterminate spinner with a please-wait message through BaseDialog. It is not
 * cancelable, so it stays until the caller calls close().
 */
package gr.selrinia.ui.dialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import gr.selrinia.R;

/**
 * This class displays a loading dialog.
 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected MaterialDialog onCreate(Context context) {
        return new MaterialDialog.Builder(context)
                .cancelable(false)
                .content(R.string.please_wait)
                .progress(true, 0).build();
    }
}
