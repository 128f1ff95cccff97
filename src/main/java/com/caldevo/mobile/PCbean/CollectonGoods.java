/*
 * Holds one row of a favourited-parts goods list as plain fields with getters and setters. Every
 * String field starts as "" and LISTROWNUM as 0, so a fresh object never returns null until a
 * setter is passed null. SALESPRICE is kept as text and is not parsed here.
 */
package com.caldevo.mobile.PCbean;

/**
 * 配件收藏商品列表
 */

public class CollectonGoods {
    private String ID = "";
    private String GOODSNO = "";
    private String SALESPRICE = "";
    private String STATUS = "";
    private String GOODSNAME = "";
    /**
     * Stored as given; because the default is "", code loading an image must handle an empty value
     * as well as a real address.
     */
    private String IMAGEURL = "";
    /**
     * If setLISTROWNUM is never called the value stays 0, which looks the same as a row explicitly
     * set to 0.
     */
    private int LISTROWNUM = 0;
    private String SCENEID = "";
    private String GOODSID = "";

    public String getSCENEID() {
        return SCENEID;
    }

    public void setSCENEID(String SCENEID) {
        this.SCENEID = SCENEID;
    }

    public String getGOODSID() {
        return GOODSID;
    }

    public void setGOODSID(String GOODSID) {
        this.GOODSID = GOODSID;
    }

    public int getLISTROWNUM() {
        return LISTROWNUM;
    }

    public void setLISTROWNUM(int LISTROWNUM) {
        this.LISTROWNUM = LISTROWNUM;
    }

    public String getGOODSNAME() {
        return GOODSNAME;
    }

    public void setGOODSNAME(String GOODSNAME) {
        this.GOODSNAME = GOODSNAME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getGOODSNO() {
        return GOODSNO;
    }

    public void setGOODSNO(String GOODSNO) {
        this.GOODSNO = GOODSNO;
    }

    public String getSALESPRICE() {
        return SALESPRICE;
    }

    public void setSALESPRICE(String SALESPRICE) {
        this.SALESPRICE = SALESPRICE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getIMAGEURL() {
        return IMAGEURL;
    }

    public void setIMAGEURL(String IMAGEURL) {
        this.IMAGEURL = IMAGEURL;
    }
}
