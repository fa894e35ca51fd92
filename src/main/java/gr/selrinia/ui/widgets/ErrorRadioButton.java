/*
 * Radio button with an extra error drawable state. setError stores a flag and posts a task to the
 * main thread. That task refreshes the drawable state, which onCreateDrawableState extends with
 * state_error while the flag is set, and switches the text between two colour resources.
 */
package gr.selrinia.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import gr.selrinia.R;

public class ErrorRadioButton
        extends AppCompatRadioButton {

    public static final String TAG = ErrorRadioButton.class.getSimpleName();

    public ErrorRadioButton(Context context) {
        this(context, null, 0);
    }

    public ErrorRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static final int[] STATE_ERROR  = {
            R.attr.state_error
    };

    private boolean mIsError = false;

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int extra = STATE_ERROR.length;
        // Asks for room for the extra state, so merging it does not overrun the array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + extra);
        if (mIsError)
            mergeDrawableStates(drawableState, STATE_ERROR);
        return drawableState;
    }

    public void setError(boolean isError) {
        mIsError = isError;
        // Posting runs the UI update on the main thread from any caller's thread. The task reads
        // mIsError when it runs, so after two quick calls both tasks apply the later value.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                refreshDrawableState();
                if (mIsError)
                    setTextColor(getResources().getColor(R.color.erb_text_error));
                else
                    setTextColor(getResources().getColor(R.color.erb_text));
            }
        });
    }
}
