/*
 * Lists the screens an action can start from, each with a numeric ID and a readable label that
 * callers read through the two getters.
 */
package com.pv.verizon.mod31.android.data;

public enum FromPageMappings {
	  /**
	   * IDs run from 0 to 17 in declaration order, so each ID equals the constant's ordinal;
	   * inserting a constant anywhere but the end breaks that match.
	   */
	  UNDEFINED(0, "Undefined"),
	  MAIN_MENU_LEADERBOARD(1, "MainMenuLeaderBoard"),
	  WHATS_NEW(2, "What's New"),
	  WHATS_HOT(3, "What's Hot"),
	  BY_GENRE(4, "By Genre"),
	  BY_ARTIST(5, "By Artist"),
	  VERIZON_PLAYLISTS(6, "Verizon Playlists"),
	  VERIZON_JUKEBOXES(7, "Verizon Jukeboxes"),
	  SEARCH(8, "Search"),
	  WISHLIST(9, "Wishlist"),
	  ARTIST_ALERTS(10,"Artist Alerts"),
	  FRIEND_RECOMMENDS(11,"Friend Recommends"),
	  SUPER_SIZE(12,"Super Size"),
	  CROSS_SALE(13,"Cross Sale"),
	  SIMILAR_RECOMMENDATIONS(14,"Similar Recommendations"),
	  VERIZON_RECOMMENDS(15,"Verizon RecommendS"),
	  RELATED_RECOMMENDATIONS(16,"Related Recommendations"),
	  NATIVE_ENTRY(17,"Native Entry");
	  
	  
	  private FromPageMappings(int fromPageMappingsID, String fromPageMappingsDescription) {
			this.fromPageID = fromPageMappingsID;
			this.fromPageDescription = fromPageMappingsDescription;
		}
		
		public String getFromPageDescription() {
			return fromPageDescription;
		}
		
		public int getFromPageID() {
			return fromPageID;
		}
		
		
		/** Fields */
		private int fromPageID;
		private String fromPageDescription;

}
