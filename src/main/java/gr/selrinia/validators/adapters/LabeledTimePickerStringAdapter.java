/*
 * Lets Saripaar validate a LabeledTimePicker by giving its rules the string form of the value its
 * getDate returns.
 */
package gr.selrinia.validators.adapters;

import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.exception.ConversionException;

import gr.selrinia.ui.widgets.LabeledTimePicker;

public class LabeledTimePickerStringAdapter implements ViewDataAdapter<LabeledTimePicker, String> {

    @Override
    public String getData(LabeledTimePicker timePicker) throws ConversionException {
        // With no value this yields an empty string rather than null, the same as the date picker
        // adapter.
        return (timePicker.getDate() == null) ? "" : timePicker.getDate().toString();
    }
}
