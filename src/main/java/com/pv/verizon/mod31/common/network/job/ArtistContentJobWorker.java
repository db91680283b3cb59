package com.pv.verizon.mod31.common.network.job;

public class ArtistContentJobWorker extends GetContentByGroupJobWorker {

	/**
	 * filterByCriteria has one or two entries. "GENREPREFERENCE" comes first when
	 * musicAndGenrePref is true, then exactly one type filter chosen from the job name. Every
	 * branch adds one. A null job name throws NullPointerException.
	 */
	public ArtistContentJobWorker(CommonJob commonJob, String artistName, boolean musicAndGenrePref, int pageNumber) {
		super(commonJob);
		
		String[] filterByCriteria = null;
		int numVals = 0;
		int indexx = 0;
		
		//-- what kind of data are we after?
		if (musicAndGenrePref == true) numVals++;
		
		//-- determine name for job
		String name = commonJob.name;
		if (name.equals("artistContentForAlbum") == true) {
			numVals++;
		} else if (name.equals("artistContentForBundle") == true) {
			numVals++;
		} else if (name.equals("artistContentForMusic") == true) {
			numVals++;
		} else if (name.equals("artistContentForRingbacktones") == true) {
			numVals++;
		} else if (name.equals("artistContentForRingtones") == true) {
			numVals++;
		} else {
			numVals++;
		}
		
		//-- start filling out the arrays with values
		filterByCriteria = new String[numVals];
		
		if (musicAndGenrePref == true) {
			// indexx moves past the preference entry so the type filter lands at index 1 instead
			// of 0.
			filterByCriteria[indexx] = "GENREPREFERENCE";
			indexx++;
		}
		
		if (name.equals("artistContentForAlbum") == true) {
			filterByCriteria[indexx] = "ALBUM";
		} else if (name.equals("artistContentForBundle") == true) {
			filterByCriteria[indexx] = "BUNDLE";
		} else if (name.equals("artistContentForMusic") == true) {
			filterByCriteria[indexx] = "MUSIC";
		} else if (name.equals("artistContentForRingbacktones") == true) {
			filterByCriteria[indexx] = "RINGBACK";
		} else if (name.equals("artistContentForRingtones") == true) {
			filterByCriteria[indexx] = "VZWTONE";
		} else {
			// An unrecognised job name still sends a type filter, as an empty string.
			filterByCriteria[indexx] = "";
		}
		
		//-- we want the title of the artwork to match, not substring
		setExactMatch("Y");
		
		//-- group all the types together!
		this.setGroupByCriteria("Type");
		
		//-- usual fields we're looking at
		this.setSearchField(new String[] {"Artist"});
		// searchField and searchValue are parallel: "Artist" pairs with artistName.
		this.setSearchValue(new String[] {artistName});
		
		//-- we built these arrays up in the if statements, use them here
		this.setFilterByCriteria(filterByCriteria);
		
		setResultsArePaged(true);

		//-- only get the page we're after!
		calculatePageIndices(pageNumber);
		
		//-- cache for half an hour
		setCacheTime(1800000); //-- in millis		
		
		// We're going to need the landscape images
		setLandscapeImages(true);
		setArtworkNeeded(true);
	}
	
}
