/*
 * Connects an AlertFragment to its inflated view. The constructor looks up each required view by
 * id, assigns it to the fragment's fields, and attaches a debouncing click listener to the OK
 * button that calls the fragment's click method. unbind reverses this by nulling the fields and
 * removing the listener. A binding can be cleared only once: a second unbind throws
 * IllegalStateException.
 */
package gr.selrinia.ui.fragments;

import ak.sh.ay.oblique.ObliqueView;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class AlertFragment_ViewBinding implements Unbinder {
  private AlertFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same button.
   */
  private View view2131296334;

  public AlertFragment_ViewBinding(final AlertFragment target, View source) {
    this.target = target;

    View view;
    target.imageViewTop = Utils.findRequiredViewAsType(source, R.id.imageViewTop, "field 'imageViewTop'", ObliqueView.class);
    target.imageViewAlert = Utils.findRequiredViewAsType(source, R.id.imageViewAlert, "field 'imageViewAlert'", ImageView.class);
    target.textViewTopTitle = Utils.findRequiredViewAsType(source, R.id.textViewTopTitle, "field 'textViewTopTitle'", TextView.class);
    target.textViewAlertTitle = Utils.findRequiredViewAsType(source, R.id.textViewAlertTitle, "field 'textViewAlertTitle'", TextView.class);
    target.textViewAlertTitle2 = Utils.findRequiredViewAsType(source, R.id.textViewAlertTitle2, "field 'textViewAlertTitle2'", TextView.class);
    // The button is first fetched as a plain View because it serves both as a field and as the
    // click source, and the description names both uses.
    view = Utils.findRequiredView(source, R.id.buttonAlertOK, "field 'buttonAlertOK' and method 'click'");
    target.buttonAlertOK = Utils.castView(view, R.id.buttonAlertOK, "field 'buttonAlertOK'", Button.class);
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    AlertFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check above.
    this.target = null;

    target.imageViewTop = null;
    target.imageViewAlert = null;
    target.textViewTopTitle = null;
    target.textViewAlertTitle = null;
    target.textViewAlertTitle2 = null;
    target.buttonAlertOK = null;

    // Removing the listener matters because the anonymous listener captures the fragment and would
    // otherwise keep it reachable from the button.
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
  }
}
