/*
 * Holds three private lists of PCbean CategoryFirst entries, named daka, jiaoche and zhongke. Each
 * starts empty and is reached through a getter and setter that store and return the list reference
 * itself.
 */
package com.caldevo.mobile.Bean;

import java.util.ArrayList;

public class MenuCategoryBean {

	/**
	 * Qualified with the PCbean package because the simple name CategoryFirst here means the Bean
	 * package's class used by Categorys. Elements of one type cannot go into lists of the other.
	 */
	private java.util.List<com.caldevo.mobile.PCbean.CategoryFirst> dakaCategoryList = new ArrayList<>();
	private java.util.List<com.caldevo.mobile.PCbean.CategoryFirst> jiaocheCategoryList = new ArrayList<>();
	private java.util.List<com.caldevo.mobile.PCbean.CategoryFirst> zhongkeCategoryList = new ArrayList<>();



	public java.util.List<com.caldevo.mobile.PCbean.CategoryFirst> getDakaCategoryList() {
		return dakaCategoryList;
	}

	public void setDakaCategoryList(java.util.List<com.caldevo.mobile.PCbean.CategoryFirst> dakaCategoryList) {
		this.dakaCategoryList = dakaCategoryList;
	}

	public java.util.List<com.caldevo.mobile.PCbean.CategoryFirst> getJiaocheCategoryList() {
		return jiaocheCategoryList;
	}

	public void setJiaocheCategoryList(java.util.List<com.caldevo.mobile.PCbean.CategoryFirst> jiaocheCategoryList) {
		this.jiaocheCategoryList = jiaocheCategoryList;
	}

	public java.util.List<com.caldevo.mobile.PCbean.CategoryFirst> getZhongkeCategoryList() {
		return zhongkeCategoryList;
	}

	public void setZhongkeCategoryList(java.util.List<com.caldevo.mobile.PCbean.CategoryFirst> zhongkeCategoryList) {
		this.zhongkeCategoryList = zhongkeCategoryList;
	}




}
