package com.caldevo.mobile.Bean;

/**
 * 首页热门分类下的子分类。The ids are those of PCbean.CategoryFirst / CategorySecond, as text.
 */
public class AppIndexHotCategoryS {

    public String iconFileName1;
    public String parentCategoryId;
    public String categoryId;
}
