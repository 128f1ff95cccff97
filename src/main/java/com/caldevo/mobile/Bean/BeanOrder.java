/*
 * Carries six order attributes as strings, each with a getter and setter pair. Nothing is
 * validated, parsed or defaulted, so every field reads as null until its setter runs.
 */
package com.caldevo.mobile.Bean;

public class BeanOrder {

	private String companyCode;
	private String goodsNo;
	/**
	 * The sale count is kept as text, so any numeric check or arithmetic must parse it first and
	 * handle null or non-numeric input.
	 */
	private String saleNum;
	private String payType;
	private String tranType;
	private String startTime;

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getGoodsNo() {
		return goodsNo;
	}

	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getTranType() {
		return tranType;
	}

	public void setTranType(String tranType) {
		this.tranType = tranType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
