package gr.selrinia.ui.dialogs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Abstract class that defines a basic Dialog.
 *
 * Every Dialog must extend this class.
 */
public abstract class BaseDialog {

    /**
     * The main looper handler.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The dialog instance.
     */
    private MaterialDialog mDialog;

    /**
     * The calling context.
     */
    private Context mContext;

    /**
     * The onCloseListener.
     */
    private OnCloseListener mOnCloseListener;

    /**
     * Creates an instance of Dialog.
     *
     * @param context The calling context used to initialize the Dialog. Cannot be NULL.
     */
    public BaseDialog(Context context){

        if(context == null){
            throw new NullPointerException("Argument [context] cannot be NULL.");
        }
        mContext = context;
    }

    /**
     * Shows the Dialog.
     */
    public final void show(){

        // All work is posted to the main thread, so show() and close() may be called from any
        // thread, and posted steps run in the order they were called.
        HANDLER.post(() -> {

            // The dialog is built once and reused by later show() calls until close() clears it.
            if(mDialog == null){
                mDialog = onCreate(mContext);
            }

            // If a subclass returns null from onCreate(), the failure is thrown on the main
            // thread, not at the caller of show().
            if(mDialog == null){
                throw new IllegalStateException("Make sure that onCreate() returns a valid MaterialDialog.");
            }

            mDialog.show();
        });
    }

    /**
     * Closes the Dialog and clears its used resources.
     */
    public final void close(){

        HANDLER.post(() -> {

            // Closing a dialog that was never shown, or is already closed, does nothing, and the
            // listener is not called.
            if(mDialog != null){

                // check if an onCloseListener is present.
                if(mOnCloseListener != null){
                    // The listener runs before dismiss, while the dialog is still on screen.
                    mOnCloseListener.onClose();
                }

                mDialog.dismiss();
                // With the reference cleared, the next show() calls onCreate() again and builds a
                // new dialog.
                mDialog = null;
            }
        });
    }

    /**
     * Called upon dialog creation. Should initialize and return a valid MaterialDialog instance.
     *
     * @param context The calling context.
     * @return A valid MaterialDialog instance for this Dialog.
     */
    protected abstract MaterialDialog onCreate(Context context);

    /**
     * Gets the calling context of this Dialog.
     *
     * @return The context.
     */
    protected final Context getContext(){

        return mContext;
    }

    /**
     * Shows a Toast using the passed resource ID as message.
     *
     * @param messageId The resource ID of the message.
     */
    protected final void showToast(int messageId){

        Toast.makeText(mContext, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a Toast using the passed message.
     *
     * @param message The message.
     */
    protected final void showToast(String message){

        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the onCloseListener.
     *
     * @param onCloseListener The listener implementation.
     */
    public final void setOnCloseListener(OnCloseListener onCloseListener){

        mOnCloseListener = onCloseListener;
    }

    /**
     * The listener for the close event.
     */
    public interface OnCloseListener{

        /**
         * Called upon dialog close.
         */
        void onClose();
    }
}
