/*
 * Connects ScheduleCallCalendarFragment to its layout: the constructor looks up the picker, title
 * and button views in source, stores them in the fragment's fields, and attaches click listeners
 * that call back, close, clickNext and clickTime. The clickable views are also kept in this
 * object's own fields so unbind can remove their listeners. unbind clears every field it set and
 * can run once; a second call throws.
 */
package gr.selrinia.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;
import gr.selrinia.ui.widgets.LabeledDatePicker;
import gr.selrinia.ui.widgets.LabeledTimePicker;

public class ScheduleCallCalendarFragment_ViewBinding implements Unbinder {
  private ScheduleCallCalendarFragment target;

  /**
   * These four fields hold the clickable views so unbind can detach their listeners; the btnNext
   * and frameTime views are held only here, not in the fragment.
   */
  private View view2131296329;

  private View view2131296335;

  private View view2131296336;

  private View view2131296466;

  public ScheduleCallCalendarFragment_ViewBinding(final ScheduleCallCalendarFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type, naming the field in its message.
    target.pickerDay = Utils.findRequiredViewAsType(source, R.id.pickerDay, "field 'pickerDay'", LabeledDatePicker.class);
    target.pickerTime = Utils.findRequiredViewAsType(source, R.id.pickerTime, "field 'pickerTime'", LabeledTimePicker.class);
    target.textViewScheduleTitle = Utils.findRequiredViewAsType(source, R.id.textViewScheduleTitle, "field 'textViewScheduleTitle'", TextView.class);
    // One lookup serves both the buttonBack field and the back click handler.
    view = Utils.findRequiredView(source, R.id.buttonBack, "field 'buttonBack' and method 'back'");
    target.buttonBack = Utils.castView(view, R.id.buttonBack, "field 'buttonBack'", ImageButton.class);
    view2131296335 = view;
    // DebouncingOnClickListener drops a click that comes in while a previous one is still being
    // handled, so quick repeated taps do not run back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonClose, "field 'buttonClose' and method 'close'");
    target.buttonClose = Utils.castView(view, R.id.buttonClose, "field 'buttonClose'", ImageButton.class);
    view2131296336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'clickNext'");
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.frameTime, "method 'clickTime'");
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTime();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleCallCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pickerDay = null;
    target.pickerTime = null;
    target.textViewScheduleTitle = null;
    target.buttonBack = null;
    target.buttonClose = null;

    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296336.setOnClickListener(null);
    view2131296336 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;

    this.target = null;
  }
}
