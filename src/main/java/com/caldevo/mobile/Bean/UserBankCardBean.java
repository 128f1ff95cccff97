/*
 * Identity document on file: the document type and number, both as public text fields.
 */
package com.caldevo.mobile.Bean;

/**
 * 已登记的证件信息
 */
public class UserBankCardBean {

    public String paperType;
    public String paperNo;
}
