/*
 * Holds three public string fields with matching accessors, all null until set.
 */
package com.caldevo.mobile.Bean;

public class Carousel {

   public String showImageUrl;

   public String detailUrl;

   /**
    * A string, not a boolean, so callers have to compare its text and also handle null.
    */
   public String clickEventCanUse;
   public String getShowImageUrl() {
      return showImageUrl;
   }

   public void setShowImageUrl(String showImageUrl) {
      this.showImageUrl = showImageUrl;
   }

   public String getDetailUrl() {
      return detailUrl;
   }

   public void setDetailUrl(String detailUrl) {
      this.detailUrl = detailUrl;
   }

   public String getClickEventCanUse() {
      return clickEventCanUse;
   }

   public void setClickEventCanUse(String clickEventCanUse) {
      this.clickEventCanUse = clickEventCanUse;
   }
}
