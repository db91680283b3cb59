/*
 * Lists the artists of one genre through BaseArtistsActivity, above a carousel of leaderboard
 * items whose artwork, titles and ids come from indexed intent extras. The carousel adapter is
 * built from the extras on a fresh start, and restoreRetainedData takes it from RestoreData
 * otherwise. The selected position survives through both the saved-state bundle and the retained
 * instance. Tapping the carousel item that is already selected opens that leaderboard item. The
 * artist adapter is destroyed only when the activity is finishing.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.CarouselAdapter;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.GenreItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.widget.Carousel;

import java.util.ArrayList;
import java.util.List;

public class ArtistSubGenresActivity extends BaseArtistsActivity {
	/**
	 * Bundle key for the mapped carousel selection; -1 means none.
	 */
	private static final String CAROUSEL_SELECTION_INDEX = "carouselSelectionIndex";

	private byte[][] artwork;

	private CarouselAdapter carouselAdapter;

	private Carousel carousel;

	private String[] itemIDs;

	private String[] titles;

	private String genreID = "";

	/**
	 * -1 means no saved selection, so setInitialCarouselPosition centres the carousel.
	 */
	private int selectedCarouselPosition = -1;

	public ArtistSubGenresActivity() {
		super(Screen.SCRN_ARTIST_SUBGENRES);
		noContentLayoutId = R.layout.no_content_smallest;
	}

	/**
	 * Reads the count, then the keys "artwork0" up to "artwork" plus count minus one. A missing
	 * count reads as 0 and yields an empty array, which hides the carousel.
	 */
	private byte[][] getArtwork(Bundle extras) {
		int artworkLength = extras.getInt("com.pv.verizon.mod31.android.artworkLength");
		List<byte[]> artworks = new ArrayList<byte[]>(artworkLength);

		for (int i = 0; i < artworkLength; i++)
			artworks.add(extras.getByteArray("com.pv.verizon.mod31.android.artwork" + i));

		return artworks.toArray(new byte[0][]);
	}

	/**
	 * Uses the same indexed scheme. onCarouselItemClick indexes this array with the adapter's item
	 * id.
	 */
	private String[] getItemIDs(Bundle extras) {
		int leaderboardItemCount = extras.getInt("com.pv.verizon.mod31.android.leaderboardItemCount");
		String[] tempItemIDs = new String[leaderboardItemCount];

		for (int i = 0; i < leaderboardItemCount; i++)
			tempItemIDs[i] = extras.getString("com.pv.verizon.mod31.android.leaderboardItemId" + i);

		return tempItemIDs;
	}

	public static String getTitleText(Context context, Intent intent) {
		GenreItem genreItem = IntentUtils.getGenreItem(intent);
		return (genreItem != null) ? genreItem.getName() : null;
	}

	/**
	 * The titles have their own count key, so their length is read independently of the artwork
	 * length.
	 */
	private String[] getTitles(Bundle extras) {
		int titlesLength = extras.getInt("com.pv.verizon.mod31.android.leaderboardItemTitleCount");
		String[] tempTitles = new String[titlesLength];

		for (int i = 0; i < titlesLength; i++)
			tempTitles[i] = extras.getString("com.pv.verizon.mod31.android.leaderboardItemTitle" + i);

		return tempTitles;
	}

	private void onCarouselItemClick(AdapterView parent, View view, int position, long id) {
		// A tap opens an item only if it lands on the position already selected; other taps are
		// ignored here.
		if (position == ((Carousel) parent).getLastSelectedPosition()) {
			LeaderBoardUtils.leaderBoardItemClicked(this, itemIDs[((int) id)], (FromPageMappings.BY_GENRE.getFromPageID()));
		}
	}

	/** Restores the saved carousel selection, or centres the carousel. */
	private void setInitialCarouselPosition() {
		if (selectedCarouselPosition != -1)
			carousel.setMappedSelectedPosition(selectedCarouselPosition);
		else
			carousel.setSelection(carouselAdapter.getCenterPosition());
	}

	protected void cleanupUIComponents() {
		super.cleanupUIComponents();

		if (carousel != null) {
			carousel.onDestroy();
			carousel = null;
		}
	}

	protected String getId() {
		GenreItem genreItem = IntentUtils.getGenreItem(getIntent());
		// Also stores the id in genreID. It throws NullPointerException if the intent carries no
		// GenreItem.
		genreID = Long.toString(genreItem.getItemID());
		return genreID;
	}

	public String getScreenTitleBase() {
		return getTitleText(getApplicationContext(), getIntent());
	}

	protected void initUIComponents() {
		super.initUIComponents();
		View carouselContainer = findViewById(R.id.carousel_container);

		// With null or empty artwork the container is hidden and carousel stays null, which
		// cleanupUIComponents, onSaveInstanceState and onRetainNonConfigurationInstance all check
		// for.
		if (artwork == null || artwork.length == 0)
			carouselContainer.setVisibility(View.GONE);
		else {
			carouselContainer.setVisibility(View.VISIBLE);
			carousel = (Carousel) findViewById(R.id.carousel);
			carousel.setOnItemClickListener(carouselItemClickListener);
			Button leftButton = (Button) findViewById(R.id.carousel_left_button);
			Button rightButton = (Button) findViewById(R.id.carousel_right_button);
			carousel.setButtons(leftButton, rightButton);
			carouselAdapter.updateDimensions(carousel.getLargeImageSize(), carousel.getSmallImageSize(), carousel
				.getWrapThreshold());
			carousel.setAdapter(carouselAdapter);
			setInitialCarouselPosition();
			// The position is applied now and once more from the view's message queue, after the
			// current UI work completes.
			carousel.post(new Runnable() {
				public void run() {
					setInitialCarouselPosition();
				}
			});
		}
	}

	protected void onCreate_Impl(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();

		artwork = getArtwork(extras);
		itemIDs = getItemIDs(extras);
		titles = getTitles(extras);

		if (savedInstanceState != null)
			selectedCarouselPosition = savedInstanceState.getInt(CAROUSEL_SELECTION_INDEX, -1);

		// With retained data the adapter is not rebuilt here; only the container's visibility is
		// set.
		if (restoreData == null) {
			carouselAdapter = new CarouselAdapter(this);
			carouselAdapter.setImageData(artwork);
			carouselAdapter.setTitleData(titles);
		} else {
			View carouselContainer = findViewById(R.id.carousel_container);

			if (artwork == null || artwork.length == 0)
				carouselContainer.setVisibility(View.GONE);
			else
				carouselContainer.setVisibility(View.VISIBLE);
		}

		super.onCreate_Impl(savedInstanceState, R.layout.artist_sub_genres, R.id.single_item_container);
	}

	public void onDestroy() {
		if (artistsAdapter != null) {

			// On a configuration change the adapter is kept, because
			// onRetainNonConfigurationInstance hands it to the next instance.
			if (isFinishing())
				// Real destroy...
				artistsAdapter.onDestroy();

			artistsAdapter = null;
		}

		cleanupUIComponents();
		artwork = null;
		itemIDs = null;
		titles = null;
		super.onDestroy();
	}

	public void onItemClick(ListableItem item) {
		// Artist taps are ignored while the letter selector is open; the page number records that
		// the artist was reached by genre.
		if (artistLetterSelector.isOpen() == false) {
			Artist artist = (Artist) item;
			artist.setPageNumber(FromPageMappings.BY_GENRE.getFromPageID());
			startActivityForResult(IntentUtils.makeIntent(getApplicationContext(), StoreArtistDetailActivity.class, artist), 102);
		}
	}

	/* Called on orientation change. Whatever is returned here, can be retrieved on onCreate()
	 * via getLastNonConfigurationInstance(). */
	public Object onRetainNonConfigurationInstance() {
		// Passes -1 when the carousel was never built, matching the "no selection" value.
		return (carousel != null) ? new RestoreData(artistsAdapter, carouselAdapter, carousel
			.getMappedSelectedPosition()) : new RestoreData(artistsAdapter, carouselAdapter, -1);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (carousel != null)
			selectedCarouselPosition = carousel.getMappedSelectedPosition();
		else
			selectedCarouselPosition = -1;

		outState.putInt(CAROUSEL_SELECTION_INDEX, selectedCarouselPosition);
	}

	private AdapterView.OnItemClickListener carouselItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			onCarouselItemClick(parent, view, position, id);
		}
	};

	protected void restoreRetainedData(RestoreData restoreData) {
		super.restoreRetainedData(restoreData);
		carouselAdapter = restoreData.carouselAdapter;
		selectedCarouselPosition = restoreData.selectedCarouselPosition;
	}
}
