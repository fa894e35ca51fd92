/*
 * Lets Saripaar validate a LabeledEditText as a String, giving rules the widget's current text
 * exactly as typed.
 */
package gr.selrinia.validators.adapters;

import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.exception.ConversionException;

import gr.selrinia.ui.widgets.LabeledEditText;

public class LabeledEditTextStringAdapter implements ViewDataAdapter<LabeledEditText, String> {

    @Override
    public String getData(LabeledEditText editText) throws ConversionException {
        return editText.getText().toString();
    }
}
