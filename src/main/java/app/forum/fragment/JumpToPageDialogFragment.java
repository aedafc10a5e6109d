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
        // getInt yields 0 when "NumPages" is missing, which leaves the list empty. A negative
        // count would throw when sizing the array.
        int i = this.getArguments().getInt("NumPages");
        String[] pageTitles = new String[i];
        for (int i2 = 0; i2 < i; i2++) {
            String string = getActivity().getString(R.string.page_x);
            int i3 = i2 + 1;
            // Labels are one-based: index 0 fills "[x]" with 1, while the clicked index passed on
            // stays zero-based.
            pageTitles[i2] = string.replace("[x]", String.valueOf(i3));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getString(R.string.jump_to_page));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(getActivity().getString(R.string.cancel), new DialogClickListener(4));
        ThemeDialogClickListener dialog6ClickListener = new ThemeDialogClickListener(this, 1);
        builder.setItems(pageTitles, dialog6ClickListener);
        return builder.create();
    }
}
