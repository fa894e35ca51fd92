/*
 * Wires NutritionalHabitsFragment's fields and click handlers to views in its inflated layout, and
 * releases them in unbind. The constructor binds close and back as both fields and click targets,
 * four more views as fields only, and the next button as a click target with no field. Each
 * clicked view is kept, so unbind can detach its listener after nulling the fields.
 */
package gr.selrinia.ui.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class NutritionalHabitsFragment_ViewBinding implements Unbinder {
  private NutritionalHabitsFragment target;

  private View buttonCloseClickView;
  private View buttonBackClickView;
  private View btnNextClickView;

  public NutritionalHabitsFragment_ViewBinding(final NutritionalHabitsFragment target,
      View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if an id is missing or has the wrong type, so the layout
    // must contain all seven ids.
    view = Utils.findRequiredView(source, R.id.buttonClose, "field 'buttonClose' and method 'close'");
    target.buttonClose = Utils.castView(view, R.id.buttonClose, "field 'buttonClose'", ImageButton.class);
    buttonCloseClickView = view;
    // DebouncingOnClickListener drops repeat clicks in quick succession before they reach the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonBack, "field 'buttonBack' and method 'back'");
    target.buttonBack = Utils.castView(view, R.id.buttonBack, "field 'buttonBack'", ImageButton.class);
    buttonBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.viewRenewInfo = Utils.findRequiredViewAsType(source, R.id.viewRenewInfo, "field 'viewRenewInfo'", LinearLayout.class);
    target.switchRenew = Utils.findRequiredViewAsType(source, R.id.switchRenew, "field 'switchRenew'", SwitchCompat.class);
    target.listViewHabits = Utils.findRequiredViewAsType(source, R.id.listViewHabits, "field 'listViewHabits'", ExpandableListView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // btnNext has no field; only its click is bound, to clickNext.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'clickNext'");
    btnNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    NutritionalHabitsFragment target = this.target;
    // target is nulled by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonClose = null;
    target.buttonBack = null;
    target.viewRenewInfo = null;
    target.switchRenew = null;
    target.listViewHabits = null;
    target.swipeRefresh = null;

    // Removing the listeners stops these views from holding the fragment through them.
    buttonCloseClickView.setOnClickListener(null);
    buttonCloseClickView = null;
    buttonBackClickView.setOnClickListener(null);
    buttonBackClickView = null;
    btnNextClickView.setOnClickListener(null);
    btnNextClickView = null;
  }
}
