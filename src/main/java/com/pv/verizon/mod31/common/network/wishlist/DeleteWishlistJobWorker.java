package com.pv.verizon.mod31.common.network.wishlist;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class DeleteWishlistJobWorker extends ManageWishlistJobWorker {
    
    /**
     * Constructor for deleting an entry from the wishlist. Just provide the id and displayname of category or item
     * 
     * @param cjob
     * 
     * @param id
     *            String array containing the ids
     * @param displayName
     *            String array containing the display names
     */
    public DeleteWishlistJobWorker(CommonJob cjob, String[] id, String[] displayName) {
        super(cjob);
        
        String name = cjob.name;
        
        // cjob.name must be non-null. For deleteAllWishlist, id and displayName are ignored. Any
        // name other than the three listed still sends "Delete", but with no category or item set.
        if (name.equals("deleteAllWishlist")) {
            setAction("DeleteAll");
        }
        else {
            if (name.equals("deleteCategoryWishlist")) {
                setCategoryID(id);
                setCategoryName(displayName);
            }
            else if (name.equals("deleteItemWishlist")) {
                setItemID(id);
                setItemName(displayName);
            }
            
            setAction("Delete");
        }
    }
}
