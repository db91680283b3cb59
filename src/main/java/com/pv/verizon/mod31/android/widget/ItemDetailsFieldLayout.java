/*
 * Shows one label and value pair. init sets both texts and only has an effect after
 * onFinishInflate has bound the two text views; called earlier, or after onDestroy, the null
 * checks make it do nothing.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;

public class ItemDetailsFieldLayout extends LinearLayout 
{   
    private TextView itemLabelView;
    private TextView itemValueView;
    
    public ItemDetailsFieldLayout(Context context) 
    {
        super(context);
    }
    
    public ItemDetailsFieldLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void init(String fieldLabel, String fieldValue) 
    {
        setItemLabel(fieldLabel);
        setItemValue(fieldValue);
    }

    public void onDestroy()
    {
        itemLabelView = null;
        itemValueView = null;           
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        
        itemLabelView = (TextView)findViewById(R.id.item_label);
        itemValueView = (TextView)findViewById(R.id.item_value);
    }
    
    public void setItemLabel(String itemLabel)
    {
        if (itemLabelView != null) 
        {
            // A layout without the item_label or item_value id therefore shows no text for that
            // part rather than throwing.
            itemLabelView.setText(itemLabel);
        }
    }
    
    public void setItemValue(String itemValue)
    {
        if (itemValueView != null) 
        {
            itemValueView.setText(itemValue);
        }
    }
}
