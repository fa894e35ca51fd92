/*
 * Stand-in for the Oblique library's view, which can't be had here: a plain image view (the
 * slanted edge is not drawn).
 */
package ak.sh.ay.oblique;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ObliqueView extends AppCompatImageView {

    public ObliqueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
