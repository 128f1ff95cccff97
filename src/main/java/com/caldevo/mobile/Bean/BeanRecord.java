/*
 * Holds one entry of the bid history: bidder id, amount and time, all as read-only text.
 */
package com.caldevo.mobile.Bean;

/**
 * 出价记录
 */
public class BeanRecord {

    private String userId;
    private String bidAmount;
    private String createTime;

    public String getUserId() {
        return userId;
    }

    public String getBidAmount() {
        return bidAmount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
