/*
 * Combines one Categorys object with a list of BrandHome groups and a list of year strings.
 */
package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

public class InitsBean {

	/**
	 * Unlike the two lists, this field has no starting value, so getCategorys returns null until
	 * it is set.
	 */
	public Categorys categorys;

	public List<BrandHome> brands = new ArrayList<>();

	public List<String> years = new ArrayList<>();

	public Categorys getCategorys() {
		return categorys;
	}

	public void setCategorys(Categorys categorys) {
		this.categorys = categorys;
	}

	public List<BrandHome> getBrands() {
		return brands;
	}

	public void setBrands(List<BrandHome> brands) {
		this.brands = brands;
	}

	public List<String> getYears() {
		return years;
	}

	public void setYears(List<String> years) {
		this.years = years;
	}
}
