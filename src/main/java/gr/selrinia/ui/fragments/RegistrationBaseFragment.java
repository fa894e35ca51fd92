/*
 * Base for registration step fragments: it refuses any host other than RegistrationActivity or
 * UpdateActivity, and routes validation through a null check on the callback before handing off to
 * the subclass.
 */
package gr.selrinia.ui.fragments;

import android.content.Context;

import gr.selrinia.tasks.Callback;
import gr.selrinia.ui.activities.RegistrationActivity;
import gr.selrinia.ui.activities.UpdateActivity;

public abstract class RegistrationBaseFragment extends BaseFragment{

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof RegistrationActivity || context instanceof UpdateActivity)){
            throw new IllegalStateException("RegistrationGoalFragment can only be attached to RegistrationActivity.");
        }
    }

    /**
     * Rejecting a null callback here means subclasses' onValidate can use the callback without
     * checking it.
     */
    public void validate(Callback callback){
        if (callback == null){
            throw new NullPointerException("Argument [callback] cannot be NULL.");
        }

        onValidate(callback);
    }

    protected abstract void onValidate(Callback callback);

}
