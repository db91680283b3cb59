/*
 * Base adapter for lists whose data is fetched page by page from a PagedJobFactory and shown as it
 * arrives. fetchInitialData asks for segment 0. Its FetchJobListener posts the result to the UI
 * thread, where setData lets the subclass record the total and segment size and then builds a
 * status table with one entry per segment. When getView reaches a row in a segment not yet
 * fetched, it shows a connecting row and requests that segment. During a fling it instead
 * remembers the segment, and the request is made once scrolling goes idle. Later results go
 * through addData to the subclass's addDataAt at the segment's first position, and each arrival
 * calls notifyDataSetChanged.
 */
package com.pv.verizon.mod31.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.network.job.MODJobListener;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener.OnErrorDialogCloseAction;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

public abstract class BaseListItemAdapter extends BaseAdapter implements OnScrollListener
{

	protected static final boolean	DEBUG				= false;

	protected static final int		CONNECTING_ID_SINGLE	= R.id.connecting_row_single;
	protected static final int		CONNECTING_ID_TRIPLE	= R.id.connecting_row_triple;


	/**
	 * Set once the first segment gives a non-zero total and segment size; until then getCount is 0
	 * and getView returns blank views. It also ensures segmentSize is not zero when getView
	 * divides by it.
	 */
	private boolean					hasData;

	/**
	 * True from fetchInitialData until the listener reports a result or an error; setActivity
	 * checks it to decide whether to hide the connecting overlay.
	 */
	private boolean					isFetchingInitialData;

	/**
	 * Last scroll state reported by the list; getView compares it with SCROLL_STATE_FLING.
	 */
	private int						listScrollingState;

	private OnItemClickListener		onItemClickListener;

	private OnSegmentReceivedListener		onSegmentReceivedListener;

	private ListViewScrollController	scrollController;

	/**
	 * The two most recent distinct segments skipped during a fling, or -1 when there is none.
	 */
	private int						secondLastSkippedSegment	= -1;
	private int						lastSkippedSegment	= -1;

	private int						segmentSize;

	/**
	 * One status per segment, indexed by position / segmentSize; it is null until setData builds
	 * it.
	 */
	private SegmentStatus[]			segmentStatuses;

	private int						totalCount;

	protected BaseMODActivity				activity;
	protected PagedJobFactory				fetchJobFactory;

	public BaseListItemAdapter(PagedJobFactory fetchJobFactory, BaseMODActivity activity)
	{
		this.activity = activity;
		this.fetchJobFactory = fetchJobFactory;
	}


	private void fetchSegment(int segment, OnErrorDialogCloseAction onErrorDialogCloseAction)
	{
		fetchSegment(segment, onErrorDialogCloseAction, false);
	}

	private void fetchSegment(final int segment, final OnErrorDialogCloseAction onErrorDialogCloseAction, boolean showConnecting)
	{
		// Before the first segment the table does not exist, so the initial fetch of segment 0 is
		// not recorded.
		if (hasData)
		{
			segmentStatuses[segment] = SegmentStatus.FETCHING;
		}

		if (onErrorDialogCloseAction == OnErrorDialogCloseAction.NO_ACTION)
		{
		}

		// an error on the first segment closes the activity, on later segments it only returns to the caller
		OnErrorDialogCloseAction action = (segment == 0) ? OnErrorDialogCloseAction.FINISH_ACTIVITY : OnErrorDialogCloseAction.RETURN_TO_CALLER;

		FetchJobListener jobListener = new FetchJobListener(segment, showConnecting);

		ErrorFilteredJobListener errorFilteredJobListener = new ErrorFilteredJobListener(jobListener, this.activity.getActivityUtils(), action);

		// The canceling check and the job start run under the activity's cancel lock, so they
		// cannot interleave with other code holding that lock. The factory gets segment + 1, so
		// segment 0 asks for page 1.
		synchronized (this.activity.getCancelingLock())
		{
			if(!this.activity.getIsCanceling())
			{
				fetchJobFactory.getJob(errorFilteredJobListener, segment + 1);
			}
		}
	}

	protected void addData(Object data, int segmentReceived)
	{
		// Null data is only logged, and the segment's status is left as it was.
		if (data == null)
		{
			Logger.logInfo("BaseListItemAdapter.addData() null data received");
		}
		else
		{
			// With segmentSize 20 and segment 3, the data is placed from position 60.
			int segmentStartIndex = segmentSize * segmentReceived;
			addDataAt(data, segmentStartIndex);
			segmentStatuses[segmentReceived] = SegmentStatus.FETCHED;
		}
	}

	/**
	 * Default for adapters that only ever get one segment. It stores nothing and logs, and addData
	 * still marks the segment fetched afterwards.
	 */
	protected void addDataAt(Object data, int firstIndex)
	{
		Logger.logError("More than one data segment received, no override of addDataAt(Object data, int firstIndex) for adapter "
				+ getClass().getName());
	}

	protected void addListeners(View view)
	{
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onItemClick(v);
			}
		});
		view.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Consumes D-pad and Enter key events on the row by returning true, so the view's
				// own handling of those keys does not run; other keys pass on.
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_ENTER)
				{
					return true;
				}
				return false;
			}
		});
	}

	public void fetchInitialData()
	{
		fetchInitialData(true);
	}

	public void fetchInitialData(boolean showConnecting)
	{
		isFetchingInitialData = true;

		fetchSegment(0, OnErrorDialogCloseAction.NO_ACTION, showConnecting);
	}

	public Activity getActivity()
	{
		return activity;
	}

	protected View getConnectingView(View recycledConvertView, ViewGroup parent)
	{
		View convertView = recycledConvertView;
		int id = getConnectingViewId();
		// A recycled view is reused only when its id matches this adapter's connecting id, so a
		// data row is never handed back as a connecting row.
		if (convertView == null || convertView.getId() != id)
		{
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int layout = 0;
			switch (id)
			{
				case CONNECTING_ID_SINGLE:
					layout = R.layout.connecting_row_single;
					break;
				case CONNECTING_ID_TRIPLE:
					layout = R.layout.connecting_row_triple;
					break;
			}
			convertView = inflater.inflate(layout, parent, false);
		}
		return convertView;
	}

	protected abstract int getConnectingViewId();

	@Override
	public int getCount()
	{
		return hasData ? totalCount : 0;
	}

	protected abstract View getFilledDataView(int position, View recycledConvertView, ViewGroup parent);

	@Override
	public Object getItem(int position)
	{
		Object obj = null;
		try
		{
			// Out-of-range positions become null instead of passing on the subclass's
			// IndexOutOfBoundsException; getItemId returns 0 in the same case.
			obj = getItem_Impl(position);
		}
		catch (IndexOutOfBoundsException e)
		{
		}
		return obj;
	}

	@Override
	public long getItemId(int position)
	{
		long id = 0;
		try
		{
			id = getItemId_Impl(position);
		}
		catch (IndexOutOfBoundsException e)
		{
		}
		return id;
	}

	/**
	 * These defaults log and return 0 or null for subclasses that do not override them.
	 */
	protected long getItemId_Impl(int position) throws IndexOutOfBoundsException
	{
		Logger.logError("No override of BaseListItemAdapter.getItemId_Impl() for adapter " + getClass().getName());
		return 0;
	}

	protected Object getItem_Impl(int position) throws IndexOutOfBoundsException
	{
		Logger.logError("No override of BaseListItemAdapter.getItem_Impl() for adapter " + getClass().getName());
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Context context = parent.getContext();
		View returnView;
		if (hasData)
		{
			// With segmentSize 20, position 45 falls in segment 2.
			int segment = position / segmentSize;
			switch (segmentStatuses[segment])
			{
				case NOT_FETCHED:
					if (listScrollingState == OnScrollListener.SCROLL_STATE_FLING)
					{
						// remember the skipped segment, it is requested once scrolling is idle
						if (segment != lastSkippedSegment)
						{
							secondLastSkippedSegment = lastSkippedSegment;
							lastSkippedSegment = segment;
						}
						returnView = getConnectingView(convertView, parent);
					}
					else
					{
						// fetchSegment marks the segment FETCHING, so other rows of that segment
						// show the connecting row without asking again.
						fetchSegment(segment, OnErrorDialogCloseAction.NO_ACTION);
						returnView = getConnectingView(convertView, parent);
					}
					break;
				case FETCHING:
					returnView = getConnectingView(convertView, parent);
					break;
				case FETCHED:
					returnView = getFilledDataView(position, convertView, parent);
					break;
				default:
					returnView = null;
					break;
			}
		}
		else
		{
			// Without data, an empty placeholder view is returned.
			returnView = new View(context);
		}
		// Every returned view, connecting rows included, gets these listeners; setOnClickListener
		// replaces any click listener the subclass set on the row, so clicks go to the base
		// onItemClick.
		addListeners(returnView);
		return returnView;
	}

	public boolean isFetchingInitialData()
	{
		return isFetchingInitialData;
	}

	public void onDestroy()
	{
		// Releases the status table and the scroll controller, and clears activity so that a
		// posted result arriving later is ignored.
		if (segmentStatuses != null)
		{
			ActivityUtils.destroyElements(segmentStatuses);
			segmentStatuses = null;
		}
		if (scrollController != null)
		{
			scrollController.onDestroy();
			scrollController = null;
		}

		activity = null;
		fetchJobFactory = null;
		onSegmentReceivedListener = null;
		onItemClickListener = null;
	}

	public void onItemClick(View v)
	{
		if (onItemClickListener != null)
		{
			Object tag = v.getTag();
			// Views whose tag is not a ListableItem, such as connecting rows, are logged and
			// ignored.
			if (tag instanceof ListableItem)
			{
				onItemClickListener.onItemClick((ListableItem) tag);
			}
			else
			{
				Logger.logError("Tag is not a ListableItem");
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		setListScrollingState(scrollState);
	}

	public void setActivity(BaseMODActivity activity)
	{
		this.activity = activity;
		if (!isFetchingInitialData)
		{
			// If the initial fetch has already finished, the new activity's connecting overlay is
			// hidden.
			activity.hideConnectingOverlay();
		}
	}

	public void setData(Object data)
	{
		if (data != null)
		{
			setData_Impl(data);

			// A table is built only when both total and segment size are non-zero; otherwise
			// hasData stays as it was, so before any data the list shows nothing.
			if (segmentSize != 0 && totalCount != 0)
			{
				// Rounds up: a total of 45 with segments of 20 gives 2, plus 1 for the remaining
				// 5, so 3 segments. Segment 0 is marked fetched because setData is only given the
				// first segment.
				int numSegments = totalCount / segmentSize;
				if (totalCount % segmentSize > 0)
				{
					numSegments++;
				}
				segmentStatuses = new SegmentStatus[numSegments];
				segmentStatuses[0] = SegmentStatus.FETCHED;
				for (int i = 1; i < numSegments; i++)
				{
					segmentStatuses[i] = SegmentStatus.NOT_FETCHED;
				}
				hasData = true;
			}
		}
	}

	protected abstract void setData_Impl(Object data);

	public void setIsFetchingInitialData(boolean isFetchingInitialData)
	{
		this.isFetchingInitialData = isFetchingInitialData;
	}

	public void setListScrollingState(int scrollState)
	{
		listScrollingState = scrollState;
		// On reaching idle, only one skipped segment is requested: the older of the two if both
		// are set, else the last. After flinging past segments 3, 4 and 5, the remembered pair is
		// 4 and 5, so 4 is fetched; 5 is requested when getView next reaches it outside a fling.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastSkippedSegment != -1)
		{
			fetchSegment((secondLastSkippedSegment != -1 ? secondLastSkippedSegment : lastSkippedSegment), OnErrorDialogCloseAction.NO_ACTION);
			secondLastSkippedSegment = -1;
			lastSkippedSegment = -1;
		}
	}

	public void setListViewScrollController(ListViewScrollController listViewScrollController)
	{
		this.scrollController = listViewScrollController;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnSegmentReceivedListener(OnSegmentReceivedListener onSegmentReceivedListener)
	{
		this.onSegmentReceivedListener = onSegmentReceivedListener;
	}

	protected void setSegmentSize(int segmentSize)
	{
		this.segmentSize = segmentSize;
	}

	protected void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}

	enum SegmentStatus
	{
		NOT_FETCHED, FETCHING, FETCHED;
	}

	public interface OnItemClickListener
	{
		public void onItemClick(ListableItem item);
	}

	/**
	 * Handles one segment fetch and remembers which segment it is and whether to show the overlay.
	 */
	private class FetchJobListener extends MODJobListener
	{
		private int		segmentBeingFetched;
		private boolean	showConnectingOverlay;

		private FetchJobListener(int segment, boolean showConnecting)
		{
			segmentBeingFetched = segment;
			showConnectingOverlay = showConnecting;
		}

		@Override
		public void onError(ErrorData lastErrorData)
		{
			// An error ends the initial-fetch phase and turns scrolling back on; the segment's
			// status is left unchanged.
			isFetchingInitialData = false;
			if (scrollController != null)
			{
				scrollController.setScrollability(true);
			}
			if (showConnectingOverlay)
			{
				BaseListItemAdapter.this.activity.hideConnectingOverlay();
			}
			Logger.logError("BaseListItemAdapter:FetchJobListener:onError()");
		}

		@Override
		public void onJobThreadStart()
		{
			if (showConnectingOverlay)
			{
				BaseListItemAdapter.this.activity.showConnectingOverlay();
			}
		}

		@Override
		public void update(String jobName, Object result)
		{
			isFetchingInitialData = false;
			if (scrollController != null)
			{
				scrollController.setScrollability();
			}
			// Results from a job with a different name are logged and dropped.
			if (jobName.equals(fetchJobFactory.getJobName()))
			{
				// BaseAdapter changes and their notifications must run on the UI thread, so they
				// are posted there.
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// onDestroy sets activity to null, so a result that arrives after teardown
						// changes nothing.
						if (activity == null)
						{
							return;
						}
						// Segment 0 resets the adapter through setData; any other segment is
						// merged at its offset.
						if (segmentBeingFetched == 0)
						{
							setData(result);
						}
						else
						{
							addData(result, segmentBeingFetched);
						}
						notifyDataSetChanged();
						// The segment listener is called after notifyDataSetChanged, once the new
						// rows are already counted.
						if (onSegmentReceivedListener != null)
						{
							onSegmentReceivedListener.onSegmentReceived(segmentBeingFetched);
						}
					}
				});
			}
			else
			{
				Logger.logError("BaseListItemAdapter:FetchJobListener:update():" + jobName + " " + result.getClass().getName());
			}
			// The overlay is hidden straight away, before the posted update has necessarily run.
			if (showConnectingOverlay)
			{
				BaseListItemAdapter.this.activity.hideConnectingOverlay();
			}
		}
	}
}
