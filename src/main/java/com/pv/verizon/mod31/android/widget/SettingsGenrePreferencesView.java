/*
 * A row in the genre-preferences settings list with a title and a state image. Callers set the
 * state image from a drawable resource with setGenreButton and remove it with clearGenreButton.
 * Both of these, and the title methods, skip missing views, and onDestroy drops the references.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;

/**
 * This class defines a Genre Preferences item view
 * 
 */
public class SettingsGenrePreferencesView extends EllipsizeOrMarqueeRelativeLayout {

	private ImageView itemStateView;
	private TextView titleTextView;

	public SettingsGenrePreferencesView(Context context) {
		super(context);
	}

	public SettingsGenrePreferencesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clears the genre item state image
	 */
	public void clearGenreButton() {
		// Removes the drawable entirely rather than switching to an empty resource.
		if (itemStateView != null) {
			itemStateView.setImageDrawable(null);
		}
	}

	/**
	 * 
	 * @return the title text
	 */
	public String getTitle() {
		// Returns an empty string when the title view is absent or released.
		return titleTextView == null ? "" : titleTextView.getText().toString();
	}

	/**
	 * Cleanup
	 */
	public void onDestroy() {
		titleTextView = null;
		itemStateView = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleTextView = (TextView) findViewById(R.id.title);
		// The state image is looked up by id; when it is absent, the genre-button methods do
		// nothing.
		itemStateView = (ImageView) findViewById(R.id.genre_item_state);
	}

	/**
	 * Sets genre button state
	 * 
	 */
	public void setGenreButton(int resourceId) {
		if (itemStateView != null) {
			itemStateView.setImageResource(resourceId);
		}
	}

	/**
	 * Sets title text
	 * 
	 */
	public void setTitle(String text) {
		if (titleTextView != null) {
			titleTextView.setText(text);
		}
	}

}
