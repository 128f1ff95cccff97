// The backend stand-in's state: seeded from seed.json at start, then kept in memory for the run.
// Auction times in the seed are minutes relative to the moment the stand-in starts.
package standin;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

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
        /** Start and end in ms since the epoch: the seed's minutes from the stand-in's start, or as setLotTimes moved them. */
        long start, end;
    }

    public static class Lot {
        int sceneId, bidPrice, stepPrice, fixedPrice, margin, taktTime, reservePirce;
        String goodsId, goodsNo, goodsName, companyCode, brandName, modelName, carYear, carCc, description, offerWay,
                goodsUrl;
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

    /** A registered user, with the wallet the backend keeps for them. Passwords as the app sends them. */
    public static class User {
        public String userId, loginName, registMobile, password, tradePass = "", cardId = "", name = "", telepnone = "";
        /** Wallet: the balance the user can pay and withdraw with, frozen money, and 保全币. */
        public BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO, invent = BigDecimal.ZERO;

        public Map<String, Object> json() {
            return row("userId", userId, "loginName", loginName, "registMobile", registMobile,
                    "hasTradePass", tradePass.isEmpty() ? "0" : "1", "telepnone", telepnone, "cardId", cardId,
                    "name", name, "roleId", "1", "address", "", "province", "", "city", "", "area", "");
        }
    }

    /** A wallet ledger entry; type is GM (goods), BZJ (deposit), TX (withdrawal) or YHCZ (recharge). */
    static class Entry {
        String userId, type, remark, time;
        BigDecimal credits;
    }

    /**
     * Something a user can pay at the cashier: an order, a deposit or a recharge. onPaid does the
     * owner's part once the money has moved.
     */
    public static class Charge {
        String id, userId, orderType, goodsId = "", sceneId = "", productName = "";
        BigDecimal amount;
        boolean paid;
        Runnable onPaid = () -> { };
    }

    /** Makes the charge of an order type from a cashier request (order/cashier). */
    interface Cashier {
        Charge charge(User user, Backend.Req req);
    }

    /** A bound bank card: the card network's token stands for the number, so only its last digits are kept. */
    static class Card {
        String id, userId, tail, cardType, bankId;
    }

    /** A delivery address; checkFlag "Y" marks the user's one default address. */
    static class Address {
        String id, userId, consigneeName, consigneeMobile, consigneePost, consigneeAddress, province, city, area,
                provinceName, cityName, areaName, checkFlag = "N";

        Map<String, Object> json() {
            return row("id", id, "consigneeName", consigneeName, "consigneeMobile", consigneeMobile,
                    "consigneePost", consigneePost, "consigneeAddress", consigneeAddress, "province", province,
                    "city", city, "area", area, "provinceName", provinceName, "cityName", cityName,
                    "areaName", areaName, "checkFlag", checkFlag);
        }
    }

    /** A collected item: goodsType "1" market goods (goodsNo), "2" auction lots (the lot's goodsNo). */
    static class Favourite {
        String id, userId, goodsType, goodsNo;
    }

    /** A line of a user's cart. */
    static class CartLine {
        String id, userId, goodsNo;
        int quantity;
    }

    /**
     * A sub-order: one seller's part of a main order (order/submitOrderData), with its goods and
     * quantities; status per API.md §3.3 ("0" unpaid, "1" paid, "3" shipped, "4" completed).
     */
    static class Order {
        String id, mainId, userId, companyCode, payType, transType, addressId, invoiceId, createTime, status = "0",
                paidWith = "";
        final Map<String, Integer> lines = new LinkedHashMap<>();
        boolean deleted;
    }

    /** A message to a user, of one of the seed's message types; none is ever marked read. */
    static class Message {
        String userId, title, time;
        int typeCode;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Card> cards = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Favourite> favourites = new ArrayList<>();
    final List<CartLine> cart = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    /** The last SMS code per mobile and template. */
    final Map<String, String> codes = new HashMap<>();
    final List<Entry> ledger = new ArrayList<>();
    final Map<String, Charge> charges = new LinkedHashMap<>();
    final Map<String, Cashier> cashiers = new HashMap<>();
    private int nextId = 1000;
    private final Random random = new Random();

    /** A new record id, unique in this run (no "_": the app joins ids with it). */
    String newId() {
        return String.valueOf(++nextId);
    }

    /** The user of the request's userId field; refused when there is none. */
    User user(Backend.Req req) {
        return user(req.get("userId"));
    }

    User user(String userId) {
        User u = users.get(userId);
        if (u == null) {
            throw new Backend.Refused("请先登录");
        }
        return u;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.registMobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Registers a user, who gets the welcome message; also what a test calls to have one. */
    public User addUser(String mobile, String password) {
        User u = new User();
        u.userId = newId();
        u.loginName = mobile;
        u.registMobile = mobile;
        u.telepnone = mobile;
        u.password = password;
        users.put(u.userId, u);
        tell(u, 1, "欢迎注册");
        return u;
    }

    /** The SMS gateway's stand-in: remembers the code and prints it on the stand-in's output. */
    String sendCode(String mobile, String template) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile + "/" + template, code);
        System.out.println("[backend stand-in] SMS to " + mobile + " (" + template + "): " + code);
        return code;
    }

    /** The code last sent to mobile for template, for a test playing the user who reads the SMS. */
    public String lastCode(String mobile, String template) {
        return codes.get(mobile + "/" + template);
    }

    /** Accepts a code only for the mobile and template it was sent for; a code works once. */
    void checkCode(String mobile, String template, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile + "/" + template))) {
            throw new Backend.Refused("验证码错误");
        }
        codes.remove(mobile + "/" + template);
    }

    void log(User u, String type, BigDecimal credits, String remark) {
        Entry e = new Entry();
        e.userId = u.userId;
        e.type = type;
        e.credits = credits;
        e.remark = remark;
        e.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ledger.add(e);
    }

    void tell(User u, int typeCode, String title) {
        Message m = new Message();
        m.userId = u.userId;
        m.typeCode = typeCode;
        m.title = title;
        m.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        messages.add(m);
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    Bank bank(String id) {
        for (Bank b : seed.banks) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    List<Address> addressesOf(User u) {
        List<Address> mine = new ArrayList<>();
        for (Address a : addresses) {
            if (a.userId.equals(u.userId)) {
                mine.add(a);
            }
        }
        return mine;
    }

    /**
     * A delivery address added as perAddress/addAddress does (the first one is the default); what a
     * test calls to have one. Returns its id.
     */
    public String addAddress(User u, String consigneeName, String consigneeMobile, String consigneeAddress) {
        Address a = new Address();
        a.consigneeName = consigneeName;
        a.consigneeMobile = consigneeMobile;
        a.consigneePost = "200000";
        a.consigneeAddress = consigneeAddress;
        a.province = "310000";
        a.city = "310100";
        a.area = "310114";
        a.provinceName = "上海市";
        a.cityName = "上海市";
        a.areaName = "嘉定区";
        return add(u, a);
    }

    /** Adds an address of the user; their first one becomes the default. Returns its id. */
    String add(User u, Address a) {
        a.id = newId();
        a.userId = u.userId;
        a.checkFlag = addressesOf(u).isEmpty() ? "Y" : "N";
        addresses.add(a);
        return a.id;
    }

    Lot lot(String goodsNo) {
        for (Lot l : seed.lots) {
            if (l.goodsNo.equals(goodsNo)) {
                return l;
            }
        }
        return null;
    }

    /** The user's favourite of that type and goodsNo, or null; a logged-out user has none. */
    Favourite favourite(String userId, String goodsType, String goodsNo) {
        for (Favourite f : favourites) {
            if (f.userId.equals(userId) && f.goodsType.equals(goodsType) && f.goodsNo.equals(goodsNo)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Shipping happens outside the app: what a test calls to have a paid sub-order shipped
     * (status "3"), so that its receipt can be confirmed.
     */
    public void ship(String orderSubId) {
        for (Order o : orders) {
            if (o.id.equals(orderSubId) && o.status.equals("1")) {
                o.status = "3";
            }
        }
    }

    List<Card> cardsOf(User u) {
        List<Card> mine = new ArrayList<>();
        for (Card c : cards) {
            if (c.userId.equals(u.userId)) {
                mine.add(c);
            }
        }
        return mine;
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
        for (Scene sc : seed.scenes) {
            sc.start = millis(sc.startMinutes);
            sc.end = millis(sc.endMinutes);
        }
    }

    /**
     * Moves the session of the lot goodsId to start and end at the given times (ms since the
     * epoch), as a test needs a lot that opens or ends within seconds; answers the old times.
     */
    public synchronized long[] setLotTimes(String goodsId, long start, long end) {
        for (Lot l : seed.lots) {
            for (Scene sc : seed.scenes) {
                if (l.goodsId.equals(goodsId) && sc.id == l.sceneId) {
                    long[] old = {sc.start, sc.end};
                    sc.start = start;
                    sc.end = end;
                    return old;
                }
            }
        }
        throw new IllegalArgumentException(goodsId);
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
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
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
