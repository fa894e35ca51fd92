/*
 * Connects a MainFragment to its inflated view. The constructor finds each required view by id,
 * casts it to the field's type and assigns it. It also sets a debouncing click listener on the
 * Next button that calls clickNext. The Next button has no field in the fragment, so only this
 * class holds it, for removing the listener later. unbind nulls every field and detaches the
 * listener, and throws IllegalStateException if called a second time.
 */
package gr.selrinia.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Reference to the Next button, kept only so unbind can detach its listener.
   */
  private View view2131296329;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textViewMainTitle = Utils.findRequiredViewAsType(source, R.id.textViewMainTitle, "field 'textViewMainTitle'", TextView.class);
    target.textViewMainDate = Utils.findRequiredViewAsType(source, R.id.textViewMainDate, "field 'textViewMainDate'", TextView.class);
    target.viewAlert = Utils.findRequiredViewAsType(source, R.id.viewAlert, "field 'viewAlert'", RelativeLayout.class);
    target.textViewAlertTitle = Utils.findRequiredViewAsType(source, R.id.textViewAlertTitle, "field 'textViewAlertTitle'", TextView.class);
    target.imageViewAlert = Utils.findRequiredViewAsType(source, R.id.imageViewAlert, "field 'imageViewAlert'", ImageView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.mOnlineCheck = Utils.findRequiredViewAsType(source, R.id.check_online, "field 'mOnlineCheck'", RadioButton.class);
    target.mSelfCheck = Utils.findRequiredViewAsType(source, R.id.check_self, "field 'mSelfCheck'", RadioButton.class);
    // The description names only the method, because the button is used for its click and is not
    // assigned to any field.
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'clickNext'");
    view2131296329 = view;
    // A debouncing listener filters quick repeated taps, so a fast double tap does not start
    // clickNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A cleared binding has a null target, so this check turns a second unbind into an exception
    // instead of a null dereference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.textViewMainTitle = null;
    target.textViewMainDate = null;
    target.viewAlert = null;
    target.textViewAlertTitle = null;
    target.imageViewAlert = null;
    target.radioGroup = null;
    target.mOnlineCheck = null;
    target.mSelfCheck = null;

    // The anonymous listener captures the fragment, so removing it keeps the button from holding
    // the fragment after unbind.
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
  }
}
