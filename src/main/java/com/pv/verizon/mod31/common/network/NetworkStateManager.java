package com.pv.verizon.mod31.common.network;

/**
 * Defines operations for querying EVDO connectivity state.
 */
public abstract class NetworkStateManager {
	
	private static NetworkStateManager instance;
	
	
    /**
     * Returns <code>true</code> if EVDO HTTP connectivity is available.
     * @return <code>true</code> if EVDO network is connected
     */
    public abstract boolean isConnected();

    /**
     * Returns null until a subclass calls setInstance; unlike the other singletons here, it does
     * not throw.
     */
    public static NetworkStateManager getInstance() {
    
        return instance;
    }

    protected static void setInstance(NetworkStateManager newInstance) {
        
        instance = newInstance;
    }
}
