package com.caldevo.mobile.Bean;

/**
 * 我的车辆 (one row; no fields are read yet)
 */
public class BeanMyCars {
}
