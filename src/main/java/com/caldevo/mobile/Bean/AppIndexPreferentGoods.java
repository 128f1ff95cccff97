/*
 * Holds one discounted home-page goods item, with every field as text, the price included.
 */
package com.caldevo.mobile.Bean;

/**
 * 首页特惠商品
 */
public class AppIndexPreferentGoods {

    public String goodsNo;
    public String goodsUrl;
    public String displayName;
    public String salesPrice;
    public String factoryName;
}
