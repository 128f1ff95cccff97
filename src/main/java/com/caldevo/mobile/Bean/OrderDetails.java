/*
 * One read-only goods line of an order: image, name, quantity, amount and transport type.
 */
package com.caldevo.mobile.Bean;

/**
 * 订单商品行。quantity and saleAmount are numbers as text; transType "1" 自提, else 快递.
 */
public class OrderDetails {

    private String productImage;
    private String productName;
    private String quantity;
    private String saleAmount;
    /**
     * Every value other than "1", null included, is treated as express delivery.
     */
    private String transType;

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public String getTransType() {
        return transType;
    }
}
