/*
 * Lists the caller entries of a settings response as rows that each carry a delete button.
 * setData_Impl loads the first page at key 0 and addDataAt adds later pages at a given position.
 * Both convert each CallerInfo into a CallerData stored in a SparseArray keyed by list position.
 * getFilledDataView reuses or inflates a CallerIdItem, writes the caller's name and tags the view
 * with its CallerData, then wires the delete button so a click reaches the registered
 * OnDeleteClickListener with that data. onDestroy releases the array and the listener.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.CallerData;
import com.pv.verizon.mod31.android.widget.CallerIdItem;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.settings.data.CallerInfo;
import com.pv.verizon.mod31.common.network.settings.data.ViewMySettingsData;
import com.pv.verizon.mod31.common.util.Logger;

public class ViewMySettingsAdapter extends BaseListItemAdapter
{
	/**
	 * Callback for a row's delete button; it receives the CallerData tagged on that row.
	 */
	public interface OnDeleteClickListener
	{
		public void onDeleteClick(CallerData data);
	}

	/**
	 * Highest key written to callersSparseArray so far, or -1 before any caller is stored; it is
	 * passed to ActivityUtils.destroy on teardown.
	 */
	private int maxArrayIndex = -1;
	/**
	 * Keyed by list position rather than packed, so pages loaded at different positions can sit in
	 * the array with gaps between them.
	 */
	private SparseArray<CallerData> callersSparseArray = new SparseArray<CallerData>();

	private OnDeleteClickListener onDeleteClickListener = null;

	//----- Constructors --------------------------------------------------------------------------

	public ViewMySettingsAdapter(PagedJobFactory pagedJobFactory, BaseMODActivity activity)
	{
		super(pagedJobFactory, activity);
	}

	//----- BaseListItemAdapter methods -----------------------------------------------------------

	private void addAll(ViewMySettingsData data, int index)
	{
		DataList callerList = data.getCallerList();

		if (callerList != null) {

			// Callers get consecutive keys starting at index; a non-numeric caller ID makes
			// Integer.parseInt throw NumberFormatException, which stops the page part-way.
			for (int i = 0; i < callerList.size(); ++i) {
				CallerInfo callerInfo = (CallerInfo)callerList.elementAt(i);

				CallerData cData = new CallerData(
					callerInfo.getCallerListName(),
					Integer.parseInt(callerInfo.getCallerListCallerID()),
					callerInfo.getCallerListNumber(),
					callerInfo.getCallerListRBTContentID(),
					callerInfo.getCallerListRBTItemID(),
					callerInfo.getCallerListRBTTitle(),
					callerInfo.getCallerListRBTPreviewURL(),
					callerInfo.getCallerListRBTPreviewURLMIME(),
					callerInfo.getCallerListSelect(),
					callerInfo.getCallerListRBTIsDefault()
				);

				// SparseArray.append is cheapest when keys rise, which they do within one page.
				callersSparseArray.append(index, cData);
				++index;
			}

			// Steps back to the last key actually written; for example, 3 callers from index 0 use
			// keys 0 to 2, index ends at 3 and becomes 2, which replaces maxArrayIndex if it is
			// larger.
			--index;

			if(index > maxArrayIndex)
			{
				maxArrayIndex = index;
			}
		}
	}
	
	
	private CallerData getCallerData(int position)
	{
		return (CallerData)callersSparseArray.get(position);
	}
	
	private void setViewContents(int position, CallerIdItem itemView)
	{
		CallerData callerData = getCallerData(position);

		if (callerData != null) {
			String callerName = callerData.getName();
			
			itemView.setTitle(callerName);
			itemView.setTag(callerData);
			itemView.postInvalidate();
		}
	}

	@Override protected void addDataAt(Object data, int position)
	{
		if (!(data instanceof ViewMySettingsData)) {
			throw new IllegalArgumentException("data not ViewMySettingsData: " +
				data.getClass().getName());
		}
			addAll((ViewMySettingsData)data, position);
	}

	@Override protected void addListeners(View view)
	{
		super.addListeners(view);

		if (view instanceof CallerIdItem) {
			((CallerIdItem)view).setDeleteButtonOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v)
				{
					onDeleteClick((CallerIdItem)v);
				}
			});
		}
	}

	@Override protected int getConnectingViewId()
	{
		return R.id.connecting_row_single;
	}

	@Override protected View getFilledDataView(int position, View convertView, ViewGroup parent)
	{
		View view = null;

		try {
			CallerIdItem itemView = null;

			// A recycled CallerIdItem is reused; any other view is replaced by a freshly inflated
			// caller_id_item.
			if ((convertView != null) && (convertView instanceof CallerIdItem)) {
				itemView = (CallerIdItem)convertView;
			}
			else {
				Context context = parent.getContext();
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

				itemView = (CallerIdItem)inflater.inflate(R.layout.caller_id_item, parent, false);
			}

			view = itemView;
			setViewContents(position, itemView);
			// Listeners are attached on every fill, including for reused views.
			addListeners(view);
		}
		catch(Exception e) {
			// Failures are logged and a null view is returned to the list.
			Logger.logError("Exception in getFilled " + e);
		}

		return view;
	}

	@Override public Object getItem(int position)
	{
		Object value = getCallerData(position);

		return value;
	}

	//----- ListAdapter methods -------------------------------------------------------------------

	@Override public long getItemId(int position)
	{
		CallerData configData = getCallerData(position);
		long itemId = 0;

		if (configData != null) {
			// The caller ID becomes the row id; positions with no stored caller report 0.
			itemId = configData.getCallerID();
		}

		return itemId;
	}

	public void onDeleteClick(CallerIdItem item)
	{
		if (onDeleteClickListener != null) {
			// The CallerData comes from the tag set in setViewContents; with no listener
			// registered, the click is ignored.
			CallerData callerData = (CallerData)item.getTag();

			onDeleteClickListener.onDeleteClick(callerData);
		}
	}

	@Override public void onDestroy()
	{
		if (callersSparseArray != null) {
			// The array is nulled afterwards, and the null check makes a second onDestroy skip
			// this step.
			ActivityUtils.destroy(callersSparseArray,maxArrayIndex);
			callersSparseArray = null;
		}

		onDeleteClickListener = null;
		super.onDestroy();
	}


	@Override protected void setData_Impl(Object data)
	{
		if (!(data instanceof ViewMySettingsData)) {
			throw new IllegalArgumentException("data not ViewMySettingsData: " +
				data.getClass().getName());
		}

		ViewMySettingsData callerListData = (ViewMySettingsData)data;

		// Total count and segment size come from the response before its callers are stored from
		// key 0.
		setTotalCount(callerListData.getCallerListCount());
		setSegmentSize(callerListData.getSegmentSize());

		addAll(callerListData, 0);
	}

	public void setOnDeleteClickListener(OnDeleteClickListener listener)
	{
		onDeleteClickListener = listener;
	}
}
