/*
 * A part under a first-level category, with its id and name.
 */
package com.caldevo.mobile.Bean;

/**
 * 缺货登记: 配件
 */
public class CategorySecond {

    public String id;
    public String codeName;
}
