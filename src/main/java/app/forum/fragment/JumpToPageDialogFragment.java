/*
 * Shows a list of page titles, one per page given by the "NumPages" argument, plus a cancel
 * button; a chosen row goes to the DialogItemClickListener built with this fragment and 1.
 */
package app.forum.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.model.DialogClickListener;

import net.prinotix.forum.R;

public class JumpToPageDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        int pageCount = this.getArguments().getInt("NumPages");
        String[] pageTitles = new String[pageCount];
        for (int index = 0; index < pageCount; index++) {
            String string = getActivity().getString(R.string.page_x);
            // Titles are 1-based while rows are 0-based: with NumPages 3, row 0 reads as page 1
            // and row 2 as page 3. A count of 0 gives an empty list.
            int pageNumber = index + 1;
            pageTitles[index] = string.replace("[x]", String.valueOf(pageNumber));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getString(R.string.jump_to_page));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(getActivity().getString(R.string.cancel), new DialogClickListener(4));
        DialogItemClickListener pageClickListener = new DialogItemClickListener(this, 1);
        builder.setItems(pageTitles, pageClickListener);
        return builder.create();
    }
}
