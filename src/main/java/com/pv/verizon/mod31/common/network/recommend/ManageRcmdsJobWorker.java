/*
 * Builds the request body for a recommendation-management command and clears two cached lists when
 * the reply arrives. Callers or a subclass constructor fill the fields through the setters before
 * initJob runs, because initJob turns them into post data once; setter calls after that do not
 * change the body. The body is three header bytes and the action. Then comes either one
 * placeholder for CancelAll, or counts followed by id/name pairs for items, artists and
 * categories. The friend list and the text message always come last.
 */
package com.pv.verizon.mod31.common.network.recommend;

import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.util.Cache;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ManageRcmdsJobWorker extends JobWorker {

	protected static final String ACTION_CANCEL = "Cancel";
	
	protected static final String ACTION_CANCEL_ALL = "CancelAll";
	
	protected static final String ACTION_SEND = "Send";
	
	/**
	 * Compared with ACTION_CANCEL_ALL in createPostData, so it must be set before initJob. A null
	 * action throws inside the try block, the exception is only logged, and no post data is set.
	 */
	private String action = null;
	
	/**
	 * Read in step with itemName by the same index, so itemName, when set, must be at least as
	 * long as itemId.
	 */
	private String itemId[] = null;
	
	private String itemName[] = null;
	
	private String artistId[] = null;
	
	private String artistName[] = null;
	
	private String catId[] = null;
	
	private String catName[] = null;
	
	private String friendMdns[] = null;
	
	private String textMessage = null;
	
	public ManageRcmdsJobWorker(CommonJob job) {
		super(job);
	}
	
	protected void createPostData() {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			
			baos.write(27);
			baos.write(1);
			baos.write(0);
			
			addPostData(baos, action);

			// CancelAll writes one placeholder in place of all counts and pairs, then goes
			// straight on to the friends and the message.
			if (action.equals(ACTION_CANCEL_ALL)) {
				
				addPostData(baos, null);

			} else {

				// A count is written only for an array that is present, so the number of count
				// fields varies. For example, two artist ids and three item ids write 2 then 3,
				// with nothing for the missing lists. When artistId and artistName are both set,
				// both counts are written.
				if (artistId != null) {
					addPostData(baos, artistId.length);
				}

				if (artistName != null) {
					addPostData(baos, artistName.length);
				}

				if (catId != null) {
					addPostData(baos, catId.length);
				}

				if (itemId != null) {
					addPostData(baos, itemId.length);
				}

				// Each item adds its id and then its name, or a placeholder for the name; with no
				// items, a single pair of placeholders stands in for the section.
				if (itemId != null) {

					for (int i = 0; i < itemId.length; i++) {

						addPostData(baos, itemId[i]);

						if (itemName != null) {
							addPostData(baos, itemName[i]);
						}
						else {
							addPostData(baos, null);
						}
					}
				}
				else {

					addPostData(baos, null);
					addPostData(baos, null);

				}

				// artistId wins over artistName: when ids are set, names are never sent. With
				// names only, each pair is a placeholder then the name, so {"A","B"} writes null,
				// "A", null, "B".
				if (artistId != null) {

					for (int i = 0; i < artistId.length; i++) {
						
						addPostData(baos, artistId[i]);
						addPostData(baos, null);

					}
				}
				else if (artistName != null) {
					
					for (int i = 0; i < artistName.length; i++) {
						
						addPostData(baos, null);
						addPostData(baos, artistName[i]);

					}
				}
				else {
					addPostData(baos, null);
					addPostData(baos, null);
				}

				// Categories follow the same pattern as items, with catName read by catId's index.
				if (catId != null) {

					for (int i = 0; i < catId.length; i++) {

						addPostData(baos, catId[i]);

						if (catName != null) {
							addPostData(baos, catName[i]);
						}
						else {
							addPostData(baos, null);
						}

					}
				}
				else {
					
					addPostData(baos, null);
					addPostData(baos, null);
				}
			}

			// Runs for every action, CancelAll included; a null list writes one placeholder,
			// otherwise the count and then each entry.
			if (friendMdns == null) {
				addPostData(baos, null);
			} else {

				addPostData(baos, friendMdns.length);

				for (int i = 0; i < friendMdns.length; i++) {
					addPostData(baos, friendMdns[i]);
				}
			}

			addPostData(baos, textMessage);

			// Reached only if every write succeeded; after an exception, setPostData is not called
			// here.
			setPostData(baos.toByteArray());
		}

		catch (Exception e) {
			debugError("Exception: " + e);
		}
		
		finally {
			
			try {
				if (baos != null) {
					baos.close();
					baos = null;
				}
			} catch (IOException e) {
				// Ignore.
			}
		}
	}

	public String getAction() {
		return action;
	}
	
	public String[] getArtistId() {
		return artistId;
	}

	public String[] getArtistName() {
		return artistName;
	}

	public String[] getCatId() {
		return catId;
	}

	public String[] getCatName() {
		return catName;
	}

	public String[] getFriendMdns() {
		return friendMdns;
	}

	public String[] getItemId() {
		return itemId;
	}
	
	public String[] getItemName() {
		return itemName;
	}

	public String getTextMessage() {
		return textMessage;
	}

	@Override
	public void initJob() {
		createPostData();
	}

	@Override
	public Object readData(DataInputStream is) throws IOException {
		
		// Nothing is read from the stream. Both cache entries are removed and "OK" is returned
		// every time this runs.
		Cache.getInstance().removeFromCache("getFriendRcmds");
		Cache.getInstance().removeFromCache("getFriendsMdnList");
		
		return "OK";
	}
	
	public void setAction(String action) {
		this.action = action;
	}

	public void setArtistId(String[] artistId) {
		this.artistId = artistId;
	}

	public void setArtistName(String[] artistName) {
		this.artistName = artistName;
	}

	public void setCatId(String[] catId) {
		this.catId = catId;
	}

	public void setCatName(String[] catName) {
		this.catName = catName;
	}

	public void setFriendMdns(String[] friendMdns) {
		this.friendMdns = friendMdns;
	}

	public void setItemId(String[] itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String[] itemName) {
		this.itemName = itemName;
	}

	public void setTextMessage(String textMessage) {
		this.textMessage = textMessage;
	}
}
