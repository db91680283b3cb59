/*
 * Replaces Scroller.computeScrollOffset so a running scroll jumps to its end on the first call and
 * reports done on the next.
 */
package com.pv.verizon.mod31;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * A Scroller (the carousels' Gallery fling) that reaches its end on the next frame. A scroll
 * re-posts itself until the clock has run past its duration, but the host's clock stands still
 * while posted work runs, so the real one would scroll forever.
 */
@Implements(Scroller.class)
public class ScrollerShadow {

	@RealObject
	private Scroller real;

	@Implementation
	protected boolean computeScrollOffset() {
		if (real.isFinished()) {
			return false;
		}
		// Aborting sets the final position and marks the scroller finished; returning true once
		// lets the caller apply that final offset before the next call returns false.
		real.abortAnimation();
		return true;
	}
}
