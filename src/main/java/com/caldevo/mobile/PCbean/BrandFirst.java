/*
 * First-level vehicle brand together with its models, used when picking a brand. Setters cover the
 * id, code, name, index letter, selection status and model list, so the client can build or
 * regroup entries. logoUrl and vehicleType are read-only.
 */
package com.caldevo.mobile.PCbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级车型品牌。vehicleType is "daka", "zhongke", "jiaoche" or null; firstCode is the index letter;
 * status is UI selection state ("0" = selected) and starts "".
 */
public class BrandFirst {

    private String id;
    private String code;
    private String codeName;
    private String logoUrl;
    private String firstCode;
    private String vehicleType;
    /**
     * Starts as "", which differs from "0", so a fresh brand reads as not selected, and equals on
     * it is null-safe.
     */
    private String status = "";
    private List<BrandSecond> brandList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getFirstCode() {
        return firstCode;
    }

    public void setFirstCode(String firstCode) {
        this.firstCode = firstCode;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<BrandSecond> getBrandList() {
        return brandList;
    }

    /**
     * Stores the list that is passed in rather than a copy, so later changes to that list show up
     * here too; passing null replaces the empty default.
     */
    public void setBrandList(List<BrandSecond> brandList) {
        this.brandList = brandList;
    }
}
