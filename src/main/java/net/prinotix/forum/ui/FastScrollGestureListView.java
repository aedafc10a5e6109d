/*
 * Turns a two-finger vertical drag into jumps from row to row and leaves one-finger touches to the
 * list's normal scrolling. Whichever touch method sees the second finger land calls startGesture,
 * which records the fingers' mid-point and the first visible row as the baseline. From then on
 * onTouchEvent takes every event and turns the mid-point's travel into whole rows. This lasts
 * until the last finger lifts or the touch is cancelled.
 */
package net.prinotix.forum.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list with a fast-scroll gesture: while two fingers are down, moving them by itemHeight pixels
 * moves the list by one row, down for down. ThemesActivity sizes itemHeight so that the whole list
 * passes within 60% of the list's height.
 */
public final class FastScrollGestureListView extends ListView {
    /**
     * Pixels of mid-point travel counted as one row.
     */
    public int itemHeight = 50;
    public boolean gesture;
    public float startY;
    public int startPosition;

    public FastScrollGestureListView(Context context) {
        super(context);
    }

    public FastScrollGestureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes the touch from the child that had it, so the rest of the gesture
        // arrives at onTouchEvent.
        if (isSecondFingerDown(event)) {
            startGesture(event);
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isSecondFingerDown(event)) {
            // The second finger can also land once the list has taken the first one: the list's
            // own scrolling is cancelled then.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            startGesture(event);
            return true;
        }
        if (!gesture) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // After one of the two fingers lifts, the gesture stays on, but a move with a
                // single pointer changes nothing until ACTION_UP.
                if (event.getPointerCount() >= 2) {
                    float y = (event.getY(0) + event.getY(1)) / 2;
                    // Example: from row 10 with itemHeight 50, a drag of 125 px down gives 10 + 2
                    // = 12 and a drag of 125 px up gives 10 - 2 = 8, because the cast cuts towards
                    // zero.
                    int position = startPosition + (int) ((y - startY) / itemHeight);
                    // The result is clamped to the list; an empty list selects row 0.
                    setSelection(Math.max(0, Math.min(getCount() - 1, position)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                gesture = false;
                break;
            default:
                break;
        }
        return true;
    }

    public static boolean isSecondFingerDown(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                && event.getPointerCount() == 2;
    }

    public void startGesture(MotionEvent event) {
        gesture = true;
        startY = (event.getY(0) + event.getY(1)) / 2;
        startPosition = getFirstVisiblePosition();
    }
}
