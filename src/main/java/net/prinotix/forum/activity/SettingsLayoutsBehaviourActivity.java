/*
 * Builds a settings screen of spinners and checkboxes for fonts, text sizes, paging, thread
 * opening, images, swipe gestures, back button and live update options, and seeds each control
 * from stored preferences. Each spinner's first selection comes from selectValue, which tries the
 * stored value, then a resource default, then the first entry. Each control then gets a listener
 * built with this activity and an integer code to handle later changes. Theme colours and sizes
 * live in the activity's fields: loadThemeValues fills them, and applyTheme repaints text,
 * headings, dividers and the side drawer from them. onCreate loads the theme before it creates the
 * drawer controller, and applyTheme needs that controller, so the order matters; onResume repeats
 * the load and the repaint.
 */
package net.prinotix.forum.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.cache.DrawerMenuController;
import app.cache.ForumUtils;

import app.display.DisplayUtils;

import base.BaseActivity;

import java.util.ArrayList;

import net.prinotix.forum.R;
import net.prinotix.forum.ui.FontTextView;

import app.forum.net.FontSizeSpinnerListener;
import app.forum.net.SettingsCheckedListener;
import app.forum.net.SettingsSpinnerListener;
import app.forum.net.SettingsTextSizeCallback;

import app.callback.ResultCallback;

/**
 * Activity whose public fields hold the current theme values between loadThemeValues and
 * applyTheme; the side drawer controller and options menu are kept here too so the menu handlers
 * can reach them.
 */
public class SettingsLayoutsBehaviourActivity extends BaseActivity {

    /**
     * Index that selectValue falls back to when neither the stored nor the default value is in the
     * list, so the first entry becomes the selection.
     */
    public static final int DEFAULT_ZERO = 0;
    public GradientDrawable headingBackground;
    public int textColor;
    public int backgroundColor;
    public int borderColor;
    /**
     * Filled from getBannerBackgroundColour in loadThemeValues and used only as the first argument
     * of createGradientDrawable for the heading backgrounds.
     */
    public int borderWidth;
    public int headingTextColor;
    /**
     * Three quarters of textSize, recomputed on every loadThemeValues call and applied to the five
     * section headings.
     */
    public float headingTextSize;
    /**
     * Applied by applyTextColorAndSize to every TextView that is neither a section header nor a
     * direct child of a Spinner.
     */
    public float textSize;
    public DrawerMenuController sideDrawer;
    /**
     * Set when the options menu is created; onOptionsItemSelected closes it before opening the
     * drawer.
     */
    public Menu menu;

    /**
     * Returns the value a spinner should show: the stored value if the list contains it, else the
     * default if listed, else the entry at DEFAULT_ZERO. Matching uses String.equals, so "30" and
     * "30.0" differ. The result is always an element of values, so indexOf on it is never -1; an
     * empty list makes get throw IndexOutOfBoundsException. Example: values 10, 25, 50 with stored
     * 30 and default 25 gives 25, and with default 99 gives 10.
     */
    public static String selectValue(final String selectedValue, final String defaultValue, final ArrayList<String> values) {
        // Pick the current value or default if value doesn't exist.
        if (values.contains(selectedValue)) {
            return selectedValue;
        } else if (values.contains(defaultValue)) {
            return defaultValue;
        } else {
            return values.get(DEFAULT_ZERO);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_layouts_behaviour);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the drawer controller is built, since the colours passed to it come from
        // these fields; before this call they are still zero.
        loadThemeValues();

        // The drawer layout is taken as the parent of the left_drawer view, so that view must sit
        // directly inside a DrawerLayout, or the cast throws ClassCastException.
        sideDrawer = new DrawerMenuController(this, (DrawerLayout) findViewById(R.id.left_drawer).getParent(), textColor, backgroundColor,
                borderColor, new SettingsTextSizeCallback(SettingsLayoutsBehaviourActivity.this, 0));

        // Section headings.
        TextView currentHeading = (TextView) this.findViewById(R.id.section_heading_general).findViewById(R.id.section_header);
        // Each section heading is found inside its include by the shared section_header id;
        // applyTheme sets the size again along with colour and background.
        currentHeading.setText(getString(R.string.general));
        currentHeading.setTextSize(headingTextSize);

        currentHeading = (TextView) this.findViewById(R.id.section_heading_forums).findViewById(R.id.section_header);
        currentHeading.setText(getString(R.string.forums));
        currentHeading.setTextSize(headingTextSize);

        currentHeading = (TextView) this.findViewById(R.id.section_heading_threads).findViewById(R.id.section_header);
        currentHeading.setText(getString(R.string.threads));
        currentHeading.setTextSize(headingTextSize);

        currentHeading = (TextView) this.findViewById(R.id.section_heading_posts).findViewById(R.id.section_header);
        currentHeading.setText(getString(R.string.posts));
        currentHeading.setTextSize(headingTextSize);

        currentHeading = (TextView) this.findViewById(R.id.section_heading_live_updates).findViewById(R.id.section_header);
        currentHeading.setText(getString(R.string.live_updates));
        currentHeading.setTextSize(headingTextSize);

        // Font list.
        final ArrayList<String> fontsList = new ArrayList<>();
        // The stored font name is compared with these strings, so it must match one of them
        // exactly to be selected.
        fontsList.add("Default");
        fontsList.add("Alegreya");
        fontsList.add("Bebas Neue");
        fontsList.add("Cartoonist Hand");
        fontsList.add("Fjalla One");
        fontsList.add("Karla");
        fontsList.add("Lato");
        fontsList.add("Libre Baskerville");
        fontsList.add("Merriweather");
        fontsList.add("Montserrat");
        fontsList.add("Muli");
        fontsList.add("Open Sans");
        fontsList.add("Oswald");
        fontsList.add("Roboto");
        fontsList.add("Roboto Light");
        fontsList.add("Roboto Slab");
        fontsList.add("Serif");

        final ArrayAdapter<String> fontsAdapter = new ArrayAdapter<>(this, R.layout.textview_large_text, fontsList);
        // Specify the layout to use when the list of choices appears.
        fontsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner.
        final Spinner fontsLabel = (Spinner) this.findViewById(R.id.font);
        fontsLabel.setAdapter(fontsAdapter);

        // If the stored name is null, String.valueOf yields the text "null", which matches no
        // entry, so the selection falls back to the font_default resource and then to the first
        // entry.
        final String font = String.valueOf(ForumUtils.getFontName(this));
        final String defaultFont = getString(R.string.font_default);

        fontsLabel.setSelection(fontsList.indexOf(selectValue(font, defaultFont, fontsList)));
        // The listener gets the same list the adapter shows; each SettingsSpinnerListener on this
        // screen gets a different integer, from 0 to 9.
        fontsLabel.setOnItemSelectedListener(new SettingsSpinnerListener(SettingsLayoutsBehaviourActivity.this, fontsList, 2));

        // Setup the spinner for forums text.
        setupSizeSpinner(R.id.forums_text_size,
                ForumUtils.getFloatPreference(this, "ForumsTextSize",
                        ForumUtils.getFloatResource(this, R.string.forums_text_size_default)),
                Float.parseFloat(getString(R.string.forums_text_size_default)),
                Integer.parseInt(getString(R.string.forums_text_size_min)),
                Integer.parseInt(getString(R.string.forums_text_size_max)),
                new SettingsTextSizeCallback(SettingsLayoutsBehaviourActivity.this, 1));

        // Setup the spinner text size for threads list.
        setupSizeSpinner(R.id.threads_text_size,
                ForumUtils.getThreadsTextSize(this),
                Integer.parseInt(getString(R.string.threads_text_size_default)),
                Integer.parseInt(getString(R.string.threads_text_size_min)),
                Integer.parseInt(getString(R.string.threads_text_size_max)),
                new SettingsTextSizeCallback(SettingsLayoutsBehaviourActivity.this, 2));

        // Setup the spinner text size for posts list.
        setupSizeSpinner(R.id.posts_text_size,
                ForumUtils.getPostTextSizeSetting(this),
                Integer.parseInt(getString(R.string.posts_text_size_default)),
                Integer.parseInt(getString(R.string.posts_text_size_min)),
                Integer.parseInt(getString(R.string.posts_text_size_max)),
                new SettingsTextSizeCallback(SettingsLayoutsBehaviourActivity.this, 3));

        // Setup the spinner text size for the live updates index.
        setupSizeSpinner(R.id.live_updates_index_text_size,
                ForumUtils.getFloatPreference(this, "LiveUpdatesIndexTextSize",
                        ForumUtils.getFloatResource(this, R.string.live_updates_index_text_size_default)),
                Float.parseFloat(getString(R.string.live_updates_index_text_size_default)),
                Integer.parseInt(getString(R.string.live_updates_index_text_size_min)),
                Integer.parseInt(getString(R.string.live_updates_index_text_size_max)),
                new SettingsTextSizeCallback(SettingsLayoutsBehaviourActivity.this, 4));

        // Setup the spinner text size for the live updates match stats.
        setupSizeSpinner(R.id.live_updates_match_stats_text_size,
                ForumUtils.getFloatPreference(this, "LiveUpdatesMatchStatsTextSize",
                        ForumUtils.getFloatResource(this, R.string.live_updates_match_stats_text_size_default)),
                Float.parseFloat(getString(R.string.live_updates_match_stats_text_size_default)),
                Integer.parseInt(getString(R.string.live_updates_match_stats_text_size_min)),
                Integer.parseInt(getString(R.string.live_updates_match_stats_text_size_max)),
                new SettingsTextSizeCallback(SettingsLayoutsBehaviourActivity.this, 5));

        // Setup the spinner text size for the live updates live text.
        setupSizeSpinner(R.id.live_updates_live_text_text_size,
                ForumUtils.getFloatPreference(this, "LiveUpdatesLiveTextTextSize",
                        ForumUtils.getFloatResource(this, R.string.live_updates_live_text_text_size_default)),
                Float.parseFloat(getString(R.string.live_updates_live_text_text_size_default)),
                Integer.parseInt(getString(R.string.live_updates_live_text_text_size_min)),
                Integer.parseInt(getString(R.string.live_updates_live_text_text_size_max)),
                new SettingsTextSizeCallback(SettingsLayoutsBehaviourActivity.this, 6));

        // Threads per page list.
        final ArrayList<String> threadsPerPageList = new ArrayList<>();
        // Only 10, 25 and 50 can be selected; a stored count outside these shows the resource
        // default, or 10 if the default is not listed either.
        threadsPerPageList.add("10");
        threadsPerPageList.add("25");
        threadsPerPageList.add("50");

        final ArrayAdapter<String> threadsPerPageAdapter = new ArrayAdapter<>(this, R.layout.textview_large_text, threadsPerPageList);
        // Specify the layout to use when the list of choices appears.
        threadsPerPageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner.
        final Spinner threadsPerPageLabel = (Spinner) this.findViewById(R.id.threads_per_page);
        threadsPerPageLabel.setAdapter(threadsPerPageAdapter);

        // The value is read as an int from the "net.prinotix" preferences. The default resource must
        // parse as an integer, or this throws NumberFormatException.
        final int threadsPerPage = getSharedPreferences("net.prinotix", MODE_PRIVATE).getInt("ThreadsPerPage",
                Integer.parseInt(getResources().getString(R.string.threads_per_page_default)));

        // The stored int becomes text so it can be compared with the string entries, e.g. 25
        // becomes "25".
        String current = String.valueOf(threadsPerPage);
        final String defaultCurrent = getString(R.string.threads_per_page_default);

        threadsPerPageLabel.setSelection(threadsPerPageList.indexOf(selectValue(current, defaultCurrent, threadsPerPageList)));
        threadsPerPageLabel.setOnItemSelectedListener(new SettingsSpinnerListener(SettingsLayoutsBehaviourActivity.this, threadsPerPageList, 3));

        // Posts per page list.
        final ArrayList<String> postsPerPageConstantList = new ArrayList<>();
        // The last entry stands for showing all posts, which is stored as the int 99999 and mapped
        // below.
        postsPerPageConstantList.add("10");
        postsPerPageConstantList.add("15");
        postsPerPageConstantList.add("20");
        postsPerPageConstantList.add("30");
        postsPerPageConstantList.add("40");
        postsPerPageConstantList.add("50");
        postsPerPageConstantList.add("All");

        final ArrayAdapter<String> postsPerPageConstantAdapter = new ArrayAdapter<>(this, R.layout.textview_large_text, postsPerPageConstantList);
        // Specify the layout to use when the list of choices appears.
        postsPerPageConstantAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner.
        final Spinner postsPerPageConstantLabel = (Spinner) this.findViewById(R.id.posts_per_page);
        postsPerPageConstantLabel.setAdapter(postsPerPageConstantAdapter);

        // Reads from the same preferences file as threads per page; a posts_per_page_default that
        // is not an integer string makes parseInt throw NumberFormatException.
        final int postsPerPageConstant = getSharedPreferences("net.prinotix", MODE_PRIVATE).getInt("PostsPerPage",
                Integer.parseInt(getResources().getString(R.string.posts_per_page_default)));

        final String currentConstant = String.valueOf(postsPerPageConstant);
        final String defaultPostsConstant = getString(R.string.posts_per_page_default);

        // A stored 99999 is shown as the "all" entry.
        final String postsPerPageConstantText;
        // Only the exact value 99999 counts as all. The "all" resource text must equal the list's
        // literal "All" entry to be selected; otherwise selectValue falls back to the default.
        if (currentConstant.equals("99999")) {
            postsPerPageConstantText = getString(R.string.all);
        } else {
            postsPerPageConstantText = currentConstant;
        }

        postsPerPageConstantLabel.setSelection(postsPerPageConstantList.indexOf(selectValue(postsPerPageConstantText, defaultPostsConstant,
                postsPerPageConstantList)));
        postsPerPageConstantLabel.setOnItemSelectedListener(new SettingsSpinnerListener(SettingsLayoutsBehaviourActivity.this,
                postsPerPageConstantList, 4));

        // Add the checkbox for the new indicator.
        final boolean showLatestPostIndicator = ForumUtils.getPreferences(this).getBoolean("NewPostsInThreadIndicator", true);
        // Defaults to checked when the key has never been stored, as do the other checkboxes
        // except fast scroll.
        final CheckBox newPostsCheckbox = (CheckBox) this.findViewById(R.id.new_posts_in_thread_indicator_enabled);
        newPostsCheckbox.setChecked(showLatestPostIndicator);
        // Each SettingsCheckedListener on this screen gets a different integer, from 0 to 6.
        newPostsCheckbox.setOnCheckedChangeListener(new SettingsCheckedListener(SettingsLayoutsBehaviourActivity.this, 1));

        // Add the checkbox for the view count indicator.
        final boolean showViewCount = ForumUtils.getPreferences(this).getBoolean("ShowViewCount", true);
        final CheckBox showViewCountCheckbox = (CheckBox) this.findViewById(R.id.thread_views_indicator_enabled);
        showViewCountCheckbox.setChecked(showViewCount);
        showViewCountCheckbox.setOnCheckedChangeListener(new SettingsCheckedListener(SettingsLayoutsBehaviourActivity.this, 5));

        // thread open behaviour.
        // Thread open behaviour list.
        final ArrayList<String> threadOpenBehaviourList = new ArrayList<>();
        // These entries are localised strings, and the stored ThreadOpenBehaviour value is
        // compared with them directly, so it must match the current wording to be selected.
        threadOpenBehaviourList.add(getString(R.string.start_of_new));
        threadOpenBehaviourList.add(getString(R.string.bookmark));
        threadOpenBehaviourList.add(getString(R.string.first_post));
        threadOpenBehaviourList.add(getString(R.string.last_post));

        final ArrayAdapter<String> threadOpenBehaviourAdapter = new ArrayAdapter<>(this, R.layout.textview_large_text, threadOpenBehaviourList);
        // Specify the layout to use when the list of choices appears.
        threadOpenBehaviourAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner.
        final Spinner threadOpenBehaviourLabel = (Spinner) this.findViewById(R.id.thread_open_behaviour);
        threadOpenBehaviourLabel.setAdapter(threadOpenBehaviourAdapter);

        // The same resource serves as the getString fallback and as selectValue's default, so an
        // absent key selects the default entry when that entry is listed.
        final String currentBehaviourKey = getResources().getString(R.string.thread_open_behaviour_default);
        final SharedPreferences sharedPreferences = getSharedPreferences("net.prinotix", MODE_PRIVATE);

        String behaviour = sharedPreferences.getString("ThreadOpenBehaviour", currentBehaviourKey);
        final String defaultBehaviour = getString(R.string.thread_open_behaviour_default);

        threadOpenBehaviourLabel.setSelection(threadOpenBehaviourList.indexOf(selectValue(behaviour, defaultBehaviour, threadOpenBehaviourList)));
        threadOpenBehaviourLabel.setOnItemSelectedListener(new SettingsSpinnerListener(SettingsLayoutsBehaviourActivity.this, threadOpenBehaviourList,
                5));

        // show post signatures.
        // Add the checkbox for post signatures.
        final boolean signaturesEnabled = ForumUtils.getPreferences(this).getBoolean("PostSignaturesEnabled", true);
        final CheckBox signaturesEnabledCheckbox = (CheckBox) this.findViewById(R.id.signatures_enabled);
        signaturesEnabledCheckbox.setChecked(signaturesEnabled);
        signaturesEnabledCheckbox.setOnCheckedChangeListener(new SettingsCheckedListener(SettingsLayoutsBehaviourActivity.this, 0));

        // Images.
        final ArrayList<String> imageSizeList = new ArrayList<>();
        // A stored size not in this list shows the default instead; for example, a stored 300
        // falls back to posts_image_max_size_default.
        imageSizeList.add("10");
        imageSizeList.add("25");
        imageSizeList.add("50");
        imageSizeList.add("100");
        imageSizeList.add("250");
        imageSizeList.add("500");
        imageSizeList.add("750");
        imageSizeList.add("1000");
        imageSizeList.add("2500");
        imageSizeList.add("5000");
        imageSizeList.add("10000");
        imageSizeList.add("25000");
        imageSizeList.add("50000");

        final ArrayAdapter<String> imageSizeAdapter = new ArrayAdapter<>(this, R.layout.textview_large_text, imageSizeList);
        // Specify the layout to use when the list of choices appears.
        imageSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner.
        final Spinner imageSizeLabel = (Spinner) this.findViewById(R.id.posts_max_image_size);
        imageSizeLabel.setAdapter(imageSizeAdapter);

        // Read as an int, so it is matched as whole-number text such as "500".
        final int maxImageSize = ForumUtils.getPostsImageMaxSize(SettingsLayoutsBehaviourActivity.this);

        current = String.valueOf(maxImageSize);
        final String defaultText = getString(R.string.posts_image_max_size_default);

        imageSizeLabel.setSelection(imageSizeList.indexOf(selectValue(current, defaultText, imageSizeList)));
        imageSizeLabel.setOnItemSelectedListener(new SettingsSpinnerListener(SettingsLayoutsBehaviourActivity.this, imageSizeList, 6));

        // Add the checkbox for image.
        final boolean imagesEnabled = ForumUtils.getPreferences(this).getBoolean("PostImagesEnabled", true);
        final CheckBox imagesEnabledCheckbox = (CheckBox) this.findViewById(R.id.posts_images_enabled);
        imagesEnabledCheckbox.setChecked(imagesEnabled);
        imagesEnabledCheckbox.setOnCheckedChangeListener(new SettingsCheckedListener(SettingsLayoutsBehaviourActivity.this, 6));

        // Add the checkbox for image animation.
        final boolean imagesAnimationEnabled = ForumUtils.getPreferences(this).getBoolean("PostImagesAnimationEnabled", true);
        final CheckBox imagesAnimationEnabledCheckbox = (CheckBox) this.findViewById(R.id.posts_images_animation_enabled);
        imagesAnimationEnabledCheckbox.setChecked(imagesAnimationEnabled);
        imagesAnimationEnabledCheckbox.setOnCheckedChangeListener(new SettingsCheckedListener(SettingsLayoutsBehaviourActivity.this, 2));

        // Max display size.
        final ArrayList<String> imageMaxDisplaySizeList = new ArrayList<>();
        // The choices run from 100 to 1000 in steps of 100.
        imageMaxDisplaySizeList.add("100");
        imageMaxDisplaySizeList.add("200");
        imageMaxDisplaySizeList.add("300");
        imageMaxDisplaySizeList.add("400");
        imageMaxDisplaySizeList.add("500");
        imageMaxDisplaySizeList.add("600");
        imageMaxDisplaySizeList.add("700");
        imageMaxDisplaySizeList.add("800");
        imageMaxDisplaySizeList.add("900");
        imageMaxDisplaySizeList.add("1000");

        final ArrayAdapter<String> imageMaxDisplaySizeAdapter = new ArrayAdapter<>(this, R.layout.textview_large_text, imageMaxDisplaySizeList);
        // Specify the layout to use when the list of choices appears.
        imageMaxDisplaySizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner.
        final Spinner imageMaxDisplaySizeLabel = (Spinner) this.findViewById(R.id.posts_image_max_display_size);
        imageMaxDisplaySizeLabel.setAdapter(imageMaxDisplaySizeAdapter);

        final int imageMaxDisplaySize = ForumUtils.getPostsImageMaxDisplaySize(SettingsLayoutsBehaviourActivity.this);

        current = String.valueOf(imageMaxDisplaySize);
        final String defaultMax = getString(R.string.posts_image_max_display_size_default);

        imageMaxDisplaySizeLabel.setSelection(imageMaxDisplaySizeList.indexOf(selectValue(current, defaultMax, imageMaxDisplaySizeList)));
        imageMaxDisplaySizeLabel.setOnItemSelectedListener(new SettingsSpinnerListener(SettingsLayoutsBehaviourActivity.this,
                imageMaxDisplaySizeList, 7));

        // Add the checkbox for fast scroll.
        final boolean scrollEnabled = ForumUtils.getPreferences(this).getBoolean("PostsFastScrollEnabled", false);
        // Fast scroll is the only checkbox here that defaults to unchecked when nothing is stored.
        final CheckBox imagesScrollEnabledCheckbox = (CheckBox) this.findViewById(R.id.posts_fast_scroll_enabled);
        imagesScrollEnabledCheckbox.setChecked(scrollEnabled);
        imagesScrollEnabledCheckbox.setOnCheckedChangeListener(new SettingsCheckedListener(SettingsLayoutsBehaviourActivity.this, 4));

        // double swipe horizontally.
        // Double swipe horizontally list.
        final ArrayList<String> doubleSwipeHorizontallyList = new ArrayList<>();
        // The stored string for each swipe direction is compared with these localised labels, so
        // it has to match them exactly.
        doubleSwipeHorizontallyList.add(getString(R.string.none));
        doubleSwipeHorizontallyList.add(getString(R.string.page));
        doubleSwipeHorizontallyList.add(getString(R.string.thread));

        final ArrayAdapter<String> doubleSwipeHorizontallyAdapter = new ArrayAdapter<>(this, R.layout.textview_large_text, doubleSwipeHorizontallyList);
        // Specify the layout to use when the list of choices appears.
        doubleSwipeHorizontallyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner.
        final Spinner doubleSwipeHorizontallyLabel = (Spinner) this.findViewById(R.id.posts_horizontal_swipe);
        doubleSwipeHorizontallyLabel.setAdapter(doubleSwipeHorizontallyAdapter);

        // Read through ForumUtils.getPreferences rather than the getSharedPreferences call used
        // for the page counts and thread open behaviour.
        final String currentDoubleSwipeHorizontally = ForumUtils.getPreferences(this).getString(
                "PostsHorizontalDoubleSwipe",
                getResources().getString(R.string.posts_horizontal_swipe_default));

        final String defaultDoubleSwipeHorizontally = getString(R.string.posts_horizontal_swipe_default);

        doubleSwipeHorizontallyLabel.setSelection(doubleSwipeHorizontallyList.indexOf(selectValue(currentDoubleSwipeHorizontally,
                defaultDoubleSwipeHorizontally, doubleSwipeHorizontallyList)));
        doubleSwipeHorizontallyLabel.setOnItemSelectedListener(new SettingsSpinnerListener(SettingsLayoutsBehaviourActivity.this,
                doubleSwipeHorizontallyList, 8));

        // double swipe vertically.
        // Double swipe vertically list.
        final ArrayList<String> doubleSwipeVerticallyList = new ArrayList<>();
        doubleSwipeVerticallyList.add(getString(R.string.none));
        doubleSwipeVerticallyList.add(getString(R.string.fast_scroll));
        doubleSwipeVerticallyList.add(getString(R.string.top_bottom));

        final ArrayAdapter<String> doubleSwipeVerticallyAdapter = new ArrayAdapter<>(this, R.layout.textview_large_text, doubleSwipeVerticallyList);
        // Specify the layout to use when the list of choices appears.
        doubleSwipeVerticallyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner.
        final Spinner doubleSwipeVerticallyLabel = (Spinner) this.findViewById(R.id.posts_vertical_swipe);
        doubleSwipeVerticallyLabel.setAdapter(doubleSwipeVerticallyAdapter);

        // Double swipe vertically.
        final String currentDoubleSwipeVertically = ForumUtils.getPreferences(this).getString(
                "PostsVerticalDoubleSwipe",
                getResources().getString(R.string.posts_vertical_swipe_default));

        final String defaultDoubleSwipeVertically = getString(R.string.posts_vertical_swipe_default);

        doubleSwipeVerticallyLabel.setSelection(doubleSwipeVerticallyList.indexOf(selectValue(currentDoubleSwipeVertically, defaultDoubleSwipeVertically,
                doubleSwipeVerticallyList)));
        doubleSwipeVerticallyLabel.setOnItemSelectedListener(new SettingsSpinnerListener(SettingsLayoutsBehaviourActivity.this, doubleSwipeVerticallyList,
                9));

        // back button behaviour.
        // Back button behaviour list.
        final ArrayList<String> backButtonBehaviourList = new ArrayList<>();
        // Two choices only; the value from getPostsBackButtonBehaviour must equal one of these
        // labels to be selected.
        backButtonBehaviourList.add(getString(R.string.close_screen));
        backButtonBehaviourList.add(getString(R.string.previous_page));

        final ArrayAdapter<String> backButtonBehaviourAdapter = new ArrayAdapter<>(this, R.layout.textview_large_text, backButtonBehaviourList);
        // Specify the layout to use when the list of choices appears.
        backButtonBehaviourAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner.
        final Spinner backButtonBehaviourLabel = (Spinner) this.findViewById(R.id.posts_back_button_behaviour);
        backButtonBehaviourLabel.setAdapter(backButtonBehaviourAdapter);

        final String backButtonBehaviourValue = ForumUtils.getPostsBackButtonBehaviour(this);

        final String defaultBackButton = getString(R.string.posts_back_button_behaviour_default);

        backButtonBehaviourLabel.setSelection(backButtonBehaviourList.indexOf(selectValue(backButtonBehaviourValue, defaultBackButton,
                backButtonBehaviourList)));
        backButtonBehaviourLabel.setOnItemSelectedListener(new SettingsSpinnerListener(SettingsLayoutsBehaviourActivity.this, backButtonBehaviourList, 0));

        // Live updates refresh interval.
        final ArrayList<String> intervalList = new ArrayList<>();
        // A stored interval that is not listed, such as 45, shows the default instead.
        intervalList.add("10");
        intervalList.add("20");
        intervalList.add("30");
        intervalList.add("40");
        intervalList.add("50");
        intervalList.add("60");
        intervalList.add("90");
        intervalList.add("120");

        final ArrayAdapter<String> intervalAdapter = new ArrayAdapter<>(this, R.layout.textview_large_text, intervalList);
        // Specify the layout to use when the list of choices appears.
        intervalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner.
        final Spinner intervalLabel = (Spinner) this.findViewById(R.id.live_updates_refresh_interval);
        intervalLabel.setAdapter(intervalAdapter);

        final int refreshInterval = ForumUtils.getLiveUpdatesRefreshInterval(this);

        current = String.valueOf(refreshInterval);
        final String defaultInterval = getString(R.string.live_updates_refresh_interval_default);

        intervalLabel.setSelection(intervalList.indexOf(selectValue(current, defaultInterval, intervalList)));
        intervalLabel.setOnItemSelectedListener(new SettingsSpinnerListener(SettingsLayoutsBehaviourActivity.this, intervalList, 1));

        // Add live updates auto refresh.
        final boolean liveUpdatesAutoRefreshEnabled = ForumUtils.getPreferences(this).getBoolean("LiveUpdatesAutoRefreshEnabled", true);
        // Like every checkbox here, its listener is attached after setChecked, so setting the
        // first state does not reach a change listener.
        final CheckBox liveUpdatesAutoRefreshEnabledCheckbox = (CheckBox) this.findViewById(R.id.live_updates_auto_refresh_enabled);
        liveUpdatesAutoRefreshEnabledCheckbox.setChecked(liveUpdatesAutoRefreshEnabled);
        liveUpdatesAutoRefreshEnabledCheckbox.setOnCheckedChangeListener(new SettingsCheckedListener(SettingsLayoutsBehaviourActivity.this, 3));

        // Runs last, after every control exists, because it recolours and resizes all TextViews
        // under the content view, including those inside the spinners.
        applyTheme();
    }

    /**
     * Fills a spinner with sizes from min to max in steps of 0.5 and selects the current size or
     * the default. Sizes become text through String.valueOf(float), so 13 shows as "13.0" and a
     * stored 13.3 matches nothing. Example: min 12 and max 14 give 12.0, 12.5, 13.0, 13.5 and
     * 14.0, and a current 13.5 selects index 3. If min exceeds max the list is empty and
     * selectValue throws. The callback is handed to a FontSizeSpinnerListener together with the
     * list.
     */
    public final void setupSizeSpinner(int spinnerId, float currentSizeSelection, float defaultSize, int min, int max, ResultCallback resultCallback) {
        // Sizes from min to max in steps of 0.5.
        final ArrayList<String> forumsTextSizeList = new ArrayList<>();
        float size = min;
        // 0.5 is exact in binary floating point, so repeated addition lands exactly on max when
        // max minus min is a multiple of 0.5, and max is included.
        while (size <= max) {
            forumsTextSizeList.add(String.valueOf(size));
            size = (float) (size + 0.5);
        }

        final ArrayAdapter<String> textSizeAdapter = new ArrayAdapter<>(this, R.layout.textview_large_text, forumsTextSizeList);
        // Specify the layout to use when the list of choices appears.
        textSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner.
        final Spinner forumsTextSizeLabel = (Spinner) this.findViewById(spinnerId);
        forumsTextSizeLabel.setAdapter(textSizeAdapter);

        // The default is converted the same way, so an int default such as 16 becomes "16.0" and
        // can match an entry.
        final String currentSize = String.valueOf(currentSizeSelection);
        final String defaultSizeText = String.valueOf(defaultSize);

        forumsTextSizeLabel.setSelection(forumsTextSizeList.indexOf(selectValue(currentSize, defaultSizeText, forumsTextSizeList)));
        forumsTextSizeLabel.setOnItemSelectedListener(new FontSizeSpinnerListener(SettingsLayoutsBehaviourActivity.this, forumsTextSizeList,
                resultCallback));
    }

    /**
     * Walks the group's children recursively, from last to first. It colours every TextView and
     * sizes those whose parent is not a Spinner. Views with the section_header id are skipped so
     * applyTheme can style headings separately.
     */
    public final void applyTextColorAndSize(ViewGroup group) {
        // Overwrites the textColor field with a colour that contrasts with backgroundColor on
        // every call, including each recursive call into a child group; a later loadThemeValues
        // restores the stored colour.
        textColor = ForumUtils.getContrastingColor(textColor, backgroundColor);

        int count = group.getChildCount() - 1;
        while (count >= 0) {
            final View item = group.getChildAt(count);
            if (item instanceof ViewGroup) {
                applyTextColorAndSize((ViewGroup) item);
            } else if (item != null && item instanceof TextView) {
                if (item.getId() != R.id.section_header) {
                    final TextView currentTextView = (TextView) item;

                    currentTextView.setTextColor(textColor);
                    // A TextView directly inside a Spinner takes the colour but keeps its own
                    // size.
                    if (!(item.getParent() instanceof Spinner)) {
                        currentTextView.setTextSize(textSize);
                    }
                }
            }

            count--;
        }
    }

    /**
     * Reads every theme value into the fields; applyTheme relies on it to reset textColor after
     * the recursive walk has replaced it.
     */
    public final void loadThemeValues() {
        textColor = ForumUtils.getTextColour(this);

        // Headings use three quarters of the text size.
        textSize = DisplayUtils.getTextSize(this);
        // Example: a text size of 16 gives headings a size of 12.
        headingTextSize = textSize * 0.75f;

        backgroundColor = ForumUtils.getBackgroundColour(this);
        borderColor = ForumUtils.getSeparatorColour(this);
        headingTextColor = ForumUtils.getBannerTextColour(this);
        borderWidth = ForumUtils.getBannerBackgroundColour(this);
    }

    /**
     * Repaints the screen from current preferences. Text is coloured with the fields as they
     * stand, the drawer menu is rebuilt, then values are reloaded before headings are styled. They
     * are reloaded again before dividers and drawer colours are set, so the drawer receives the
     * stored textColor rather than the contrasted one.
     */
    public final void applyTheme() {
        backgroundColor = ForumUtils.getBackgroundColour(this);

        // The background goes on the content container, the same root that applyTextColorAndSize
        // then walks.
        View content = getWindow().getDecorView().findViewById(android.R.id.content);
        content.setBackgroundColor(backgroundColor);

        // Apply to controls that expect specific colour and size schemes.
        applyTextColorAndSize(((ViewGroup) findViewById(android.R.id.content)));

        // Update the menu.
        sideDrawer.setupMenu();

        loadThemeValues();

        // One drawable instance is shared by all five headings.
        headingBackground = ForumUtils.createGradientDrawable(borderWidth, 3, 3);

        TextView currentHeading = (TextView) this.findViewById(R.id.section_heading_general).findViewById(R.id.section_header);
        TextView currentHeading2 = (TextView) this.findViewById(R.id.section_heading_forums).findViewById(R.id.section_header);
        TextView currentHeading3 = (TextView) this.findViewById(R.id.section_heading_threads).findViewById(R.id.section_header);
        TextView currentHeading4 = (TextView) this.findViewById(R.id.section_heading_posts).findViewById(R.id.section_header);
        TextView currentHeading5 = (TextView) this.findViewById(R.id.section_heading_live_updates).findViewById(R.id.section_header);

        currentHeading.setTextColor(headingTextColor);
        currentHeading2.setTextColor(headingTextColor);
        currentHeading3.setTextColor(headingTextColor);
        currentHeading4.setTextColor(headingTextColor);
        currentHeading5.setTextColor(headingTextColor);

        currentHeading.setTextSize(headingTextSize);
        currentHeading2.setTextSize(headingTextSize);
        currentHeading3.setTextSize(headingTextSize);
        currentHeading4.setTextSize(headingTextSize);
        currentHeading5.setTextSize(headingTextSize);

        currentHeading.setBackgroundDrawable(headingBackground);
        currentHeading2.setBackgroundDrawable(headingBackground);
        currentHeading3.setBackgroundDrawable(headingBackground);
        currentHeading4.setBackgroundDrawable(headingBackground);
        currentHeading5.setBackgroundDrawable(headingBackground);

        loadThemeValues();

        // Color the divider.
        final LinearLayout outerWrapper = (LinearLayout) findViewById(R.id.outer_wrapper);

        // Only direct children of outer_wrapper are checked, so a divider nested deeper keeps its
        // own colour.
        for (int i = 0; i < outerWrapper.getChildCount(); i++) {
            final View child = outerWrapper.getChildAt(i);
            final Object tag = child.getTag();

            // A tag must be exactly the string narrow_horizontal_border; other tags and untagged
            // views are skipped.
            if (tag != null && tag instanceof String) {
                if (tag.equals("narrow_horizontal_border")) {
                    child.setBackgroundColor(borderColor);
                }
            }
        }

        sideDrawer.setColors(textColor, backgroundColor, borderColor);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Values are reread each time the activity resumes, so theme changes made while it was
        // paused are shown; applyTheme then rebuilds the drawer menu again as well.
        loadThemeValues();

        // Update the menu.
        sideDrawer.setupMenu();
        applyTheme();
    }

    @Override
    public final void onStart() {
        super.onStart();
        ForumUtils.getFontName(this);
    }

    /**
     * Walks the tree from last child to first and asks each FontTextView to apply its font with
     * this activity; plain TextViews are skipped.
     */
    public final void applyFonts(ViewGroup group) {
        int count = group.getChildCount() - 1;
        while (count >= 0) {
            final View item = group.getChildAt(count);
            if (item instanceof ViewGroup) {
                applyFonts((ViewGroup) item);
            } else if (item != null && item instanceof FontTextView) {
                ((FontTextView) item).applyFont(SettingsLayoutsBehaviourActivity.this);
            }

            count--;
        }
    }

    /**
     * Works like applyTextColorAndSize but sets colour only and skips neither section headers nor
     * spinner items. textColor is recomputed for every TextView, so each later view gets the
     * contrasting colour of the previous result.
     */
    public final void applyTextColors(ViewGroup group) {
        int count = group.getChildCount() - 1;
        while (count >= 0) {
            final View item = group.getChildAt(count);
            if (item instanceof ViewGroup) {
                applyTextColors((ViewGroup) item);
            } else if (item != null && item instanceof TextView) {
                final TextView txtView = (TextView) item;
                textColor = ForumUtils.getContrastingColor(textColor, backgroundColor);
                txtView.setTextColor(textColor);
            }

            count--;
        }
    }

    /**
     * Inflates a menu that holds only the side drawer action.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu inMenu) {
        // Kept so onOptionsItemSelected can close the menu before opening the drawer.
        menu = inMenu;
        getMenuInflater().inflate(R.menu.show_side_drawer_only, inMenu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu inMenu) {
        // Returning false while the drawer header is shown keeps the options menu from being
        // displayed.
        return !sideDrawer.headerShown;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        final int itemId = item.getItemId();
        // The up arrow enabled in onCreate finishes this screen.
        if (itemId == android.R.id.home) {
            finish();

            return true;
        } else if (itemId == R.id.action_show_side_drawer) {
            // Close this menu item, side drawer will be given focus.
            menu.close();
            // The drawer opens only after the menu has been closed.
            sideDrawer.openDrawer();

            return true;
        } else {
            // Unhandled items return false so default processing continues.
            return false;
        }
    }
}
