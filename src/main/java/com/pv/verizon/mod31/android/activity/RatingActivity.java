/*
 * Lets the user rate one music item or artist by tapping a "poor" image or one of five star
 * images, then send that rating to the server. onCreate_Impl takes the item from the retained
 * instance or the intent and fills contentType, id, name and artistName, which postRating and
 * showRatingDialog read later. Taps only store the rating and update the images. The Done softkey
 * sends the request; success shows a confirmation dialog whose button closes the screen, and an
 * error closes it at once. The rating survives recreation through the saved-state bundle, and the
 * item through the retained instance.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.query.RatingRequest;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.data.ErrorData;

public class RatingActivity extends BaseMODActivity
{
  private static final boolean DEBUG = false;
  private static final String RATING = "rating";
  /**
   * 0 means nothing chosen yet, -1 is "poor" and 1 to 5 are stars.
   */
  private int rating = 0;
  private ContentType contentType;
  private ListableItem item;
  private ImageView buttonPoor;
  private ImageView buttonStar1;
  private ImageView buttonStar2;
  private ImageView buttonStar3;
  private ImageView buttonStar4;
  private ImageView buttonStar5;
  private String id;
  private String name;
  private String artistName;

  /**
   * Reads the item from the intent on first use and caches it in item, so later calls return the
   * same object.
   */
  private ListableItem getItem()
  {
    if (item == null)
    {
      item = IntentUtils.getListableItem(getIntent());
    }

    return item;
  }

  private static int getTitleResourceID()
  {
    return R.string.Title_Rate;
  }

  /**
   * Static so a caller can get the title without an instance; the intent is not used.
   */
  public static String getTitleText(Context context, Intent intent)
  {
    return context.getString(RatingActivity.getTitleResourceID());
  }

  /**
   * Sends the fields filled in onCreate_Impl together with the current rating, so it must not run
   * before onCreate_Impl. The listener decides the outcome: an error finishes the activity without
   * any dialog, and success shows the confirmation dialog.
   */
  private void postRating()
  {
    RatingRequest request = new RatingRequest(this, contentType, id, artistName, name, rating);
    request.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener()
    {
      @Override
      public void onError(ErrorData errorData)
      {
        finish();
      }

      @Override
      public void onSuccess()
      {
        showRatingDialog();
      }
    });
    request.execute();
  }

  /**
   * Must run after setContentView, because findViewById needs the inflated layout. It must also
   * run before setImages, which uses these fields.
   */
  private void setButtonsAndListeners()
  {
    buttonPoor = (ImageView) findViewById(R.id.button_poor);
    buttonStar1 = (ImageView) findViewById(R.id.button_star1);
    buttonStar2 = (ImageView) findViewById(R.id.button_star2);
    buttonStar3 = (ImageView) findViewById(R.id.button_star3);
    buttonStar4 = (ImageView) findViewById(R.id.button_star4);
    buttonStar5 = (ImageView) findViewById(R.id.button_star5);
    buttonPoor.setOnClickListener(buttonClickListener);
    buttonStar1.setOnClickListener(buttonClickListener);
    buttonStar2.setOnClickListener(buttonClickListener);
    buttonStar3.setOnClickListener(buttonClickListener);
    buttonStar4.setOnClickListener(buttonClickListener);
    buttonStar5.setOnClickListener(buttonClickListener);
  }

  /**
   * Stars fill up to the chosen one: 3 selects stars 1 to 3 and clears 4 and 5. Any positive value
   * first clears "poor", while -1 selects "poor" and clears every star. 0 and any other value
   * change nothing.
   */
  private void setImages(int newRating)
  {
    if (newRating > 0)
    {
      buttonPoor.setSelected(false);
    }

    switch (newRating) {
    case -1:
      buttonPoor.setSelected(true);
      buttonStar1.setSelected(false);
      buttonStar2.setSelected(false);
      buttonStar3.setSelected(false);
      buttonStar4.setSelected(false);
      buttonStar5.setSelected(false);
      break;
    case 1:
      buttonStar1.setSelected(true);
      buttonStar2.setSelected(false);
      buttonStar3.setSelected(false);
      buttonStar4.setSelected(false);
      buttonStar5.setSelected(false);
      break;
    case 2:
      buttonStar1.setSelected(true);
      buttonStar2.setSelected(true);
      buttonStar3.setSelected(false);
      buttonStar4.setSelected(false);
      buttonStar5.setSelected(false);
      break;
    case 3:
      buttonStar1.setSelected(true);
      buttonStar2.setSelected(true);
      buttonStar3.setSelected(true);
      buttonStar4.setSelected(false);
      buttonStar5.setSelected(false);
      break;
    case 4:
      buttonStar1.setSelected(true);
      buttonStar2.setSelected(true);
      buttonStar3.setSelected(true);
      buttonStar4.setSelected(true);
      buttonStar5.setSelected(false);
      break;
    case 5:
      buttonStar1.setSelected(true);
      buttonStar2.setSelected(true);
      buttonStar3.setSelected(true);
      buttonStar4.setSelected(true);
      buttonStar5.setSelected(true);
      break;
    default:
      break;
    }
  }

  /**
   * The item label is lower-cased to fit into the dialog text, and a null label becomes empty. The
   * label and name are passed as the dialog's text arguments.
   */
  private void showRatingDialog()
  {
    String itemLabel = contentType.getSingularLabelText(getActivityUtils());

    if (itemLabel != null)
      itemLabel = itemLabel.toLowerCase();
    else
    {
      itemLabel = "";
    }

    // For an Artist item, onCreate_Impl fills only artistName, so name would otherwise be missing
    // from the dialog.
    if (contentType == ContentType.ARTIST)
    {
      name = artistName;
    }
    getDialogUtils().showDialog(DialogData.RATING, ratingOnClickListener, new String[] { itemLabel, name });
  }

  View.OnClickListener buttonClickListener = new View.OnClickListener()
  {
    public void onClick(View aView)
    {
      // An id not listed leaves the previous rating in place and simply reapplies its images.
      switch (aView.getId()) {
      case R.id.button_poor:
        rating = -1;
        break;
      case R.id.button_star1:
        rating = 1;
        break;
      case R.id.button_star2:
        rating = 2;
        break;
      case R.id.button_star3:
        rating = 3;
        break;
      case R.id.button_star4:
        rating = 4;
        break;
      case R.id.button_star5:
        rating = 5;
      }

      setImages(rating);
    }
  };
  /**
   * Closes the screen once the user acknowledges the confirmation dialog.
   */
  View.OnClickListener ratingOnClickListener = new View.OnClickListener()
  {
    public void onClick(View v)
    {
      RatingActivity.this.finish();
    }
  };

  /**
   * The rating is sent only here, not on each tap, so the user can change the choice before
   * confirming.
   */
  protected void handleDoneSoftKey()
  {
    postRating();
  }

  protected void onCreate_Impl(Bundle savedInstanceState)
  {
    setContentView(R.layout.rating);
    setScreenTitle(RatingActivity.getTitleResourceID());
    registerSoftkeys(SoftkeyBar.BACK_DONE_CANCEL);
    setButtonsAndListeners();
    // An item retained across a configuration change takes precedence over reading the intent
    // again.
    ListableItem restoredPlayable = (ListableItem)getLastNonConfigurationInstance();

    if (restoredPlayable == null)
      item = getItem();
    else
      item = restoredPlayable;
    // Stays 0 when the item is neither a MusicItem nor an Artist, and for content types that fall
    // to the default case.
    int img = 0;

    if ((item != null) && ((item instanceof MusicItem)))
    {
      MusicItem musicItem = (MusicItem)item;
      contentType = musicItem.getContentType();
      name = musicItem.getName();
      // Playlists and bundles are identified by category id, the other types by item id. Jukebox
      // and playlist leave artistName unset.
      switch (contentType) {
      case SONG:
        id = musicItem.getItemID();
        artistName = musicItem.getArtistName();
        img = R.drawable.icon_list_song_triple;
        break;
      case ALBUM:
        id = musicItem.getItemID();
        artistName = musicItem.getArtistName();
        img = R.drawable.icon_list_album_triple;
        break;
      case RINGTONE:
        id = musicItem.getItemID();
        artistName = musicItem.getArtistName();
        img = R.drawable.icon_list_ringtone_triple;
        break;
      case RINGBACK_TONE:
        id = musicItem.getItemID();
        artistName = musicItem.getArtistName();
        img = R.drawable.icon_list_ringback_tone_triple;
        break;
      case JUKEBOX:
        id = musicItem.getItemID();
        img = R.drawable.icon_list_jukebox_triple;
        break;
      case PLAYLIST:
        id = musicItem.getCategoryID();
        img = R.drawable.icon_list_playlist_triple;
        break;
      case BUNDLE:
        id = musicItem.getCategoryID();
        artistName = musicItem.getArtistName();
        img = R.drawable.icon_list_bundle_triple;
        break;
      default:
        id = musicItem.getItemID();
      }

    }
    else if ((item != null) && ((item instanceof Artist)))
    {
      Artist artist = (Artist)item;
      contentType = ContentType.ARTIST;
      id = String.valueOf(artist.getId());
      artistName = artist.getName();
      img = R.drawable.icon_list_artist_triple;
    }

    ImageView art = (ImageView)findViewById(R.id.art);
    art.setImageResource(img);
    TextView title = (TextView)findViewById(R.id.title);
    TextView artist = (TextView)findViewById(R.id.artist);

    // For an artist, its name becomes the title. For other items, the item name is the title, and
    // the artist line keeps its layout text when artistName is null.
    if (!contentType.equals(ContentType.ARTIST))
    {
      title.setText(name);

      if (artistName != null)
        artist.setText(artistName);
    }
    else
    {
      title.setText(artistName);
      // The artist line takes no space. The artist name is already shown as the title.
      artist.setVisibility(View.GONE);
    }

    // A rating of 0 is skipped because no image needs to change.
    if (savedInstanceState != null)
    {
      rating = savedInstanceState.getInt("rating");

      if (rating != 0)
        setImages(rating);
    }
  }

  /**
   * Releases each button through ActivityUtils and clears the fields before calling the
   * superclass.
   */
  protected void onDestroy()
  {
    if (buttonPoor != null)
    {
      ActivityUtils.destroy(buttonPoor);
      buttonPoor = null;
    }

    if (buttonStar1 != null)
    {
      ActivityUtils.destroy(buttonStar1);
      buttonStar1 = null;
    }

    if (buttonStar2 != null)
    {
      ActivityUtils.destroy(buttonStar2);
      buttonStar2 = null;
    }

    if (buttonStar3 != null)
    {
      ActivityUtils.destroy(buttonStar3);
      buttonStar3 = null;
    }

    if (buttonStar4 != null)
    {
      ActivityUtils.destroy(buttonStar4);
      buttonStar4 = null;
    }

    if (buttonStar5 != null)
    {
      ActivityUtils.destroy(buttonStar5);
      buttonStar5 = null;
    }

    item = null;
    contentType = null;
    id = null;
    name = null;
    artistName = null;
    super.onDestroy();
  }

  /**
   * Returned here so the next instance gets it back through getLastNonConfigurationInstance in
   * onCreate_Impl.
   */
  public Object onRetainNonConfigurationInstance()
  {
    return item;
  }

  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // The key must match the one read in onCreate_Impl.
    outState.putInt("rating", rating);
  }

  /**
   * The rating dialog is rebuilt here because its text depends on this activity's fields; other
   * dialogs go to the superclass. A null argument does nothing.
   */
  protected void restoreDialog(SaveDialogData saveDialogData)
  {
    if (saveDialogData != null)
    {
      if (saveDialogData.getData() == DialogData.RATING)
        showRatingDialog();
      else
        super.restoreDialog(saveDialogData);
    }
  }
}
