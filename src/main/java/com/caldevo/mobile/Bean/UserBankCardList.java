/*
 * One bank card or payment channel, used both for cards from the server and for rows built
 * locally. Setters cover the bank info, the selection status and the two reserved fields, so code
 * can fill in the local rows. The card number, tail number and card type keep the values they
 * arrived with.
 */
package com.caldevo.mobile.Bean;

import java.io.Serializable;

/**
 * 银行卡 / 支付方式。status is UI selection state; reserved1 holds the hint text and reserved2 the
 * channel ("0" card, "1" WeChat, "2" Alipay) of the local rows. cardType "01" 储蓄卡, "02" 信用卡.
 */
public class UserBankCardList implements Serializable {

    private String id;
    /**
     * Null for rows that have no bank record until setBankDict is called.
     */
    private BankDict bankDict;
    private String tailNumber;
    /**
     * The full number and the tail number are separate fields; nothing here derives one from the
     * other.
     */
    private String cardNo;
    private String cardType;
    private String status;
    private String reserved1;
    private String reserved2;

    public String getId() {
        return id;
    }

    public BankDict getBankDict() {
        return bankDict;
    }

    public void setBankDict(BankDict bankDict) {
        this.bankDict = bankDict;
    }

    public String getTailNumber() {
        return tailNumber;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardType() {
        return cardType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }
}
