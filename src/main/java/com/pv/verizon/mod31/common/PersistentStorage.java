/*
 * Gives the app one shared storage object, registered by a subclass through setInstance and
 * reached through getInstance, which throws IllegalStateException if none has been set.
 */
package com.pv.verizon.mod31.common;

import com.pv.verizon.mod31.common.network.recommend.data.ListData;

public abstract class PersistentStorage {

    private static PersistentStorage instance;
    
    public abstract void savePSearchList(ListData data);

    public static PersistentStorage getInstance() {
        
        if (instance == null) {
        
            throw new IllegalStateException(
                    "PersistentStorage.getInstance() called without haveing been set");
        }

        return instance;
    }
    
    public static void setInstance(PersistentStorage store) {
        
        instance = store;
    }
}
