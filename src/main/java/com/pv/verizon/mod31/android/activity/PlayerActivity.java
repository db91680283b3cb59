/*
 * Shows a preview player for one media item. The item comes from the launching intent or, after a
 * configuration change, from the retained instance. If the item already has artwork, it is turned
 * into album art with a faded mirror reflection before the base class is created. A details query
 * then fills the labels, adds server artwork when none was built yet, and starts the preview
 * download. The fields itemBeingPlayed, albumArtWithReflection and doneGettingDetails are shared
 * by onCreate_Impl, the query callback, initUIComponents and setAlbumArtwork; onDestroy clears the
 * item so late callbacks return early.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.query.GetItemDetailsForPlayerQuery;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.data.GetDetailsData;

public class PlayerActivity extends BasePlayerActivity {

    /**
     * Nulled in onDestroy; both query callbacks check it so results that arrive after destruction
     * are dropped.
     */
    private MediaItem itemBeingPlayed;
    /**
     * Once set, server artwork is not decoded again; recycled in onDestroy.
     */
    private Bitmap albumArtWithReflection;
    /**
     * True when launched from a super-size screen: only a back soft key is shown and the buy
     * button is hidden. It survives recreation through the saved instance state.
     */
    private boolean isSuperSizeItem = false;
    /**
     * Becomes true only after a successful details query; until then setAlbumArtwork leaves the
     * view without a default graphic.
     */
    private boolean doneGettingDetails = false;

    public PlayerActivity() {
        // Default screen; onCreate_Impl replaces it according to the item's content type.
        super(Screen.SCRN_PLAYER_PREVIEW_SONG);
    }

    /**
     * Get the data needed to display the player
     */
    private void getItemDetailsForPlayerQuery(PlayerActivity activity,
            final GetItemDetailsForPlayerQuery.OnQueryCompleteListener onQueryCompleteListener) {
        // The query is keyed by the item's ID and name, so itemBeingPlayed must be non-null when
        // this runs.
        final GetItemDetailsForPlayerQuery getItemDetails = new GetItemDetailsForPlayerQuery(activity,
                itemBeingPlayed.getItemID(), itemBeingPlayed.getName());

        getItemDetails.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {

            @Override
            public void onError(ErrorData e) {
            }

            @Override
            public void onSuccess() {
                // Only a successful query reaches the listener; the error callback does nothing.
                onQueryCompleteListener.onQueryComplete(getItemDetails.getResult());
            }
        });
        getItemDetails.execute();
    }

    private void getMediaItemDetails(PlayerActivity activity) {
        getItemDetailsForPlayerQuery(activity, new GetItemDetailsForPlayerQuery.OnQueryCompleteListener() {

            private GetDetailsData returnedData;

            @Override
            public void onQueryComplete(GetDetailsData result) {
                // Local copy so the null check and the preview download below use the same object
                // even if onDestroy clears the field meanwhile.
                final MediaItem item = itemBeingPlayed;
                if (item == null) {
                    return;
                }
                returnedData = result;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again because the activity may be destroyed between posting this
                        // runnable and running it.
                        if (itemBeingPlayed == null) {
                            return;
                        }
                        String name = returnedData.getItemName();
                        String artist = returnedData.getItemArtist();
                        String album = null;

                        // Get the album if the item is a song. If not a song, the null value of album is
                        // what is needed because we don't want to display it
                        final String serverContentType = returnedData.getItemContentType();
                        if (serverContentType.equals(ContentType.SONG.getServerText())) {
                            album = returnedData.getItemAlbumName();
                        }

                        setLabelContainer(name, artist, album);

                        // Skips decoding when the reflection was already built from artwork
                        // carried by the intent or the retained item.
                        if (albumArtWithReflection == null) {
                            byte[] imageBytes = returnedData.getItemArtwork();
                            if (imageBytes != null && imageBytes.length > 0) {
                                itemBeingPlayed.setArtwork(imageBytes);

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // A sample size of 2 decodes at half width and half height, so
                                // 300x300 artwork becomes a 150x150 bitmap with a quarter of the
                                // pixels.
                                options.inSampleSize = 2;
                                Bitmap itemArtwork = BitmapFactory.decodeByteArray(imageBytes, 0,
                                        imageBytes.length, options);

                                albumArtWithReflection = makeImageWithReflection(itemArtwork);
                            }
                        }
                        // Must be set before setAlbumArtwork so that it can fall back to a default
                        // graphic when no artwork arrived.
                        doneGettingDetails = true;
                        setAlbumArtwork();
                    }
                });

                // Runs on the callback thread right after posting the UI work, without waiting for
                // it.
                PreviewUtils.getInstance().downloadPreviewURL(item.getPreviewURL(),
                        item.getName(), item.getContentType().getServerText());

            }
        });
    }

    /**
     * Returns a new bitmap a quarter taller than the input. For a 200x200 image, rows 150 to 199
     * are flipped into a 200x50 reflection. The composite is 200x250, with the original at the top
     * and the reflection at rows 200 to 249. A gradient then fades the reflection from alpha 0x70
     * at row 200 to 0 at row 250.
     */
    private static Bitmap makeImageWithReflection(Bitmap originalImage) {
        final int width = originalImage.getWidth();
        final int height = originalImage.getHeight();

        final Matrix flipMatrix = new Matrix();
        // A y-scale of -1 mirrors the cut-out strip vertically.
        flipMatrix.preScale(1, -1);

        final Bitmap reflection = Bitmap.createBitmap(originalImage, 0, (int) (height * 0.75), width, height / 4,
                flipMatrix, false);

        // Compose the originalImage and reflection into the composite bitmap
        final Bitmap compositeImage = Bitmap.createBitmap(width, (height + height / 4), Bitmap.Config.ARGB_8888);

        final Canvas compositePort = new Canvas(compositeImage);

        compositePort.drawBitmap(originalImage, 0, 0, null);
        compositePort.drawRect(0, height, width, height + 0, new Paint());
        compositePort.drawBitmap(reflection, 0, height + 0, null);

        final Paint shader = new Paint();
        shader.setShader(new LinearGradient(0, originalImage.getHeight(), 0, compositeImage.getHeight() + 0,
                0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        // DST_IN keeps the reflection's colours and multiplies its alpha by the gradient's alpha.
        shader.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Fade out the reflection
        compositePort.drawRect(0, height, width, compositeImage.getHeight() + 0, shader);

        return compositeImage;
    }

    @Override
    protected ListableItem getGlobalItem() {
        return itemBeingPlayed;
    }

    private View.OnClickListener buyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBuyClick();
        }
    };

    private void onBuyClick() {
        // Starts the purchase flow in the SUPER_SIZE state for the item on screen.
        PurchaseStateManager.getInstance().startBuySequence(PurchaseStateManager.PurchaseState.SUPER_SIZE, this,
                itemBeingPlayed);
    }

    @Override
    protected void initUIComponents() {
        super.initUIComponents();

        if (isSuperSizeItem) {
            showSoftKeyBar(R.id.softkey_bar_back);
        } else {
            showSoftKeyBar(R.id.softkey_bar);
        }

        setAlbumArtwork();

        ((ImageView) findViewById(R.id.explicit_indicator)).setVisibility(itemBeingPlayed.hasExplicit() ? View.VISIBLE
                : View.GONE);

        Button buttonBuy = (Button) findViewById(R.id.buy_button);

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if (isSuperSizeItem) {
            buttonBuy.setVisibility(View.INVISIBLE);
        } else {
            buttonBuy.setOnClickListener(buyClickListener);
        }
    }

    /**
     * Three cases: a built reflection is shown; otherwise a default per content type is set once
     * details are done; otherwise nothing changes yet. It is called from initUIComponents and
     * again after the details query.
     */
    private void setAlbumArtwork() {
        ImageView albumArt = (ImageView) findViewById(R.id.album_art);
        if (albumArtWithReflection != null) {
            albumArt.setImageBitmap(albumArtWithReflection);
        } else if (doneGettingDetails) {// Don't set the default graphic until we've done trying to get artwork from
            // server
            if (itemBeingPlayed.getContentType() == ContentType.RINGTONE) {
                albumArt.setBackgroundResource(R.drawable.art_ringtones_default_1);
            } else if (itemBeingPlayed.getContentType() == ContentType.RINGBACK_TONE) {
                albumArt.setBackgroundResource(R.drawable.art_ringback_tones_default_1);
            } else {
                albumArt.setBackgroundResource(R.drawable.art_album_default_1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result returned to this player, cancelled or not, closes it.
        finish();
    }

    @Override
    protected void onCreate_Impl(Bundle icicle) {
        // Restores the super-size flag from saved state; on a fresh read of the intent below, the
        // extras overwrite it.
        if (icicle != null) {
            isSuperSizeItem = icicle.getBoolean("com.pv.verizon.mod31.android.superSizeItemPreview");
        }

        // Non-null only after a configuration change. In that case the intent is not re-read.
        MediaItem nonConfigInstance = (MediaItem) getLastNonConfigurationInstance();

        // A null retained item means this is not a configuration change, so the item and its
        // artwork are read from the intent.
        if (nonConfigInstance == null) {
            itemBeingPlayed = IntentUtils.getMediaItem(getIntent());
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                itemBeingPlayed.setArtwork(extras.getByteArray("com.pv.verizon.mod31.android.artwork"));
                isSuperSizeItem = extras.getBoolean("com.pv.verizon.mod31.android.superSizeItemPreview");
            }
        } else {
            itemBeingPlayed = nonConfigInstance;
        }

        // The reflection is built before super.onCreate_Impl runs, so it already exists when the
        // UI is set up.
        if (itemBeingPlayed.hasArtwork()) {
            albumArtWithReflection = makeImageWithReflection(itemBeingPlayed.getArtworkBitmap());
        }

        super.onCreate_Impl(icicle);

        // Content types other than these three keep the constructor's song screen.
        if (itemBeingPlayed.getContentType() == ContentType.SONG) {
            setScreen(Screen.SCRN_PLAYER_PREVIEW_SONG);
        } else if (itemBeingPlayed.getContentType() == ContentType.RINGTONE) {
            setScreen(Screen.SCRN_PLAYER_PREVIEW_RT);
        } else if (itemBeingPlayed.getContentType() == ContentType.RINGBACK_TONE) {
            setScreen(Screen.SCRN_PLAYER_PREVIEW_RBT);
        }

        // Details and the preview download happen on every creation, since the labels are not
        // retained. A recreated activity reuses the retained item.
        getMediaItemDetails(this);
        // Only a recreated activity calls sizeChange.
        if (nonConfigInstance != null) {
            sizeChange();
        }

    }

    @Override
    protected void onDestroy() {
        cleanup();

        if (albumArtWithReflection != null) {
            // After recycle the bitmap can no longer be drawn, so this comes after cleanup and
            // just before the item is cleared.
            albumArtWithReflection.recycle();
        }

        itemBeingPlayed = null;
        super.onDestroy();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The next instance receives this same item, including any artwork set on it, and skips
        // reading the intent.
        return itemBeingPlayed;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.pv.verizon.mod31.android.superSizeItemPreview", isSuperSizeItem);
    }
}
