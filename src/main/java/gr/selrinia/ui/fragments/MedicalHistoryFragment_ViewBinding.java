/*
 * Connects MedicalHistoryFragment's annotated fields and click methods to views in its inflated
 * layout, and undoes that in unbind. The constructor looks up each required view and casts it to
 * the field's type. For the OK and back buttons it also installs listeners that call click and
 * back. Those two views are kept, so unbind can remove their listeners after nulling the fields.
 */
package gr.selrinia.ui.fragments;

import ak.sh.ay.oblique.ObliqueView;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class MedicalHistoryFragment_ViewBinding implements Unbinder {
  private MedicalHistoryFragment target;

  private View alertOKClickView;
  private View backClickView;

  public MedicalHistoryFragment_ViewBinding(final MedicalHistoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the description string goes into that message.
    target.imageViewTop = Utils.findRequiredViewAsType(source, R.id.imageViewTop, "field 'imageViewTop'", ObliqueView.class);
    target.textViewTopTitle = Utils.findRequiredViewAsType(source, R.id.textViewTopTitle, "field 'textViewTopTitle'", TextView.class);
    target.textViewMedicalInfo = Utils.findRequiredViewAsType(source, R.id.textViewMedicalInfo, "field 'textViewMedicalInfo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.buttonAlertOK, "field 'buttonAlertOK' and method 'click'");
    target.buttonAlertOK = Utils.castView(view, R.id.buttonAlertOK, "field 'buttonAlertOK'", Button.class);
    alertOKClickView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // handled, so a double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonBack, "field 'buttonBack' and method 'back'");
    target.buttonBack = Utils.castView(view, R.id.buttonBack, "field 'buttonBack'", ImageButton.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    MedicalHistoryFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewTop = null;
    target.textViewTopTitle = null;
    target.textViewMedicalInfo = null;
    target.buttonAlertOK = null;
    target.buttonBack = null;

    alertOKClickView.setOnClickListener(null);
    alertOKClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
