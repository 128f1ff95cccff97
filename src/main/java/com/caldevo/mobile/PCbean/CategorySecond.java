/*
 * Second-level part category: id, name, icon URL, selection status and a goods count. Only remark
 * and the count are read-only.
 */
package com.caldevo.mobile.PCbean;

/**
 * 二级配件分类。remark is the icon URL; status is UI selection state.
 */
public class CategorySecond {

    private String id;
    private String codeName;
    private String remark;
    private String status = "";
    /**
     * The goods count is text with no default, so it is null when the reply omits it.
     */
    private String goodsQuantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoodsQuantity() {
        return goodsQuantity;
    }
}
