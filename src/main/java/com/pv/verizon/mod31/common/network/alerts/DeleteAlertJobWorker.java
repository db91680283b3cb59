/*
 * Configures a delete alert request from the job name: deleteAllAlert sets only the DeleteAll
 * action, while the other names set Delete plus a type and either a name or an ID array.
 */
package com.pv.verizon.mod31.common.network.alerts;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class DeleteAlertJobWorker extends ModifyAlertJobWorker {
    public DeleteAlertJobWorker(CommonJob job, String[] artistName, String[] itemID) {
        super(job);

        String name = job.name;

        if (name.equals("deleteAllAlert")) {
            setAction("DeleteAll");
        } else {
            setAction("Delete");

            if (name.equals("deleteArtistAlert")) {
                setType(ModifyAlertJobWorker.TYPE_ARTIST);
                // Only one array is set, names first, so itemID is stored only when artistName is
                // null, matching the order the builder checks them.
                if (artistName != null) {
                    setArtistName(artistName);
                } else if (itemID != null) {
                    setItemID(itemID);
                }
            } else if (name.equals("deleteCategoryAlert")) {
                setType(ModifyAlertJobWorker.TYPE_CATEGORY);
                setItemID(itemID);
            } else if (name.equals("deleteItemAlert")) {
                setType(ModifyAlertJobWorker.TYPE_ITEM);
                setItemID(itemID);
            }
        }
    }
}
