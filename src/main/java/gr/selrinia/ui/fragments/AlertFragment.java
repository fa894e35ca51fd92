/*
 * Shows a single alert screen whose message, images, titles and OK button are arranged by an
 * integer type code, and passes taps on the OK button to a callback supplied by the caller.
 * newInstance stores the message, type and callback in fields. onCreateView inflates and binds the
 * layout and hides or fills the message area depending on whether a message exists. It then
 * applies the changes for the given type. The type blocks run after the message check, so types 2
 * to 6 show the message views again even when the message is null.
 */
package gr.selrinia.ui.fragments;

import ak.sh.ay.oblique.ObliqueView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gr.selrinia.R;

public class AlertFragment extends Fragment {
	@BindView(R.id.imageViewTop) ObliqueView imageViewTop;
	@BindView(R.id.imageViewAlert) ImageView imageViewAlert;
	@BindView(R.id.textViewTopTitle) TextView textViewTopTitle;
	@BindView(R.id.textViewAlertTitle) TextView textViewAlertTitle;
	@BindView(R.id.textViewAlertTitle2) TextView textViewAlertTitle2;
	@BindView(R.id.buttonAlertOK) Button buttonAlertOK;

	private String message;
	/**
	 * Codes 2 through 7 change the layout below; any other value leaves the inflated layout as it
	 * is, apart from the message handling.
	 */
	private int type;
	/**
	 * May be null, in which case a tap on the OK button does nothing.
	 */
	private AlertCallback callback;

	/**
	 * The values live only in fields set here, so they must be assigned before onCreateView reads
	 * them.
	 */
	public static AlertFragment newInstance(String message, int type, AlertCallback callback) {
		AlertFragment alertFragment = new AlertFragment();
		alertFragment.message = message;
		alertFragment.type = type;
		alertFragment.callback = callback;

		return alertFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_alert, container, false);
		// Binding must happen before any view field is used below, because those fields are null
		// until then.
		ButterKnife.bind(this, view);

		if (this.message == null) {
			textViewAlertTitle.setVisibility(View.GONE);
			imageViewAlert.setVisibility(View.GONE);
		} else {
			textViewAlertTitle.setText(this.message);
		}

		// Types 2 and 5 share one look: the message with the awaiting icon and the ready-to-start
		// top title.
		if (this.type == 2 || this.type == 5) {
			textViewAlertTitle.setVisibility(View.VISIBLE);
			imageViewAlert.setVisibility(View.VISIBLE);

			textViewAlertTitle.setText(this.message);
			textViewTopTitle.setText(getString(R.string.ready_to_start));
			imageViewAlert.setImageResource(R.drawable.circle_awating);
		}

		if (this.type == 3) {
			textViewAlertTitle.setVisibility(View.VISIBLE);
			imageViewAlert.setVisibility(View.VISIBLE);

			textViewAlertTitle.setText(this.message);
			imageViewAlert.setImageResource(R.drawable.meals_goal);
		}

		if (this.type == 4) {
			textViewAlertTitle.setVisibility(View.VISIBLE);
			imageViewAlert.setVisibility(View.VISIBLE);

			textViewAlertTitle.setText(this.message);
			textViewTopTitle.setText(getString(R.string.meals));
			imageViewAlert.setImageResource(R.drawable.meals_people);
		}

		// Type 6 swaps the top image, clears the icon and the second title, and is the only type
		// that explicitly makes the OK button visible.
		if (this.type == 6) {
			imageViewTop.setImageResource(R.drawable.renew2_top_image);

			textViewAlertTitle.setVisibility(View.VISIBLE);
			imageViewAlert.setVisibility(View.VISIBLE);

			textViewAlertTitle.setText(this.message);
			buttonAlertOK.setVisibility(View.VISIBLE);
			imageViewAlert.setImageDrawable(null);
			textViewAlertTitle2.setText(null);
		}

		// Type 7 hides the views with INVISIBLE rather than GONE, so they keep taking up their
		// space in the layout.
		if (this.type == 7) {
			imageViewTop.setVisibility(View.INVISIBLE);
			textViewAlertTitle.setVisibility(View.INVISIBLE);
			imageViewAlert.setVisibility(View.INVISIBLE);
			buttonAlertOK.setVisibility(View.INVISIBLE);
			imageViewAlert.setImageDrawable(null);
		}

		return view;
	}

	/**
	 * Called from the click listener that the binding class attaches to the OK button.
	 */
	@OnClick(R.id.buttonAlertOK)
	public void click() {
		if (this.callback != null) {
			this.callback.clickAlertOK();
		}
	}

	public interface AlertCallback {
		void clickAlertOK();
	}
}
