/*
 * Makes a whole view tree answer clicks as one unit. A single listener is built around the root
 * group and attached to every descendant that is not excluded by id. A click on any covered
 * descendant then calls performClick on the root, which fires whatever listener the root itself
 * has. Views added after the call are not covered.
 */
package com.pv.verizon.mod31.android.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Utility methods for working with ViewGroups.
 */
public abstract class ViewGroupUtils {
	/**
	 * With no exclusions, every descendant forwards its clicks to the root.
	 */
	public static void aggregateComponentClicks(ViewGroup viewGroup) {
		aggregateComponentClicks(viewGroup, null);
	}
	
	public static void aggregateComponentClicks(ViewGroup viewGroup, int[] excludedIDs) {
		// Only descendants get the listener, not the root; if the root had it, its own
		// performClick would call itself without end.
		OnClickListenerDelegate listener = new OnClickListenerDelegate(viewGroup);		
		ViewGroupUtils.delegateChildComponentClicks(viewGroup, excludedIDs, listener);
	}
	
	private static void delegateChildComponentClicks(ViewGroup parent, int[] excludedIDs, OnClickListenerDelegate listener) {
		
		int numChildren = parent.getChildCount();
		for (int i = 0; i < numChildren; ++i) {
			View childView = parent.getChildAt(i);
			delegateComponentClicks(childView, excludedIDs, listener);
		}
	}
	
	private static void delegateComponentClicks(View view, int[] excludedIDs, OnClickListenerDelegate listener) {
		
		// An excluded view is skipped along with its whole subtree, because the recursion below is
		// also skipped.
		if (!isExcludedView(view, excludedIDs)) {
			// This replaces any listener the child already had, and Android also marks the view
			// clickable.
			view.setOnClickListener(listener);	
		
			if (view instanceof ViewGroup) {
				delegateChildComponentClicks((ViewGroup) view, excludedIDs, listener);
			}
		}
	}
	
	private static boolean isExcludedView(View view, int[] excludedIDs) {
		boolean isExcluded = false;
		
		// A null array means nothing is excluded; the scan stops at the first matching id.
		if (excludedIDs != null) {
			int viewID = view.getId();
			
			for (int i=0; (i < excludedIDs.length) && !isExcluded; ++i) {
				if (viewID == excludedIDs[i]) {
					isExcluded = true;
				}
			}
		}
		
		return isExcluded;
	}
	
	/**
	 * Listener to delegate all capabilities to the source view.
	 * OnClickListener implementation depends heavily on the behavior of View.performClick.
	 */
    private static class OnClickListenerDelegate implements View.OnClickListener {
    	private View delegate;
    	
    	OnClickListenerDelegate(View delegate) {
    		this.delegate = delegate;
    	}

		@Override
		public void onClick(View v) {
			delegate.performClick();
		}
    }
}
