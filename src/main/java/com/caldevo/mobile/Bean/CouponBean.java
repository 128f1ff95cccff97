/*
 * A mutable coupon row built in code through setters: amount, title, description, validity date
 * and state, all held as text.
 */
package com.caldevo.mobile.Bean;

/**
 * 优惠券 (built locally). state "1" is compared by the adapter.
 */
public class CouponBean {

    /**
     * The amount is text, so it is displayed as given and never formatted here.
     */
    private String money;
    private String title;
    private String context;
    private String date;
    /**
     * The state is compared as text, so "1" and "01" count as different states; the value is null
     * until setState is called.
     */
    private String state;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
