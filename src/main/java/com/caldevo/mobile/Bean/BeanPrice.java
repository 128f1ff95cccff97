/*
 * Holds three lists under the names historyBidGoods, fultureBidGoods and todayBidGoods, all of the
 * same inner element type, each with a plain getter and setter. Every element keeps its prices,
 * times, flags and URLs as strings, so the class does no parsing or conversion; readers must
 * interpret and check those values themselves. None of the lists is initialised, so each getter
 * returns null until its setter has run.
 */
package com.caldevo.mobile.Bean;

import java.util.List;

public class BeanPrice {

    /**
     * The field shares its name with its element type. In a type argument the simple name still
     * resolves to the inner class, because Java keeps type names and variable names apart; the
     * accessors spell the same type as BeanPrice.historyBidGoods.
     */
    private List<historyBidGoods> historyBidGoods;
    private List<historyBidGoods> fultureBidGoods;
    private List<historyBidGoods> todayBidGoods;

    public List<BeanPrice.historyBidGoods> getHistoryBidGoods() {
        return historyBidGoods;
    }

    /**
     * Assigns the given list as it is, so passing null makes getHistoryBidGoods return null. The
     * other two list setters behave the same way.
     */
    public void setHistoryBidGoods(List<BeanPrice.historyBidGoods> historyBidGoods) {
        this.historyBidGoods = historyBidGoods;
    }

    public List<BeanPrice.historyBidGoods> getFultureBidGoods() {
        return fultureBidGoods;
    }

    public void setFultureBidGoods(List<BeanPrice.historyBidGoods> fultureBidGoods) {
        this.fultureBidGoods = fultureBidGoods;
    }

    public List<BeanPrice.historyBidGoods> getTodayBidGoods() {
        return todayBidGoods;
    }

    public void setTodayBidGoods(List<BeanPrice.historyBidGoods> todayBidGoods) {
        this.todayBidGoods = todayBidGoods;
    }


    /**
     * A non-static inner class, so each instance is tied to an enclosing BeanPrice object and must
     * be created through one, as in price.new historyBidGoods(). Its implicit constructor takes
     * that outer instance as a hidden argument.
     */
    public class historyBidGoods {
        /**
         * The price is kept as text, so compare or add it only after parsing. An unset value is
         * null, and nothing here guarantees a numeric format.
         */
        private String bidPrice;
        private String companyName;
        private String goodsId;
        private String goodsName;
        private String goodsUrl;
        private String headTitle;
        private String scanUrl;
        private String sceneTime;
        private String statue;
        private String sceneId;
        private String isWin;
        private String endTime;
        private String startTime;
        private String priceState;
        private String bidDate;
        /**
         * The countdown is held as a string like every other field. Nothing in this class derives
         * it from startTime, endTime or systemTime, so it only reflects whatever value was last
         * set.
         */
        private String countDown;
        private String currentPrice;
        private String systemTime;
        public String getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            this.currentPrice = currentPrice;
        }


        public String getSystemTime() {
            return systemTime;
        }

        public void setSystemTime(String systemTime) {
            this.systemTime = systemTime;
        }


        public String getBidDate() {
            return bidDate;
        }

        public void setBidDate(String bidDate) {
            this.bidDate = bidDate;
        }


        public String getBidPrice() {
            return bidPrice;
        }

        public void setBidPrice(String bidPrice) {
            this.bidPrice = bidPrice;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public void setGoodsUrl(String goodsUrl) {
            this.goodsUrl = goodsUrl;
        }

        public String getHeadTitle() {
            return headTitle;
        }

        public void setHeadTitle(String headTitle) {
            this.headTitle = headTitle;
        }

        public String getScanUrl() {
            return scanUrl;
        }

        public void setScanUrl(String scanUrl) {
            this.scanUrl = scanUrl;
        }

        public String getSceneTime() {
            return sceneTime;
        }

        public void setSceneTime(String sceneTime) {
            this.sceneTime = sceneTime;
        }

        public String getStatue() {
            return statue;
        }

        public void setStatue(String statue) {
            this.statue = statue;
        }

        public String getSceneId() {
            return sceneId;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

        public String getIsWin() {
            return isWin;
        }

        public void setIsWin(String isWin) {
            this.isWin = isWin;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getPriceState() {
            return priceState;
        }

        public void setPriceState(String priceState) {
            this.priceState = priceState;
        }

        public String getCountDown() {
            return countDown;
        }

        public void setCountDown(String countDown) {
            this.countDown = countDown;
        }
    }
}
