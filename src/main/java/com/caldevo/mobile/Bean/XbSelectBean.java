package com.caldevo.mobile.Bean;

/**
 * 小宝收车申请。status 1..8; isHide is the adapter's expand flag (0 = collapsed).
 */
public class XbSelectBean {

    public String applyCode;
    public String createTime;
    public int status;
    public int isHide;

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }
}
