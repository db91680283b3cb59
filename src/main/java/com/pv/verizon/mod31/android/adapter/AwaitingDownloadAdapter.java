/*
 * Shows pending downloads as rows with a title, an artist, progress or a done mark, and artwork
 * chosen by content type. The data arrives as one batch in setData_Impl, which uses that batch's
 * segment size as both the total and the segment size. The base class therefore sees a single
 * segment, and getView never finds a segment left to request. Items are kept in an ArrayList in
 * arrival order and looked up by position. Each row's tag holds its DownloadItem, which
 * onItemClick passes to this class's own listener interface; the current download item is only
 * stored and returned for callers.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.AwaitingDownloadActivity;
import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.widget.DownloadView;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.download.data.PendingDownload;
import com.pv.verizon.mod31.common.network.download.data.PendingDownloadsData;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.ArrayList;

public class AwaitingDownloadAdapter extends BaseListItemAdapter
{

	private DownloadItem currentDownloadItem;

	/**
	 * Rows in list order; onDestroy sets this to null, and setViewContents and getItemId_Impl
	 * check for that.
	 */
	private ArrayList<DownloadItem> downloadItems;

	private OnItemClickListener onItemClickListener;

	public AwaitingDownloadAdapter(PagedJobFactory fetchJobFactory, AwaitingDownloadActivity activity, int region)
	{
		super(fetchJobFactory, activity);
		downloadItems = new ArrayList<DownloadItem>();

	}

	/**
	 * Wraps each PendingDownload in a DownloadItem, copies the artist name across and appends the
	 * item, so positions follow the order of the received list.
	 */
	private void addAll(PendingDownloadsData data)
	{

		DataList dataList = data.getPendingDownloadsData();
		for (int i = 0; i < dataList.size(); i++)
		{
			PendingDownload pendingDownload = (PendingDownload) dataList.elementAt(i);
			DownloadItem downloadItem = new DownloadItem(pendingDownload);
			downloadItem.setArtistName(pendingDownload.getArtistName());
			downloadItems.add(downloadItem);
		}
	}

	private void setViewContents(int position, DownloadView downloadView)
	{

		// An empty list leaves the view untouched. A position past the end makes get throw
		// IndexOutOfBoundsException, which getFilledDataView catches and logs.
		if (downloadItems != null && downloadItems.size() > 0)
		{
			DownloadItem item = downloadItems.get(position);

			downloadView.setTitle(item.getName());
			downloadView.setArtist(item.getArtistName());

			// Both complete states show the done status; every other state shows the numeric
			// progress.
			if (item.getState() == DownloadItem.State.DOWNLOAD_COMPLETE || item.getState() == DownloadItem.State.DOWNLOAD_COMPLETE_WITH_CHECKMARK)
			{
				downloadView.setStatusDone();
			}
			else
			{
				downloadView.setStatus(item.getDownloadProgress());
			}

			// Only songs and ringtones set artwork; for any other type a recycled view keeps the
			// artwork of its previous row.
			switch (item.getContentType())
			{

				case SONG:
					downloadView.setArtwork(R.drawable.icon_list_song_triple);
					break;

				case RINGTONE:
					downloadView.setArtwork(R.drawable.icon_list_ringtone_triple);
					break;

			}

			// onItemClick reads this tag to find the clicked item.
			downloadView.setTag(item);
			downloadView.postInvalidate();
		}
	}

	@Override
	protected int getConnectingViewId()
	{
		return CONNECTING_ID_TRIPLE;
	}

	public DownloadItem getCurrentDownloadItem()
	{
		return currentDownloadItem;
	}

	public ArrayList<DownloadItem> getDownloadItems()
	{
		return downloadItems;
	}

	@Override
	protected DownloadView getFilledDataView(int position, View convertView, ViewGroup parent)
	{
		DownloadView downloadView = null;
		try
		{
			if (convertView != null && convertView instanceof DownloadView)
			{
				downloadView = (DownloadView) convertView;
			}
			else
			{

				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				downloadView = (DownloadView) inflater.inflate(R.layout.download_item, parent, false);
			}
			setViewContents(position, downloadView);

			// A new listener is attached on each bind and passes the clicked row to onItemClick.
			downloadView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onItemClick((DownloadView) v);
				}
			});
		}
		catch (Exception e)
		{
			Logger.logError("Exception in getFilled " + e);
		}
		return downloadView;
	}

	@Override
	public long getItemId_Impl(int position) throws IndexOutOfBoundsException
	{
		if (downloadItems != null)
		{
			// An out-of-range position throws here, and the base getItemId catches it and returns
			// 0.
			Object obj = downloadItems.get(position);
			return Long.valueOf(((DownloadItem) obj).getItemID());
		}
		else
		{
			return 0;
		}
	}

	@Override
	public Object getItem_Impl(int position)
	{
		return downloadItems.get(position);
	}

	@Override
	public void onDestroy()
	{
		downloadItems = null;
		onItemClickListener = null;
		currentDownloadItem = null;
		super.onDestroy();

	}

	/**
	 * Does nothing when no listener is set; the item comes from the tag set in setViewContents.
	 */
	public void onItemClick(DownloadView downloadView)
	{
		if (onItemClickListener != null)
		{

			DownloadItem item = (DownloadItem) downloadView.getTag();
			onItemClickListener.onItemClick(item);
		}

	}

	public void setCurrentDownloadItem(DownloadItem currentDownloadItem)
	{
		this.currentDownloadItem = currentDownloadItem;
	}

	@Override
	protected void setData_Impl(Object data)
	{

		if (!(data instanceof PendingDownloadsData))
		{
			throw new IllegalArgumentException("data not PendingDownloadsData: " + data.getClass().getName());
		}

		PendingDownloadsData pendingDownloadsData = (PendingDownloadsData) data;
		int segmentSize = pendingDownloadsData.getSegmentSize();

		// The batch size serves as both total and segment size, for example 7 and 7, so the base
		// class computes exactly one segment and marks it fetched at once.
		setTotalCount(segmentSize);
		setSegmentSize(segmentSize);
		// With a size of 0 nothing is stored, and the base class never sets hasData, so getCount
		// stays 0.
		if (segmentSize > 0)
		{
			addAll(pendingDownloadsData);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;

	}

	/**
	 * Separate from the base class interface of the same name, because it delivers a DownloadItem
	 * rather than a ListableItem.
	 */
	public interface OnItemClickListener
	{
		public abstract void onItemClick(DownloadItem item);
	}

}
