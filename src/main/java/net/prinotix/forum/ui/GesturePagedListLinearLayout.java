/*
 * Watches the touches passing through to the list and turns a two-finger swipe into paging or
 * scrolling of the fragment's list. dispatchTouchEvent records the two fingers' mid-point when the
 * second finger lands and measures its travel when the first lifts. onDoubleSwipe then picks the
 * axis and reads the matching setting on every swipe, so a changed setting applies to the next
 * one. Nothing happens before setup has supplied the fragment.
 */
package net.prinotix.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.cache.ForumUtils;
import app.forum.fragment.PageModeClickListener;
import app.forum.fragment.PagedListFragment;

import net.prinotix.forum.R;
import net.prinotix.forum.fragment.PostsFragment;

/**
 * The layout of a paged list. A swipe with two fingers across a quarter of it does what the
 * double-swipe settings name: horizontally the next or previous page or thread (threads only in
 * the posts list), vertically a screen further or back ("fast scroll") or the bottom or top of
 * the list. A swipe to the left or upwards goes forwards. The touches still reach the list.
 */
public final class GesturePagedListLinearLayout extends LinearLayout {
    public PagedListFragment fragment;
    public boolean twoFingers;
    public float startX;
    public float startY;

    public GesturePagedListLinearLayout(Context context) {
        super(context);
    }

    public GesturePagedListLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the fragment whose list the swipes move.
     */
    public void setup(PagedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger clears the flag, so a swipe only counts when exactly two fingers
                // were down.
                twoFingers = event.getPointerCount() == 2;
                startX = (event.getX(0) + event.getX(1)) / 2;
                startY = (event.getY(0) + event.getY(1)) / 2;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The swipe ends when the first of the two fingers lifts.
                if (twoFingers && event.getPointerCount() == 2 && fragment != null) {
                    onDoubleSwipe((event.getX(0) + event.getX(1)) / 2 - startX,
                            (event.getY(0) + event.getY(1)) / 2 - startY);
                }
                twoFingers = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void onDoubleSwipe(float distanceX, float distanceY) {
        Context context = getContext();
        // The larger axis wins, and its travel must pass a quarter of the view. With a width of
        // 1080, a move of 300 px left and 50 px up passes 270 and gives the next page. A mainly
        // horizontal swipe that is too short can still pass the vertical test below.
        if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > getWidth() / 4) {
            String action = ForumUtils.getPreferences(context).getString("PostsHorizontalDoubleSwipe",
                    context.getString(R.string.posts_horizontal_swipe_default));
            // A setting value that matches none of the string resources does nothing.
            if (action.equals(context.getString(R.string.page))) {
                if (distanceX < 0) {
                    fragment.goToNextPage();
                } else {
                    fragment.goToPreviousPage();
                }
            } else if (action.equals(context.getString(R.string.thread))
                    && fragment instanceof PostsFragment) {
                // The same loads as the next (1) and previous (0) thread buttons.
                new PageModeClickListener((PostsFragment) fragment, distanceX < 0 ? 1 : 0)
                        .onClick(this);
            }
        } else if (Math.abs(distanceY) > getHeight() / 4) {
            String action = ForumUtils.getPreferences(context).getString("PostsVerticalDoubleSwipe",
                    context.getString(R.string.posts_vertical_swipe_default));
            ListView list = fragment.getListView();
            if (action.equals(context.getString(R.string.fast_scroll))) {
                // Moves one list height in 300 ms, forwards for an upward swipe.
                list.smoothScrollBy(distanceY < 0 ? list.getHeight() : -list.getHeight(), 300);
            } else if (action.equals(context.getString(R.string.top_bottom))) {
                list.setSelection(distanceY < 0 ? list.getCount() - 1 : 0);
            }
        }
    }
}
