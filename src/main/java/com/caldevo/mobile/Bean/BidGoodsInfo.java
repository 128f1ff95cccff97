/*
 * Describes one item as a mix of int amounts, counters and ids and string names, times, flags and
 * URLs, each reached through a getter and setter. Int fields start at 0 and string fields at null,
 * except ifBzj, which starts empty, so a 0 or null may also mean the field was never set. The
 * class does no arithmetic linking prices, margins or steps, so any rule between them lives in
 * callers. It implements Serializable so instances can be written with Java serialization.
 */
package com.caldevo.mobile.Bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding,
 * removing or retyping a member changes that value, and earlier serialized copies then fail to
 * read back.
 */
public class BidGoodsInfo implements Serializable{

  private String bidDate;

  private String bidModel;

  /**
   * An int, so the price is a whole number, and a default 0 can't be told apart from a real zero.
   */
  private int bidPrice;

  private String brandName;

  private String carCc;

  private String carYear;

  private int closePrice;

  private String companyName;

  private String description;

  private String endTime;

  private String factoryNo;

  private int fixedPrice;

  private String goodsName;

  private String goodsNo;

  private String goodsUrl;

  private int id;

  private String isWin;

  private int margin;

  private String modelName;

  private String offerWay;

  private int quantity;

  private int reservePirce;

  private String scanUrl;

  private int sceneId;

  private String sceneName;

  private String startTime;

  private int status;

  private int stepPrice;

  /**
   * Held apart from bidPrice, closePrice, fixedPrice and stepPrice; no method here computes one
   * from another.
   */
  private int thisTimePrice;

  /**
   * Public and set to 0, so code can change it directly without setTaktTime; both routes write the
   * same field.
   */
  public int taktTime=0;
  public int getTaktTime() {
    return taktTime;
  }

  public void setTaktTime(int taktTime) {
    this.taktTime = taktTime;
  }
  private String visibleUserIds;

  /**
   * Public with an empty-string default, unlike the other string fields, so reading it before any
   * set gives "" rather than null. It is a separate field from ifPayBzj, and setting one leaves
   * the other unchanged.
   */
  public String ifBzj="";

  public String getIfBzj() {
    return ifBzj;
  }

  public void setIfBzj(String ifBzj) {
    this.ifBzj = ifBzj;
  }

  public String getIsWinThebid() {
    return isWinThebid;
  }

  public void setIsWinThebid(String isWinThebid) {
    this.isWinThebid = isWinThebid;
  }

  /**
   * Declared after its accessors, which Java allows. It is separate from isWin, so the two flags
   * can hold different values and neither setter updates the other.
   */
  private String isWinThebid;

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getIsWin() {
    return isWin;
  }

  public void setIsWin(String isWin) {
    this.isWin = isWin;
  }

  public void setBidDate(String bidDate) {
    this.bidDate = bidDate;
  }

  public void setBidModel(String bidModel) {
    this.bidModel = bidModel;
  }

  public void setBidPrice(int bidPrice) {
    this.bidPrice = bidPrice;
  }

  public void setBrandName(String brandName) {
    this.brandName = brandName;
  }

  public void setCarCc(String carCc) {
    this.carCc = carCc;
  }

  public void setCarYear(String carYear) {
    this.carYear = carYear;
  }

  public void setClosePrice(int closePrice) {
    this.closePrice = closePrice;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public void setFactoryNo(String factoryNo) {
    this.factoryNo = factoryNo;
  }

  public void setFixedPrice(int fixedPrice) {
    this.fixedPrice = fixedPrice;
  }

  public void setGoodsName(String goodsName) {
    this.goodsName = goodsName;
  }

  public void setGoodsNo(String goodsNo) {
    this.goodsNo = goodsNo;
  }

  public void setGoodsUrl(String goodsUrl) {
    this.goodsUrl = goodsUrl;
  }

  public void setId(int id) {
    this.id = id;
  }


  public void setMargin(int margin) {
    this.margin = margin;
  }

  public void setModelName(String modelName) {
    this.modelName = modelName;
  }

  public void setOfferWay(String offerWay) {
    this.offerWay = offerWay;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public void setReservePirce(int reservePirce) {
    this.reservePirce = reservePirce;
  }

  public void setScanUrl(String scanUrl) {
    this.scanUrl = scanUrl;
  }

  public void setSceneId(int sceneId) {
    this.sceneId = sceneId;
  }

  public void setSceneName(String sceneName) {
    this.sceneName = sceneName;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setStepPrice(int stepPrice) {
    this.stepPrice = stepPrice;
  }

  public void setThisTimePrice(int thisTimePrice) {
    this.thisTimePrice = thisTimePrice;
  }

  public void setVisibleUserIds(String visibleUserIds) {
    this.visibleUserIds = visibleUserIds;
  }

  /**
   * Writes ifPayBzj, which is declared further down; this setter does not touch ifBzj.
   */
  public void setIfPayBzj(String ifPayBzj) {
    this.ifPayBzj = ifPayBzj;
  }

  public String getBidDate() {
    return bidDate;
  }

  public String getBidModel() {
    return bidModel;
  }

  public int getBidPrice() {
    return bidPrice;
  }

  public String getBrandName() {
    return brandName;
  }

  public String getCarCc() {
    return carCc;
  }

  public String getCarYear() {
    return carYear;
  }

  public int getClosePrice() {
    return closePrice;
  }

  public String getCompanyName() {
    return companyName;
  }

  public String getDescription() {
    return description;
  }

  public String getEndTime() {
    return endTime;
  }

  public String getFactoryNo() {
    return factoryNo;
  }

  public int getFixedPrice() {
    return fixedPrice;
  }

  public String getGoodsName() {
    return goodsName;
  }

  public String getGoodsNo() {
    return goodsNo;
  }

  public String getGoodsUrl() {
    return goodsUrl;
  }

  public int getId() {
    return id;
  }


  public int getMargin() {
    return margin;
  }

  public String getModelName() {
    return modelName;
  }

  public String getOfferWay() {
    return offerWay;
  }

  public int getQuantity() {
    return quantity;
  }

  public int getReservePirce() {
    return reservePirce;
  }

  public String getScanUrl() {
    return scanUrl;
  }

  public int getSceneId() {
    return sceneId;
  }

  public String getSceneName() {
    return sceneName;
  }

  public String getStartTime() {
    return startTime;
  }

  public int getStepPrice() {
    return stepPrice;
  }

  public int getThisTimePrice() {
    return thisTimePrice;
  }

  public String getVisibleUserIds() {
    return visibleUserIds;
  }

  public String getIfPayBzj() {
    return ifPayBzj;
  }

  private String  ifPayBzj;


  public int getIfCollect() {
    return ifCollect;
  }

  public void setIfCollect(int ifCollect) {
    this.ifCollect = ifCollect;
  }

  /**
   * An int flag starting at 0. Nothing here limits it to 0 or 1, so any int passed to setIfCollect
   * is kept.
   */
  private int  ifCollect;




}
