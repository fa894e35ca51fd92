/*
 * Builds Saripaar validators for the app's custom form widgets and shows validation failures back
 * on those widgets. createValidator ties a new Validator to its target and registers data adapters
 * keyed by widget class and value type, so annotated rules on those widgets can read a value.
 * After validation, the error list the validator reports is passed to handleErrors, which writes
 * each view's collated message onto that view. Each call to createValidator builds a fresh
 * Validator, so no validator is shared between targets.
 */
package gr.selrinia.validators;

import android.content.Context;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import gr.selrinia.ui.widgets.GenderSpinner;
import gr.selrinia.ui.widgets.ImageEditText;
import gr.selrinia.ui.widgets.LabeledDatePicker;
import gr.selrinia.ui.widgets.LabeledEditText;
import gr.selrinia.ui.widgets.LabeledSpinner;
import gr.selrinia.ui.widgets.LabeledTimePicker;
import gr.selrinia.validators.adapters.GenderSpinnerIntegerAdapter;
import gr.selrinia.validators.adapters.ImageEditTextStringAdapter;
import gr.selrinia.validators.adapters.LabeledDatePickerStringAdapter;
import gr.selrinia.validators.adapters.LabeledEditTextDoubleAdapter;
import gr.selrinia.validators.adapters.LabeledEditTextIntegerAdapter;
import gr.selrinia.validators.adapters.LabeledEditTextStringAdapter;
import gr.selrinia.validators.adapters.LabeledSpinnerIntegerAdapter;
import gr.selrinia.validators.adapters.LabeledTimePickerStringAdapter;

import java.util.List;

public class ValidationManager {
    private static final String TAG = ValidationManager.class.getSimpleName();
    private static boolean sHasLoadedAnnotations = false;

    private ValidationManager() {
    }

    public static Validator createValidator(Object validationTarget) {
        if (!sHasLoadedAnnotations) {
            sHasLoadedAnnotations = true;
        }

        Validator validator = new Validator(validationTarget);
        // Burst mode runs every rule and reports all failures together, so handleErrors can mark
        // every invalid field in one pass instead of stopping at the first failure.
        validator.setValidationMode(Validator.Mode.BURST);
        // The three LabeledEditText adapters differ only in the value type they produce, and
        // Saripaar picks the one whose type matches the data type a rule expects.
        validator.registerAdapter(LabeledEditText.class, new LabeledEditTextStringAdapter());
        validator.registerAdapter(LabeledEditText.class, new LabeledEditTextIntegerAdapter());
        validator.registerAdapter(LabeledEditText.class, new LabeledEditTextDoubleAdapter());
        validator.registerAdapter(ImageEditText.class, new ImageEditTextStringAdapter());
        validator.registerAdapter(LabeledSpinner.class, new LabeledSpinnerIntegerAdapter());
        validator.registerAdapter(GenderSpinner.class, new GenderSpinnerIntegerAdapter());
        validator.registerAdapter(LabeledDatePicker.class, new LabeledDatePickerStringAdapter());
        validator.registerAdapter(LabeledTimePicker.class, new LabeledTimePickerStringAdapter());

        return validator;
    }

    /**
     * Each error's view is tested against each widget type with separate ifs, not else-if, and a
     * view of none of these types gets no message.
     */
    public static void handleErrors(Context context, List<ValidationError> errors) {
        for (ValidationError error : errors) {
            if (error.getView() instanceof LabeledEditText) {
                ((LabeledEditText) error.getView()).setError(error.getCollatedErrorMessage(context));
            }
            if (error.getView() instanceof ImageEditText) {
                ((ImageEditText) error.getView()).setError(error.getCollatedErrorMessage(context));
            }
            if (error.getView() instanceof LabeledSpinner) {
                ((LabeledSpinner) error.getView()).setError(error.getCollatedErrorMessage(context));
            }
            if (error.getView() instanceof LabeledDatePicker) {
                ((LabeledDatePicker) error.getView()).setError(error.getCollatedErrorMessage(context));
            }
            if (error.getView() instanceof LabeledTimePicker) {
                ((LabeledTimePicker) error.getView()).setError(error.getCollatedErrorMessage(context));
            }
        }
    }
}
