/*
 * Connects UpdateGeneralFragment to its layout by setting mWeightField from the fld_weight view;
 * unbind clears that field and throws if the binding was already cleared.
 */
package gr.selrinia.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.LabeledEditText;

public class UpdateGeneralFragment_ViewBinding implements Unbinder {
  private UpdateGeneralFragment target;

  public UpdateGeneralFragment_ViewBinding(UpdateGeneralFragment target, View source) {
    this.target = target;

    // Fails at bind time if fld_weight is missing or is not a LabeledEditText.
    target.mWeightField = Utils.findRequiredViewAsType(source, R.id.fld_weight, "field 'mWeightField'", LabeledEditText.class);
  }

  @Override
  public void unbind() {
    UpdateGeneralFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWeightField = null;

    this.target = null;
  }
}
