/*
 * Vehicle model under a first-level brand. Every field has a getter and a setter, and status
 * starts as "" rather than null.
 */
package com.caldevo.mobile.PCbean;

/**
 * 车型。status is UI selection state.
 */
public class BrandSecond {

    private String id;
    private String code;
    private String codeName;
    /**
     * The empty start value lets callers compare status with equals without a null check.
     */
    private String status = "";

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
