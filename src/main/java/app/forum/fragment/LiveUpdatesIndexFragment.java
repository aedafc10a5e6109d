/*
 * Shows live match summaries as a paged list through LiveUpdatesSummaryAdapter, with swipe
 * refresh, header and footer text, and an overflow menu whose choices PopupMenuClickListener kind
 * 0 sends back here. onCreateView inflates rootView and takes the first settings snapshot,
 * onActivityCreated then sets the divider and refresh listener, and onResume compares current
 * settings with that snapshot to redraw only what changed. Text size steps are stored in the
 * "LiveUpdatesIndexTextSize" preference and guarded by loadingInProgress, which FlagResetCallback
 * clears. Tapping a summary hands it to the stats and text fragments of LiveUpdatesActivity and
 * moves its pager.
 */
package app.forum.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import app.adapter.LiveUpdatesSummaryAdapter;
import app.cache.ForumUtils;
import app.callback.ResultCallback;
import app.model.AdManager;
import app.model.CctTransportTask;
import app.model.LiveUpdateItem;
import app.model.MatchesSection;
import app.display.DisplayUtils;
import app.text.StringFormat;

import net.prinotix.forum.R;
import net.prinotix.forum.activity.LiveUpdatesActivity;
import net.prinotix.forum.ui.GesturePagedListLinearLayout;

/**
 * Index of live match summaries. The saved* fields snapshot the theme and text settings so onResume() can
 * tell what changed since they were last read.
 */
public class LiveUpdatesIndexFragment extends PagedListFragment<MatchesSection> {
    /**
     * Snapshots written only by readPreferences; onResume just reads them, so they change only
     * when readPreferences runs.
     */
    public int savedSubtitleColor;
    public ViewGroup rootView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Effective size after the display text scale; getTextSize derives the value it hands out from
     * this.
     */
    public float textSize;
    public int savedTextColor;
    public int savedBackgroundColor;
    public String savedFontName;
    public boolean loadingInProgress = false;
    public int savedHighlightColor;
    public int savedHeaderColor;
    public int savedBannerBackgroundColor;
    public int savedSeparatorColor;

    /**
     * Effective textSize is the stored preference times the display text scale. onResume() repeats this
     * exact formula and compares with !=, so both must stay identical or every onResume() call reloads.
     */
    public final void readPreferences() {

        this.savedSubtitleColor = ForumUtils.getSubtitleColour(this.getActivity());
        this.savedTextColor = ForumUtils.getTextColour(this.getActivity());
        this.savedBackgroundColor = ForumUtils.getBackgroundColour(this.getActivity());
        this.savedSeparatorColor = ForumUtils.getSeparatorColour(this.getActivity());
        this.savedHeaderColor = ForumUtils.getBannerTextColour(this.getActivity());
        this.savedBannerBackgroundColor = ForumUtils.getBannerBackgroundColour(this.getActivity());
        this.savedHighlightColor = ForumUtils.getHighlightColour(this.getActivity());
        this.savedFontName = ForumUtils.getFontName(this.getActivity());
        FragmentActivity activity = this.getActivity();
        String newKey = "LiveUpdatesIndexTextSize";
        int defaultTextSize = R.string.live_updates_index_text_size_default;
        // When no preference is stored, the fallback is the default size resource, read through
        // getFloatResource.
        float textSize = ForumUtils.getFloatPreference(activity, newKey, ForumUtils.getFloatResource(activity, defaultTextSize));
        textSize = textSize * DisplayUtils.getTextScale(activity);
        this.textSize = textSize;
    }

    @Override
    public final boolean hasNextPage() {
        // Always reports one more page, whatever pageNumber and totalPages hold.
        return true;
    }

    @Override
    public final void onBeforeLoad() {

        ((GesturePagedListLinearLayout) this.rootView.findViewById(R.id.live_updates_index)).setup(this);
        // Scrolls the list by one pixel after the gesture layout has been set up with this
        // fragment.
        this.getListView().smoothScrollBy(0, 1);
    }

    @Override
    public final void onListItemClick(ListView listView, View view, int position, long id) {

        // A row with no adapter item returns null here, and the tap is ignored.
        if (listView.getItemAtPosition(position) == null) {
            return;
        }
        // Items sit one behind list positions: position 1 reads index 0 of the section's items.
        LiveUpdateItem item = (LiveUpdateItem) ((MatchesSection) this.items).items.get(position - 1);
        // A statsId that is empty or only spaces counts as missing and just shows a toast.
        if (item.statsId.trim().equals("")) {
            Toast.makeText(this.getActivity(), "Error: There are no stats available.", Toast.LENGTH_LONG).show();
        } else {
            LiveUpdatesActivity activity = (LiveUpdatesActivity) this.getActivity();
            activity.getMatchStatsFragment().loadMatchStats(item, false);
            activity.getTextFragment().showSummary(item, false);
            // Stats and summary are filled first, then the pager scrolls smoothly to page index 1
            // to show them.
            activity.pager.setCurrentItem(1, true);
        }
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onStart() {

        super.onStart();
    }

    @Override
    public final float getTextSize() {

        // Hands out 80% of textSize but never less than 6: 15 gives 12, while 5 would give 4 and
        // is raised to 6.
        float maxTextSize = Math.max(0.8f * this.textSize, 6.0f);
        return maxTextSize;
    }

    @Override
    public final void increaseTextSize() {

        // loadingInProgress blocks repeated taps. FlagResetCallback clears it once showItems
        // reports, or it is cleared right away when the list is hidden.
        if (this.loadingInProgress) {
            return;
        }
        loadingInProgress = true;
        // The max resource is parsed with Integer.parseInt, so it must hold integer text or a
        // NumberFormatException is thrown.
        int max = Integer.parseInt(getActivity().getString(R.string.live_updates_index_text_size_max));
        FragmentActivity activity = this.getActivity();
        String newKey = "LiveUpdatesIndexTextSize";
        float textSize = ForumUtils.getFloatPreference(activity, newKey,
                ForumUtils.getFloatResource(activity, R.string.live_updates_index_text_size_default));
        // Steps the stored, unscaled size by 0.5 and caps it: with max 20, 14.0 becomes 14.5, and
        // 19.8 gives 20.3, which is stored as 20.
        float steppedSize = (float) ((double) textSize + 0.5);
        float maxSize = (float) max;
        float newSize = steppedSize > maxSize ? maxSize : steppedSize;
        // The new size goes to the preference before redrawing; readPreferences below picks it up
        // and multiplies it by the text scale.
        ForumUtils.putFloatPreference(getActivity(), "LiveUpdatesIndexTextSize", newSize);
        if (this.isListVisible()) {
            this.showItems(true, new FlagResetCallback(this, 1));
        } else {
            this.loadingInProgress = false;
        }
        // Refreshing the snapshot here keeps textSize equal to what onResume computes, so a later
        // resume sees no text-size change and does not redraw again.
        this.readPreferences();
        this.refreshHeaderFooterText();
    }

    @Override
    public final List createExtraViews(LayoutInflater inflater) {
        return null;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ListView liveUpdatesIndexListView = this.getListView();
        // The divider uses the list color at 1 px, the same setup onResume() reapplies when the list
        // color changes.
        liveUpdatesIndexListView.setDivider(new ColorDrawable(ForumUtils.getSeparatorColour(this.getActivity())));
        liveUpdatesIndexListView.setDividerHeight(1);
        // rootView must already have been set by onCreateView, or this lookup fails.
        SwipeRefreshLayout layout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipeRefresh);
        this.swipeRefresh = layout;
        this.swipeRefresh.setOnRefreshListener(new CctTransportTask(9, this));
        this.extraViewsEnabled = true;
    }

    @Override
    public final boolean shouldLoadOnCreate() {
        return true;
    }

    @Override
    public final ListView getListView() {
        // Looks in getView(), so this works only after onCreateView has returned and before the
        // view is destroyed.
        View v = this.getView().findViewById(android.R.id.list);
        return (ListView) v;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(layoutInflater, container, savedInstanceState);
        // rootView is inflated without attaching. onActivityCreated() and onBeforeLoad look up views in it, so it
        // must be set here.
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.live_updates_index, container, false);
        // Taking the snapshot here gives onResume() a baseline to compare against.
        readPreferences();
        return rootView;
    }

    @Override
    public final String getSubtitle() {
        return "LiveUpdateSummary";
    }

    @Override
    public final void showItems(boolean keepPosition, ResultCallback callback) {
        if (this.items == null) {
            return;
        }
        ListView listView = (ListView) getView().findViewById(android.R.id.list);
        int firstItemIdx = 0;
        int top = 0;
        // Position is saved only when asked for and when rows exist: first visible 7 with its top
        // at -30 px is restored as setSelectionFromTop(7, -30), keeping that row 30 px above the
        // top edge.
        if (keepPosition && listView.getChildCount() > 0) {
            firstItemIdx = listView.getFirstVisiblePosition();
            View view = listView.getChildAt(0);
            if (view != null) {
                top = view.getTop();
            }
        }

        // A fresh adapter is built over the section's items on every call rather than the old one
        // being updated.
        setListAdapter(new LiveUpdatesSummaryAdapter(listView.getContext(), ((MatchesSection) this.items).items));
        if (keepPosition) {
            listView.setSelectionFromTop(firstItemIdx, top);
        }

        if (callback != null) {
            // The callback runs synchronously with 0 and null after the adapter is set; with
            // FlagResetCallback this clears loadingInProgress before showItems returns.
            callback.onResult(0L, null);
        }
    }

    @Override
    public final void showOverflowMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this.getActivity(), anchor);
        Menu menu = popupMenu.getMenu();
        // Logout appears only when pendingRemoval is set; otherwise login is offered. The index
        // has no forum to start a thread in. The ids must match PopupMenuClickListener kind 0.
        if (AdManager.getInstance().pendingRemoval) {
            // The logout label is the logout string followed by " [", the sku and "]".
            menu.add(0, 6, 0, StringFormat.appendAll(new StringBuilder().append(this.getString(R.string.action_logout)).append(" ["), AdManager.getInstance().sku, "]"));
        } else {
            menu.add(0, 5, 0, this.getString(R.string.action_login));
        }

        // Items 2, 3 and 4 are always added; only one of 5 and 6 appears.
        menu.add(0, 2, 0, "Jump to page...");
        menu.add(0, 3, 0, "Increase text size");
        menu.add(0, 4, 0, "Decrease text size");
        popupMenu.setOnMenuItemClickListener(new PopupMenuClickListener(this, 0));
        popupMenu.show();
    }

    /**
     * Mirror of increaseTextSize: lowers the stored size by 0.5, floored at the min resource, which
     * must also hold integer text.
     */
    @Override
    public final void decreaseTextSize() {

        if (this.loadingInProgress) {
            return;
        }
        loadingInProgress = true;
        int min = Integer.parseInt(this.getActivity().getString(R.string.live_updates_index_text_size_min));
        FragmentActivity activity = this.getActivity();
        String newKey = "LiveUpdatesIndexTextSize";
        float textSize = ForumUtils.getFloatPreference(activity, newKey,
                ForumUtils.getFloatResource(activity, R.string.live_updates_index_text_size_default));
        // Example: 10.0 becomes 9.5; with min 8, a stored 8.2 gives 7.7 and is stored as 8.
        float steppedSize = (float) ((double) textSize - 0.5);
        float minSize = (float) min;
        float newSize = steppedSize < minSize ? minSize : steppedSize;
        ForumUtils.putFloatPreference(getActivity(), "LiveUpdatesIndexTextSize", newSize);
        if (this.isListVisible()) {
            this.showItems(true, new FlagResetCallback(this, 0));
        } else {
            this.loadingInProgress = false;
        }
        this.readPreferences();
        this.refreshHeaderFooterText();
    }

    @Override
    public final String getHeaderText() {

        // With title "Scores", page 2 and 5 total pages this reads "Scores (page 2 of 5)".
        String headerText = this.title + " (page " + this.pageNumber + " of " + this.totalPages + ")";
        return headerText;
    }

    @Override
    public final int getThemeColor() {

        int themeColor = ForumUtils.getBannerBackgroundColour(this.getActivity());
        return themeColor;
    }

    @Override
    public final int getPageForPosition(int position) {

        // Returns -1 for every position, whatever the row.
        return -1;
    }

    @Override
    public final void prepareAdapter() {
    }

    @Override
    public final int getItemsPerPage() {

        // Fixed at 20 rows per page.
        return 20;
    }

    @Override
    public final String getFooterText() {

        // With page 2 of 5 this reads "End of page 2 of 5".
        String footerText = "End of page " + this.pageNumber + " of " + this.totalPages;
        return footerText;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each setting is read fresh and compared with its snapshot; dividerColorChanged tracks
        // the subtitle color, listColorChanged the separator color, footerColorChanged the banner
        // background and fontStyleChanged the highlight color.
        int mSubtitleColor = ForumUtils.getSubtitleColour(this.getActivity());
        boolean dividerColorChanged;
        if (mSubtitleColor != this.savedSubtitleColor) {
            dividerColorChanged = true;
        } else {
            dividerColorChanged = false;
        }
        int mTextColor = ForumUtils.getTextColour(this.getActivity());
        boolean textColorChanged;
        if (mTextColor != this.savedTextColor) {
            textColorChanged = true;
        } else {
            textColorChanged = false;
        }
        int mBackgroundColor = ForumUtils.getBackgroundColour(this.getActivity());
        boolean backgroundColorChanged;
        if (mBackgroundColor != this.savedBackgroundColor) {
            backgroundColorChanged = true;
        } else {
            backgroundColorChanged = false;
        }
        int mSeparatorColor = ForumUtils.getSeparatorColour(this.getActivity());
        boolean listColorChanged;
        if (mSeparatorColor != this.savedSeparatorColor) {
            listColorChanged = true;
        } else {
            listColorChanged = false;
        }
        int mHeaderColor = ForumUtils.getBannerTextColour(this.getActivity());
        boolean headerColorChanged;
        if (mHeaderColor != this.savedHeaderColor) {
            headerColorChanged = true;
        } else {
            headerColorChanged = false;
        }
        int mBannerBackgroundColor = ForumUtils.getBannerBackgroundColour(this.getActivity());
        boolean footerColorChanged;
        if (mBannerBackgroundColor != this.savedBannerBackgroundColor) {
            footerColorChanged = true;
        } else {
            footerColorChanged = false;
        }
        int mHighlightColor = ForumUtils.getHighlightColour(this.getActivity());
        boolean fontStyleChanged;
        if (mHighlightColor != this.savedHighlightColor) {
            fontStyleChanged = true;
        } else {
            fontStyleChanged = false;
        }
        String mFontName = ForumUtils.getFontName(this.getActivity());
        // The font name is compared with equals; a font change has no step of its own and shows
        // only through readPreferences and the final showItems.
        boolean fontNameChanged = !mFontName.equals(this.savedFontName);
        FragmentActivity activity = this.getActivity();
        String newKey = "LiveUpdatesIndexTextSize";
        int defaultTextSize = R.string.live_updates_index_text_size_default;
        float textSize = ForumUtils.getFloatPreference(activity, newKey, ForumUtils.getFloatResource(activity, defaultTextSize));
        textSize = textSize * DisplayUtils.getTextScale(activity);
        boolean textSizeChanged;
        // Exact float compare: any difference in either the stored size or the display text scale
        // counts as a change.
        if (textSize != this.textSize) {
            textSizeChanged = true;
        } else {
            textSizeChanged = false;
        }
        // Nothing is redrawn when every setting still matches its snapshot.
        if (dividerColorChanged || textColorChanged || backgroundColorChanged || listColorChanged || headerColorChanged || footerColorChanged || fontStyleChanged || fontNameChanged | textSizeChanged) {
            // readPreferences must run before the redraws so refreshHeaderFooterText and showItems
            // see the new textSize.
            this.readPreferences();
            // The banner text color is applied to both header and footer, each only if that view
            // exists.
            if (headerColorChanged) {
                int mHeaderColor1 = ForumUtils.getBannerTextColour(this.getActivity());
                if (this.headerView != null) {
                    this.headerView.setTextColor(mHeaderColor1);
                }

                if (this.footerView != null) {
                    this.footerView.setTextColor(mHeaderColor1);
                }
            }

            if (textSizeChanged) {
                this.refreshHeaderFooterText();
            }

            // A banner background change rebuilds the drawables first, so header and footer get
            // the new headerBackground and footerBackground.
            if (footerColorChanged) {
                this.createDrawables();
                if (this.headerView != null) {
                    this.headerView.setBackgroundDrawable(this.headerBackground);
                }

                if (this.footerView != null) {
                    this.footerView.setBackgroundDrawable(this.footerBackground);
                }
            }

            if (listColorChanged) {
                ListView v = this.getListView();
                ColorDrawable dividerDrawable = new ColorDrawable(ForumUtils.getSeparatorColour(this.getActivity()));
                v.setDivider(dividerDrawable);
                v.setDividerHeight(1);
            }

            // Whenever anything changed and items are loaded, the list is rebuilt keeping its
            // scroll position; with no callback, loadingInProgress is left as it is.
            if (this.items != null) {
                this.showItems(true, null);
            }
        }
    }
}
