package app.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * A paged activity that follows its own ViewPager: it passes itself to setOnPageChangeListener.
 */
public interface PageChangeHost extends ViewPager.OnPageChangeListener {
}
