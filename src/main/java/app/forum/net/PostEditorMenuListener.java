/*
 * Opens one of four popup menus anchored to the button, chosen by index. Each popup adds items
 * with fixed ids and sends their clicks to an EditorMenuItemClickListener in a matching mode:
 * formatting uses mode 2, links and images mode 0, clipboard mode 1, and post actions mode 3. The
 * mode numbers do not follow the case numbers, so the two must be changed together.
 */
package app.forum.net;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.CreateEditPostActivity;

public final class PostEditorMenuListener implements View.OnClickListener {
	public final ImageButton anchorButton;
	public final CreateEditPostActivity activity;
	public final int index;
	
	public PostEditorMenuListener(CreateEditPostActivity createEditPostActivity, ImageButton b, int i) {
		index = i;
		activity = createEditPostActivity;
		anchorButton = b;
	}

	@Override
	public void onClick(View view) {
		
		 switch (index) {
		 
		// Formatting popup: bold, italic and underline use ids 13, 14 and 15.
		case 0:
		 {
				int i;
		// ***************Popup menus
				// Common text formatting options
				PopupMenu popup = new PopupMenu(activity, anchorButton);
				Menu menu = popup.getMenu();

				// i is reused as the string resource id for each item's title.
				i = R.string.action_format_bold;
				menu.add(Menu.NONE,
						13,
						1,
						activity.getString(i));

				i = R.string.action_format_italic;
				menu.add(Menu.NONE,
						14,
						1,
						activity.getString(i));

				i = R.string.action_format_underline;
				menu.add(Menu.NONE,
						15,
						1,
						activity.getString(i));
				popup.setOnMenuItemClickListener(new EditorMenuItemClickListener(activity, 2));
				popup.show();
				}
		break; 
		// Link and image popup, with ids 16 and 17.
		case 1:
		{
				// *************************Options for links and images
				PopupMenu popup = new PopupMenu(activity, anchorButton);
				Menu menu = popup.getMenu();

				int i = R.string.action_link;
				menu.add(Menu.NONE,
						16,
						1,
						activity.getString(i));

				i = R.string.action_image;
				menu.add(Menu.NONE,
						17,
						1,
						activity.getString(i));
				popup.setOnMenuItemClickListener(new EditorMenuItemClickListener(activity, 0));
				popup.show();
				}
		break;
			// Clipboard popup: paste uses id 11 and paste-as-quote id 12.
			case 2:
			{
				// *************************Clipboard capabilities
				PopupMenu popup = new PopupMenu(activity, anchorButton);
				Menu menu = popup.getMenu();

				int i = R.string.action_paste;
				MenuItem item1 = menu.add(Menu.NONE,
						11,
						1,
						activity.getString(i));

				i = R.string.action_paste_quote;
				MenuItem item2 = menu.add(Menu.NONE,
						12,
						1,
						activity.getString(i));
				// checkClipboard runs first, so both paste items are enabled or disabled from the
				// clipboard's state at the moment the popup opens.
				activity.checkClipboard();
				item1.setEnabled(activity.clipboardHasText);
				item2.setEnabled(activity.clipboardHasText);
				popup.setOnMenuItemClickListener(new EditorMenuItemClickListener(activity, 1));
				popup.show();
				}
			break; 
			// Any index other than 0 to 2 lands here: discard is id 18, clear body id 10, preview
			// id 19.
			default:
			{
				// *************************Options for discarding, clearing or previewing the post
				PopupMenu popup = new PopupMenu(activity, anchorButton);
				Menu menu = popup.getMenu();

				int i = R.string.action_discard_post;
				menu.add(Menu.NONE,
						18,
						1,
						activity.getString(i));

				i = R.string.action_clear_body;
				menu.add(Menu.NONE,
						10,
						1,
						activity.getString(i));

				i = R.string.action_preview_post;
				menu.add(Menu.NONE,
						19,
						1,
						activity.getString(i));			
				  popup.setOnMenuItemClickListener(new EditorMenuItemClickListener(activity, 3));
				popup.show();
					}
				break;
			 }
	}
}
