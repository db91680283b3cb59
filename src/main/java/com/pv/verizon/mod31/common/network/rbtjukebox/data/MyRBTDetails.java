package com.pv.verizon.mod31.common.network.rbtjukebox.data;

/**
 * The details of a ringback tone the subscriber owns.
 */
public class MyRBTDetails extends ItemDetails {
}
