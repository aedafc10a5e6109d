/*
 * Checks a username and password against the forum server off the main thread and reports the
 * outcome. doInBackground posts the form and parses the JSON reply into fields and two flags,
 * parseError and possibleAuthIssue. onPostExecute then shows a toast for an unreadable reply,
 * copies accepted account details into the AdManager singleton, and maps the result and flags to a
 * LoginResult. The callback gets that LoginResult with id 0, as it does on cancellation.
 */
package app.cache;

import android.os.AsyncTask;
import android.widget.Toast;

import app.callback.ResultCallback;
import app.model.AdManager;
import app.network.ForumApiClient;
import base.BaseActivity;

import java.util.Hashtable;

import net.prinotix.forum.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginTask extends AsyncTask<Void, Void, Boolean> {
    public String username;
    public final String password;
    public String email;
    public int bookings;
    public boolean banned;
    public final BaseActivity activity;
    public final ResultCallback callback;
    public boolean parseError = false;
    public boolean possibleAuthIssue = false;

    public LoginTask(BaseActivity activity, String username, String password, ResultCallback callback) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final Boolean doInBackground(Void[] params) {
        Boolean result = false;
        // A null username or password ends the task with false, which reaches the callback as
        // FAILURE.
        if (this.username != null && this.password != null) {
            BaseActivity activity = this.activity;
            // The URL is the repository_base_url string resource followed by web_login_check_url.
            String url = activity.getResources().getString(R.string.repository_base_url) + activity.getResources().getString(R.string.web_login_check_url);
            Hashtable postData = new Hashtable();
            postData.put("username", this.username);
            postData.put("password", this.password);

            String responseJson;
            try {
                responseJson = ForumApiClient.postForm(url, postData, null);
            } catch (Exception ex) {
                // A network or request failure also returns false, with neither flag set.
                return result;
            }

            try {
                JSONObject response = new JSONObject(responseJson);
                String string = response.getString("result");
                // Any result other than "success" returns true with possibleAuthIssue set, which
                // becomes POSSIBLE_AUTHENTICATION_ISSUE later.
                if (!string.equals("success")) {
                    // The server answered, but did not accept the login
                    this.possibleAuthIssue = true;
                    result = true;
                    return result;
                }

                // uid is not kept, but a reply without it throws here and counts as a parse error.
                response.getString("uid");
                this.username = response.getString("username");
                this.email = response.getString("email");
                this.bookings = response.getInt("bookings");
                this.banned = response.getBoolean("banned");
                // result becomes true only after every field has parsed, so malformed JSON or a
                // missing field gives false with parseError set.
                result = true;
            } catch (JSONException e) {
                this.parseError = true;
            }

            return result;
        } else {
            return result;
        }
    }

    @Override
    public final void onPostExecute(Boolean success) {
        if (this.parseError) {
            Toast.makeText(this.activity, "ERROR! Couldn't process server response.", Toast.LENGTH_LONG).show();
        }

        // Only an accepted login copies its details: username goes to sku, email to lastError,
        // bookings to requestCode and banned to purchasePending.
        if (success && !this.possibleAuthIssue) {
            AdManager manager = AdManager.getInstance();
            manager.sku = this.username;
            manager.lastError = this.email;
            AdManager.getInstance().requestCode = this.bookings;
            AdManager.getInstance().purchasePending = this.banned;
        }

        if (this.callback != null) {
            LoginResult result;
            // Example: true with possibleAuthIssue set gives POSSIBLE_AUTHENTICATION_ISSUE; false,
            // including parse and network failures, gives FAILURE.
            if (success) {
                result = this.possibleAuthIssue ? LoginResult.POSSIBLE_AUTHENTICATION_ISSUE : LoginResult.SUCCESS;
            } else {
                result = LoginResult.FAILURE;
            }

            this.callback.onResult(0L, result);
        }

    }

    @Override
    public final void onCancelled() {
        if (this.callback != null) {
            this.callback.onResult(0L, LoginResult.CANCELLED);
        }

    }
}
