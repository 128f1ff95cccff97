package com.caldevo.mobile.Bean;

/**
 * 充值银行卡 (only used as a list element type)
 */
public class RechargeBackBean {
}
