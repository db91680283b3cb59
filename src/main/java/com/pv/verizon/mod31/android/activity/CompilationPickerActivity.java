/*
 * Runs a screen that offers two choices, each with a label, a drawable and a destination class
 * supplied by the subclass, and calls launchActivity with the class of the choice that is tapped.
 * In portrait a ViewSwitcher holds two faces. Each face has a large right button that launches and
 * a small left button that animates the two choices swapping places and then flips the face. In
 * landscape both buttons launch directly. The last launched label is kept across rotation and
 * recreation, and it decides which face is bound first. initUIComponents must run after the layout
 * is set, in both onCreate_Impl and onOrientationChanged.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public abstract class CompilationPickerActivity extends BaseMODActivity
{
	protected static final boolean DEBUG = false;
	/**
	 * Label of the last tapped launching button, or the one restored from the saved bundle;
	 * compared with initLeftMessage to pick which face is bound first, and shown in the selection
	 * label.
	 */
	private String lastFocusedMessage;
	/**
	 * Labels of the two choices, set directly by the String constructor or resolved from ids in
	 * onCreate_Impl; each also serves as the button tag that actionClickListener matches to pick a
	 * destination.
	 */
	private String initRightMessage;
	private String initLeftMessage;
	private int initRightDrawable;
	private int initLeftDrawable;
	private Class<?> initRightClass;
	private Class<?> initLeftClass;
	/**
	 * Only values greater than zero are resolved to strings; the String constructor leaves these
	 * at 0, so its labels are kept.
	 */
	private int initRightMessageId;
	private int initLeftMessageId;
	private static final String INSTANCE_KEY = "focusedMessage";
	
	
	/**
	 * Routes by comparing the tapped button's tag with the left label first, so if both labels
	 * were equal the left class would win; a tag matching neither launches nothing but is still
	 * recorded in lastFocusedMessage.
	 */
	private View.OnClickListener actionClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			lastFocusedMessage = (String) v.getTag();
			Class<?> activityClass= null;
			
			if(v.getTag().toString().equals(initLeftMessage)) {
				activityClass = initLeftClass;
			
			}
			else if (v.getTag().toString().equals(initRightMessage)) {
				activityClass = initRightClass;
			}
			
			if(null != activityClass) {
				launchActivity(activityClass);
			}
		}
		
	};
	

	/**
	 * Swaps the two buttons of the face now showing, then flips the switcher so the other face,
	 * which has the choices bound the opposite way round, takes over.
	 */
	private View.OnClickListener animationClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			
				int animationDuration = Integer.parseInt(getResources().getString(R.string.duration_500ms));
				ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.button_switcher);
				// Buttons are looked up in the current face, so the same listener works whichever
				// face is showing.
				Button switcherRightButton = (Button) switcher.getCurrentView().findViewById(R.id.icon_right);
				Button switcherLeftButton = (Button) switcher.getCurrentView().findViewById(R.id.icon_left);
				
				//  Right view animation
				AnimationSet animationSetRight = new AnimationSet(true);
				animationSetRight.setInterpolator(new AccelerateInterpolator());
				
				// Moves by the offset between the two buttons' positions, e.g. left button at x=20
				// and right button at x=120 gives +100 px across.
				TranslateAnimation translationRight = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, switcherRightButton.getLeft() - switcherLeftButton.getLeft(),
																			 Animation.ABSOLUTE, 0, Animation.ABSOLUTE, switcherRightButton.getTop() - switcherLeftButton.getTop());
				translationRight.setDuration(animationDuration);
				
				// Grows the small button by 1.34 while the other shrinks by 0.75; since 1.34 ×
				// 0.75 ≈ 1.005, the two sizes roughly trade places.
				ScaleAnimation scaleRight = new ScaleAnimation(1.00f, 1.34f, 1.00f, 1.34f);
				scaleRight.setDuration(animationDuration);				
				
				
				animationSetRight.addAnimation(scaleRight);
				animationSetRight.addAnimation(translationRight);
				
				
				// Only this set has a listener, so the flip and label update happen once per swap
				// even though two animations run.
				animationSetRight.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationEnd(Animation animation) {
						ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.button_switcher);
						// After showNext the new face's right button carries the choice that just
						// moved forward; bringToFront keeps it drawn over the small button, and
						// its tag becomes the label.
						switcher.showNext();

						Button rightButton = (Button) switcher.getCurrentView().findViewById(R.id.icon_right);
						rightButton.bringToFront();
						
						TextView label = (TextView) findViewById(R.id.selection_label);
						label.setText(rightButton.getTag().toString());
					}

					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationStart(Animation animation) {
					}					
				});
				
				//  Left view animation
				AnimationSet animationSetLeft = new AnimationSet(true);
				animationSetLeft.setInterpolator(new AccelerateInterpolator());
				
				TranslateAnimation translationLeft = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, switcherLeftButton.getLeft() - switcherRightButton.getLeft(),
																			 Animation.ABSOLUTE, 0, Animation.ABSOLUTE, switcherLeftButton.getTop() - switcherRightButton.getTop());
				translationLeft.setDuration(animationDuration);
				
				ScaleAnimation scaleLeft = new ScaleAnimation(1.00f, 0.75f, 1.00f, 0.75f);
				scaleLeft.setDuration(animationDuration);
				

				//  Animation Seq
				animationSetLeft.addAnimation(scaleLeft);
				animationSetLeft.addAnimation(translationLeft);

				// The sets are crossed on purpose: the "right" set moves the left button into the
				// right button's place, and the "left" set does the reverse.
				switcherLeftButton.startAnimation(animationSetRight);
				switcherRightButton.startAnimation(animationSetLeft);
				

		}

	};

    /**
     * Constructor
     * 
     * @param screen
     */
	public CompilationPickerActivity(Screen screen, int initRightMessageId, 
												 int initLeftMessageId, 
												 int initRightDrawable, 
												 int initLeftDrawable, 
												 Class<?> initRightClass, 
												 Class<?> initLeftClass) {
		// Only ids are stored here; onCreate_Impl turns them into strings.
		this(screen, initRightDrawable, initLeftDrawable, initRightClass, initLeftClass);
		this.initRightMessageId = initRightMessageId;
		this.initLeftMessageId = initLeftMessageId;
		}

	
	public CompilationPickerActivity(Screen screen, String initRightMessage, 
			 											String initLeftMessage, 
														int initRightDrawable, 
														int initLeftDrawable, 
														Class<?> initRightClass, 
														Class<?> initLeftClass) {
		this(screen, initRightDrawable, initLeftDrawable, initRightClass, initLeftClass);
		this.initRightMessage = initRightMessage;
		this.initLeftMessage = initLeftMessage;
	}
	
	private CompilationPickerActivity(Screen screen, 
													   int initRightDrawable, 
													   int initLeftDrawable, 
													   Class<?> initRightClass, 
													   Class<?> initLeftClass) {
		super(screen);
	
		// Sets the inherited flag named for orientation changes, which this class answers by
		// overriding onOrientationChanged to rebuild the layout.
		wantsOnOrientationChangedCall = true;
		this.initRightDrawable = initRightDrawable;
		this.initLeftDrawable = initLeftDrawable;
		this.initRightClass = initRightClass;
		this.initLeftClass = initLeftClass;
	}

	protected abstract void launchActivity(Class<?> destination);
	
	protected abstract void setTitle();

	protected void initUIComponents() {
		if (getDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			View switcherRightView;
			View switcherLeftView;
			Button switcherLeftArrow = (Button) findViewById(R.id.arrow_left);
			Button switcherRightArrow = (Button) findViewById(R.id.arrow_right);
			ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.button_switcher);
			
			// If returning from a lower level it is neccessary to flip the switcher so it displays similar to how it was before
			switcherRightView = switcher.findViewById(R.id.front_view);
			switcherLeftView = switcher.findViewById(R.id.back_view);
			// If the left choice was last launched, the faces' roles are swapped, so the face
			// shown first puts that choice on the large button again.
			if(lastFocusedMessage != null && lastFocusedMessage.equals(initLeftMessage)) {
				switcherRightView = switcher.findViewById(R.id.back_view);
				switcherLeftView = switcher.findViewById(R.id.front_view);
			}
			
			TextView label = (TextView) findViewById(R.id.selection_label);

			Button rightButton = (Button) switcherRightView.findViewById(R.id.icon_right);
			rightButton.bringToFront();
			rightButton.setBackgroundResource(initRightDrawable);
			rightButton.setTag(initRightMessage);
			// A restored label takes priority; otherwise the label shows the right choice bound to
			// the first face.
			if(lastFocusedMessage != null) {
				label.setText(lastFocusedMessage);
			} else {
				label.setText(rightButton.getTag().toString());
			}
			
			rightButton.setOnClickListener(actionClickListener);

			// Each face binds both choices in opposite roles: the small left button holds the
			// other choice and only animates, never launches.
			Button leftButton = (Button) switcherRightView.findViewById(R.id.icon_left);
			leftButton.setBackgroundResource(initLeftDrawable);
			leftButton.setTag(initLeftMessage);
			leftButton.setOnClickListener(animationClickListener);
			
			Button rightLeftButton = (Button) switcherLeftView.findViewById(R.id.icon_right);
			rightLeftButton.bringToFront();
			rightLeftButton.setBackgroundResource(initLeftDrawable);
			rightLeftButton.setTag(initLeftMessage);
			rightLeftButton.setOnClickListener(actionClickListener);
			
			Button leftLeftButton = (Button) switcherLeftView.findViewById(R.id.icon_left);
			leftLeftButton.setBackgroundResource(initRightDrawable);
			leftLeftButton.setTag(initRightMessage);
			leftLeftButton.setOnClickListener(animationClickListener);
			
			
			// Both arrows do the same thing as tapping the small button.
			switcherLeftArrow.setOnClickListener(animationClickListener);
			switcherRightArrow.setOnClickListener(animationClickListener);
			
		}
		else {
			// The landscape layout has no switcher; the left button is bound to the right choice
			// and the right button to the left choice, and both launch directly.
			Button rightButton = (Button) findViewById(R.id.icon_right);
			Button leftButton = (Button) findViewById(R.id.icon_left);
			TextView rightLabel = (TextView) findViewById(R.id.label_right);
			TextView leftLabel = (TextView) findViewById(R.id.label_left);
		       
			leftButton.setBackgroundResource(initRightDrawable);
			leftButton.setOnClickListener(actionClickListener);
			leftButton.setTag(initRightMessage);
			leftLabel.setText(initRightMessage);

			rightButton.setBackgroundResource(initLeftDrawable);
			rightButton.setOnClickListener(actionClickListener);
			rightButton.setTag(initLeftMessage);
			rightLabel.setText(initLeftMessage);
		}
		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		
		// Called last, after every view is bound.
		setTitle();
	}

	@Override
	protected void onCreate_Impl(Bundle savedInstanceState)
    {
        // Initialize the screen.
        setContentView(R.layout.compilation_picker);

        // Resolved here rather than in the constructor; with the String constructor the ids are 0
        // and the passed strings stay.
        if (initRightMessageId > 0) {
        	initRightMessage = getString(initRightMessageId);
        }
        
        if (initLeftMessageId > 0) {
        	initLeftMessage = getString(initLeftMessageId);
        }
        
        // Must be restored before initUIComponents, which reads it to choose the face order.
        if(savedInstanceState != null) {
        	lastFocusedMessage = savedInstanceState.getString(INSTANCE_KEY);
        }
        
        initUIComponents();
	}

	@Override
	protected void onDestroy() {
		initLeftClass = null;
		initRightClass = null;
		initLeftMessage = null;
		initRightMessage = null;
		lastFocusedMessage = null;
		super.onDestroy();
	}

    @Override
    protected void onOrientationChanged()
    {
        // Initialize the screen.
        setContentViewForRotation(R.layout.compilation_picker);

        initUIComponents();
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	
		super.onSaveInstanceState(outState);
		
		String focusLabel;
		// Without a button switcher (landscape layout) keep the last focused message for navigating lower levels
		ViewSwitcher switcher = (ViewSwitcher) findViewById(R.id.button_switcher);
		// In portrait, the saved label is the right button of the face showing, so an animated
		// swap survives recreation; in landscape the field is saved as is.
		if (switcher != null) {
			focusLabel = switcher.getCurrentView().findViewById(R.id.icon_right).getTag().toString();
		}
		else {
			focusLabel = lastFocusedMessage;
		}
		
		outState.putString(INSTANCE_KEY, focusLabel);
	}

}
