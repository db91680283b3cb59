/*
 * Holds a play button, a buy button and a price label for an item's details screen. Callers attach
 * click listeners to the buttons, and setTag copies one tag onto both buttons, so a listener can
 * read it from the clicked view.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;

public class ItemDetailsButtonsPrice extends RelativeLayout 
{    
    private ImageView buyButtonView;
    private ImageView playButtonView;
    private TextView priceView;
    
    public ItemDetailsButtonsPrice(Context context) 
    {
        super(context);
    }
    
    public ItemDetailsButtonsPrice(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void onDestroy()
    {           
        buyButtonView = null;
        
        playButtonView = null;
        
        priceView = null;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        
        buyButtonView = (ImageView)findViewById(R.id.buy_button);
        
        playButtonView = (ImageView)findViewById(R.id.play_button);

        priceView = (TextView)findViewById(R.id.price);
    }
    
    public void setBuyOnClickListener(View.OnClickListener listener)
    {    
        buyButtonView.setOnClickListener(listener);
    }
    
    public void setPlayOnClickListener(View.OnClickListener listener)
    {    
        playButtonView.setOnClickListener(listener);
    }
    
    public void setPrice(String price)
    {
        if (price != null)
        {
            Resources resources = getContext().getResources();
            String priceMessage = resources.getString(R.string.Item_Details_Label_Price);
            // The Item_Details_Label_Price string is used as a format pattern with the price as
            // its only argument; a null price leaves the previous text in place.
            String priceText = String.format(priceMessage, price);
            priceView.setText(priceText);
        }
    }
    
    @Override
    public void setTag(Object object)
    {
        // super.setTag is not called, so getTag on this layout itself does not return the object.
        playButtonView.setTag(object);
        buyButtonView.setTag(object);
    }

    public void setVisibility(ContentType contentType)
    {
        if (contentType == ContentType.ALBUM)
        {
            // Albums hide the row with INVISIBLE rather than GONE, so its space in the layout is
            // kept.
            setVisibility(INVISIBLE);
        }
        else
        {
           setVisibility(VISIBLE);
        }
    }
}
