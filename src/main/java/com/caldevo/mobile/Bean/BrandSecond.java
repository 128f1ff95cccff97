/*
 * A vehicle model under a first-level brand, with its id and name.
 */
package com.caldevo.mobile.Bean;

/**
 * 缺货登记: 车型
 */
public class BrandSecond {

    public String id;
    public String codeName;
}
