/*
 * Configures an add alert request: the action is always Add, and the job name picks the type and
 * which arrays reach the inherited request builder; unmatched names leave the type null.
 */
package com.pv.verizon.mod31.common.network.alerts;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class AddAlertJobWorker extends ModifyAlertJobWorker {
    public AddAlertJobWorker(CommonJob job, String[] artistName, String[] itemID) {
        super(job);

        setAction("Add");

        String name = job.name;
        if (name.equals("addArtistAlert")) {
            setType(ModifyAlertJobWorker.TYPE_ARTIST);
            // Both arrays are kept, but the builder sends names whenever artistName is non-null,
            // so itemID is then not written.
            setArtistName(artistName);
            setItemID(itemID);
        } else if (name.equals("addCategoryAlert")) {
            setType(ModifyAlertJobWorker.TYPE_CATEGORY);
            setItemID(itemID);
        } else if (name.equals("addItemAlert")) {
            setType(ModifyAlertJobWorker.TYPE_ITEM);
            setItemID(itemID);
        }
    }
}
