/*
 * Submits a new or edited post off the main thread. doInBackground posts the payload and headers
 * to the base URL plus the create or edit path, and returns true only when the JSON reply's
 * "result" is "success". For new posts it also keeps the reply's "id". On success, onPostExecute
 * returns a result code and post id, clears the saved editing state and finishes; on failure it
 * re-enables the form and shows an error dialog.
 */
package app.forum.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Hashtable;

import app.network.ForumApiClient;
import net.prinotix.forum.R;
import net.prinotix.forum.activity.CreateEditPostActivity;

import org.json.JSONObject;

public final class PostSubmitTask extends AsyncTask<Void, Void , Boolean> {
	
	public final CreateEditPostActivity activity;
	public final Hashtable headers;
	public final CreateEditPostActivity resultActivity;
	public final String payload;
	/**
	 * Chooses the create or the edit path, and whether the reply's id is read.
	 */
	public final boolean isNewPost;
	/**
	 * Set on the background thread and read in onPostExecute; it stays 0 for edits.
	 */
	public int postId;

	public PostSubmitTask(CreateEditPostActivity activity1, CreateEditPostActivity ca, boolean is, Hashtable headers1, String payload1) 
	{
		super();
		activity = activity1;
		resultActivity = ca;
		headers = headers1;
		payload = payload1;
		isNewPost = is;
	}

	@Override
	public Boolean doInBackground(Void... params) {
		boolean resultVal = false;
		try {
			// Create or edit the post
			String url = activity.getString(R.string.repository_base_url);
			String servlet = isNewPost ? activity.getString(R.string.repository_post_url) : activity.getString(R.string.repository_edit_url);

			url += servlet;

			String result = ForumApiClient.post(url, headers, payload);

			JSONObject output = new JSONObject(result);

			if (output.getString("result").equals("success")) {
				resultVal = true;
				if (isNewPost)
				{
					postId = output.getInt("id");
				}
			}
		} catch (Exception e) {
			// Do nothing;
		}

	 return resultVal;
	}

	@Override
	public void onPostExecute(final Boolean response) {
		if (response) {
			// Set return intent data
			int resultCode;
			// Result codes: an edit (editPostId not 0) gives 3, a new thread (threadId 0) gives 2,
			// and a reply to a thread gives 1.
			int existingPostId = activity.editPostId;
			if (existingPostId != 0) 
			{
				resultCode = 3;
			}
			else if (activity.threadId == 0)
			{
				resultCode = 2;
			}
			else
			{
				resultCode = 1;
			}
			
			// Edits report their own id; new posts report the id from the server, e.g. editPostId
			// 0 and reply id 57 give 57.
			int postId1 = existingPostId == 0 ? postId : existingPostId;
			
			Intent returnIntent = new Intent();
			returnIntent.putExtra("CreatedOrEditedPostId", postId1);
			resultActivity.setResult(resultCode, returnIntent);

			// Also clear the saved editing state
			resultActivity.getSharedPreferences("net.prinotix.editpost", Context.MODE_PRIVATE)
					.edit().clear().apply();
			activity.saveDraftOnExit = false;
			activity.finish();

		} else {
			// The form comes back so the user can submit again after dismissing the dialog.
			resultActivity.setFormEnabled(true);
			TextView tv = new TextView(resultActivity);
			tv.setText(activity.getString(R.string.error_submitting_post));
			tv.setPadding(10, 10, 10, 10);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.normal_text_size));
			AlertDialog.Builder dlbuilder = new AlertDialog.Builder(resultActivity);
			dlbuilder.setView(tv);
			dlbuilder.setTitle(activity.getString(R.string.submit));
			dlbuilder.setIcon(resultActivity.getResources().getDrawable(R.drawable.warning));
			dlbuilder.setPositiveButton(activity.getString(R.string.okay), null);
			dlbuilder.show();
		}
	}
}
