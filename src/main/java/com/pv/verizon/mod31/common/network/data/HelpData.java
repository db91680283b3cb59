/*
 * Holds two strings, hlpTyp and hlpTxt, set and read through plain accessors; both start null and
 * nothing is validated.
 */
package com.pv.verizon.mod31.common.network.data;

public class HelpData
{
    private String  hlpTyp  = null;
    private String  hlpTxt  = null;


    public String getHlpTxt() {
        return hlpTxt;
    }

    public String getHlpTyp() {
        return hlpTyp;
    }

    public void setHlpTxt(String hlpTxt) {
        this.hlpTxt = hlpTxt;
    }

    public void setHlpTyp(String hlpTyp) {
        this.hlpTyp = hlpTyp;
    }

}
