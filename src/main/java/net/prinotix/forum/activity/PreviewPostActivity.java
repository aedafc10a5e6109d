/*
 * Shows a post being composed as it will look once published. The subject and body arrive as the
 * SUBJECT and BODY intent extras and are laid out as one post, with the AdManager sku as
 * originator and the current time as date. onCreate reads the theme settings into fields, builds
 * the rounded drawables from them and shows a loading message in place of the post and buttons. It
 * then formats the body through PostContentLoader and applies the theme. onResume compares the
 * stored settings with the cached fields and re-themes when any differ.
 */
package net.prinotix.forum.activity;

import app.model.ThreadItem;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.cache.BitmapCache;
import app.cache.PostContentLoader;
import app.cache.ForumUtils;
import app.cache.DrawerMenuController;

import app.model.AdManager;

import app.display.DisplayUtils;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

import net.prinotix.forum.R;
import net.prinotix.forum.ui.FontTextView;

import app.forum.net.ActivityRefreshCallback;
import app.forum.net.PreviewResultClickListener;
import app.forum.net.PreviewPostLoadListener;

public class PreviewPostActivity extends BaseActivity
{
    /**
     * Built in onCreate and used without a null check by onPrepareOptionsMenu and onResume, so it
     * must exist before the menu is first prepared.
     */
    public DrawerMenuController sideDrawer;
    /**
     * Set by onCreateOptionsMenu; onOptionsItemSelected closes it before opening the drawer.
     */
    public Menu optionsMenu;

    /**
     * Cached theme colors filled by loadSettings; onResume compares each against the stored
     * setting to decide whether to re-theme.
     */
    public int originatorColor, dateColor, titleColor, buttonColor, loadingBackgroundColor, signatureBorderColor, titleBackgroundColor, backgroundColor;
    public float textSize;
    public ViewGroup postListWrapper, loadingMessage, buttonWrapper;
    /**
     * Both are built from the cached background colors, so they must be recreated after every
     * loadSettings or the old colors stay on screen.
     */
    public GradientDrawable loadingDrawable, titleDrawable;
    
    public String fontName, subject, body;

    /**
     * Same value as Activity.RESULT_CANCELED, so leaving by back or home without pressing a button
     * reports 0 with no data.
     */
    public static final int DEFAULT_REQUEST_CODE = 0;

    /**
     * Only reads settings into fields and touches no view; applyTheme must run afterwards for a
     * change to show.
     */
    public final void loadSettings()
    {
        buttonColor = ForumUtils.getTextColour(this);
        // The stored size is scaled for the display, e.g. a setting of 16 with a scale of 1.25
        // gives 20; title and date later use 0.8 of it, so 16.
        textSize = ForumUtils.getPostTextSizeSetting(this) * DisplayUtils.getTextScale(this);
        titleColor = ForumUtils.getPostTitleTextColour(this);
        titleBackgroundColor = ForumUtils.getPostTitleBackgroundColour(this);
        originatorColor = ForumUtils.getPostOriginatorColour(this);
        dateColor = ForumUtils.getSubtitleColour(this);
        signatureBorderColor = ForumUtils.getSeparatorColour(this);
        backgroundColor = ForumUtils.getBackgroundColour(this);
        loadingBackgroundColor = ForumUtils.getBannerBackgroundColour(this);
        fontName = ForumUtils.getFontName(this);
    }

    /**
     * Wraps the body in a one-item list so PostContentLoader, which works on lists of items,
     * details and signatures, can format it into the post_body panel. itemDetails is handed to
     * both the loader and PreviewPostLoadListener, so both refer to the same list.
     */
    public final void loadPostBody()
    {
        ArrayList itemDetails = new ArrayList();
        ArrayList itemSignatures = new ArrayList();
        ArrayList<ThreadItem> itemsToLoad = new ArrayList<ThreadItem>();
        // The previewed body is rendered as a single post
        ThreadItem post = new ThreadItem();
        // The raw body text is carried in the item's location field, with an empty detail.
        post.location = body;
        post.detail = "";
        itemsToLoad.add(post);

        LinearLayout panel = findViewById(R.id.post_body);
        PostContentLoader loader = new PostContentLoader(itemDetails, itemSignatures, itemsToLoad, null, this, BitmapCache.getInstance(this), getResources(), panel, 0L, new PreviewPostLoadListener(this, panel, itemDetails));
        loader.execute();
    }

    /**
     * Pushes the cached colors, sizes and fonts onto the header, buttons, loading message and
     * signature border. It expects loadSettings and both drawables to be ready.
     */
    public final void applyTheme()
    {
        // Fonts must be loaded before the shared typeface is read from DisplayUtils.fonts.
        DisplayUtils.loadFonts(this);
        Typeface baseFont = DisplayUtils.fonts.getTypeface();

        ((LinearLayout)findViewById(R.id.post_list_item_wrapper)).setBackgroundColor(backgroundColor);
        findViewById(android.R.id.content).setBackgroundColor(backgroundColor);

        FontTextView fontView;

        fontView = findViewById(R.id.post_title);
        fontView.setTextColor(titleColor);
        fontView.setTextSize(textSize * 0.8f);
        // The title background comes from titleDrawable, so its color is whatever the drawable was
        // built with, not titleBackgroundColor directly.
        fontView.setBackgroundDrawable(titleDrawable);
        fontView.applyFont(this);

        fontView = findViewById(R.id.post_originator);
        fontView.setTextColor(originatorColor);
        fontView.setTextSize(textSize);
        fontView.applyFont(this);

        fontView = findViewById(R.id.post_date);
        fontView.setTextColor(dateColor);
        fontView.setTextSize(textSize * 0.8f);
        fontView.applyFont(this);

        TextView view;

        // The three buttons are plain TextViews and take the base typeface directly instead of
        // applyFont.
        view = findViewById(R.id.discard_button);
        view.setTextColor(buttonColor);
        view.setTextSize(textSize);
        view.setTypeface(baseFont);

        view = findViewById(R.id.edit_button);
        view.setTextColor(buttonColor);
        view.setTextSize(textSize);
        view.setTypeface(baseFont);

        view= findViewById(R.id.submit_button);
        view.setTextColor(buttonColor);
        view.setTextSize(textSize);
        view.setTypeface(baseFont);

        View loadingView = findViewById(R.id.loading_message);
        ForumUtils.applyThemeBackground(loadingBackgroundColor, loadingDrawable, loadingView);

        ((LinearLayout)findViewById(R.id.post_signature_border)).setBackgroundColor(signatureBorderColor);
        // Formats the body again so it picks up the current settings; during onCreate this follows
        // the earlier loadPostBody call.
        loadPostBody();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_post);

        // Must run before the drawables and the drawer are built, since both read the cached
        // colors.
        loadSettings();

        loadingDrawable = ForumUtils.createGradientDrawable(loadingBackgroundColor, 3, 3);
        titleDrawable = ForumUtils.createGradientDrawable(titleBackgroundColor, 3, 3);

        // The DrawerLayout is taken as the parent of the left_drawer view rather than by its own
        // id.
        sideDrawer = new DrawerMenuController(this, (DrawerLayout)findViewById(R.id.left_drawer).getParent(),
                buttonColor, backgroundColor, signatureBorderColor, new ActivityRefreshCallback(3, this));

        setResult(DEFAULT_REQUEST_CODE, null);
        postListWrapper = findViewById(R.id.post_list_item_wrapper);
        buttonWrapper =  findViewById(R.id.button_wrapper);
        loadingMessage =  findViewById(R.id.loading_message);

        // The post and the buttons stay hidden while the loading message reads "Formatting...".
        postListWrapper.setVisibility(View.GONE);
        buttonWrapper.setVisibility(View.GONE);
        TextView loadingMessageText = findViewById(R.id.loading_message_text);
        loadingMessageText.setText("Formatting...");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry extras; a null bundle would throw here.
        subject = (String) getIntent().getExtras().get("SUBJECT");
        body = (String) getIntent().getExtras().get("BODY");

        ((TextView)findViewById(R.id.post_title)).setText(subject);
        ((TextView)findViewById(R.id.post_originator)).setText(AdManager.getInstance().sku);
        ((TextView)findViewById(R.id.post_date)).setText(ForumUtils.formatDate(Calendar.getInstance(), true));

        // A preview has no signature, footer or post actions, so those parts of the post layout
        // are hidden.
        findViewById(R.id.post_signature).setVisibility(View.GONE);
        findViewById(R.id.post_footer).setVisibility(View.GONE);
        ((ImageButton)findViewById(R.id.post_actions)).setVisibility(View.GONE);

        loadPostBody();

        // Each button hands its own code to the listener: 0 discard, 1 edit, 2 submit.
        findViewById(R.id.discard_button).setOnClickListener(new PreviewResultClickListener(this, 0));
        findViewById(R.id.edit_button).setOnClickListener(new PreviewResultClickListener(this, 1));
        findViewById(R.id.submit_button).setOnClickListener(new PreviewResultClickListener(this, 2));

        // Runs last so the texts set above already exist when the styles are applied.
        applyTheme();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        optionsMenu = menu;
        MenuInflater inflater = getMenuInflater();
        // This menu holds only the side drawer action.
        inflater.inflate(R.menu.show_side_drawer_only, menu);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_show_side_drawer:
                optionsMenu.close();
                sideDrawer.openDrawer();
                return true;

            // Home finishes the activity and falls through to return true.
            case android.R.id.home:
                finish();
                break;

            default:
                return false;
        }

        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        // Returning false while the drawer header is shown keeps the options menu from being
        // displayed.
        return !sideDrawer.headerShown;
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // The drawer menu is set up again on every resume.
        sideDrawer.setupMenu();

        // Re-themes only if a stored color, the text size or the font name differs from the
        // current setting.
        boolean recreate = ForumUtils.getTextColour(this) != buttonColor;
        recreate = recreate || ForumUtils.getPostTextSize(this) != textSize;
        recreate = recreate || ForumUtils.getBackgroundColour(this) != backgroundColor;
        recreate = recreate || ForumUtils.getPostTitleTextColour(this) != titleColor;
        recreate = recreate || ForumUtils.getPostTitleBackgroundColour(this) != titleBackgroundColor;
        recreate = recreate || ForumUtils.getPostOriginatorColour(this) != originatorColor;
        recreate = recreate || ForumUtils.getSubtitleColour(this) != dateColor;
        recreate = recreate || ForumUtils.getSeparatorColour(this) != signatureBorderColor;
        recreate = recreate || ForumUtils.getBannerBackgroundColour(this) != loadingBackgroundColor;
        recreate = recreate || !ForumUtils.getFontName(this).equals(fontName);

        // When anything changed, settings are reloaded first, then the drawables are rebuilt from
        // them, then the views are restyled and the drawer recolored; reversing the first two
        // would rebuild the drawables with old colors.
        if(recreate)
        {
            loadSettings();
            loadingDrawable = ForumUtils.createGradientDrawable(loadingBackgroundColor, 3, 3);
            titleDrawable = ForumUtils.createGradientDrawable(titleBackgroundColor, 3, 3);
            applyTheme();
            sideDrawer.setColors(buttonColor, backgroundColor, signatureBorderColor);
        }
    }
}
