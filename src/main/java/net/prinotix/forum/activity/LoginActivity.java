package net.prinotix.forum.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.model.AdManager;

import base.BaseActivity;

import app.cache.DrawerMenuController;
import app.cache.ForumUtils;
import app.cache.LoginTask;

import app.display.DisplayUtils;

import app.forum.net.ActionClickListener;
import app.forum.net.EditorActionHandler;
import app.forum.net.LoginAnimationListener;
import app.forum.net.LoginResultCallback;

import net.prinotix.forum.R;
import net.prinotix.forum.ui.FontTextView;

/**
 * An activity that allows the user to log in to the forum.
 */
public class LoginActivity extends BaseActivity {
	
	/** Task responsible for performing the login operation against the forum web site. */
	public LoginTask loginTask = null;

	/** Holds the user entered user name for logging in to the web site. */
	public String username;

	/** Holds the user entered password for logging in to the web site. */
	public String password;

	/** Text field for user name. */
	public EditText usernameField;
	
	/** Text field for password. */
	public EditText passwordField;
	
	/** Field that will hold the current login status to be displayed to the user. */
	public TextView loginStatusMessage;

	/** Reference to main part of activity. */
	public View loginForm;

	/** Reference to login status view. */
	public View loginStatusView;

	/** Decide whether to keep the user logged on across sessions. */
	public CheckBox keepLoggedOnBox;
	
	/**  Holds the (optional) options menu.*/
	public Menu optionsMenu;
	
	/** Helper class for menu operations */
	public DrawerMenuController drawerHelper;
	
	/** Current text color */
	public int textColor;
	/**  Current text size.*/
	public float textSize;
	/** Current background color */
	public int backgroundColor;
	/** Current separator color */
	public int separatorColor;
	
	/** Name of the current font */
	public String fontName;
	
	/**
	 * Restores the saved user name, and the saved password only when "keep logged on" was chosen.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Set up the login form.
		AdManager.getInstance();
		setContentView(R.layout.activity_login);
		
        this.textColor = ForumUtils.getTextColour(this);
        this.textSize = DisplayUtils.getTextSize(this);
        this.backgroundColor = ForumUtils.getBackgroundColour(this);
		this.separatorColor = ForumUtils.getSeparatorColour(this);
		this.fontName = ForumUtils.getFontName(this);

        // Set up the drawer helper for handling the drawer menu here
        DrawerLayout mainLayout = (DrawerLayout) findViewById(R.id.left_drawer).getParent();
        drawerHelper = new DrawerMenuController(this, mainLayout, this.textColor, this.backgroundColor, this.separatorColor,
                new LoginResultCallback(this, 0));
		
		usernameField = (EditText) findViewById(R.id.username);
		// The user name is always restored, whatever the keep-logged-on setting.
		usernameField.setText(ForumUtils.getStringPreference(this, "UserName"));
		
		passwordField = (EditText) findViewById(R.id.password);
		passwordField.setOnEditorActionListener(new EditorActionHandler(0, this));

		// Uses the private session preference file, where onStop stores the KeepLoggedIn flag.
		SharedPreferences sharedPref = getSharedPreferences("net.prinotix.session",
				Context.MODE_PRIVATE);
		boolean keepLoggedOn = sharedPref.getBoolean("KeepLoggedIn", false);
		
		keepLoggedOnBox = (CheckBox)findViewById(R.id.keep_logged_on);
		keepLoggedOnBox.setChecked(keepLoggedOn);
		
		// The saved password is filled in only when the session flag is set.
		if (keepLoggedOn) {
			passwordField.setText(ForumUtils.getStringPreference(this, "Password"));
		}
		
		loginForm = findViewById(R.id.login_form);
		loginStatusView = findViewById(R.id.login_status);
		loginStatusMessage = (TextView) findViewById(R.id.login_status_message);

		findViewById(R.id.sign_in_button).setOnClickListener(new ActionClickListener(0, this));
		
		updateRegisterText();
		
		applyTheme();
	}
	
	/**
	 * Updates the banner with register/reset messages.
	 */
	public final void updateRegisterText() {
		// The link is the repository base URL joined to the web login path. It replaces every
		// [url] placeholder in the instruction text.
		String link = getString(R.string.repository_base_url) + getString(R.string.web_login_url);

		String resource = getString(R.string.instruction_for_register);
		resource = resource.replace("[url]", link);
		
		SpannableStringBuilder htmlText = ForumUtils.fromHtml(resource, getResources(),
				LoginActivity.this);
		
		TextView textView = (TextView) findViewById(R.id.register_reset_text);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(htmlText);
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Store reference to the menu
		this.optionsMenu = menu;
		
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.show_side_drawer_only, menu);
		
		return true;
    }
	
	@Override 
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false hides the menu while the drawer header is shown.
		boolean menuShown = (this.drawerHelper.headerShown == false);
		
		return menuShown;
	}
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            
            finish();
            
            return true;
            
        case R.id.action_show_side_drawer:
        	this.optionsMenu.close();
        	
        	// Operate on the drawer
        	this.drawerHelper.openDrawer();
        	
        	return true;
        }
        
        // Unhandled items return false without reaching the superclass.
        return false;
    }
	
    @Override
    public final void onResume() {
        super.onResume();
        
        this.drawerHelper.setupMenu();
        
		// Text size is not compared here, so a size change alone does not trigger re-theming. The
		// size is refreshed only when a colour or theme change triggers it.
		boolean text = ForumUtils.getTextColour(this) != this.textColor;
		boolean background = ForumUtils.getBackgroundColour(this) != this.backgroundColor;
		boolean separator = ForumUtils.getSeparatorColour(this) != this.separatorColor;
		boolean sameFont = ForumUtils.getFontName(this).equals(this.fontName);
		
		if (text || background || separator || !sameFont) {
			this.textColor = ForumUtils.getTextColour(this);
			this.textSize = DisplayUtils.getTextSize(this);
			this.backgroundColor = ForumUtils.getBackgroundColour(this);
			this.separatorColor = ForumUtils.getSeparatorColour(this);
			this.fontName = ForumUtils.getFontName(this);
			this.drawerHelper.setColors(this.textColor, this.backgroundColor, this.separatorColor);
			applyTheme();
		}
    }
	
	@Override
    public final void onStop() {
		super.onStop();
		
		final Context context = this;
		
		// The user name is saved on every stop, even if it was never submitted. The password is
		// not written here.
		ForumUtils.putStringPreference(context, "UserName", 
				usernameField.getText().toString());
		
		boolean remember = keepLoggedOnBox.isChecked();
		SharedPreferences.Editor editor = ForumUtils.getSessionPreferences(context).edit();
		editor.putBoolean("KeepLoggedIn", remember);
		
		// commit writes synchronously, so the flag is stored before onStop returns.
		editor.commit();
	}

	/**
	 * Attempts to sign in with the account specified by the login form. If a field is empty,
	 * the error is presented and no actual login attempt is made.
	 */
	public final void attemptLogin() {
		// A pending task blocks further attempts, so repeated taps start only one login.
		if (loginTask != null) {
			return;
		}

		// Reset errors.
		passwordField.setError(null);

		// Store values at the time of the login attempt.
		username = usernameField.getText().toString();
		password = passwordField.getText().toString();

		// When both fields are empty, focusView ends on the password field because it is checked
		// last.
		boolean cancel = false;
		View focusView = null;

		// Check for a user name.
		if (TextUtils.isEmpty(username)) {
			usernameField.setError(getString(R.string.error_field_required));
			focusView = usernameField;
			cancel = true;
		} 

		// Check for a password.
		if (TextUtils.isEmpty(password)) {
			passwordField.setError(getString(R.string.error_field_required));
			focusView = passwordField;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the last form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to perform the user login
			// attempt.
			loginStatusMessage.setText(R.string.login_progress_signing_in);
			showProgress(true);
			
			// Set up LoginTask which will attempt to log in in a different thread.
			loginTask = new LoginTask(LoginActivity.this, username, password, new LoginResultCallback(this, 1));
			// The cast makes the single null argument a Void element rather than a null varargs
			// array.
			loginTask.execute((Void) null);
		}
	}
	
	/**
	 * Re-draws widgets to reflect the new color/font scheme selected by the user.
	 */
	public final void applyTheme() {
		// Initialised before the typeface is read from the shared instance.
		DisplayUtils.loadFonts(this);
		Typeface font = DisplayUtils.fonts.getTypeface();
		
		findViewById(android.R.id.content).setBackgroundColor(this.backgroundColor);
		
		usernameField.setTextColor(this.textColor); 
		usernameField.setTextSize(this.textSize);
		usernameField.setTypeface(font);
		
		passwordField.setTextColor(this.textColor);
		passwordField.setTextSize(this.textSize);
		passwordField.setTypeface(font);
		
		keepLoggedOnBox.setTextColor(this.textColor); 
		keepLoggedOnBox.setTextSize(this.textSize);
		keepLoggedOnBox.setTypeface(font);
		
		FontTextView tv = (FontTextView) findViewById(R.id.register_reset_text);
		tv.setTextColor(this.textColor); 
		tv.setTextSize(this.textSize);
		tv.applyFont(this);
		
		tv = (FontTextView) findViewById(R.id.login_status_message);
		tv.setTextColor(this.textColor); 
		tv.setTextSize(this.textSize);
		tv.applyFont(this);
		
		Button button = (Button) findViewById(R.id.sign_in_button);
		button.setTextColor(this.textColor); 
		button.setTextSize(this.textSize);
		button.setTypeface(font);
		
		// Re-renders the banner's HTML so it is rebuilt with the current settings.
		updateRegisterText();
	}

	/**
	 * Shows the progress UI and hides the login form, or the reverse.
	 */
	public final void showProgress(final boolean show) {
		// Both directions use the platform's short animation duration.
		int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
		
		// Fade the progress spinner and the login form in or out.
		loginStatusView.setVisibility(View.VISIBLE);
		// Both views are made visible before fading. With show true, the status view fades to 1
		// and the form to 0; with show false, the reverse.
		loginStatusView.animate().setDuration(shortAnimTime)
				.alpha(show ? 1 : 0)
				.setListener(new LoginAnimationListener(this, show, 0));

		loginForm.setVisibility(View.VISIBLE);
		loginForm.animate().setDuration(shortAnimTime)
				.alpha(show ? 0 : 1)
				.setListener(new LoginAnimationListener(this, show, 1));
	}
}
