package com.pv.verizon.mod31.common.network.data;

/**
 * This is the data object for the initial letter of the artist groups
 * and the number of artists for that letter.
 */
public class ArtistInitialLetter {
	
	/**
	 * Held as a String, not an int. A caller needing a number must parse it and cope with null or
	 * non-numeric text.
	 */
	private String artistCount;
	
	private String artistInitialLetter;

	public String getArtistCount() {
		return artistCount;
	}
	
	public String getArtistInitialLetter() {
		return artistInitialLetter;
	}
	

	public void setArtistCount(String artistCount) {
		this.artistCount = artistCount;
	}
	
	public void setArtistInitialLetter(String artistInitialLetter) {
		this.artistInitialLetter = artistInitialLetter;
	}
	

}
