/*
 * Describes one company listing together with car fields such as brand, series and model year, as
 * a Serializable object of getters and setters. Only companyAddress and contactNum start as "";
 * every other field, including the boxed Long id, starts as null, so readers must handle null for
 * those. Nothing here validates or converts values; year and offTime are kept as text.
 */
package com.caldevo.mobile.PCbean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes it, and copies serialized before the change will no longer read back.
 */
public class SinglePoint implements Serializable{
    /**
     * A Long, not long, so it is null until set, and unboxing it into a primitive before then
     * throws NullPointerException.
     */
    private Long id;
    private String companyCode;//公司Code
    private String carBrand;//品牌
    private String vehicles;//车系
    private String year;//年款
    private String companyName;//公司名称
    /**
     * Defaults to "" so display code can show it without a null check; setCompanyAddress(null)
     * still puts null back.
     */
    private String companyAddress = "";//公司地址
    private String contactNum = "";//联系方式
    private String companyLogo;//公司Logo
    private String companyLevel;
    private String companyCredit;
    private String carCc;
    private String offTime;
    private String carImage;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getVehicles() {
        return vehicles;
    }

    public void setVehicles(String vehicles) {
        this.vehicles = vehicles;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getContactNum() {
        return contactNum;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyLevel() {
        return companyLevel;
    }

    public void setCompanyLevel(String companyLevel) {
        this.companyLevel = companyLevel;
    }

    public String getCompanyCredit() {
        return companyCredit;
    }

    public void setCompanyCredit(String companyCredit) {
        this.companyCredit = companyCredit;
    }

    public String getCarCc() {
        return carCc;
    }

    public void setCarCc(String carCc) {
        this.carCc = carCc;
    }

    public String getOffTime() {
        return offTime;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }
}
