/*
 * Names three startup kinds: MAIN, SHOP and THIRD_PARTY, with no behaviour.
 */
package com.pv.verizon.mod31.android.activity;

public enum StartupType {
    MAIN,
    SHOP,
    THIRD_PARTY
}
