/*
 * Callback for a component to report that a selector was opened or closed.
 */
package com.pv.verizon.mod31.android.widget;

public interface SelectorStateListener {

    void onSelectorClosed();
    void onSelectorOpened();
}
