/*
 * A LinearLayout list row, inflated from XML, that shows a title, a content-type icon and a
 * checkbox. onFinishInflate binds the three children by id, so the methods that use them work only
 * after inflation. Clicks on the row and on the checkbox can go to one listener, which always
 * receives this row view as the source.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;

public class DefaultItemView extends LinearLayout
{
	private TextView titleTextView;
	private CheckBox checkBoxView;
	private ImageView contentTypeView;
	private OnClickListener checkboxOnClickListener;
	
	public DefaultItemView(Context context, AttributeSet att)
	{
		super(context, att);
	}
	
	public DefaultItemView(Context context)
	{
		super(context);
	}
	
	/**
	 * Only when a listener is registered does it flip the checkbox and report the click with this
	 * row as the view, so one listener serves both row and checkbox clicks.
	 */
	private void onCheckboxClick()
	{
		if (checkboxOnClickListener != null)
		{
			checkBoxView.setChecked(!checkBoxView.isChecked());
			checkboxOnClickListener.onClick(this);
		}
	}
	
	
	/**
	 * Returns an empty string before inflation or after onDestroy.
	 */
	public String getTitle()
	{
		String result = "";
		if (titleTextView != null)
		{
			result = titleTextView.getText().toString();
		}
		return result;
	}
	
	/**
	 * Precondition: inflation has finished, since the checkbox is bound in onFinishInflate.
	 */
	public boolean isChecked()
	{
		return checkBoxView.isChecked();
	}

	/**
	 * After this, getTitle returns an empty string and setTitle does nothing, while the checkbox
	 * and icon methods need the views that were cleared.
	 */
	public void onDestroy()
	{
		contentTypeView = null;
		checkBoxView = null;
		titleTextView = null;
	}

	@Override
	protected void onFinishInflate() {
		
		super.onFinishInflate();
		
		titleTextView = (TextView)findViewById(R.id.media_type_name);
		checkBoxView = (CheckBox)findViewById(R.id.checkbox_id);
		contentTypeView = (ImageView)findViewById(R.id.media_image);
		
		checkBoxView.setOnClickListener(
			new View.OnClickListener() {
	
				public void onClick(View view) {
					
					onCheckboxClick();
					
				}
						
			}
		);	
	}

	
	public void setCheckboxOnClickListener(OnClickListener listener)
	{
		checkboxOnClickListener = listener;
	}
	
	/**
	 * Only the three listed types change the icon; any other type leaves the current image in
	 * place.
	 */
	public void setContentTypeImage(ContentType contentType)
	{
		if (contentType == ContentType.RINGBACK_TONE)
		{
			contentTypeView.setImageResource(R.drawable.icon_list_ringback_tone_triple);
		}
		else if (contentType == ContentType.RINGTONE)
		{
			contentTypeView.setImageResource(R.drawable.icon_list_ringtone_triple);
		}
		else if (contentType == ContentType.JUKEBOX)
		{
			contentTypeView.setImageResource(R.drawable.icon_list_jukebox_triple);
		}
	}
	
	/**
	 * Gives the row and the checkbox the same listener, and both calls pass this row view.
	 */
	public void setDefaultItemOnClickListener(OnClickListener listener)
	{
		setOnClickListener(listener);           // sets full view listeners
		setCheckboxOnClickListener(listener);   // sets checkbox listener
		
	}
	
	public void setIsChecked(boolean isChecked)
	{
		checkBoxView.setChecked(isChecked);
	}
	
	public void setTitle(String title)
	{
		if (titleTextView != null)
		{
			titleTextView.setText(title);
		}
	}
}
