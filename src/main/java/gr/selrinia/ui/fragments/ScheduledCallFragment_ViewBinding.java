/*
 * Connects ScheduledCallFragment to its layout: it sets textViewCall1 and buttonClose from source
 * and makes a click on the close button call close(). The button is kept in view2131296336 so
 * unbind can detach its listener before clearing both fields; unbind can run once and throws if
 * called again.
 */
package gr.selrinia.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class ScheduledCallFragment_ViewBinding implements Unbinder {
  private ScheduledCallFragment target;

  private View view2131296336;

  public ScheduledCallFragment_ViewBinding(final ScheduledCallFragment target, View source) {
    this.target = target;

    View view;
    target.textViewCall1 = Utils.findRequiredViewAsType(source, R.id.textViewCall1, "field 'textViewCall1'", TextView.class);
    // A single lookup feeds both the field and the close handler.
    view = Utils.findRequiredView(source, R.id.buttonClose, "field 'buttonClose' and method 'close'");
    target.buttonClose = Utils.castView(view, R.id.buttonClose, "field 'buttonClose'", ImageButton.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduledCallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewCall1 = null;
    target.buttonClose = null;

    view2131296336.setOnClickListener(null);
    view2131296336 = null;

    this.target = null;
  }
}
