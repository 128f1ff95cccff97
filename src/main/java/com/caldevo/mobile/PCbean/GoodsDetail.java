/*
 * Read-only marketplace goods row: number, name, image, price, brand and company, all as text.
 */
package com.caldevo.mobile.PCbean;

/**
 * 超市商品。goodsNo opens the detail; the other fields are for the list row.
 */
public class GoodsDetail {

    private String goodsNo;
    private String goodsName;
    private String goodsUrl;
    /**
     * The price is text and is shown without parsing; no format is enforced here.
     */
    private String salesPrice;
    private String brandName;
    private String companyName;

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCompanyName() {
        return companyName;
    }
}
