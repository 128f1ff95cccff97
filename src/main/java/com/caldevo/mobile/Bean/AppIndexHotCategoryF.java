/*
 * Holds one home-page hot category: its alias, its icon and a list of sub-categories that starts
 * empty rather than null.
 */
package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门分类
 */
public class AppIndexHotCategoryF {

    public String categoryAlias;
    public String iconFileName1;
    public List<AppIndexHotCategoryS> sCategoryList = new ArrayList<>();
}
