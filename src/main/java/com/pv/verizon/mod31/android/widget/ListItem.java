/*
 * List row that shows a single title, whose TextView is found in onFinishInflate. getTitle and
 * setTitle need inflation to have finished and onDestroy not to have run, since neither checks for
 * a null view.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;

/**
 * Simple title list item.
 */
public class ListItem extends EllipsizeOrMarqueeRelativeLayout {

    private TextView titleTextView;

    public ListItem(final Context context) {
        super(context);
    }

    public ListItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTitle() {
        return titleTextView.getText().toString();
    }

	public void onDestroy() {
		titleTextView = null;
	}

    /*
     * gets refs to views
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleTextView = (TextView)findViewById(R.id.title);
    }

    /**
     * Only passes the focus change on to EllipsizeOrMarqueeRelativeLayout; nothing is added here.
     */
    @Override
    protected void onFocusChange(final boolean pHasFocus) {
        super.onFocusChange(pHasFocus);
    }

    public void setTitle(final String pTitle) {
        titleTextView.setText(pTitle);
    }
}
