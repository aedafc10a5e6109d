/*
 * Of the pager callbacks only a page selection does anything, and that is refreshing the preview
 * fragment's titles. Scroll progress and scroll state are ignored. target is set once and never
 * replaced.
 */
package app.theme;

import androidx.viewpager.widget.ViewPager;

import app.colour.ColourChangedListener;
import app.forum.fragment.ThemePreviewDialogFragment;

/**
 * Holds the object a change is for: a ThemePreviewDialogFragment whose pager it follows, or the
 * ColourPickerView or ColourPickerDialog that colour changes go to. The colour views cast this
 * listener back and work on target themselves.
 */
public final class ThemePageChangeListener implements ViewPager.OnPageChangeListener,
        ColourChangedListener {
    public final Object target;

    public ThemePageChangeListener(Object target) {
        this.target = target;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * A target of any other type throws ClassCastException here.
     */
    @Override
    public void onPageSelected(int position) {
        // Only the theme preview's pager reports pages, so the target is that fragment here.
        ((ThemePreviewDialogFragment) target).updateTitles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
