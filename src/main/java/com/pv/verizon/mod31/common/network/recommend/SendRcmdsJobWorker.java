/*
 * Prepares a Send request and puts the ids and names into the artist, category or item arrays,
 * chosen by the job's name.
 */
package com.pv.verizon.mod31.common.network.recommend;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class SendRcmdsJobWorker extends ManageRcmdsJobWorker {

	public SendRcmdsJobWorker(CommonJob job, String[] friendMdns, String[] ids, String[] names, String textMessage) {
		
		super(job);
		
		setAction(ACTION_SEND);
		
		String jobName = job.name;
		
		setFriendMdns(friendMdns);

		// Any other job name leaves all three arrays unset, so only the friends and the message
		// carry values. A null textMessage keeps the default null.
		if (jobName.equals("sendArtistRcmds")) {	
			
			setArtistId(ids);
			setArtistName(names);
		}
		else if (jobName.equals("sendCategoryRcmds")) {
			
			setCatId(ids);
			setCatName(names);
		}
		else if (jobName.equals("sendItemRcmds")) {
			
			setItemId(ids);
			setItemName(names);
		}
		
		if (textMessage != null) {
			setTextMessage(textMessage);
		}
	}
}
