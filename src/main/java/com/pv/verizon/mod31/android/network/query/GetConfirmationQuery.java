/*
 * Builds the purchase job for one MusicItem and keeps the CheckoutCartData it returns. makeJob
 * decides whether the item came from the super-size page and copies any discount type and code
 * into one-element arrays. It then chooses BuyCategoryJob for bundles and BuyItemJob for
 * everything else, and both branches fill the same name, DRM ID and price arrays. The ServiceData
 * singleton supplies the subscription flag and the service ID. Unlike most sibling requests, this
 * one passes a ConnectingDialogState to the base constructor.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.data.ServiceData;
import com.pv.verizon.mod31.android.network.job.BuyCategoryJob;
import com.pv.verizon.mod31.android.network.job.BuyItemJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.purchase.data.CheckoutCartData;
import com.pv.verizon.mod31.common.util.Logger;

public class GetConfirmationQuery extends RequestWithinActivity {
    /**
     * Copied once when the class loads, so later changes to RequestWithinActivity.DEBUG do not
     * reach this class.
     */
    private static boolean DEBUG = RequestWithinActivity.DEBUG;
    private MusicItem musicItem;
    private CheckoutCartData checkoutCartData;

    public GetConfirmationQuery(BaseMODActivity activity, MusicItem musicItem, ConnectingDialogState connectingDialogState) {
        super(activity, connectingDialogState);
        this.musicItem = musicItem;
    }

    public CheckoutCartData getResult() {
        return checkoutCartData;
    }


    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        boolean isSuperSize = false;

        CommonJob job;

        // Super-size is decided only by comparing the item's page number with the page ID of the
        // SUPER_SIZE mapping. The same page number is also sent to the job as text.
        if (musicItem.getPageNumber() == FromPageMappings.SUPER_SIZE.getFromPageID()) {
            isSuperSize = true;
        }
        if (DEBUG) {
            Logger.logInfo("GetConfirmationQuery:makeJob() From Page number " + musicItem.getPageNumber() +
                    ", is SuperSize? " + isSuperSize);
        }

        String[] discountCodes = null;
        String[] types = null;

        // Both discount arrays stay null unless a discount type is set. When a type is set, the
        // code is copied even if it is null, so types and discountCodes are always either both
        // null or both one element long.
        if (musicItem.getDiscountType() != null) {
            types = new String[1];
            types[0] = musicItem.getDiscountType();

            discountCodes = new String[1];
            discountCodes[0] = musicItem.getDiscountCode();
        }

        if (musicItem.getContentType() == ContentType.BUNDLE) {

            if (DEBUG) Logger.logInfo(
                    "GetConfirmationQuery:makeJob() getting category item, serviceID: " +
                            ServiceData.getInstance().getServiceID());

            //If the item has a ringback tone and the user is not subscribed,
            //the serviceID is included as second item in the array

            int itemCount;
            // With a ringback tone and no subscription, the ID array gets two slots: the category
            // ID, then the service ID. Otherwise it gets one slot holding only the category ID.
            // The name, DRM ID and price arrays stay one element long either way.
            if (musicItem.hasRingbackTone() && musicItem.hasRingbackTone() && !ServiceData.getInstance().isSubscribed()) {
                itemCount = 2;
            } else {
                itemCount = 1;
            }

            String[] itemID = new String[itemCount];
            itemID[0] = musicItem.getCategoryID();

            //Add serviceID as second item in array
            if (musicItem.hasRingbackTone() && musicItem.hasRingbackTone() && !ServiceData.getInstance().isSubscribed()) {
                itemID[1] = ServiceData.getInstance().getServiceID();
            }

            String[] name = new String[1];
            name[0] = musicItem.getTitle();

            String[] drmIds = new String[1];
            drmIds[0] = musicItem.getPPP_id();

            String[] prices = new String[1];
            prices[0] = musicItem.getPrice();

            job = new BuyCategoryJob(jobListener, itemID, name, drmIds, prices,
                    String.valueOf(musicItem.getPageNumber()), isSuperSize, types, discountCodes);
        } else {
            if (DEBUG) Logger.logInfo(
                    "GetConfirmationQuery:makeJob() getting single item, serviceID: " +
                            ServiceData.getInstance().getServiceID());

            //If the item has a ringback tone and the user is not subscribed,
            //the serviceID is included as second item in the array

            int itemCount;
            if (musicItem.hasRingbackTone() && musicItem.hasRingbackTone() && !ServiceData.getInstance().isSubscribed()) {
                itemCount = 2;
            } else {
                itemCount = 1;
            }

            String[] itemID = new String[itemCount];
            // The single-item branch puts the item ID in slot 0 instead of the category ID. The
            // service ID rule is the same as for bundles.
            itemID[0] = musicItem.getItemID();

            //Add serviceID as second item in array
            if (musicItem.hasRingbackTone() && musicItem.hasRingbackTone() && !ServiceData.getInstance().isSubscribed()) {
                itemID[1] = ServiceData.getInstance().getServiceID();
            }

            String[] name = new String[1];
            name[0] = musicItem.getTitle();

            String[] drmIds = new String[1];
            drmIds[0] = musicItem.getPPP_id();

            String[] prices = new String[1];
            prices[0] = musicItem.getPrice();

            job = new BuyItemJob(jobListener, itemID, name, drmIds, prices,
                    String.valueOf(musicItem.getPageNumber()), isSuperSize, types, discountCodes);
        }
        return job;
    }

    @Override
    protected void onJobComplete(Object resultData) {
        // A reply of any other type is logged by class name and leaves checkoutCartData null, so
        // getResult then returns null.
        if (resultData instanceof CheckoutCartData) {
            checkoutCartData = (CheckoutCartData) resultData;
        } else {
            Logger.logError("GetConfirmationQuery, returned data not CheckoutCartData: " + resultData.getClass().getName());
        }
    }

    public interface OnQueryCompleteListener {
        void onQueryComplete(CheckoutCartData checkoutCartData);
    }
}
