// The backend stand-in's state: seeded from seed.json at start, then kept in memory for the run.
// Auction times in the seed are minutes relative to the moment the stand-in starts.
package standin;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public static class Category {
        String id, codeName, remark;
        List<Category> categoryList = new ArrayList<>();
    }

    public static class Brand {
        String id, code, codeName, logoUrl, firstCode, vehicleType;
        List<Brand> brandList = new ArrayList<>();
    }

    public static class Company {
        String companyCode, companyName, companyAddress, contactNum, companyLogo, companyLevel, companyCredit;
    }

    public static class Goods {
        String goodsNo, goodsName, categorySecondId, brandSecondId, salesPrice, companyCode, modelName, madeDate,
                carCc, goodsUrl, description, goodsServiceInfo;
        int quantity;
        boolean deal;
    }

    public static class Scene {
        int id, startMinutes, endMinutes;
        String resourceType;
    }

    public static class Lot {
        int sceneId, bidPrice, stepPrice, fixedPrice, margin, taktTime, reservePirce;
        String goodsId, goodsNo, goodsName, companyCode, brandName, modelName, carYear, carCc, description, offerWay;
    }

    public static class Dismantled {
        long id;
        String companyCode, brandCode, modelCode, carBrand, vehicles, year, carCc, offTime, carImage;
    }

    public static class Bank {
        String id, bankName, logoRGBCode;
    }

    public static class MessageType {
        int msgTypeCode;
        String msgType, msgTitle;
    }

    static class Seed {
        Map<String, List<Category>> categories;
        List<Brand> brands;
        List<Company> companies;
        List<Goods> goods;
        List<Map<String, String>> banners;
        List<Scene> scenes;
        List<Lot> lots;
        List<Dismantled> dismantled;
        List<Bank> banks;
        List<MessageType> messageTypes;
        List<String> years;
    }

    /** Vehicle types: the app's names and its carType codes. */
    static final String[][] TYPES = {{"daka", "10"}, {"zhongke", "20"}, {"jiaoche", "30"}};

    final long startedAt;
    final Seed seed;

    Store(long startedAt) {
        this.startedAt = startedAt;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = Backend.GSON.fromJson(in, new TypeToken<Seed>() {}.getType());
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** The vehicle type name ("daka", ...) of a carType code ("10", ...), or null. */
    static String typeOfCarType(String carType) {
        for (String[] t : TYPES) {
            if (t[1].equals(carType)) {
                return t[0];
            }
        }
        return null;
    }

    /** The first-level category holding the second-level category id, with its vehicle type in [0]. */
    Object[] categoryOf(String secondId) {
        for (Map.Entry<String, List<Category>> e : seed.categories.entrySet()) {
            for (Category f : e.getValue()) {
                for (Category s : f.categoryList) {
                    if (s.id.equals(secondId)) {
                        return new Object[]{e.getKey(), f, s};
                    }
                }
            }
        }
        return null;
    }

    Brand brandOf(String secondId) {
        for (Brand f : seed.brands) {
            for (Brand s : f.brandList) {
                if (s.id.equals(secondId)) {
                    return f;
                }
            }
        }
        return null;
    }

    Brand modelOf(String secondId) {
        for (Brand f : seed.brands) {
            for (Brand s : f.brandList) {
                if (s.id.equals(secondId)) {
                    return s;
                }
            }
        }
        return null;
    }

    Company company(String code) {
        for (Company c : seed.companies) {
            if (c.companyCode.equals(code)) {
                return c;
            }
        }
        return null;
    }

    Goods goods(String goodsNo) {
        for (Goods g : seed.goods) {
            if (g.goodsNo.equals(goodsNo)) {
                return g;
            }
        }
        return null;
    }

    /** A time relative to the start, in the app's format and the device's zone. */
    String time(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(startedAt + minutes * 60_000L));
    }

    long millis(int minutes) {
        return startedAt + minutes * 60_000L;
    }

    /** The record as a JSON-ready map of the given fields. */
    static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static <T> List<T> page(List<T> all, Backend.Req req) {
        int from = (req.page() - 1) * req.pageSize();
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + req.pageSize())));
    }
}
