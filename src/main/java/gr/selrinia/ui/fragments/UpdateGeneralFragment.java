/*
 * Edits the weight of a DietProfile. onCreateView shows the profile's weight in the field when it
 * is positive. validate reads the field, accepting a comma as the decimal point, checks it against
 * the range of 30 to 300 and stores it in the profile; onValidate does nothing, so checking goes
 * through validate.
 */
package gr.selrinia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobsandgeeks.saripaar.annotation.DecimalMax;
import com.mobsandgeeks.saripaar.annotation.DecimalMin;

import gr.selrinia.R;
import gr.selrinia.models.DietProfile;
import gr.selrinia.tasks.Callback;
import gr.selrinia.ui.widgets.LabeledEditText;

public class UpdateGeneralFragment extends RegistrationBaseFragment {

    private DietProfile dietProfile;

    public static UpdateGeneralFragment newInstance(DietProfile dietProfile) {
        UpdateGeneralFragment f = new UpdateGeneralFragment();
        f.dietProfile = dietProfile;
        return f;
    }

    @BindView(R.id.fld_weight)
    @DecimalMin(value = 30, messageResId = R.string.validation_error_weight_limit)
    @DecimalMax(value = 300, messageResId = R.string.validation_error_weight_limit)
    LabeledEditText mWeightField;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.update_registration_general, container, false);

        ButterKnife.bind(this, view);
        // A fragment the system rebuilds has no profile passed in, so it reads the stored one.
        if (dietProfile == null)
            dietProfile = new DietProfile(getActivity());
        if (dietProfile != null && dietProfile.weight > 0)
            mWeightField.setText("" + dietProfile.weight);

        return view;
    }

    public boolean validate() {
        mWeightField.setError(null);

        // Text that does not parse, an empty field included, leaves 0, which then fails the range
        // check.
        float weight = 0;
        try {
            weight = Float.parseFloat(mWeightField.getText().toString().replace(",","."));
        } catch (Exception e) {

        }

        // Both ends are allowed: "72,5" becomes 72.5 and passes, while "29.9" or "300.5" sets the
        // error and returns false.
        if (weight < 30 || weight > 300) {
            mWeightField.setError(getString(R.string.validation_error_weight_limit));

            return false;
        }

        // The profile is changed only when the value is in range. onCreateView has set dietProfile
        // by now.
        dietProfile.weight = weight;

        return true;
    }

    @Override
    protected void onValidate(Callback callback) {

    }
}
