package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 缺货登记: 一级配件分类. Same record as PCbean.CategoryFirst, kept as its own type.
 */
public class CategoryFirst {

    public String id;
    public String codeName;
    public List<CategorySecond> categoryList = new ArrayList<>();
}
