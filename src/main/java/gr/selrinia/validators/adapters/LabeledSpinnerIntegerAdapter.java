/*
 * Lets Saripaar validate a LabeledSpinner by giving its integer rules the position of the selected
 * item, not its text.
 */
package gr.selrinia.validators.adapters;

import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.exception.ConversionException;

import gr.selrinia.ui.widgets.LabeledSpinner;

public class LabeledSpinnerIntegerAdapter implements ViewDataAdapter<LabeledSpinner, Integer> {

    @Override
    public Integer getData(LabeledSpinner spinner) throws ConversionException {
        return spinner.getSelectedItemPosition();
    }
}
