package gr.selrinia.ui.fragments;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;

import gr.selrinia.ui.activities.BaseActivity;

/**
 * Base for fragments, with up navigation and thread-safe toast, UI-thread and loader helpers.
 */
public abstract class BaseFragment extends Fragment {
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	int id = item.getItemId();
	switch (id) {
	  case android.R.id.home:
	    // The hosting activity must declare a parent activity for up navigation to work.
	    NavUtils.navigateUpFromSameTask(getActivity());
	    return true;
	  default:
	    return super.onOptionsItemSelected(item);
	}
    }

    /**
     * Shows a toast from unknown thread. Checks if fragment is attached to activity and dispatch to uiThread.
     */
    public final void showToast(int message) {
	// Skipping when detached avoids a null getActivity() below.
	if (!isAdded()) {
	    return;
	}

	// The int overload uses the activity as context, while the String overload below uses the
	// application context.
	getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show());
    }

    /**
     * Shows a toast from unknown thread. Checks if fragment is attached to activity and dispatch to uiThread.
     */
    public final void showToast(String message) {
	if (!isAdded()) {
	    return;
	}

	getActivity().runOnUiThread(() -> Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show());
    }

    /**
     * If isAdded() is true, continues as UIThread, ignores otherwise.
     * 
     * @param runnable
     *            to run.
     */
    public final void runOnUiThread(Runnable runnable) {
	if (isAdded()) {
	    getActivity().runOnUiThread(runnable);
	}
    }

    /**
     * Shows the main progress bar.
     */
    public void showLoader() {
        // The loader shows only when the host is a BaseActivity; otherwise this is a no-op.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
	    ((BaseActivity) getActivity()).showLoading();
	}
    }

    /**
     *  Hides the main progress bar.
     */
    public void hideLoader() {
	if (getActivity() != null && getActivity() instanceof BaseActivity) {
	    ((BaseActivity) getActivity()).closeLoading();
	}
    }
}
