/*
 * Bundles five public lists: three of AppIndexHotCategoryF for car, bus and truck, one of Carousel
 * and one of AppIndexPreferentGoods. Each starts as an empty ArrayList, so a fresh instance yields
 * empty lists rather than null. Each setter swaps in the caller's own list.
 */
package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {

	/**
	 * The three hot-category lists share one element type, so nothing in the types stops an entry
	 * meant for one list from being added to another.
	 */
	public List<AppIndexHotCategoryF> carHotGoodsCategoryList = new ArrayList<>();
	public List<AppIndexHotCategoryF> busHotGoodsCategoryList = new ArrayList<>();
    public List<AppIndexHotCategoryF> truckHotGoodsCategoryList = new ArrayList<>();
    /**
     * Public as well as reachable through getCarouselList, so code can replace the list directly
     * and skip the setter.
     */
    public List<Carousel> carouselList = new ArrayList<>();
	public List<AppIndexPreferentGoods> preferentGoodsList = new ArrayList<>();

	public List<AppIndexPreferentGoods> getPreferentGoodsList() {
		return preferentGoodsList;
	}

	public void setPreferentGoodsList(List<AppIndexPreferentGoods> preferentGoodsList) {
		this.preferentGoodsList = preferentGoodsList;
	}

	public List<AppIndexHotCategoryF> getCarHotGoodsCategoryList() {
		return carHotGoodsCategoryList;
	}

	public void setCarHotGoodsCategoryList(List<AppIndexHotCategoryF> carHotGoodsCategoryList) {
		this.carHotGoodsCategoryList = carHotGoodsCategoryList;
	}

	public List<Carousel> getCarouselList() {
		return carouselList;
	}

	public void setCarouselList(List<Carousel> carouselList) {
		this.carouselList = carouselList;
	}

	public List<AppIndexHotCategoryF> getBusHotGoodsCategoryList() {
		return busHotGoodsCategoryList;
	}

	public void setBusHotGoodsCategoryList(List<AppIndexHotCategoryF> busHotGoodsCategoryList) {
		this.busHotGoodsCategoryList = busHotGoodsCategoryList;
	}

  public List<AppIndexHotCategoryF> getTruckHotGoodsCategoryList() {
    return truckHotGoodsCategoryList;
  }

  public void setTruckHotGoodsCategoryList(
      List<AppIndexHotCategoryF> truckHotGoodsCategoryList) {
    this.truckHotGoodsCategoryList = truckHotGoodsCategoryList;
  }
}
