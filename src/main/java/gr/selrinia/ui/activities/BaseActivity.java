/*
 * Base for the app's screens: it locks portrait, keeps the soft keyboard hidden at start, and
 * passes every touch through a gesture detector that clears focus from a text field when the user
 * taps outside it. It also offers snackbar and toast helpers, typed reads of Serializable extras,
 * a single loading dialog held in mLoadingDialog, and Up navigation for the home item. Subclasses
 * call setSupportActionBar(int) after setting their layout, because it looks the toolbar up by id.
 */
package gr.selrinia.ui.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.google.android.material.snackbar.Snackbar;

import gr.selrinia.R;
import gr.selrinia.ui.dialogs.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Must exist before the first touch, because dispatchTouchEvent uses it without a null
        // check.
        mSingleTapDetector = new GestureDetector(this, new SingleTapDetector());
    }

    private static final String TAG = BaseActivity.class.getSimpleName();

    private GestureDetector mSingleTapDetector;

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Goes up to the parent activity declared for this one, then still lets super handle
            // the item; subclasses that override without super skip this.
            NavUtils.navigateUpFromSameTask(this);
        }

        return super.onOptionsItemSelected(item);
    }

    protected void setSupportActionBar(int toolbarId) {
        setSupportActionBar(findViewById(toolbarId));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees each event first, but its result is ignored, so normal dispatch to the
        // views is never blocked.
        mSingleTapDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public final void showErrorSnack(View root, @StringRes int str) {
        showSnack(root, str, Color.RED);
    }

    public final void showSnack(View root, @StringRes int str, int color) {
        // 2000 is a custom duration in milliseconds rather than one of Snackbar's LENGTH
        // constants.
        Snackbar snackbar = Snackbar.make(root, getString(str), 2000);
        View view = snackbar.getView();
        view.setBackgroundColor(color);
        // snackbar_text is the Material library's message view; its text is forced to white so it
        // stays readable on the chosen background colour.
        TextView tv = view.findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        snackbar.show();
    }

    public final void showSnack(View root, @StringRes int str) {
        Snackbar.make(root, getString(str), 2000).show();
    }

    public final void showToast(@StringRes int str) {

        // Does nothing once the activity is finishing; runOnUiThread lets task callbacks on other
        // threads call it.
        if (isFinishing())
            return;

        runOnUiThread(() -> Toast.makeText(BaseActivity.this, str, Toast.LENGTH_SHORT).show());
    }

    public final void showToast(String str) {

        if (isFinishing())
            return;

        runOnUiThread(() -> Toast.makeText(BaseActivity.this, str, Toast.LENGTH_SHORT).show());
    }

    protected final <T> T getClassFromBundle(@Nullable Bundle bundle, String key, Class<T> clazz) {
        if (bundle != null) {
            Object result = bundle.getSerializable(key);
            // Returns null for a missing key or a value of another type; for example, asking for
            // Address under a key that holds a String yields null instead of a ClassCastException.
            return !clazz.isInstance(result) ? null : clazz.cast(result);
        }

        return null;
    }

    protected final <T> T getClassFromIntent(String key, Class<T> clazz) {
        // Same check as getClassFromBundle, reading the extras of the intent that launched this
        // activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Object result = bundle.getSerializable(key);
            return !clazz.isInstance(result) ? null : clazz.cast(result);
        }

        return null;
    }

    public void showLoading() {
        // Closing first keeps at most one dialog referenced, so a second showLoading replaces the
        // open dialog rather than losing track of it.
        closeLoading();
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    public void closeLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.close();
            mLoadingDialog = null;
        }
    }

    private class SingleTapDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            View v = getCurrentFocus();
            // For a focused EditText, a tap whose raw screen point falls outside the field's
            // visible rectangle clears focus and hides the keyboard using the field's window
            // token.
            if (v instanceof EditText) {
                Rect outR = new Rect();
                v.getGlobalVisibleRect(outR);

                if (!outR.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                }
            }

            // EditText is a subclass of TextView, so a focused EditText passes this check too; for
            // other TextViews only focus is cleared and the keyboard is not touched.
            if (v instanceof TextView) {
                Rect outR = new Rect();
                v.getGlobalVisibleRect(outR);

                if (!outR.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                }
            }

            // Returning false reports the tap as not consumed; dispatchTouchEvent ignores this
            // value either way.
            return false;
        }
    }
}
