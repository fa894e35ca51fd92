package gr.selrinia.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import gr.selrinia.R;

import java.util.ArrayList;

/**
 * Bottom sheet that lists the given names plus a final cancel row, and each row reports its
 * position.
 */
public class ChooserDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener{

    /**
     * The Click Callback.
     */
    private ChooserActionCallback callback;

    /**
     * The names.
     */
    private ArrayList<String> names;

    /**
     * Default Constructor.
     */
    public ChooserDialogFragment() {

    }

    /**
     * Param Constructor - this should be used.
     *
     * @param callback The callback for this dialog.
     * @param names    The list of names.
     */
    public ChooserDialogFragment(Context ctx, ChooserActionCallback callback, ArrayList<String> names){

        this.callback = callback;
        this.names = names;
        // The cancel entry is appended to the passed list object, so it is always the last
        // position: with three names, cancel is position 3.
        this.names.add(ctx.getString(R.string.cancel));
        // The names are kept in the arguments too, so a sheet the system rebuilds still has them.
        Bundle args = new Bundle();
        args.putStringArrayList("names", names);
        setArguments(args);
    }

    @Override
    public void onClick(View view) {

        if(callback != null){
            // The sheet is dismissed before the callback runs. With no callback set, a tap neither
            // dismisses nor reports.
            dismiss();
            callback.onChooserAction((Integer)view.getTag());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout v = (LinearLayout)inflater.inflate(R.layout.dialog_modal_sheet, container,false);
        names = getArguments().getStringArrayList("names");

        for(int i=0;i<names.size();i++){
            View item = View.inflate(getActivity(), R.layout.dialog_item, null);
            TextView title = item.findViewById(R.id.textViewTitle);

            title.setText(names.get(i));
            v.addView(item);
            // The tag holds the row index that onClick reads back.
            item.setTag(i);
            item.setOnClickListener(this);
        }

        return v;
    }

    /**
     * The interface that should be implemented in order to find out about the click action.
     */
    public interface ChooserActionCallback{

        void onChooserAction(int optionPosition);
    }
}
