package net.prinotix.forum.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cache.ForumUtils;

import app.forum.fragment.ErrorClearingWatcher;
import app.forum.fragment.SpinnerSelectionListener;

import app.forum.net.ActionClickListener;
import app.forum.net.EditorActionHandler;

import app.model.TimedEntry;

import app.display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.SearchActivity;
import net.prinotix.forum.ui.FontTextView;

/**
 * A class that provides a fragment that constructs a search form.
 */
public class SearchFormFragment extends Fragment
{
	//the cached colors and style providers
	public int textColor = 0;
	public float textSize = 0;
	public TimedEntry[] forums;
	public String allForumsLabel;
	public int backgroundColor = 0;
	public String fontName;
	public ViewGroup rootView;

	/**
	 * Use this to set the search string to the specified
	 * poster's username
	 */
	public void prefillSearch(String originator)
	{
		// getView() is null until onCreateView has returned, so this must run only after the view
		// exists; onActivityCreated calls it at that point.
		View rootView = getView();
		//prepare for searching for post by
		EditText searchText = (EditText)rootView.findViewById
			(R.id.search_text);
		searchText.setText(originator);
		Spinner forum = (Spinner)rootView.findViewById
			(R.id.search_forum);
		// Position 0 is the all-forums entry that setupForumSpinner always adds first.
		forum.setSelection(0);
		Spinner allWords = (Spinner)rootView.findViewById
			(R.id.search_type);
		// Position 0 is the all-words entry added in setupViews.
		allWords.setSelection(0);
		Spinner days = (Spinner)rootView.findViewById
			(R.id.search_days);
		// Position 0 is the all-days entry, so the search is not limited by age.
		days.setSelection(0);
		CheckBox originatorCheck = (CheckBox)rootView.findViewById
			(R.id.search_originator);
		// Only the originator box stays checked, so the text is matched against the poster and not
		// the subject or body.
		originatorCheck.setChecked(true);
		CheckBox subjectCheck = (CheckBox)rootView.findViewById
			(R.id.search_subject);
		subjectCheck.setChecked(false);
		CheckBox bodyCheck = (CheckBox)rootView.findViewById
			(R.id.search_body);
		bodyCheck.setChecked(false);
		searchText.requestFocus();
	}

	/**
	 * Caches the user preferences.
	 */
	public void loadPreferences()
	{
		//cache the text color setting
		textColor = ForumUtils.getTextColour(getActivity());
		//cache the text size setting
		textSize = DisplayUtils.getTextSize(getActivity());
		//cache the background color setting
		backgroundColor = ForumUtils.getBackgroundColour(getActivity());
		//cache the font name
		fontName = ForumUtils.getFontName(getActivity());
	}

	/**
	 * Sets up the forum spinner.
	 */
	public void setupForumSpinner()
	{
		//this is the default typeface style
		DisplayUtils.loadFonts(getActivity());
		Typeface tf = DisplayUtils.fonts.getTypeface();
		//setup the forum spinner
		forums = ((SearchActivity)getActivity()).forums;
		List<CharSequence> items = new ArrayList<CharSequence>();
		// The all-forums label goes first, so spinner position n (n > 0) maps to forums[n - 1].
		// For example, position 3 is forums[2].
		items.add(allForumsLabel);
		for (TimedEntry forum : forums)
			items.add(forum.label);
		ArrayAdapter<CharSequence> forumAdapter = new
			ArrayAdapter<CharSequence>(getActivity(), R.layout
				.textview_large_text, items);
		forumAdapter.setDropDownViewResource(android.R.layout
			.simple_spinner_dropdown_item);
		Spinner forum = (Spinner)rootView.findViewById(R.id.search_forum);
		forum.setAdapter(forumAdapter);
		// The last argument (0 forum, 1 type, 2 days) tells the shared listener class which
		// spinner fired.
		forum.setOnItemSelectedListener(new SpinnerSelectionListener(this,
			tf, 0));
	}

	/**
	 * Setup the views.
	 */
	public void setupViews()
	{
		//prepare the view
		rootView.setBackgroundColor(backgroundColor);
		//get the default typeface style
		DisplayUtils.loadFonts(getActivity());
		Typeface tf = DisplayUtils.fonts.getTypeface();
		// Text color comes from the argument, but FontTextView size comes from the textSize field,
		// so loadPreferences must run before this.
		applyTextStyle(rootView, textColor, tf);
		//prepare for searching
		EditText searchText = (EditText)rootView.findViewById(R.id.search_text);
		searchText.setTextColor(textColor);
		searchText.addTextChangedListener(new ErrorClearingWatcher(searchText));
		searchText.setOnEditorActionListener(new EditorActionHandler
			(1, this));
		// setupForumSpinner looks up views through the rootView field, so onCreateView must assign
		// it before calling setupViews.
		setupForumSpinner();
		List<CharSequence> items = new ArrayList<CharSequence>();
		items.add(getActivity().getString(R.string.all_words));
		items.add(getActivity().getString(R.string.any_words));
		ArrayAdapter<CharSequence> typeAdapter = new
			ArrayAdapter<CharSequence>(getActivity(), R.layout
				.textview_large_text, items);
		typeAdapter.setDropDownViewResource(
			android.R.layout.simple_spinner_dropdown_item);
		Spinner allWords = (Spinner)rootView.findViewById
			(R.id.search_type);
		allWords.setAdapter(typeAdapter);
		allWords.setOnItemSelectedListener(new SpinnerSelectionListener(this,
			tf, 1));
		items = new ArrayList<CharSequence>();
		items.add(getActivity().getString(R.string.all_days));
		items.add(getActivity().getString(R.string.last_30_days));
		items.add(getActivity().getString(R.string.last_60_days));
		items.add(getActivity().getString(R.string.last_90_days));
		items.add(getActivity().getString(R.string.last_180_days));
		ArrayAdapter<CharSequence> daysAdapter = new
			ArrayAdapter<CharSequence>(getActivity(), R.layout
				.textview_large_text, items);
		daysAdapter.setDropDownViewResource(
			android.R.layout.simple_spinner_dropdown_item);
		Spinner days = (Spinner)rootView.findViewById
			(R.id.search_days);
		days.setAdapter(daysAdapter);
		days.setOnItemSelectedListener(new SpinnerSelectionListener(this,
			tf, 2));
		Button searchButton = (Button)rootView.findViewById(R.id.search_button);
		searchButton.setTextColor(textColor);
		searchButton.setOnClickListener(new ActionClickListener
			(3, this));
	}

	/**
	 * Apply the text style information to each text view.
	 *
	 * @param group the view group containing the text views
	 * @param textColor the text color to apply
	 * @param tf the typeface to apply to font text views
	 */
	public void applyTextStyle(ViewGroup group, int textColor, Typeface tf)
	{
		//walk the child views, descending into nested groups
		for (int i = group.getChildCount() - 1; i >= 0; i--)
		{
			View view = group.getChildAt(i);
			// A group is recursed into and then skipped, so the group itself gets no text color.
			if (view instanceof ViewGroup)
			{
				applyTextStyle((ViewGroup)view, textColor, tf);
				continue;
			}
			// instanceof is false for null, so a null child reaches this check instead of being
			// cast.
			if (view == null) continue;
			if (view instanceof TextView)
			{
				//apply the text color
				((TextView)view).setTextColor(textColor);
			}
			// A FontTextView also matched the TextView branch above, so it gets color, typeface
			// and size.
			if (view instanceof FontTextView)
			{
				((TextView)view).setTypeface(tf);
				((TextView)view).setTextSize(textSize);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		//handle the parameters
		Bundle parameters = getActivity().getIntent().getExtras();
		// Prefill only when the launching intent carries an "Originator" extra. Without extras
		// nothing is changed.
		if (parameters != null && parameters.containsKey("Originator"))
		{
			prefillSearch(getActivity().getIntent().getExtras().getString(
				"Originator"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The label is cached here because onCreateView builds the forum spinner from it.
		allForumsLabel = getActivity().getString(R.string.all_forums);
		loadPreferences();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState)
	{
		rootView = (ViewGroup)inflater.inflate(R.layout
			.search_form, container, false);
		setupViews();
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		//compare the new and previous color and theme settings
		boolean changedTextColor = ForumUtils.getTextColour(
			getActivity()) != textColor;
		boolean changedBackgroundColor = ForumUtils.getBackgroundColour(
			getActivity()) != backgroundColor;
		boolean changedFont = !ForumUtils.getFontName(
			getActivity()).equals(fontName);
		// The views are rebuilt only when a cached setting differs from the stored one. The text
		// size is not compared here.
		if (changedTextColor || changedBackgroundColor || changedFont)
		{
			//cache the preferences
			loadPreferences();
			//update the views
			setupViews();
		}
	}

	/**
	 * super is not called, so nothing is written to outState. On recreation onCreate reloads
	 * everything from preferences.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		//don't save the state
	}
}
