/*
 * Carries one int and four strings with accessors. The strings start as "", so they never read as
 * null unless null is set.
 */
package com.caldevo.mobile.Bean;

public class HomeIntentBean {

   /**
    * Starts at -1 rather than Java's default 0, so a reader can tell an untouched instance from
    * one that was set to 0.
    */
   public int topType=-1;


    public String oneF="";
    public String oneS="";
    public String twoF="";
    public String twoS="";


    public int getTopType() {
        return topType;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    public String getTwoS() {
        return twoS;
    }

    public void setTwoS(String twoS) {
        this.twoS = twoS;
    }

    public String getTwoF() {
        return twoF;
    }

    public void setTwoF(String twoF) {
        this.twoF = twoF;
    }

    public String getOneS() {
        return oneS;
    }

    public void setOneS(String oneS) {
        this.oneS = oneS;
    }

    public String getOneF() {
        return oneF;
    }

    public void setOneF(String oneF) {
        this.oneF = oneF;
    }
}
