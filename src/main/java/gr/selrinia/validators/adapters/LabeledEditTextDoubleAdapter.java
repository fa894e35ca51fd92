/*
 * Lets Saripaar validate a LabeledEditText as a Double, reading decimal input typed with either a
 * comma or a point.
 */
package gr.selrinia.validators.adapters;

import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.exception.ConversionException;

import gr.selrinia.ui.widgets.LabeledEditText;
import gr.selrinia.utils.StringUtils;

public class LabeledEditTextDoubleAdapter implements ViewDataAdapter<LabeledEditText, Double> {

    @Override
    public Double getData(LabeledEditText editText) throws ConversionException {
        String text = editText.getText().toString();
        // Turns a comma into a point, so "3,5" reaches the parser as "3.5" and becomes 3.5; 0 is
        // passed as the default.
        text = text.replace(",", ".");
        return StringUtils.toDouble(text, 0D);
    }
}
