/*
 * Lets a person pull the content down when nothing inside can scroll up any more, and runs a
 * listener when the pull is held long enough. Both touch callbacks pass each event to track, which
 * uses the shared downY and dragging fields. track records where the finger went down and decides,
 * on the first move past the touch slop, whether a drag has started. Once it has, the intercept
 * hands the gesture to onTouchEvent. onTouchEvent shifts every child and, on release, fires the
 * listener and resets the offset.
 */
package com.welrevo.mvpbase.presentation.lce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Content that is pulled down when it can't scroll up any more; released far enough, it runs the
 * refresh listener.
 */
public class PullToRefreshLayout extends FrameLayout {

    private final int touchSlop;
    /**
     * The pull needed for a refresh, fixed at 64dp; for example, at density 2 it is 128px.
     */
    private final float refreshDistance;
    private float downY;
    /**
     * Stays true from the start of a drag until the next down, up or cancel, so a drag that has
     * begun is not judged again.
     */
    private boolean dragging;
    private Runnable onRefreshListener;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(Runnable onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // The content follows half the finger's way down, up to the refresh distance.
        float offset = dragging ? Math.max(0, Math.min((ev.getY() - downY) / 2, refreshDistance)) : 0;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Fires only when the offset reached the cap, that is after at least twice
            // refreshDistance of finger travel (256px at density 2), and only on a real release,
            // not on a cancel.
            if (action == MotionEvent.ACTION_UP && offset >= refreshDistance && onRefreshListener != null) {
                onRefreshListener.run();
            }
            // Up or cancel ends the gesture: the children go back to zero, and the next gesture is
            // judged afresh.
            offset = 0;
            dragging = false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming here.
        return true;
    }

    /**
     * A drag starts when the finger moves down past the touch slop while nothing inside can scroll
     * up.
     */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            // Checks this layout too, so the whole subtree counts; a drag only starts on a
            // downward move (positive difference).
            dragging = ev.getY() - downY > touchSlop && !canScrollUp(this);
        }
        return dragging;
    }

    /**
     * Looks down the tree for any view that can scroll up (direction -1), skipping children that
     * are not VISIBLE.
     */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && canScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }
}
