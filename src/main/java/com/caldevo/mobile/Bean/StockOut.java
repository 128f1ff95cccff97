package com.caldevo.mobile.Bean;

/**
 * 缺货登记的配件。createTime is "yyyy-MM-dd ..." (at least 10 characters).
 */
public class StockOut {

    public String id;
    public String leiBie;
    public String queHuo;
    public String createTime;
    public String quantity;
}
