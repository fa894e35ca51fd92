package gr.selrinia.utils;

import android.app.Fragment;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A utility class to simplify the procedure of creating
 * a fragment and passing arguments to it
 *
 */
public class FragmentHelper
{
    private FragmentHelper() {}

    /**
     * Returns null when the fragment cannot be created.
     */
    @Nullable
    public static <T extends Fragment> T newInstance(@NonNull Class<T> fragmentType) {
        return newInstance(fragmentType, null);
    }

    /**
     * Requires a public no-arg constructor. Instantiation or access failures give null, while
     * exceptions thrown inside the constructor itself propagate. A null args is passed through as
     * is.
     */
    @Nullable
    public static <T extends Fragment> T newInstance(@NonNull Class<T> fragmentType, @Nullable Bundle args)
    {
        if (fragmentType == null) {
            throw new NullPointerException("Argument [fragmentType] cannot be NULL.");
        }

        Fragment fragment = null;
        try {
            // Create the new instance of the fragment
            fragment = fragmentType.newInstance();
            // Arguments must be set before the fragment is attached, so they are set right after
            // creation.
            fragment.setArguments(args);
        }
        catch (InstantiationException | IllegalAccessException error) {
            // Something went wrong; leave fragment to null
        }

        //noinspection unchecked
        return (T) fragment;
    }

    /**
     * A compatibility class to support Support-compatible fragments
     */
    public static class Compat
    {
        private Compat() {}

        @Nullable
        public static <T extends androidx.fragment.app.Fragment> T newInstance(@NonNull Class<T> fragmentType) {
            return newInstance(fragmentType, null);
        }

        @Nullable
        public static <T extends androidx.fragment.app.Fragment> T newInstance(@NonNull Class<T> fragmentType, @Nullable Bundle args)
        {
            if (fragmentType == null) {
                throw new NullPointerException("Argument [fragmentType] cannot be NULL.");
            }

            androidx.fragment.app.Fragment fragment = null;
            try {
                // Create the new instance of the fragment
                fragment = fragmentType.newInstance();
                fragment.setArguments(args);
            }
            catch (InstantiationException | IllegalAccessException error) {
                // Something went wrong; leave fragment to null
            }

            //noinspection unchecked
            return (T) fragment;
        }
    }
}
