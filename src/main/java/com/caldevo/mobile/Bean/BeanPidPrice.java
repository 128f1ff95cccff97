/*
 * Groups a list of BeanRecord entries with seven status and timing strings, all reached through
 * plain accessors. Only the record list has a starting value; the string fields stay null until
 * set. No method checks the strings or relates them to each other.
 */
package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

public class BeanPidPrice {

    /**
     * Starts as an empty ArrayList, so getRecord returns an empty list rather than null unless
     * setRecord has been given null.
     */
    private List<BeanRecord> record = new ArrayList<>();

    private String winFlag;
    private String endFlag;
    private String endTime;
    private String resultmess;
    private String errorCode;
    private String statue;
    private String systemTime;

    public String getWinFlag() {
        return winFlag;
    }

    public void setWinFlag(String winFlag) {
        this.winFlag = winFlag;
    }

    public String getEndFlag() {
        return endFlag;
    }

    public void setEndFlag(String endFlag) {
        this.endFlag = endFlag;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getResultmess() {
        return resultmess;
    }

    public void setResultmess(String resultmess) {
        this.resultmess = resultmess;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public List<BeanRecord> getRecord() {
        return record;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getRecord.
     */
    public void setRecord(List<BeanRecord> record) {
        this.record = record;
    }

}
