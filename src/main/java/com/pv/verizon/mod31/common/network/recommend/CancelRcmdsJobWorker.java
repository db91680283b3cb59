/*
 * Configures a cancel request on the inherited recommendation-management worker, based on the job
 * name. cancelAllRcmds sends CancelAll and ignores ids and names. The other cancel job names send
 * Cancel, with the ids and names routed to the artist, category or item fields.
 */
package com.pv.verizon.mod31.common.network.recommend;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class CancelRcmdsJobWorker extends ManageRcmdsJobWorker {

	public CancelRcmdsJobWorker(
			CommonJob job,
			String[] friendMdns,
			String[] ids,
			String[] names,
			String textMessage) {

		super(job);

		String jobName = job.name;
		setFriendMdns(friendMdns);

		if (textMessage != null)
			setTextMessage(textMessage);

		if (jobName.equals("cancelAllRcmds")) {
			setAction("CancelAll");
			return;
		}

		// Any other job name keeps action Cancel, with friend MDNs and any message set but no ids
		// or names.
		setAction("Cancel");

		if (jobName.equals("cancelArtistRcmds")) {
			setArtistId(ids);
			setArtistName(names);
			return;
		}

		if (jobName.equals("cancelCategoryRcmds")) {
			setCatId(ids);
			setCatName(names);
			return;
		}

		if (jobName.equals("cancelItemRcmds")) {
			setItemId(ids);
			setItemName(names);
			return;
		}
	}

}
