/*
 * Order detail reply, split into a read-only head and its goods lines. Both parts start non-null,
 * so a screen can read fields of getOther() and iterate getOrderDetailList() before any reply
 * arrives. Until then the head fields return null and the list is empty.
 */
package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情: the order head ("other") and its goods lines.
 */
public class SupOrderDetails {

    private Other other = new Other();
    /**
     * Uses the same OrderDetails line type as the order list, so one row layout can serve both
     * screens.
     */
    private List<OrderDetails> orderDetailList = new ArrayList<>();

    public Other getOther() {
        return other;
    }

    public List<OrderDetails> getOrderDetailList() {
        return orderDetailList;
    }

    public static class Other {

        private String orderId;
        private String orderStatus;
        private String contactName;
        private String contactPhone;
        private String address;
        private String payType;
        /**
         * The invoice type and the invoice detail are separate fields; either one is null when the
         * reply omits it.
         */
        private String invoiceDetail;
        private String invoiceType;
        /**
         * The total is text exactly as received; this class does not derive it from the goods
         * lines.
         */
        private String totalPrice;
        private String createTime;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getPayType() {
            return payType;
        }

        public String getInvoiceDetail() {
            return invoiceDetail;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
