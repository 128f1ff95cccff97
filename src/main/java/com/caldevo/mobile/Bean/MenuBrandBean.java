/*
 * Holds four private lists of brand entries from the PCbean package, each starting as an empty
 * ArrayList and reached through a getter and setter. The getters return the stored list itself, so
 * adding to a returned list changes this bean.
 */
package com.caldevo.mobile.Bean;

import java.util.ArrayList;

public class MenuBrandBean {


	/**
	 * Fully qualified because the simple name BrandFirst inside this package resolves to the Bean
	 * package's own class, which BrandHome uses. The two types are distinct and not
	 * interchangeable.
	 */
	private java.util.List<com.caldevo.mobile.PCbean.BrandFirst> dakaBrandList = new ArrayList<>();
	private java.util.List<com.caldevo.mobile.PCbean.BrandFirst> jiaocheBrandList = new ArrayList<>();
	private java.util.List<com.caldevo.mobile.PCbean.BrandFirst> zhongkeBrandList = new ArrayList<>();
	private java.util.List<com.caldevo.mobile.PCbean.BrandFirst> brandList = new ArrayList<>();

	public java.util.List<com.caldevo.mobile.PCbean.BrandFirst> getDakaBrandList() {
		return dakaBrandList;
	}

	public void setDakaBrandList(java.util.List<com.caldevo.mobile.PCbean.BrandFirst> dakaBrandList) {
		this.dakaBrandList = dakaBrandList;
	}

	public java.util.List<com.caldevo.mobile.PCbean.BrandFirst> getJiaocheBrandList() {
		return jiaocheBrandList;
	}

	public void setJiaocheBrandList(java.util.List<com.caldevo.mobile.PCbean.BrandFirst> jiaocheBrandList) {
		this.jiaocheBrandList = jiaocheBrandList;
	}

	public java.util.List<com.caldevo.mobile.PCbean.BrandFirst> getZhongkeBrandList() {
		return zhongkeBrandList;
	}

	public void setZhongkeBrandList(java.util.List<com.caldevo.mobile.PCbean.BrandFirst> zhongkeBrandList) {
		this.zhongkeBrandList = zhongkeBrandList;
	}

	public java.util.List<com.caldevo.mobile.PCbean.BrandFirst> getBrandList() {
		return brandList;
	}

	public void setBrandList(java.util.List<com.caldevo.mobile.PCbean.BrandFirst> brandList) {
		this.brandList = brandList;
	}


}
