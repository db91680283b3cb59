/*
 * Holds one DataList, hlpList, which stays null until setHlpList stores a reference.
 */
package com.pv.verizon.mod31.common.network.data;

public class ManageHelpData
{
    private DataList  hlpList  = null;

    public DataList getHlpList() {
        return hlpList;
    }

    public void setHlpList(DataList hlpList) {
        this.hlpList = hlpList;
    }
}
