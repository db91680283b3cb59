package com.pv.verizon.mod31.android.widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;

/**
 * Enables or disables list scrolling depending on how many connecting rows are visible.
 */
public class ListViewScrollController {

    /**
     * Keeps the last scroll state so onScroll can tell finger drags from flings.
     */
    private class ListViewScrollListener implements AbsListView.OnScrollListener {

        private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

        public ListViewScrollListener() {
        }

        public void onScroll(final AbsListView pView, final int pFirstVisibleItem, final int pVisibleItemCount,
                final int pTotalItemCount) {

            // Recounts only while the finger drags; during a fling nothing is checked until the
            // list becomes idle.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                setScrollability();
            }
        }

        public void onScrollStateChanged(final AbsListView pView, final int pScrollState) {
            scrollState = pScrollState;

            // The extra listener sees every state change before the scrollability check.
            if (adapter != null) {
                adapter.onScrollStateChanged(pView, pScrollState);
            }

            /*
             * prevent list scrolling while there are two or more 'connecting' rows visible
             */
            if (pScrollState == SCROLL_STATE_IDLE) {
                setScrollability();
            }
        }
    }

    @SuppressWarnings("unused")
    private static final boolean DEBUG = false;

    /**
     * Child tops are measured from the list's own top, so the list top is always 0.
     */
    private static int parentTop = 0;

    private AbsListView.OnScrollListener adapter;
    private boolean listShouldBeScrollable = true;
    private ListView listView;
    private ListViewScrollListener scrollListener;

    public ListViewScrollController(final ListView pListView) {
        listView = pListView;

        scrollListener = new ListViewScrollListener();
        pListView.setOnScrollListener(scrollListener);
    }

    /*
     * returns true when pRow is fully visible, or its middle and its top or bottom are visible
     */
    private boolean isAtLeastHalfVisible(final View pRow) {
        boolean result = false;

        final int rowTop = pRow.getTop();
        final int rowBottom = rowTop + pRow.getHeight();
        // Example: top 100, height 60 gives bottom 160 and middle 130.
        final int rowMiddleY = rowTop + (rowBottom - rowTop) / 2;
        final int parentBottom = listView.getHeight();

        // Example with list height 400: a row at top 370, height 60 (bottom 430, middle 400)
        // counts, since its middle and top are inside; at top 360, height 100 the middle is 410
        // and it does not.
        if (rowTop >= parentTop && rowBottom <= parentBottom) {
            /*
             * top and bottom are visible
             */
            result = true;
        } else if (rowMiddleY >= parentTop && rowMiddleY <= parentBottom) {
            /*
             * middle of row is visible
             */
            if (rowTop >= parentTop && rowTop <= parentBottom) {
                /*
                 * top of row is visible
                 */
                result = true;
            } else if (rowBottom >= parentTop && rowBottom <= parentBottom) {
                /*
                 * bottom of row is visible
                 */
                result = true;
            }
        }

        return result;
    }

    private boolean isConnectingView(final View pRow) {
        final int id = pRow.getId();
        return id == R.id.connecting_row_single || id == R.id.connecting_row_triple;
    }

    /*
     * applies enabledness
     */
    private void setScrollability_Internal() {
        // Posted, so a view cleared by onDestroy before the run is seen as null and skipped.
        listView.post(new Runnable() {
            public void run() {
                if (listView != null) {
                    // Disabling the whole list is what stops scrolling; it also stops touches on
                    // its rows.
                    listView.setEnabled(listShouldBeScrollable);
                }
            }
        });
    }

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
        default:
            result = "unknown";
            break;
        }
        return result;
    }

    /**
     * Detaching the scroll listener stops new recounts; runs already queued see the null listView
     * and do nothing.
     */
    public void onDestroy() {
        if (listView != null) {
            listView.setOnScrollListener(null);
            listView = null;
        }
        adapter = null;
        scrollListener = null;
    }

    /**
     * Set the listener that is also notified of scroll state changes.
     * @param pAdapter The scroll listener to notify.
     */
    public void setAdapter(final AbsListView.OnScrollListener pAdapter) {
        adapter = pAdapter;
    }

    public void setListScrollState(final int pScrollState) {
        // A fling is skipped here; the idle state that follows triggers the recount.
        if (pScrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            setScrollability();
        }
    }

    /**
     * allows list to be scrollable if there are less than 2 connecting rows at least half visible
     */
    public void setScrollability() {
        if (listView != null) {

            // Each call queues its own recount 500 ms later, measured on the layout at run time,
            // not at call time.
            listView.postDelayed(new Runnable() {
                public void run() {
                    if (listView != null) {
                        int connectingCount = 0;
                        final int childCount = listView.getChildCount();
                        // Stops at 2, since only "fewer than two" matters.
                        for (int i = 0; i < childCount && connectingCount < 2; i++) {
                            final View child = listView.getChildAt(i);
                            if (isAtLeastHalfVisible(child) && isConnectingView(child)) {
                                connectingCount++;
                            }
                        }
                        // 0 or 1 connecting rows leave the list enabled; 2 or more disable it.
                        listShouldBeScrollable = connectingCount < 2;
                        setScrollability_Internal();
                    }
                }
            }, 500);

        }
    }

    /**
     * Set the scrollability of the list.
     * @param pListShouldBeScrollable true to enable scrolling.
     */
    public void setScrollability(final boolean pListShouldBeScrollable) {
        // Manual override; the next automatic recount replaces this value.
        listShouldBeScrollable = pListShouldBeScrollable;
        setScrollability_Internal();
    }
}
