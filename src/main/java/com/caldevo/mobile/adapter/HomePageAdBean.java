/*
 * Holds the home screen data: a list of top carousel images and a list of centre category images,
 * both of which start empty rather than null. Nothing in these classes assigns the fields beyond
 * those empty defaults, and the nested types expose getters only.
 */
package com.caldevo.mobile.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 旧首页数据(HOME)：顶部轮播图和中间的分类图片
 */
public class HomePageAdBean {

    private List<TopPics> topPics = new ArrayList<>();
    private List<CenterPics> centerPics = new ArrayList<>();

    public List<TopPics> getTopPics() {
        return topPics;
    }

    public List<CenterPics> getCenterPics() {
        return centerPics;
    }

    public static class TopPics {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }

    /**
     * Serializable, so a single entry can be passed in an Intent or Bundle.
     */
    public static class CenterPics implements Serializable {
        private String imageName;
        private String imageUrl;
        /** 查询串，如 carType=30&categoryFirstId=12 */
        private String forwardUrl;

        public String getImageName() {
            return imageName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getForwardUrl() {
            return forwardUrl;
        }
    }
}
