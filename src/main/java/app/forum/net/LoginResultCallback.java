/*
 * Receives results for the login screen. Index 0 only refreshes the options menu; any other index
 * finishes a login attempt. On LoginResult.SUCCESS it records the session in the AdManager
 * singleton, may store the password, and closes the screen; on any other result it marks the
 * password field with an error.
 */
package app.forum.net;

import android.widget.Toast;

import app.cache.ForumUtils;
import app.cache.LoginResult;
import app.model.AdManager;
import app.callback.ResultCallback;
import net.prinotix.forum.R;
import net.prinotix.forum.activity.LoginActivity;

public final class LoginResultCallback implements ResultCallback {
	
	public final int index;
	public final LoginActivity loginActivity;
	
	public LoginResultCallback(LoginActivity ca, int i)
	{
		index = i;
		loginActivity = ca;
	}

	@Override
	public void onResult(long invoker, Object data) {
		switch (index) {
        case 0:
            loginActivity.supportInvalidateOptionsMenu();
            break;
        default:

			// Done before the result is checked, so both success and failure leave no task
			// reference and no progress indicator.
			loginActivity.loginTask = null;
			loginActivity.showProgress(false);

			// A null result fails the SUCCESS comparison and takes the error branch; data of any
			// other type throws ClassCastException.
			LoginResult result = (LoginResult) data;			
			if (result == LoginResult.SUCCESS) {
				
				// Show the stored user name and keep it, trimmed, together with the password as the current session
				String currentUsername = AdManager.getInstance().sku;
				loginActivity.usernameField.setText(currentUsername);

				AdManager adsManager = AdManager.getInstance();
				String password = loginActivity.password;
				adsManager.sku = currentUsername.trim();
				adsManager.password = password;
				// SubmitDialogClickListener reads this flag before it allows a post to be
				// submitted.
				adsManager.pendingRemoval = true;

				Toast.makeText(loginActivity, loginActivity.getString(R.string.sign_in_successful), Toast.LENGTH_LONG).show();

				if (loginActivity.keepLoggedOnBox.isChecked()) {
					// The password reaches preferences only when the keep-logged-on box is
					// checked.
					ForumUtils.putStringPreference(loginActivity,"Password", loginActivity.password);
				}

				loginActivity.finish();
			} else {
				loginActivity.passwordField
						.setError(loginActivity.getString(R.string.error_incorrect_password));
				loginActivity.passwordField.requestFocus();
			}
			}
		
	}
}
