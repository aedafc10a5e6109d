/*
 * Shows a static about screen whose body is built once in onCreate as an HTML string and rendered
 * through ForumUtils.fromHtml into a TextView with clickable links. The text colour, size,
 * background, separator colour and font are read into fields at creation and applied by
 * applyTheme. onResume compares those fields with the stored preferences and, when any differ,
 * re-themes the view and the drawer and renders the kept HTML again. A DrawerMenuController owns
 * the side drawer, and its headerShown flag decides whether the options menu appears.
 */
package net.prinotix.forum.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.model.AdManager;

import base.BaseActivity;

import app.cache.DrawerMenuController;
import app.cache.ForumUtils;

import app.display.DisplayUtils;

import app.forum.net.ActivityRefreshCallback;

import net.prinotix.forum.R;
import net.prinotix.forum.ui.FontTextView;

/**
 * Activity that shows details about the application.
 */
public class AboutActivity extends BaseActivity {

	public static final int DEFAULT_VALUE = 0;
	
	/**  Holds the (optional) options menu.*/
	public Menu optionsMenu;
	
	/** Helper class for menu operations */
	public DrawerMenuController drawerHelper;

	/** Textview to hold about info*/
	public TextView aboutTextView;
	/** Main text content */
	public StringBuilder contentBuilder;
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
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_about);
		
		textColor = ForumUtils.getTextColour(this);
		textSize = DisplayUtils.getTextSize(this);
		backgroundColor = ForumUtils.getBackgroundColour(this);
		separatorColor = ForumUtils.getSeparatorColour(this);
		fontName = ForumUtils.getFontName(this);
		// applyTheme reads the five fields set just above and looks up views in the inflated
		// layout, so it must come after setContentView and these preference reads.
		applyTheme();
		
		// Update title
		setTitle(getString(R.string.title_activity_about));
		
        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Set up the drawer helper for handling the drawer menu here
        DrawerLayout mainLayout = (DrawerLayout) findViewById(R.id.left_drawer).getParent();
        // The drawer starts with the same colours as the screen; onResume later passes any changed
        // colours through setColors.
        drawerHelper = new DrawerMenuController(this, mainLayout, textColor, backgroundColor, separatorColor,
                new ActivityRefreshCallback(0, this));
        
        // Stays empty if the package lookup throws, so the heading then shows without a version;
        // with versionName 2.1 and versionCode 15 the suffix is " V2.1 (build 15)".
        String versionInfo = "";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionInfo = " V" + pInfo.versionName + " (build " + pInfo.versionCode + ")";
	    } catch (PackageManager.NameNotFoundException ignored) {
	    }
		
		// The HTML is kept in a field rather than a local because onResume renders it again when
		// the theme changes.
		this.contentBuilder = new StringBuilder();
		
		this.contentBuilder.append("Welcome to <b>Fanzone.example Forum" + versionInfo + "</b>!<br /><br />");
		
		this.contentBuilder.append("This is the official application of the Fanzone.example web forum, ");
		this.contentBuilder.append("the world's most popular forum for fans of Dunfermline Athletic Football Club.<br /><br />");
		
		this.contentBuilder.append("This software is brought to you by <b>Acme Apps</b> ");
		this.contentBuilder.append("with the help and support of <b>Fanzone.example</b>.<br /><br />");
		
		this.contentBuilder.append("This application respects your privacy. See the ");
		this.contentBuilder.append("<a href=\"http://fanzone.example/app_privacy_policy.html\">Privacy Policy</a> for more details.<br /><br />");
		
		this.contentBuilder.append("If you have any feedback relating to this software, please email ");
		this.contentBuilder.append("<a href=\"mailto:feedback@acme-apps.example\">feedback@acme-apps.example</a>, ");
		this.contentBuilder.append("or visit <a href=\"http://fanzone.example\">http://fanzone.example</a> and follow the Contact Us link.<br /><br />");		
		
		this.contentBuilder.append("Please note that this application uses Google Analytics to track non-personally identifiable usage activity.");
		
        // A non-null order id appends a string resource with its [adRemovalOrderId] placeholder
        // replaced by the id; when it is null nothing is appended.
        String adRemovalOrderId = AdManager.getInstance().orderId;
        if (adRemovalOrderId != null) {
			String resource = getString(R.string.ad_removal_message_in_about_screen);
			resource = resource.replace("[adRemovalOrderId]", adRemovalOrderId);
			
			this.contentBuilder.append(resource);
        }
        
		this.aboutTextView = (TextView)findViewById(R.id.about_activity);
		// fromHtml is given the resources and the activity along with the markup, and returns a
		// spannable in which the anchor tags become link spans.
		SpannableStringBuilder htmlText = ForumUtils.fromHtml(contentBuilder.toString(), getResources(),
				AboutActivity.this);
		aboutTextView.setText(htmlText);
		// Without a LinkMovementMethod the link spans would be drawn but taps on them would do
		// nothing.
		aboutTextView.setMovementMethod(new LinkMovementMethod());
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
		// Returning false hides the whole options menu, so the drawer button is offered only while
		// the drawer controller reports its header as not shown.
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
        // optionsMenu was stored in onCreateOptionsMenu; it is closed before the drawer opens so
        // it is not left showing over it.
        case R.id.action_show_side_drawer:
            optionsMenu.close();

            // Operate on the drawer
            drawerHelper.openDrawer();
            
            return true;            
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        
        this.drawerHelper.setupMenu();
        
		// sameFont is true when the name is unchanged. The condition below therefore tests !sameFont.
		boolean text = ForumUtils.getTextColour(this) != this.textColor;
		boolean size = DisplayUtils.getTextSize(this) != this.textSize;
		boolean background = ForumUtils.getBackgroundColour(this) != this.backgroundColor;
		boolean separator = ForumUtils.getSeparatorColour(this) != this.separatorColor;
		boolean sameFont = ForumUtils.getFontName(this).equals(this.fontName);
		
		// Any one changed setting reloads all five values, so the fields always match a single
		// read of the preferences; changing only the font, for example, also refreshes colours and
		// size and re-applies them.
		if (text || background || separator || !sameFont || size) {
			this.textColor = ForumUtils.getTextColour(this);
			this.textSize = DisplayUtils.getTextSize(this);
			this.backgroundColor = ForumUtils.getBackgroundColour(this);
			this.separatorColor = ForumUtils.getSeparatorColour(this);
			this.fontName = ForumUtils.getFontName(this);
			this.drawerHelper.setColors(this.textColor, this.backgroundColor, this.separatorColor);
			applyTheme();
			
			// The stored HTML is rendered again after applyTheme and set on the view, so the text
			// is rebuilt under the new settings.
			SpannableStringBuilder htmlText = ForumUtils.fromHtml(contentBuilder.toString(), getResources(),
					AboutActivity.this);
			aboutTextView.setText(htmlText);
		}
    }
	
	/**
	 * Re-draws widgets to reflect the new color/font scheme selected by the user.
	 */
	public final void applyTheme() {
		// android.R.id.content is the activity's root content container, so its background fills
		// the screen behind the text.
		findViewById(android.R.id.content).setBackgroundColor(this.backgroundColor);
		
		// This is the same view as aboutTextView, cast to FontTextView so applyFont can set the
		// chosen font; the cast requires the layout to declare it with that class.
		FontTextView normalTextView = (FontTextView) findViewById(R.id.about_activity);
		normalTextView.setTextColor(this.textColor); 
		normalTextView.setTextSize(this.textSize);
		normalTextView.applyFont(this);
	}
}
