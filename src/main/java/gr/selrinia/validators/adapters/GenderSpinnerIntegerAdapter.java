/*
 * Lets Saripaar validate a GenderSpinner by handing its rules the selected item position as an
 * Integer.
 */
package gr.selrinia.validators.adapters;

import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.exception.ConversionException;

import gr.selrinia.ui.widgets.GenderSpinner;

public class GenderSpinnerIntegerAdapter implements ViewDataAdapter<GenderSpinner, Integer> {

    @Override
    public Integer getData(GenderSpinner spinner) throws ConversionException {
        // Integer rules check the position, not the item text.
        return spinner.getSelectedItemPosition();
    }
}
