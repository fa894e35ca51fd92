/*
 * A checkbox that keeps its checked state and click toggling but draws no box.
 */
package gr.selrinia.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class CheckableImageView extends AppCompatCheckBox {

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
    }
}
