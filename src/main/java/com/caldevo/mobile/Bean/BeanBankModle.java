/*
 * Mutable holder for the bank card chosen for a withdrawal: its id, display name, image URL and
 * card number, all as text.
 */
package com.caldevo.mobile.Bean;

import java.io.Serializable;

/**
 * 提现所选银行卡
 */
public class BeanBankModle implements Serializable {

    /**
     * Every field starts null; nothing in this class supplies defaults.
     */
    private String id;
    private String name;
    private String url;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
