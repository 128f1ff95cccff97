/*
 * Carries a stock-out request: one car string and a list of StockOut parts. The fields are public
 * and start as "" and an empty list, so reads never see null unless null is set.
 */
package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 配件出库
 */

public class StockOutBean {

    /**
     * 出库的车辆
     */
    public String car = "";

    /**
     * 出库的配件list
     */
    public List<StockOut> partList = new ArrayList<StockOut>();


    public List<StockOut> getPartList() {
        return partList;
    }

    public void setPartList(List<StockOut> partList) {
        this.partList = partList;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }
}
