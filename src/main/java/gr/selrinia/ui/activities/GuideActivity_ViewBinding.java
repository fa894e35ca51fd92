/*
 * Finds GuideActivity's skip button in a view tree, stores it in buttonSkipGuide and sends its
 * debounced clicks to onClickSkip; unbind clears both the field and the listener. The one-argument
 * constructor searches the activity's decor view. The same found view serves the field and the
 * click, and castView checks that it is a Button. A second unbind throws because target is already
 * null.
 */
package gr.selrinia.ui.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gr.selrinia.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View view2131296344;

  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonSkipGuide, "field 'buttonSkipGuide' and method 'onClickSkip'");
    target.buttonSkipGuide = Utils.castView(view, R.id.buttonSkipGuide, "field 'buttonSkipGuide'", Button.class);
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkip();
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonSkipGuide = null;

    view2131296344.setOnClickListener(null);
    view2131296344 = null;
  }
}
