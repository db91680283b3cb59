/*
 * Turns pages of caller data into checkbox rows for a list that loads in segments. The base class
 * requests the segments. The first arrives in setData_Impl, which sets the total and segment size
 * and stores entries from position 0. Later segments arrive in addDataAt and are stored from the
 * segment's start position. Entries are kept in a SparseArray keyed by absolute list position, so
 * segments may arrive in any order and positions not yet loaded return null. A checkbox click
 * writes the new state back into the row's CallerData, which is found through the view tag.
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
import com.pv.verizon.mod31.android.widget.AssignCallerIdItemView;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.settings.data.CallerInfo;
import com.pv.verizon.mod31.common.network.settings.data.ViewMySettingsData;
import com.pv.verizon.mod31.common.util.Logger;

public class AssignCallerIdAdapter extends BaseListItemAdapter implements View.OnClickListener
{
	/**
	 * Highest position stored so far, or -1 before anything is stored; it is handed to
	 * ActivityUtils.destroy on teardown.
	 */
	private int									maxArrayIndex						= -1;
	private SparseArray<CallerData>				callersSparseArray;

	public AssignCallerIdAdapter(PagedJobFactory fetchJobFactory, BaseMODActivity activity)
	{
		super(fetchJobFactory, activity);
		callersSparseArray = new SparseArray<CallerData>();
	}

	private void addAll(ViewMySettingsData data, int firstIndex)
	{
		DataList callerList = data.getCallerList();
		if (callerList != null)
		{
			// Positions run on from firstIndex, one per caller: firstIndex 20 with 10 callers
			// fills keys 20 to 29.
			for (int i = 0; i < callerList.size(); i++, firstIndex++)
			{
				CallerInfo callerInfo = (CallerInfo) callerList.elementAt(i);
				// Integer.parseInt throws NumberFormatException when a caller ID is not a decimal
				// integer; the loop stops there and entries already appended stay.
				CallerData callerData = new CallerData(callerInfo.getCallerListName(), Integer.parseInt(callerInfo.getCallerListCallerID()),
						callerInfo.getCallerListNumber(), callerInfo.getCallerListRBTContentID(), callerInfo.getCallerListRBTItemID(),
						callerInfo.getCallerListRBTTitle(), callerInfo.getCallerListRBTPreviewURL(), callerInfo.getCallerListRBTPreviewURLMIME(),
						callerInfo.getCallerListSelect(), callerInfo.getCallerListRBTIsDefault());

				// SparseArray.append is fast when the key is above every stored key and otherwise
				// acts like put, so segments that arrive out of order still land at their
				// positions.
				callersSparseArray.append(firstIndex, callerData);
			}

			// After the loop firstIndex is one past the last key written, so the example above
			// gives lastIndex 29.
			int lastIndex = firstIndex - 1;
			if (lastIndex > maxArrayIndex)
			{
				maxArrayIndex = lastIndex;
			}
		}
	}

	private CallerData getCallerData(int position)
	{
		return callersSparseArray.get(position);
	}

	private void setViewContents(int position, AssignCallerIdItemView callerIdItemView)
	{
		CallerData callerIdItem = getCallerData(position);
		// A position whose segment has not been stored yet gives null, and the row is left as it
		// was, so a recycled view keeps its earlier contents.
		if (callerIdItem != null)
		{
			callerIdItemView.setTitle(callerIdItem.getName());
			// The tag links the row back to its CallerData so that onClick can update it.
			callerIdItemView.setTag(callerIdItem);
			callerIdItemView.setCheckboxSelected(callerIdItem.isSelected());
			callerIdItemView.postInvalidate();
			callerIdItemView.setCheckboxOnClickListener(this);
		}
	}

	@Override
	protected void addDataAt(Object data, int firstIndex) // called for each further segment of caller data
	{
		if (!(data instanceof ViewMySettingsData))
		{
			throw new IllegalArgumentException("data not ViewMySettingsData: " + data.getClass().getName());
		}
		addAll((ViewMySettingsData) data, firstIndex);
	}

	/**
	 * Counts only the entries stored so far, which is less than the list total until every segment
	 * has arrived.
	 */
	public int getCallerIDCount()
	{
		return callersSparseArray.size();
	}

	@Override
	protected int getConnectingViewId()
	{
		return CONNECTING_ID_SINGLE;
	}

	@Override
	protected View getFilledDataView(int position, View convertView, ViewGroup parent)
	{
		AssignCallerIdItemView callerIdItemView = null;
		try
		{
			if (convertView != null && convertView instanceof AssignCallerIdItemView)
			{
				callerIdItemView = (AssignCallerIdItemView) convertView;
			}
			else
			{
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				callerIdItemView = (AssignCallerIdItemView) inflater.inflate(R.layout.assign_caller_id_item, parent, false);
			}
			setViewContents(position, callerIdItemView);
		}
		catch (Exception e)
		{
			// Failures are logged, and whatever view was obtained is returned; that view is null
			// if inflation failed.
			Logger.logError("Exception in getFilled " + e);
		}
		return callerIdItemView;
	}

	/**
	 * Overrides getItem directly rather than getItem_Impl, because SparseArray.get returns null
	 * for a missing key, so there is no index exception to catch.
	 */
	@Override
	public Object getItem(int position)
	{
		return getCallerData(position);
	}

	@Override
	public long getItemId(int position)
	{
		CallerData callerData = getCallerData(position);
		// Positions not yet stored report id 0.
		return (callerData == null) ? 0 : callerData.getCallerID();
	}

	@Override
	public void onClick(View v)
	{
		// Acts only when the clicked view is the row itself. It copies the checkbox state into the
		// CallerData held in the tag, so the selection outlives view recycling.
		if (v instanceof AssignCallerIdItemView)
		{
			AssignCallerIdItemView viewItem = (AssignCallerIdItemView) v;
			CallerData callerData = (CallerData) viewItem.getTag();
			callerData.setSelected(viewItem.isCheckboxSelected());
		}
	}

	@Override
	public void onDestroy()
	{
		// The null check makes a repeated onDestroy skip this array.
		if (callersSparseArray != null)
		{
			ActivityUtils.destroy(callersSparseArray, maxArrayIndex);
			callersSparseArray = null;
		}
		super.onDestroy();
	}

	@Override
	protected void setData_Impl(Object data) // called with the first segment of caller data
	{
		if (!(data instanceof ViewMySettingsData))
		{
			throw new IllegalArgumentException("data not ViewMySettingsData: " + data.getClass().getName());
		}
		ViewMySettingsData viewMySettingsData = (ViewMySettingsData) data;
		// The total comes from the caller list count, not from this segment's size, so the base
		// class can size its segment table for every page before those pages arrive.
		setTotalCount(viewMySettingsData.getCallerListCount());
		setSegmentSize(viewMySettingsData.getSegmentSize());
		addAll(viewMySettingsData, 0);

	}
}
