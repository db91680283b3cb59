/*
 * A deletable caller-ID row with a title and a delete button. Taps on the delete button go to a
 * delete listener, which receives the row view. Other child clicks are aggregated onto the row,
 * with the delete button excluded.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;

public class CallerIdItem extends EllipsizeOrMarqueeRelativeLayout {
	/**
	 * Excluding the delete button keeps its tap from being folded into the row's own click.
	 */
	private static final int[] AGGREGATION_EXCLUDED_IDS = { R.id.delete_button };
	private View.OnClickListener deleteButtonOnClickListener;
	private ImageView deleteButton;
	private TextView titleTextView;
	
	public CallerIdItem(Context context) {
		super(context);
	}
	
	public CallerIdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	/**
	 * The title view is used without a null check here and in setTitle, so both throw once
	 * onDestroy has run or if the layout lacks the title id.
	 */
	public String getTitle() {
		return titleTextView.getText().toString();
	}

	protected void onDeleteButtonClick() {
		// The listener receives this row, so it can read getTitle to know which entry to delete.
		if (deleteButtonOnClickListener != null) {
			deleteButtonOnClickListener.onClick(this);
		}
	}
	
	public void onDestroy() {
		deleteButton = null;
		titleTextView = null;
	}
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        titleTextView = (TextView) findViewById(R.id.title);
        deleteButton = (ImageView) findViewById(R.id.delete_button);

        if (deleteButton != null) {
        	deleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onDeleteButtonClick();
				}
			});
        }

        ViewGroupUtils.aggregateComponentClicks(this, AGGREGATION_EXCLUDED_IDS);
    }
	
	/**
	 * Only delegates to the superclass, so focus behaviour is the inherited one.
	 */
	@Override
	protected void onFocusChange(boolean gainFocus) {
		super.onFocusChange(gainFocus);
	}
	
	public void setDeleteButtonOnClickListener(OnClickListener onClickListener) {
		this.deleteButtonOnClickListener = onClickListener;
	}
	
	public void setTitle(String title) {
		titleTextView.setText(title);
	}
}
