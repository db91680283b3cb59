/*
 * Binds a title and a count text view after inflation and reads or writes their text. None of the
 * accessors check for null, so they must be called after onFinishInflate and before onDestroy,
 * which clears both references.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;

public class GroupItemView extends EllipsizeOrMarqueeRelativeLayout 
{
    private TextView countView;
    private TextView titleTextView;
    
    public GroupItemView(Context context) 
    {
        super(context);
    }

    public GroupItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public String getCount()
    {
        return countView.getText().toString();
    }
    
    public String getTitle() 
    {
        return titleTextView.getText().toString();
    }
    
    public void onDestroy()
    {
        titleTextView = null;
        countView = null;
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Both ids must exist in the inflated layout; findViewById returns null for a missing id
        // and the accessors would then throw NullPointerException.
        titleTextView = (TextView)findViewById(R.id.title);
        countView = (TextView)findViewById(R.id.count);
    }
    
    public void setCount(String count)
    {
        countView.setText(count);
    }
    
    public void setTitle(String title)
    { 
        titleTextView.setText(title);
    }
}
