/*
 * Builds a copy of a view from a bitmap, lays it over a FrameLayout at the view's spot, and
 * animates it down a little, up to the layout's top edge, then up by its own height. makeAnimation
 * positions the copy and returns the sequence; callers then set durations and listeners and call
 * startAnimation. The internal listener removes the copy from the layout when the set ends, then
 * forwards the callback to the caller's listener.
 */
package com.pv.verizon.mod31.android.animation;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class FloatAnimationSequence extends AnimationSet
{
	private TranslateAnimation bounceAnimation;
	private TranslateAnimation riseAnimation;
	private TranslateAnimation slideUnderAnimation;
	private View animatedView;
	private InternalListener internalListener;
	private int bounceDistance, riseDistance, slideDistance;
	
	/**
	 * Steps add up as offsets inside the layout: with startY 300 and slideDistance 100, the bounce
	 * ends at 350, the rise moves up 350 to y 0, and the slide moves up 100 more to -100, just
	 * above the top.
	 */
	private FloatAnimationSequence(final View animatedView, FrameLayout layout, int startX, int startY, int slideDistance)
	{
		super(true);
		this.animatedView = animatedView;
		
		//bounce animation
		bounceDistance = slideDistance / 2;
		bounceAnimation = new TranslateAnimation(startX, startX, startY, startY + bounceDistance);
		bounceAnimation.setInterpolator(new DecelerateInterpolator());
		bounceAnimation.setFillBefore(true);
		addAnimation(bounceAnimation);

		//jumps up to the top of the screen
		riseDistance = bounceDistance + startY;
		riseAnimation = new TranslateAnimation(0, 0, 0, -riseDistance);
		addAnimation(riseAnimation);
		
		//slides up to some distance under the top of the screen
		this.slideDistance = slideDistance;
		slideUnderAnimation = new TranslateAnimation(0,0,0, -this.slideDistance);
		addAnimation(slideUnderAnimation);

		//this will end the whole sequence and remove the animatedView from the layout
		internalListener = new InternalListener(animatedView, layout);
		// Calls the superclass setter because this class's override only stores an external
		// listener.
		super.setAnimationListener(internalListener);
	}
	
	public static FloatAnimationSequence makeAnimation(View view, Bitmap bitmap, FrameLayout layout)
	{
		Rect actionBarRect = new Rect();
		Point point = new Point();
		// Only the offset point is used; the rect is overwritten by the layout's call below.
		view.getGlobalVisibleRect(actionBarRect, point);
		
		final View animatedView = new View(view.getContext());
		animatedView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		
		Point layoutPoint = new Point();
		layout.getGlobalVisibleRect(actionBarRect, layoutPoint);
		int layoutRelativeX = point.x - layoutPoint.x;
		int layoutRelativeY = point.y - layoutPoint.y;
		
		// The copy starts at the layout's top-left, so it stays hidden until the posted
		// translation moves it.
		animatedView.setVisibility(View.INVISIBLE);
		layout.addView(animatedView, view.getWidth(), view.getHeight());
		final TranslateAnimation initialTranslation = new TranslateAnimation(layoutRelativeX, layoutRelativeX, layoutRelativeY, layoutRelativeY);
		initialTranslation.setFillAfter(true);
		// Call startAnimation after this runs, because starting an animation on a view replaces
		// the one it is running.
		animatedView.post(new Runnable()
		{
			public void run()
			{	
				animatedView.startAnimation(initialTranslation);
				animatedView.setVisibility(View.VISIBLE);
			}
		});
		return new FloatAnimationSequence(animatedView, layout, layoutRelativeX, layoutRelativeY, view.getHeight());
	}
	
	/**
	 * Routes the caller's listener through the internal one so the copy is still removed when the
	 * set ends.
	 */
	@Override
	public void setAnimationListener(final AnimationListener externalListener)
	{
		internalListener.setExternalListener(externalListener);
	}
	
	/**
	 * Fires when the rise step ends, as the copy reaches the layout's top; a new call replaces the
	 * earlier listener.
	 */
	public void setOnHitTopListener(final OnHitTopListener onHitTopListener)
	{
		riseAnimation.setAnimationListener(new AnimationListener()
		{	
			public void onAnimationStart(Animation animation){}
			public void onAnimationRepeat(Animation animation){}			
			public void onAnimationEnd(Animation animation)
			{
				onHitTopListener.onHitTop();
			}
		});
	}
	
	/**
	 * Splits the time after the bounce by distance so rise and slide move at one speed: with 200
	 * before the rise, 900 in total, a rise of 350 and a slide of 100, the rise gets 900*350/450 =
	 * 700 from 200 on, and the slide gets the remaining 200 from 900. The slide takes the
	 * remainder, so truncation never changes the total; if both distances are zero this divides by
	 * zero.
	 */
	public void setDurations(int totalDurationBeforeRise, int totalDurationOfAnimation)
	{
		bounceAnimation.setDuration(totalDurationBeforeRise);
		int totalDistanceOfRiseAndSlide = riseDistance + slideDistance;		
		int riseDuration = (totalDurationOfAnimation * riseDistance) / totalDistanceOfRiseAndSlide;
		
		riseAnimation.setStartOffset(totalDurationBeforeRise);
		riseAnimation.setDuration(riseDuration);
		
		slideUnderAnimation.setStartOffset(totalDurationBeforeRise + riseDuration);
		int slideDuration = totalDurationOfAnimation - riseDuration;
		slideUnderAnimation.setDuration(slideDuration);
	}
		
	public void startAnimation()
	{
		animatedView.startAnimation(this);
	}
		
	private static class BounceAnimation extends TranslateAnimation
	{		
		private BounceAnimation(int morphActorLeft, int morphStartY, int bounceDistance)
		{
			super(morphActorLeft, morphActorLeft, morphStartY, morphStartY + bounceDistance);			
		}
	}
	
	private static class InternalListener implements AnimationListener
	{
		private View animatedView;
		private FrameLayout container;
		private AnimationListener externalListener;
		
		InternalListener(View animatedView, FrameLayout container)
		{
			this.animatedView = animatedView;
			this.container = container;
		}
		
		public void onAnimationEnd(Animation animation)
		{
			container.removeView(animatedView);			
			if(externalListener != null)
				externalListener.onAnimationEnd(animation);
		}

		
		public void onAnimationRepeat(Animation animation)
		{
			if(externalListener != null)
				externalListener.onAnimationRepeat(animation);
		}

		
		public void onAnimationStart(Animation animation)
		{
			if(externalListener != null)
				externalListener.onAnimationStart(animation);
		}		

		public void setExternalListener(AnimationListener externalListener)
		{
			this.externalListener = externalListener;
		}
		
		
	}
	
	public interface OnHitTopListener
	{
		public void onHitTop();
	}
}
