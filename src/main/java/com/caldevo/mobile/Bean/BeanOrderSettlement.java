/*
 * Models an order-settlement reply as a list of per-seller groups, each with its goods lines, plus
 * the buyer's default address and two order-level codes. On a group only the transport type and
 * the payment type have setters, and on a goods line only the transport type has one. The client
 * therefore changes delivery and payment choices in place, while the rest stays as received. Every
 * nested type is Serializable, so the whole tree can be put into an Intent.
 */
package com.caldevo.mobile.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单结算。params starts empty and defaultAddress non-null, because a blank bean is shown
 * before any reply. A null consigneeAddress means "no address yet".
 */
public class BeanOrderSettlement implements Serializable {

    private List<Params> params = new ArrayList<>();
    /**
     * Non-null on a fresh bean, so a caller can read getDefaultAddress().getConsigneeAddress()
     * without first checking the address object for null.
     */
    private DefaultAddress defaultAddress = new DefaultAddress();
    private String submitType;
    private String userTypeOfOrder;

    public List<Params> getParams() {
        return params;
    }

    public DefaultAddress getDefaultAddress() {
        return defaultAddress;
    }

    public String getSubmitType() {
        return submitType;
    }

    public String getUserTypeOfOrder() {
        return userTypeOfOrder;
    }

    /**
     * 一个卖家的商品。transType: "1" 自提, "2" 快递.
     */
    public static class Params implements Serializable {

        private String company;
        private String companyCode;
        private String transType;
        private String payType;
        /**
         * Starts empty, so a group that has no goods yet iterates as zero lines instead of
         * throwing.
         */
        private List<Goods> goods = new ArrayList<>();

        public String getCompany() {
            return company;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getTransType() {
            return transType;
        }

        public void setTransType(String transType) {
            this.transType = transType;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public List<Goods> getGoods() {
            return goods;
        }

        public static class Goods implements Serializable {

            private String goodsNo;
            private String goodsName;
            private String goodsUrl;
            private String salesPrice;
            /**
             * The quantity is text; parse it, together with salesPrice, before computing a line
             * total, for example "2" × "15.50" = 31.00.
             */
            private String salesNum;
            /**
             * There is a setter but no getter in this class, so a value written here leaves the
             * bean only through serialization or reflection.
             */
            private String transType;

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

            public String getSalesNum() {
                return salesNum;
            }

            public void setTransType(String transType) {
                this.transType = transType;
            }
        }
    }

    /**
     * 默认收货地址: the same record as AddressBean.
     */
    public static class DefaultAddress extends AddressBean {
    }
}
