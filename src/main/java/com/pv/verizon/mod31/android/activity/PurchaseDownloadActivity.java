/*
 * Downloads the items of a purchase one after another through a bound DownloadService and lists
 * them in a PurchaseDownloadAdapter. onCreate_Impl reads the items and media item from the intent
 * and calls startService. Its ServiceConnection picks the next item, starts it if idle and
 * registers this activity for service updates. Base-class callbacks drive the rest: each finished
 * item gets a check mark and the next one is found. When all are done, a bundle with a ringback
 * tone moves to the set-default flow and anything else gets a thank-you dialog. Cancelling, lost
 * connectivity and full memory each stop the service and finish.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.adapter.PurchaseDownloadAdapter;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.service.DownloadService;
import com.pv.verizon.mod31.android.widget.DownloadView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

import java.util.ArrayList;

public class PurchaseDownloadActivity extends BaseDownloadActivity {

    private PurchaseDownloadAdapter purchaseDownloadAdapter;
    private ArrayList<DownloadItem> downloadItems;
    /**
     * True from startService until onServiceConnected, so onResume does not bind a second time
     * while a bind is under way.
     */
    private boolean bindPending;

    private static int getTitleResourceID() {
        return R.string.Title_Download;
    }

    public static String getTitleText(Context context, Intent intent) {
        return context.getString(PurchaseDownloadActivity.getTitleResourceID());
    }

    @Override
    protected ArrayList<DownloadItem> getDownloadItems() {
        return downloadItems;
    }

    @Override
    protected void handleBackSoftKey() {
        // Back is handled exactly like the cancel soft key.
        handleCancelSoftKey();
    }

    @Override
    protected void handleCancelFromInterrupt() {
        handleDownloadCancelled();
    }

    @Override
    protected void handleDownloadCancelled() {
        stopDownloadService();
        finish();
    }

    @Override
    protected void handleDownloadCompleteNext() {
        showCheckMark();
        super.findNextDownloadItem(downloadItems);
        super.handleDownloadCompleteNext();
    }

    @Override
    protected void handleDownloadCompleted() {
        super.handleDownloadCompleted();

        final Intent intent = getIntent();
        final MediaItem item = IntentUtils.getMediaItem(intent);

        // A bundle containing a ringback tone hands both the downloaded items and all purchased
        // items to the set-default step.
        if (item.getContentType() == ContentType.BUNDLE && item.hasRingbackTone()) {
            final PurchaseStateManager purchaseStateManager = PurchaseStateManager.getInstance();
            final ArrayList<DownloadItem> allItems = IntentUtils.getAllPurchasedItems(intent);
            purchaseStateManager.startBuySequence(PurchaseStateManager.PurchaseState.SET_DEFAULT, this, downloadItems, allItems, item);
        } else {
            showThankYouDialog();
        }
    }

    @Override
    protected void handleDownloadConnectivity() {
        stopDownloadService();
        finish();
    }

    @Override
    protected void handleDownloadMemoryFull() {
        stopDownloadService();
        finish();
    }

    @Override
    protected void handleResumeFromInterrupt() {
        // The interrupted item is reset to idle and its status cleared, so it is requested from
        // the service again from the start.
        currentDownloadItem.setState(DownloadItem.State.DOWNLOAD_IDLE);
        clearDownloadStatus();
        startDownloadItem();
    }

    @Override
    protected void onCreate_Impl(Bundle savedInstanceState) {
        super.onCreate_Impl(savedInstanceState, R.layout.purchase_download, R.id.download_item_container);
        registerSoftkeys(SoftkeyBar.CANCEL);
        hasBackSoftKey = true;
        setScreenTitle(getTitleResourceID());

        downloadItems = IntentUtils.getDownloadItems(getIntent());
        final MediaItem mediaItem = IntentUtils.getMediaItem(getIntent());
        final String artistName = mediaItem.getArtistName();
        // The artist name from the purchased media item is passed to the adapter along with the
        // rows.
        purchaseDownloadAdapter = new PurchaseDownloadAdapter(getApplicationContext(), R.id.download_item_container, downloadItems, artistName);
        container.setAdapter(purchaseDownloadAdapter);
        purchaseDownloadAdapter.notifyDataSetChanged();

        startService();
    }

    @Override
    protected void onDestroy() {
        if (purchaseDownloadAdapter != null) {
            // The adapter is destroyed only when the activity is really finishing.
            if (isFinishing()) {
                purchaseDownloadAdapter.onDestroy();
            }
            purchaseDownloadAdapter = null;
        }

        downloadItems = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The service is bound again only when no live or pending binding exists;
        // onServiceDisconnected clears downloadService.
        if (downloadService == null && !bindPending) {
            startService();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Copies the on-screen progress of an in-progress item into the item itself; no object is
        // retained, so null is returned.
        if (currentDownloadItem != null && currentDownloadItem.getState() == DownloadItem.State.DOWNLOAD_IN_PROGRESS) {
            
            DownloadView downloadView = (DownloadView) getView();
            currentDownloadItem.setDownloadProgress(downloadView.getStatus());
        }
        return null;
    }

    @Override
    protected void restoreDialog(SaveDialogData savedDialog) {
        // Reopens the three dialogs this screen owns; any other saved dialog goes to the base
        // class.
        if (savedDialog.getData() == DialogData.PURCHASE_DOWNLOAD_COMPLETE_ACTION_COMPLETE) {
            showDownloadCompleteDialog();
        } else if (savedDialog.getData() == DialogData.PURCHASE_DOWNLOAD_CANCELLED_WARNING) {
            showDownloadCancelledDialog();
        } else if (savedDialog.getData() == DialogData.PURCHASE_THANKS) {
            showThankYouDialog();
        } else {
            super.restoreDialog(savedDialog);
        }
    }

    @Override
    protected void showDownloadCancelledDialog() {
        showDialogWithOneBtn(DialogData.PURCHASE_DOWNLOAD_CANCELLED_WARNING, DownloadState.DOWNLOAD_CANCELED);
    }

    @Override
    protected void showDownloadCompleteDialog() {
        showDialogWithOneBtn(DialogData.PURCHASE_DOWNLOAD_COMPLETE_ACTION_COMPLETE, DownloadState.DOWNLOAD_COMPLETE);
    }

    protected void showThankYouDialog() {
        final View.OnClickListener onClickOkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        getDialogUtils().showDialog(DialogData.PURCHASE_THANKS, onClickOkListener);
    }

    @Override
    protected void startDownloadItem() {
        // Nothing is requested from the service if either the URL check or the memory check fails.
        if (canConnectToDownloadURL() && checkMemory()) {
            downloadService.getPendingDownload(currentDownloadItem);
        }
    }

    protected void startService() {

        downloadConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                downloadService = ((DownloadService.DownloadBinder) binder).getService();
                bindPending = false;
                // findNextDownloadItem sets currentDownloadItem; a null result means nothing is
                // left, so the completion dialog is shown.
                findNextDownloadItem(downloadItems);

                if (currentDownloadItem != null) {
                    // A cancelled item only shows the cancel dialog and does not register for
                    // updates.
                    if (currentDownloadItem.getState() == DownloadItem.State.DOWNLOAD_CANCELED) {
                        showDownloadCancelledDialog();
                    } else {
                        // Only an idle item is started; one already in progress keeps running and
                        // just has this activity registered again for its updates.
                        if (currentDownloadItem.getState() == DownloadItem.State.DOWNLOAD_IDLE) {
                            startDownloadItem();
                        }
                        downloadService.setDownloadSeriviceUpdateListener(PurchaseDownloadActivity.this);
                    }
                } else {
                    showDownloadCompleteDialog();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Detaches this activity and stops the service before dropping the reference.
                downloadService.setDownloadSeriviceUpdateListener(null);
                downloadService.stopSelf();
                downloadService = null;
            }
        };
        // Set before binding so a resume during the bind does not start another one.
        bindPending = true;
        super.startDownloadService();
    }

}
