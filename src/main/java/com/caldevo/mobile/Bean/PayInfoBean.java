/*
 * Holds one unpaid-transaction payload as plain state: top-level order and payment fields, plus
 * nested OrderMap (with its Details lines), MyCredits and UserBankCard objects. Every value, money
 * included, is kept as a String or object exactly as set, with no parsing, checks or derived
 * values. OrderMap's details list is the only field given an initializer. The nested classes are
 * inner, not static, so each instance belongs to an enclosing PayInfoBean (created as payInfo.new
 * OrderMap()) and, when serialized, carries that enclosing object with it.
 */
package com.caldevo.mobile.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 未付款交易信息
 */

public class PayInfoBean implements Serializable {
    /**
     * hasTradePass is a String, not a boolean; the text that was set comes back unchanged, so
     * callers must compare it themselves.
     */
    private String hasTradePass;
    /**
     * Kept apart from OrderMap.totalMoney: setting one never updates the other, so code reading a
     * total must know which copy was filled in.
     */
    private String totalMoney;
    private OrderMap orderMap;
    private String orderId;
    private MyCredits myCredits;
    private String bidGoods;
    /**
     * Like totalMoney, this is independent of OrderMap.orderCount.
     */
    private String orderCount;
    private String goodsId;
    /**
     * myinvent and isMyinvent are two independent fields: the String holds whatever text was set,
     * the boolean starts false, and nothing keeps them in agreement.
     */
    private String myinvent;
    private boolean isMyinvent;
    private String tradeType;
    private List<UserBankCardList> userBankCardList;
    private UserBankCard userBankCard;
    private String orderType;
    private String productName;
    private String sceneId;



    public boolean isMyinvent() {
        return isMyinvent;
    }

    /**
     * Overloaded with setMyinvent(String), and the compiler picks by argument type:
     * setMyinvent(true) writes only the boolean read by isMyinvent(), while setMyinvent("1")
     * writes only the String read by getMyinvent().
     */
    public void setMyinvent(boolean myinvent) {
        isMyinvent = myinvent;
    }

    public String getMyinvent() {
        return myinvent;
    }

    public void setMyinvent(String myinvent) {
        this.myinvent = myinvent;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setMyCredits(MyCredits myCredits) {
        this.myCredits = myCredits;
    }

    public MyCredits getMyCredits() {
        return myCredits;
    }

    public void setBidGoods(String bidGoods) {
        this.bidGoods = bidGoods;
    }

    public String getBidGoods() {
        return bidGoods;
    }

    public void setOrderMap(OrderMap orderMap) {
        this.orderMap = orderMap;
    }

    public OrderMap getOrderMap() {
        return orderMap;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setUserBankCard(UserBankCard userBankCard) {
        this.userBankCard = userBankCard;
    }

    public UserBankCard getUserBankCard() {
        return userBankCard;
    }

    /**
     * Unlike the other setters, this returns the list it stores, the same reference passed in, so
     * the call can be used as an expression. The list is not copied, so later changes by the
     * caller show through getUserBankCardList().
     */
    public List<UserBankCardList> setUserBankCardList(List<UserBankCardList> userBankCardList) {
        this.userBankCardList = userBankCardList;
        return userBankCardList;
    }

    public List<UserBankCardList> getUserBankCardList() {
        return userBankCardList;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setHasTradePass(String hasTradePass) {
        this.hasTradePass = hasTradePass;
    }

    public String getHasTradePass() {
        return hasTradePass;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    /**
     * 用户银行卡信息
     */
    public class UserBankCard implements Serializable{
        /**
         * Being an inner class, a UserBankCard must be built from an existing PayInfoBean before
         * setUserBankCard can take it.
         */
        private String userId;
        private String paperType;
        private String paperNo;
        private String cardMobile;
        private String reserved1;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setPaperType(String paperType) {
            this.paperType = paperType;
        }

        public String getPaperType() {
            return paperType;
        }

        public void setPaperNo(String paperNo) {
            this.paperNo = paperNo;
        }

        public String getPaperNo() {
            return paperNo;
        }

        public void setCardMobile(String cardMobile) {
            this.cardMobile = cardMobile;
        }

        public String getCardMobile() {
            return cardMobile;
        }

        public void setReserved1(String reserved1) {
            this.reserved1 = reserved1;
        }

        public String getReserved1() {
            return reserved1;
        }

    }

    /**
     * The four amounts are Strings and no relation between totaleCash and the usable or frozen
     * parts is enforced, so a total is taken as given rather than recomputed here.
     */
    public class MyCredits implements Serializable{
        private String canCithdrawCash;
        private String canuseCash;
        private String frozenCash;
        private String totaleCash;

        public String getCanCithdrawCash() {
            return canCithdrawCash;
        }

        public void setCanCithdrawCash(String canCithdrawCash) {
            this.canCithdrawCash = canCithdrawCash;
        }

        public String getCanuseCash() {
            return canuseCash;
        }

        public void setCanuseCash(String canuseCash) {
            this.canuseCash = canuseCash;
        }

        public String getFrozenCash() {
            return frozenCash;
        }

        public void setFrozenCash(String frozenCash) {
            this.frozenCash = frozenCash;
        }

        public String getTotaleCash() {
            return totaleCash;
        }

        public void setTotaleCash(String totaleCash) {
            this.totaleCash = totaleCash;
        }
    }

    public class OrderMap implements Serializable{
        /**
         * Starts as an empty ArrayList, so getDetails() can be iterated before setDetails runs;
         * setDetails replaces the reference outright, so passing null brings back null.
         */
        private List<Details> details = new ArrayList<Details>();
        private String totalMoney;
        private String orderCount;

        /**
         * Stores the caller's list itself, not a copy.
         */
        public void setDetails(List<Details> details) {
            this.details = details;
        }

        public List<Details> getDetails() {
            return details;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getOrderCount() {
            return orderCount;
        }

        /**
         * Inner class of OrderMap, so creating one needs an OrderMap instance (orderMap.new
         * Details()), which in turn needs a PayInfoBean.
         */
        public class Details implements Serializable{
            private String companyName;
            private String productName;
            /**
             * Money is text, for example "12.50"; no numeric check or rounding happens here, so
             * arithmetic must parse it first.
             */
            private String money;
            private String transType;

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductName() {
                return productName;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getMoney() {
                return money;
            }

            public void setTransType(String transType) {
                this.transType = transType;
            }

            public String getTransType() {
                return transType;
            }

        }

    }

}
