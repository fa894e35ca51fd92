/*
 * Shows one page of a guide as an image and a text, both chosen by the page position passed to
 * newInstance. onCreateView builds resource names from the position and resolves them by name at
 * runtime, so position 2 uses drawable guide_image_2 and string guide_text_2.
 */
package gr.selrinia.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import gr.selrinia.R;

public class GuideFragment extends Fragment {
    private int position;

    public static GuideFragment newInstance(int position) {
        GuideFragment guideFragment = new GuideFragment();
        guideFragment.position = position;

        return guideFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = inflater.inflate(R.layout.fragment_guide, container, false);
	
	ImageView imageViewGuide = view.findViewById(R.id.imageViewGuide);
	TextView textViewGuide = view.findViewById(R.id.textViewGuide);

	// getIdentifier returns 0 when no resource has that name, so every position in use needs a
	// matching drawable and string.
	int imageResource = getResources().getIdentifier("guide_image_" + this.position, "drawable", getActivity().getPackageName());
	imageViewGuide.setImageResource(imageResource);

	textViewGuide.setText(getResources().getIdentifier("guide_text_" + this.position, "string", getActivity().getPackageName()));

	return view;
    }
}
