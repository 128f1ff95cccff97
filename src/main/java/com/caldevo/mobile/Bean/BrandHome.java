/*
 * Pairs a firstChar string with a list of BrandFirst entries from the same package. Both fields
 * are public and start as empty, non-null values, so reads before any set return "" and an empty
 * list.
 */
package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

public class BrandHome {

    public String firstChar = "";

    public List<BrandFirst> dataList = new ArrayList<>();
    public String getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public List<BrandFirst> getDataList() {
        return dataList;
    }

    public void setDataList(List<BrandFirst> dataList) {
        this.dataList = dataList;
    }
}
