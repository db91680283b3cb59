/*
 * Requests the PSearch list for the fixed entry range 1 to 100 and persists each parsed result
 * through PersistentStorage. It also offers a helper that extracts the non-blank entry names.
 */
package com.pv.verizon.mod31.common.network.recommend;

import com.pv.verizon.mod31.common.PersistentStorage;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.recommend.data.ListData;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class GetPSearchListJobWorker extends GetListJobWorker {

	public GetPSearchListJobWorker(
			CommonJob job) {

		super(job);

		setSearchType(TYPE_PSEARCH);
		setFilterCount(0);

		setStartIndex(1);
		setEndIndex(100);
	}

	/**
	 * Returns the entry names in order, skipping null and blank ones. For the names "Rock", " "
	 * and null, the result holds only "Rock". A missing name list gives an empty Vector.
	 */
	public static Vector getListEntryNames(ListData ld) {

		Vector pSearchList = new Vector();

		DataList displayList = ld.getListEntryNames();

		int dlSize = (displayList == null? 0: displayList.size());
		for (int i = 0; i < dlSize; i++) {
			String displayName = (String)displayList.elementAt(i);
			if (displayName != null && !displayName.trim().equals("")) {
				pSearchList.addElement(displayName);
			}
		}
		return pSearchList;
	}

	public Object readData(DataInputStream dis) throws IOException{

		// The parent parses and caches first. A null result from a cancelling job is not saved.
		ListData listData = (ListData)super.readData(dis);

		if (listData != null) {

			// Save the search list result to persistent storage
			PersistentStorage.getInstance().savePSearchList(listData);
		}

		return listData;
	}
	
	 
}
