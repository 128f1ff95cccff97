package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单 (one sub-order). orderStatus is display text, orderStatusCode the code ("0", "1", "3", "4").
 * status starts "" and orderDetails empty, because blank beans are shown too.
 */
public class OrdersBean {

    private String orderSubId;
    private String companyName;
    private String orderStatus;
    private String orderStatusCode;
    private List<OrderDetails> orderDetails = new ArrayList<>();
    private String status = "";

    public String getOrderSubId() {
        return orderSubId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public List<OrderDetails> getOrderDetails() {
        return orderDetails;
    }

    public String getStatus() {
        return status;
    }
}
