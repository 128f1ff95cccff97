package com.caldevo.mobile.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 缺货登记: 一级品牌. Same record as PCbean.BrandFirst, kept as its own type (see MenuBrandBean).
 * vehicleType is "daka", "zhongke" or "jiaoche".
 */
public class BrandFirst {

    public String id;
    public String codeName;
    public String vehicleType;
    public List<BrandSecond> brandList = new ArrayList<>();
}
