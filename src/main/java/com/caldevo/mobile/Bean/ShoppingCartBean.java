/*
 * Models the shopping cart as seller groups, each holding its cart items. The server fields are
 * read-only. Selection state on both levels, the selected count and the item quantity have
 * setters, so the client changes them in place. Every list starts empty and every state starts at
 * "0", so a fresh or partly filled bean can still be rendered.
 */
package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车。data starts empty, because a blank bean is shown before the first reply.
 */
public class ShoppingCartBean {

    /**
     * Starts empty, so a cart shown before the first reply has zero sellers instead of null.
     */
    private List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    /**
     * 一个卖家。state and selectedGoodsNum are UI state set by the client.
     */
    public static class Data {

        private String name;
        private List<shopping> shopping = new ArrayList<>();
        private String state = "0";
        /**
         * The count of selected items, kept as text. Nothing in this class recomputes it, so
         * whoever changes an item's state must also update this value.
         */
        private String selectedGoodsNum = "0";

        public String getName() {
            return name;
        }

        public List<shopping> getShopping() {
            return shopping;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getSelectedGoodsNum() {
            return selectedGoodsNum;
        }

        public void setSelectedGoodsNum(String selectedGoodsNum) {
            this.selectedGoodsNum = selectedGoodsNum;
        }
    }

    /**
     * 一件购物车商品。quantity, stockQuantity and salesPrice are numbers as text; state "1" = selected.
     */
    public static class shopping {

        private String cartId;
        private String goodsName;
        private String imageUrl;
        private String salesPrice;
        /**
         * Quantity and stockQuantity are both text. Compare them as numbers, because the strings
         * "10" and "9" sort the wrong way: "10" comes before "9".
         */
        private String quantity;
        private String stockQuantity;
        /**
         * Starts at "0", so new items arrive unselected until setState("1") is called.
         */
        private String state = "0";

        public String getCartId() {
            return cartId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSalesPrice() {
            return salesPrice;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getStockQuantity() {
            return stockQuantity;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
