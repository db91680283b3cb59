/*
 * Shows the user's RBT items as checkbox rows and keeps a "Select All" row at index 0 in step with
 * the others. setData_Impl inserts that row only when the data reports more than two RBTs, then
 * hands the data to the base class. getFilledDataView fills each row from getRBT and registers the
 * adapter as the checkbox click listener. onClick copies the checkbox state into the tagged
 * RBTItem, then either spreads it to every row or recomputes row 0, calling notifyDataSetChanged
 * whenever other rows change.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.widget.RBTSelectView;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ViewMyContentData;
import com.pv.verizon.mod31.common.util.Logger;

public class MyRBTsForJukeboxAdapter extends BaseMyRBTsAdapter
		implements View.OnClickListener {

	public MyRBTsForJukeboxAdapter( PagedJobFactory jobFactory, BaseMODActivity activity ) {
		super( jobFactory, activity);
	}
	
	
	private void setViewContents( int position, RBTSelectView rbtView ) {
		RBTItem rbtItem = getRBT( position );
		
		if( rbtItem != null ) {
			rbtView.setRBTName( rbtItem.getName());
			// The item is stored as the view's tag so onClick can recover it from the clicked
			// view.
			rbtView.setTag( rbtItem );

			rbtView.setCheckboxSelected( rbtItem.getSelected()) ;

			rbtView.postInvalidate();
			
			rbtView.setCheckboxOnClickListener( this );
		}
	}


	/**
	 * Includes row 0, so Select All takes the same state as the rest; null rows are skipped.
	 */
	private void updateSelectedStateForAllItems( boolean selectState ) {
		int count = getCount();
		RBTItem rbtItem;
		
		for( int i=0; i < count; i++ ) {
			rbtItem = getRBT( i );
			if( rbtItem != null ) {
				rbtItem.setSelected( selectState );
			}
		}
	}
	
	
	@Override
	protected View getFilledDataView( int position, View convertView, ViewGroup parent ) {
		RBTSelectView rbtView = null;
		
		try {
			// A recycled view is reused only if it is an RBTSelectView; otherwise a new row is
			// inflated. Any exception is logged, and the view, possibly still null, is returned.
			if( convertView != null && (convertView instanceof RBTSelectView)) {
				rbtView = (RBTSelectView)convertView;
			}
			else {
				LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				rbtView = (RBTSelectView)inflater.inflate( R.layout.rbt_select_item, parent, false /*attachToRoot*/ );
			}
	
			setViewContents( position, rbtView );
		}
		catch( Exception e ) {
			Logger.logError( "Exception in getFilled " + e );
		}
		
		return rbtView;
	}


	@Override
	public void onClick( View v ) {
		if( v instanceof RBTSelectView) {
			RBTSelectView rbtView = (RBTSelectView)v;
			RBTItem rbtItem = (RBTItem)rbtView.getTag();
			
			rbtItem.setSelected( rbtView.isChecked() );
			
			// The Select All row is recognised by its name, compared without regard to case, not
			// by its position.
			if( rbtItem.getName().equalsIgnoreCase( getActivity().getString( R.string.ListItem_Select_All ))) {
				updateSelectedStateForAllItems( rbtView.isChecked() );
				notifyDataSetChanged();
			}
			else {
				// Row 0 is read as the Select All row for every other click.
				RBTItem rbt = getRBT( 0 );
				if( rbt != null ) {
					if( rbtItem.getSelected()) {
						if( ! rbt.getSelected()) {
							// while the current item has been selected, the first item in 
							// the list ("Select All") is Not.
							// Make "Select All" active (i.e. checked) only if all others are checked.
							int count = getCount();
							boolean isAllSelected = true;
							
							// Stops at the first unchecked row, and null rows count as checked.
							// For rows [Select All, A, B, C] with A and B checked, checking C
							// leaves the flag true, so row 0 becomes checked.
							for( int i=1; i < count && isAllSelected; i++ ) { // start at index 1, since first item is all select.
								RBTItem otherRbt = getRBT( i );
								if( otherRbt != null && ! otherRbt.getSelected()) {
									isAllSelected = false;
								}
							}
							
							if( isAllSelected ) {
								rbt.setSelected( true );
								notifyDataSetChanged();
							}
						}
					}
					else {
						// since the current item has been deselected, we must deselect the "Select All" as well...
						if( rbt.getSelected()) {
							// Unchecking any single row always clears row 0.
							rbt.setSelected( false );
							notifyDataSetChanged();
						}
					}
				}
			}
		}
	}
	

	
	@Override
	protected void setData_Impl( Object data ) {
		if( ! (data instanceof ViewMyContentData)) {
			throw new IllegalArgumentException( "data not ViewMyContentData: " + data.getClass().getName());
		}
		
		// Needs three or more RBTs; with two or fewer, no Select All row is added.
		if( ((ViewMyContentData)data).getTotalRBTCount() > 2 ) { // Show/Add "Select All" only when there more than 2 RBTs...
			RBTItem rbt = new RBTItem();
			
			rbt.setName( getActivity().getString( R.string.ListItem_Select_All ));
	
			addItem( rbt, 0 );
		}
		
		setData_Impl( data, 1 );
	}

}
