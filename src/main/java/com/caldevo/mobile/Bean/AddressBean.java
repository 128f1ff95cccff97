/*
 * Holds one delivery address as read-only values. There are no setters, so every field except
 * checkFlag stays null unless it is filled by reflection, as a JSON mapper does. Because the class
 * is Serializable, the whole record can be passed between screens in an Intent or Bundle.
 */
package com.caldevo.mobile.Bean;

import java.io.Serializable;

/**
 * 收货地址。province/city/area are region codes, the ...Name fields their display names.
 * checkFlag is "Y" for the default address, "N" otherwise.
 */
public class AddressBean implements Serializable {

    /**
     * Null on a fresh bean, because no id has been assigned.
     */
    private String id;
    private String consigneeName;
    private String consigneeMobile;
    private String consigneePost;
    private String consigneeAddress;
    private String province;
    private String city;
    private String area;
    private String provinceName;
    private String cityName;
    private String areaName;
    /**
     * Defaults to "N", so a reply that omits the flag gives a non-default address rather than
     * null, and equals checks on it stay null-safe.
     */
    private String checkFlag = "N";

    public String getId() {
        return id;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneeMobile() {
        return consigneeMobile;
    }

    public String getConsigneePost() {
        return consigneePost;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCheckFlag() {
        return checkFlag;
    }
}
