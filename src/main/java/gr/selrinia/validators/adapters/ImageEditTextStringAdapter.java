/*
 * Lets Saripaar validate an ImageEditText by handing its rules the widget's current text as a
 * String, unchanged and untrimmed.
 */
package gr.selrinia.validators.adapters;

import com.mobsandgeeks.saripaar.adapter.ViewDataAdapter;
import com.mobsandgeeks.saripaar.exception.ConversionException;

import gr.selrinia.ui.widgets.ImageEditText;

public class ImageEditTextStringAdapter implements ViewDataAdapter<ImageEditText, String> {

    @Override
    public String getData(ImageEditText editText) throws ConversionException {
        return editText.getText().toString();
    }
}
