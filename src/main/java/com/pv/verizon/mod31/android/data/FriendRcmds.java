package com.pv.verizon.mod31.android.data;

/**
 * Stores the friends that added a friendRcmds items.
 */
public class FriendRcmds extends ListableItem {

	private String friendMDN;
	private long id;
	
	/**
	 * @param name
	 * @param friendMDN
	 * @param id
	 */
	public FriendRcmds(String name, String friendMDN, long id) {
		// Uses the base no-arg constructor, so the content type stays null; the name holds the
		// friend's name.
		super.setName(name);
		this.id = id;
		this.friendMDN = friendMDN;
	}
	
	/**
	 * @return the friendMDN
	 */
	public String getFriendMDN() {
		return friendMDN;
	}
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}
	
	/**
	 * @param friendMDN the friendMDN to set
	 */
	public void setFriendMDN(String friendMDN) {
		this.friendMDN = friendMDN;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}
}
