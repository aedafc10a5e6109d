/*
 * Handles the buttons of the submit confirmation dialog by setting the parent activity's
 * submitConfirmed flag. Index 0 cancels. Any other index confirms, but only when AdManager's
 * pendingRemoval flag is set; otherwise it shows a not-logged-in dialog and leaves submitConfirmed
 * false.
 */
package app.forum.net;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.TextView;

import app.model.AdManager;
import net.prinotix.forum.R;
import net.prinotix.forum.activity.CreateEditPostActivity;

public final class SubmitDialogClickListener implements DialogInterface.OnClickListener {
	public final int index;
	public final CreateEditPostActivity.SubmitConfirmDialog owner;
	
	public SubmitDialogClickListener(CreateEditPostActivity.SubmitConfirmDialog a, int i) {
		index = i;
		owner = a;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(index)
		{
			case 0:
				owner.parentActivity.submitConfirmed = false;
				dialog.dismiss();
				break;
			default: 
				// LoginResultCallback sets this flag after a successful login, so here it means
				// the user is signed in.
				if (!AdManager.getInstance().pendingRemoval)
				{
					TextView tv = new TextView(owner.parentActivity);
					tv.setText(owner.getResourceString(R.string.error_not_logged_in));
					tv.setPadding(10,10,10,10);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.parentActivity.getResources().getDimension(R.dimen.normal_text_size));
					AlertDialog.Builder dlbuilder = new AlertDialog.Builder(owner.parentActivity);
					dlbuilder.setView(tv);
					dlbuilder.setTitle(owner.getResourceString(R.string.submit));
					dlbuilder.setIcon(owner.parentActivity.getResources().getDrawable(R.drawable.warning));
					dlbuilder.setPositiveButton(owner.getResourceString(R.string.okay), null);
					dlbuilder.show();
					// The flag is set to false again so that a failed confirm never counts as
					// approval.
					owner.parentActivity.submitConfirmed = false;
				}
				else
				{
					owner.parentActivity.submitConfirmed = true;
					dialog.dismiss();
				}
			}
		}
	}
