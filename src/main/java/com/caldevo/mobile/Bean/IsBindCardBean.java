/*
 * Holds a list of BankNameBean, a list of UserBankCardBean and two strings, all with non-null
 * starting values: empty lists and empty strings.
 */
package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

public class IsBindCardBean {

	public List<BankNameBean> bankDictList = new ArrayList<>();
	public List<UserBankCardBean> userBankCard = new ArrayList<>();
	public String userName="";

	/**
	 * A string, not a boolean. It starts empty, so an unset value reads as "" and callers must
	 * decide how to treat that.
	 */
	public String hasTradePass="";

	public List<BankNameBean> getBankDictList() {
		return bankDictList;
	}

	public void setBankDictList(List<BankNameBean> bankDictList) {
		this.bankDictList = bankDictList;
	}

	public String getHasTradePass() {
		return hasTradePass;
	}

	public void setHasTradePass(String hasTradePass) {
		this.hasTradePass = hasTradePass;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<UserBankCardBean> getUserBankCard() {
		return userBankCard;
	}

	public void setUserBankCard(List<UserBankCardBean> userBankCard) {
		this.userBankCard = userBankCard;
	}
}
