/*
 * A read-only goods row with name, unit price and quantity as text; none of them has a default, so
 * each may be null.
 */
package com.caldevo.mobile.Bean;

/**
 * 订单商品 (row of AdapterOrdersGoods)
 */
public class OrderDetailsBean {

    private String name;
    private String price;
    private String quantity;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }
}
