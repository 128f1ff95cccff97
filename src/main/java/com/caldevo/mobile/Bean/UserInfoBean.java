/*
 * Logged-in user profile in which every field starts as an empty string. Every field except
 * registMobile has a setter, so the client can fill in or update the profile one piece at a time.
 * registMobile has only a getter and keeps "" unless it is set by reflection.
 */
package com.caldevo.mobile.Bean;

/**
 * 登录用户信息。A fresh bean is the logged-out user, so every field starts as "" (callers call
 * .equals on userId and hasTradePass without a null check).
 */
public class UserInfoBean {

    private String userId = "";
    private String loginName = "";
    private String roleId = "";
    private String address = "";
    private String province = "";
    private String city = "";
    private String area = "";
    private String cardId = "";
    private String name = "";
    private String registMobile = "";
    /**
     * Kept apart from registMobile: this number can be changed through its setter, while the
     * registered one cannot.
     */
    private String telepnone = "";
    private String hasTradePass = "";

    public String getUserId() {
        return userId;
    }

    /**
     * Passing null removes the "" guarantee: any caller that runs userId.equals(...) would then
     * throw NullPointerException.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegistMobile() {
        return registMobile;
    }

    public String getTelepnone() {
        return telepnone;
    }

    public void setTelepnone(String telepnone) {
        this.telepnone = telepnone;
    }

    public String getHasTradePass() {
        return hasTradePass;
    }

    /**
     * The same rule applies here: setting null breaks callers that call equals on hasTradePass
     * directly.
     */
    public void setHasTradePass(String hasTradePass) {
        this.hasTradePass = hasTradePass;
    }
}
