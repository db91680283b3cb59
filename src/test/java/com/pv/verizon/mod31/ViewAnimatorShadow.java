package com.pv.verizon.mod31;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * A ViewAnimator (the rolling title bar's ViewSwitcher) that switches children as the platform
 * does, with its in and out animations, so a screen that starts the next one when the title has
 * rolled in goes on. Robolectric's own shadow switches children without animating them.
 */
@Implements(ViewAnimator.class)
public class ViewAnimatorShadow extends ShadowViewGroup {
}
