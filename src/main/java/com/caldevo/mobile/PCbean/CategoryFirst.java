/*
 * First-level part category with its sub-categories; remark is read-only and every other field has
 * a setter.
 */
package com.caldevo.mobile.PCbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级配件分类。remark is the icon URL; status is UI selection state.
 */
public class CategoryFirst {

    private String id;
    private String codeName;
    private String remark;
    /**
     * Starts as "", so a fresh category matches no selection value.
     */
    private String status = "";
    /**
     * Starts empty, but setCategoryList stores whatever list it is given, so passing null brings
     * back the null this default avoids.
     */
    private List<CategorySecond> categoryList = new ArrayList<>();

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

    public List<CategorySecond> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategorySecond> categoryList) {
        this.categoryList = categoryList;
    }
}
