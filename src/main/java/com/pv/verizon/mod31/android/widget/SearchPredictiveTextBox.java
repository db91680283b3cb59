/*
 * A search box with autocomplete that sizes its suggestion drop-down by result count. When
 * filtering finishes with at least countThreshold matches, the drop-down gets a fixed height of
 * thresholdHeight density-independent pixels. Otherwise it wraps its content.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

public class SearchPredictiveTextBox extends AutoCompleteTextView {
    /**
     * Minimum match count that switches to the fixed drop-down height; 5 unless changed by
     * setCountThreshold.
     */
    private int countThreshold;
    /**
     * Drop-down height in dp, 224 by default, converted to pixels in onFilterComplete.
     */
    private int thresholdHeight;

    public SearchPredictiveTextBox(Context context) {
        super(context);
        this.countThreshold = 5;
        this.thresholdHeight = 224;
    }
    
    public SearchPredictiveTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.countThreshold = 5;
        this.thresholdHeight = 224;
    }
    
    public int getCountThreshold() {
        return countThreshold;
    }
    
    public int getThresholdHeight() {
        return thresholdHeight;
    }
    
    /**
     * The height is set before super.onFilterComplete, so it is already in place when the
     * superclass shows the drop-down. For example, 7 matches at density 2.0 give 224 * 2.0 = 448
     * px, while 3 matches give WRAP_CONTENT.
     */
    @Override
	public void onFilterComplete(int count) {
        if (count >= countThreshold) {
            setDropDownHeight((int) (thresholdHeight * this.getResources().getDisplayMetrics().density));
        } else {
            setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        invalidate();
        super.onFilterComplete(count);
    }
    
    public void setCountThreshold(int countThreshold) {
        this.countThreshold = countThreshold;
    }
    
    public void setThresholdHeight(int thresholdHeight) {
        this.thresholdHeight = thresholdHeight;
    }
}
