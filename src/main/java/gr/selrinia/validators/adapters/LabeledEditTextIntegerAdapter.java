/*
 * Lets Saripaar validate a LabeledEditText as an Integer parsed from its text.
 */
package gr.selrinia.validators.adapters;

import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.exception.ConversionException;

import gr.selrinia.ui.widgets.LabeledEditText;
import gr.selrinia.utils.StringUtils;

public class LabeledEditTextIntegerAdapter implements ViewDataAdapter<LabeledEditText, Integer> {

    @Override
    public Integer getData(LabeledEditText editText) throws ConversionException {
        String text = editText.getText().toString();
        // The text goes to the parser without a comma swap, so "12" becomes 12; 0 is passed as the
        // fallback for text that does not parse.
        return StringUtils.toInteger(text, 0);
    }
}
