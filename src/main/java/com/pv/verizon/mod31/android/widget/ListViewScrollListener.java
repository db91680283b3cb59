/*
 * Scroll listener base class that stores the latest scroll state and calls an empty protected hook
 * on each state change, so subclasses override the hook instead of the framework callback.
 * stateName turns the three AbsListView states into readable names.
 */
package com.pv.verizon.mod31.android.widget;

import android.widget.AbsListView;

/**
 * notifies implementing parties when a list scrolls.
 */
public class ListViewScrollListener implements AbsListView.OnScrollListener {
    /** debug flag */
    protected static final boolean DEBUG = false;
    /** scroll state */
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * returns name of state
     *
     * @param pState the state to look up
     * @return name of state
     */
    public static String stateName(final int pState) {
        final String result;
        switch (pState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            result = "idle";
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            result = "touch scroll";
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            result = "fling";
            break;
        // Any value other than the three known states maps to "unknown".
        default:
            result = "unknown";
            break;
        }
        return result;
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * Scroll position updates are ignored here; only state changes are tracked.
     */
    public void onScroll(final AbsListView pView, final int pFirstVisibleItem, final int pVisibleItemCount,
            final int pTotalItemCount) {
    }

    protected void onScrollStateChanged(final int pScrollState) {
    }

    public void onScrollStateChanged(final AbsListView pView, final int pScrollState) {
        // The state is stored before the hook runs, so a subclass that calls getScrollState inside
        // the hook sees the new value.
        scrollState = pScrollState;
        onScrollStateChanged(pScrollState);
    }
}
