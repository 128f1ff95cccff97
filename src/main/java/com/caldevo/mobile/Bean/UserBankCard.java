package com.caldevo.mobile.Bean;

/**
 * 已绑定的银行卡: the same card record as UserBankCardList.
 */
public class UserBankCard extends UserBankCardList {
}
