/*
 * Lets Saripaar validate a LabeledDatePicker by giving its rules the string form of the picked
 * date.
 */
package gr.selrinia.validators.adapters;

import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.exception.ConversionException;

import gr.selrinia.ui.widgets.LabeledDatePicker;

public class LabeledDatePickerStringAdapter implements ViewDataAdapter<LabeledDatePicker, String> {

    @Override
    public String getData(LabeledDatePicker datePicker) throws ConversionException {
        // With no date picked this yields an empty string, so string rules see an empty value
        // instead of a null.
        return (datePicker.getDate() == null) ? "" : datePicker.getDate().toString();
    }
}
