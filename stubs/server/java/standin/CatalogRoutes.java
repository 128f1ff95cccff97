// Backend stand-in: the catalog, home page and market goods paths.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CatalogRoutes {

    static void install(final Backend b) {
        final Store s = b.store;

        b.on("goods/initCategory", req -> {
            Map<String, Object> byType = new LinkedHashMap<>();
            for (String[] t : Store.TYPES) {
                List<Object> firsts = new ArrayList<>();
                for (Store.Category f : s.seed.categories.get(t[0])) {
                    List<Object> seconds = new ArrayList<>();
                    for (Store.Category c : f.categoryList) {
                        seconds.add(Store.row("id", c.id, "codeName", c.codeName, "remark", c.remark, "status", "",
                                "goodsQuantity", String.valueOf(onSale(s, "", "", c.id, "", "").size())));
                    }
                    firsts.add(Store.row("id", f.id, "codeName", f.codeName, "remark", f.remark, "status", "",
                            "categoryList", seconds));
                }
                byType.put(t[0], firsts);
            }
            return Store.row("category", byType);
        });

        b.on("goods/initBrand", req -> {
            List<Store.Brand> sorted = new ArrayList<>(s.seed.brands);
            sorted.sort((x, y) -> x.firstCode.compareTo(y.firstCode));
            List<Object> brands = new ArrayList<>();
            for (Store.Brand f : sorted) {
                List<Object> models = new ArrayList<>();
                for (Store.Brand m : f.brandList) {
                    models.add(Store.row("id", m.id, "code", m.code, "codeName", m.codeName, "status", ""));
                }
                brands.add(Store.row("id", f.id, "code", f.code, "codeName", f.codeName, "logoUrl", f.logoUrl,
                        "firstCode", f.firstCode, "vehicleType", f.vehicleType, "status", "", "brandList", models));
            }
            return Store.row("brand", brands);
        });

        b.on("home/hotGoodsCategoryList", req -> {
            List<Object> deals = new ArrayList<>();
            for (Store.Goods g : s.seed.goods) {
                if (g.deal && g.quantity > 0) {
                    deals.add(Store.row("goodsNo", g.goodsNo, "goodsUrl", g.goodsUrl, "displayName", g.goodsName,
                            "salesPrice", g.salesPrice, "factoryName", s.company(g.companyCode).companyName));
                }
            }
            return Store.row("carouselList", s.seed.banners,
                    "carHotGoodsCategoryList", hot(s, "jiaoche"),
                    "busHotGoodsCategoryList", hot(s, "zhongke"),
                    "truckHotGoodsCategoryList", hot(s, "daka"),
                    "preferentGoodsList", deals);
        });

        b.on("goods", req -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Goods g : Store.page(onSale(b.store, req), req)) {
                rows.add(goodsRow(s, g));
            }
            return rows;
        });

        // The goods item with its seller; ifCollect is the requesting user's flag ("0" when logged out).
        b.on("goods/searchByGoodsNo", req -> {
            Store.Goods g = s.goods(req.need("goodsNo"));
            if (g == null) {
                throw new Backend.Refused("数据不存在");
            }
            Store.Company c = s.company(g.companyCode);
            Map<String, Object> row = goodsRow(s, g);
            row.putAll(Store.row("modelName", g.modelName, "madeDate", g.madeDate, "carCc", g.carCc,
                    "companyLevel", c.companyLevel, "companyCredit", c.companyCredit,
                    "companyAddress", c.companyAddress, "contactNum", c.contactNum, "companyLogo", c.companyLogo,
                    "ifCollect", s.favourite(req.get("userId"), "1", g.goodsNo) == null ? "0" : "1",
                    "description", g.description, "goodsServiceInfo", g.goodsServiceInfo));
            return row;
        });

        // The member companies, a page at a time, each with its count of goods on sale.
        b.on("business/searchAllBusiInfo", req -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Company c : Store.page(s.seed.companies, req)) {
                int onLine = 0;
                for (Store.Goods g : s.seed.goods) {
                    if (g.companyCode.equals(c.companyCode) && g.quantity > 0) {
                        onLine++;
                    }
                }
                rows.add(Store.row("companyName", c.companyName, "goodsCountOnLine", String.valueOf(onLine),
                        "contactNum", c.contactNum, "companyAddress", c.companyAddress,
                        "companyLevel", c.companyLevel, "companyCredit", c.companyCredit, "companyLogo", c.companyLogo));
            }
            return rows;
        });
    }

    /** The hot categories of a vehicle type: its first-level categories with their sub-categories. */
    private static List<Object> hot(Store s, String type) {
        List<Object> firsts = new ArrayList<>();
        for (Store.Category f : s.seed.categories.get(type)) {
            List<Object> seconds = new ArrayList<>();
            for (Store.Category c : f.categoryList) {
                seconds.add(Store.row("iconFileName1", c.remark, "parentCategoryId", f.id, "categoryId", c.id));
            }
            firsts.add(Store.row("categoryAlias", f.codeName, "iconFileName1", f.remark, "sCategoryList", seconds));
        }
        return firsts;
    }

    /** Goods on sale matching the request's filters and keyword ("" or absent = no filter). */
    static List<Store.Goods> onSale(Store s, Backend.Req req) {
        List<Store.Goods> found = onSale(s, req.get("carType"), req.get("categoryFirstId"), req.get("categorySecondId"),
                req.get("brandFirstId"), req.get("brandSecondId"));
        String keyword = req.get("searchContent").trim();
        if (!keyword.isEmpty()) {
            List<Store.Goods> matching = new ArrayList<>();
            for (Store.Goods g : found) {
                Store.Brand brand = s.brandOf(g.brandSecondId);
                if ((g.goodsName + " " + brand.codeName + " " + g.modelName).contains(keyword)) {
                    matching.add(g);
                }
            }
            found = matching;
        }
        return found;
    }

    private static List<Store.Goods> onSale(Store s, String carType, String firstId, String secondId,
                                            String brandFirstId, String brandSecondId) {
        String type = Store.typeOfCarType(carType);
        List<Store.Goods> found = new ArrayList<>();
        for (Store.Goods g : s.seed.goods) {
            Object[] cat = s.categoryOf(g.categorySecondId);
            Store.Brand brand = s.brandOf(g.brandSecondId);
            if (g.quantity > 0
                    && (type == null || type.equals(cat[0]))
                    && (firstId.isEmpty() || firstId.equals(((Store.Category) cat[1]).id))
                    && (secondId.isEmpty() || secondId.equals(g.categorySecondId))
                    && (brandFirstId.isEmpty() || brandFirstId.equals(brand.id))
                    && (brandSecondId.isEmpty() || brandSecondId.equals(g.brandSecondId))) {
                found.add(g);
            }
        }
        return found;
    }

    static Map<String, Object> goodsRow(Store s, Store.Goods g) {
        return Store.row("goodsNo", g.goodsNo, "goodsName", g.goodsName, "goodsUrl", g.goodsUrl,
                "salesPrice", g.salesPrice, "brandName", s.brandOf(g.brandSecondId).codeName,
                "companyName", s.company(g.companyCode).companyName, "quantity", String.valueOf(g.quantity));
    }
}
