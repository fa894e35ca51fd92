/*
 * Shows an error message in a custom MaterialDialog layout, with a red bold prefix before the
 * message text. BaseDialog calls onCreate the first time show() runs, and again after close() has
 * cleared the cached dialog.
 */
package gr.selrinia.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.binaryfork.spanny.Spanny;

import gr.selrinia.R;

/**
 * This class displays an error dialog.
 */
public class ErrorDialog extends BaseDialog {

    private String mErrorMessage;

    public ErrorDialog(Context context, String message) {
        super(context);
        mErrorMessage = message;
    }

    @Override
    protected MaterialDialog onCreate(Context context) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .cancelable(true)
                .customView(R.layout.dialog_error, false)
                .build();
        // The transparent background and zero dim leave only the custom layout visible, with no
        // shading over the screen behind.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setDimAmount(0f);

        TextView titleLabel = dialog.getCustomView().findViewById(R.id.lbl_title);

        // Both spans apply to the prefix alone; the space and the message are appended unstyled,
        // so "Timeout" shows as the red bold prefix, a space, then plain "Timeout".
        Spanny builder = new Spanny();
        builder.append(context.getString(R.string.error_dialog_prefix),
                new ForegroundColorSpan(Color.RED), new StyleSpan(Typeface.BOLD)).
                append(" ").append(mErrorMessage);
        titleLabel.setText(builder);

        return dialog;
    }
}
