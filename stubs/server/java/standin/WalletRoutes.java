// Backend stand-in: wallet, bank cards, addresses, scrap-car requests and shortage demands.
package standin;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registers on the backend the handlers for wallet balance and ledger, withdrawal, bank card
 * binding and removal, delivery addresses, scrap-car requests and shortage demands, which read and
 * change the shared Store and refuse bad input with Backend.Refused. Card tokens, car requests,
 * progress-query times and demands are kept in collections local to install, captured by the
 * handlers and kept for the run. Binding is checked by unionpay/checkCardBind and done by the
 * unionpay/open page. Scrap-car calls consume the SMS code through Store.checkCode, and the
 * progress list opens for 30 minutes after baoCar/seecar passes.
 */
class WalletRoutes {

    /** A scrap-car collection request; status 1..8 as the app labels them (1 申请受理). */
    static class CarRequest {
        String userId, applyCode, createTime;
        int status = 1;
    }

    /** A registered shortage demand: a part wanted for a car. */
    static class Demand {
        String id, userId, car, carSys, part, quantity, contactPhone, createTime;
    }

    /** Region codes (the national division codes the app's region picker sends) and their names. */
    static final Map<String, String> REGIONS = new HashMap<>();

    static {
        String[] pairs = {"110000", "北京市", "110100", "北京市", "110101", "东城区", "110102", "西城区", "110105", "朝阳区",
                "110108", "海淀区", "310000", "上海市", "310100", "上海市", "310101", "黄浦区", "310104", "徐汇区",
                "310115", "浦东新区", "320000", "江苏省", "320100", "南京市", "320102", "玄武区", "320104", "秦淮区",
                "320106", "鼓楼区", "320500", "苏州市", "320505", "虎丘区", "320506", "吴中区", "320508", "姑苏区",
                "440000", "广东省", "440100", "广州市", "440104", "越秀区", "440106", "天河区", "440111", "白云区",
                "440300", "深圳市", "440303", "罗湖区", "440304", "福田区", "440305", "南山区"};
        for (int i = 0; i < pairs.length; i += 2) {
            REGIONS.put(pairs[i], pairs[i + 1]);
        }
    }

    static final String[] CERTIFICATES = {"01", "02", "03", "04", "05", "06", "07", "99"};

    static void install(final Backend b) {
        final Store s = b.store;
        // The card network's token of each bound card (a digest of its number), by card id.
        final Map<String, String> tokens = new HashMap<>();
        final List<CarRequest> carRequests = new ArrayList<>();
        // When each user last passed the SMS check of the scrap-car progress query.
        final Map<String, Long> carQueries = new HashMap<>();
        final List<Demand> demands = new ArrayList<>();

        // A recharge is created without an amount; order/createTrade sets it (txnAmt).
        s.cashiers.put("rech", (u, req) -> {
            Store.Charge c = new Store.Charge();
            c.id = s.newId();
            c.userId = u.userId;
            c.orderType = "rech";
            c.amount = BigDecimal.ZERO;
            c.productName = "钱包充值";
            return c;
        });

        b.on("wallet/cash", req -> {
            Store.User u = s.user(req);
            return Store.row("myCredits", PayRoutes.credits(u), "myinvent", Store.money(u.invent));
        });

        // The user's ledger, newest first, filtered by type code(s); pages of entries, each page
        // starting with the header of its first entry's month and a header at every month change.
        b.on("wallet/inOutLog", req -> {
            Store.User u = s.user(req);
            String type = req.get("type");
            List<String> types = type.isEmpty() || type.equals("all") ? null : Arrays.asList(type.split(","));
            List<Store.Entry> mine = new ArrayList<>();
            for (Store.Entry e : s.ledger) {
                if (e.userId.equals(u.userId) && (types == null || types.contains(e.type))) {
                    mine.add(0, e);
                }
            }
            List<Object> rows = new ArrayList<>();
            String month = null;
            for (Store.Entry e : Store.page(mine, req)) {
                if (!e.time.substring(0, 7).equals(month)) {
                    month = e.time.substring(0, 7);
                    rows.add(Store.row("tag", "0", "create_time", month + "-01 00:00:00"));
                }
                rows.add(Store.row("tag", "1", "create_time", e.time, "remark", e.remark,
                        "tradeTypeCt", label(e.type), "credits", e.credits));
            }
            return rows;
        });

        b.on("wallet/bankCardList", req -> {
            List<Object> rows = new ArrayList<>();
            for (Store.Card c : s.cardsOf(s.user(req))) {
                Store.Bank bank = s.bank(c.bankId);
                rows.add(Store.row("id", c.id, "cardNo", c.tail, "tailNumber", c.tail, "cardType", c.cardType,
                        "status", "0", "bankDict", Store.row("bankName", bank.bankName, "bankUrl", "img/" + bank.logoRGBCode,
                                "logoRGBCode", bank.logoRGBCode)));
            }
            return rows;
        });

        // Withdraws to one of the user's cards: a positive amount within the balance, with the
        // trade password; the payout to the card is the bank's business.
        b.on("wallet/withdrawmoney", req -> {
            Store.User u = s.user(req);
            Store.Card card = card(s, u, req.get("card_id"));
            BigDecimal money;
            try {
                money = new BigDecimal(req.need("money"));
            } catch (NumberFormatException e) {
                throw new Backend.Refused("提现金额不正确");
            }
            if (money.signum() <= 0 || money.scale() > 2) {
                throw new Backend.Refused("提现金额不正确");
            }
            PayRoutes.checkTradePass(u, req.get("trade_pwd"));
            if (money.compareTo(u.balance) > 0) {
                throw new Backend.Refused("余额不足");
            }
            u.balance = u.balance.subtract(money);
            s.log(u, "TX", money.negate(), "提现到" + s.bank(card.bankId).bankName + "尾号" + card.tail);
            return "";
        });

        b.on("wallet/deleteToken", req -> {
            Store.User u = s.user(req);
            Store.Card card = card(s, u, req.get("userBankCardId"));
            PayRoutes.checkTradePass(u, req.get("tradePass"));
            s.cards.remove(card);
            tokens.remove(card.id);
            return "";
        });

        b.on("unionpay/isBindCard", req -> {
            Store.User u = s.user(req);
            List<Object> banks = new ArrayList<>();
            for (Store.Bank bank : s.seed.banks) {
                banks.add(Store.row("id", bank.id, "bankName", bank.bankName));
            }
            List<Object> papers = new ArrayList<>();
            if (!u.cardId.isEmpty()) {
                papers.add(Store.row("paperType", "01", "paperNo", u.cardId));
            }
            return Store.row("userName", u.name, "hasTradePass", u.tradePass.isEmpty() ? "0" : "1",
                    "bankDictList", banks, "userBankCard", papers);
        });

        b.on("unionpay/checkCardBind", req -> {
            Store.User u = s.user(req);
            String cardNo = req.need("cardNo");
            if (!cardNo.matches("\\d{16,19}")) {
                throw new Backend.Refused("银行卡号不正确");
            }
            if (bound(s, tokens, u, cardNo)) {
                throw new Backend.Refused("该银行卡已绑定");
            }
            return "";
        });

        // The card network's card-opening page, as the WebView opens it: the stand-in does the
        // opening at once and answers with the result page. The trade password sent along is
        // stored when the user has none yet.
        b.page("unionpay/open", req -> {
            String title = "绑定失败";
            String text;
            // Pages are answered outside the routes' lock on the state.
            synchronized (s) {
                try {
                    text = open(s, tokens, req.query);
                    title = "绑定成功";
                } catch (Backend.Refused r) {
                    text = r.getMessage();
                }
            }
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                    + "<body><h3>" + title + "</h3><p>" + text + "</p></body></html>";
        });

        b.on("perAddress", req -> addresses(s, s.user(req)));

        b.on("perAddress/addAddress", req -> {
            Store.User u = s.user(req);
            Store.Address a = new Store.Address();
            fill(a, req);
            s.add(u, a);
            return Store.row("resultmess", "添加成功");
        });

        b.on("perAddress/updateAddress", req -> {
            fill(address(s, s.user(req), req.get("id")), req);
            return "";
        });

        b.on("perAddress/updateCheckFalg", req -> {
            Store.User u = s.user(req);
            Store.Address chosen = address(s, u, req.get("addressId"));
            for (Store.Address a : s.addressesOf(u)) {
                a.checkFlag = a == chosen ? "Y" : "N";
            }
            return addresses(s, u);
        });

        // Deleting the default makes the first remaining address the default.
        b.on("perAddress/deleteAddress", req -> {
            Store.User u = s.user(req);
            Store.Address gone = address(s, u, req.get("id"));
            s.addresses.remove(gone);
            List<Store.Address> left = s.addressesOf(u);
            if (gone.checkFlag.equals("Y") && !left.isEmpty()) {
                left.get(0).checkFlag = "Y";
            }
            return addresses(s, u);
        });

        // Scrap-car calls take the code sent to the user's registered mobile.
        b.on("baoCar/addcar", req -> {
            Store.User u = s.user(req);
            s.checkCode(u.registMobile, "closedcar", req.get("code"));
            CarRequest r = new CarRequest();
            r.userId = u.userId;
            r.applyCode = "XB" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + s.newId();
            r.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            carRequests.add(r);
            return "";
        });

        b.on("baoCar/seecar", req -> {
            Store.User u = s.user(req);
            s.checkCode(u.registMobile, "seecar", req.get("code"));
            carQueries.put(u.userId, System.currentTimeMillis());
            return "";
        });

        // The progress list is open for 30 minutes after the user passed the query's SMS check.
        b.on("baoCar/seecarByPageNumber", req -> {
            Store.User u = s.user(req);
            Long checked = carQueries.get(u.userId);
            if (checked == null || System.currentTimeMillis() - checked > 30 * 60_000L) {
                throw new Backend.Refused("请先获取验证码查询");
            }
            List<CarRequest> mine = new ArrayList<>();
            for (CarRequest r : carRequests) {
                if (r.userId.equals(u.userId)) {
                    mine.add(0, r);
                }
            }
            List<Object> rows = new ArrayList<>();
            for (CarRequest r : Store.page(mine, req)) {
                rows.add(Store.row("applyCode", r.applyCode, "createTime", r.createTime, "status", r.status, "isHide", 0));
            }
            return rows;
        });

        // The register screen's brands (by first letter), years and parts trees, from the seed.
        b.on("stockout/initStockout", req -> {
            Map<String, List<Object>> byLetter = new TreeMap<>();
            for (Store.Brand f : s.seed.brands) {
                List<Object> models = new ArrayList<>();
                for (Store.Brand m : f.brandList) {
                    models.add(Store.row("id", m.id, "codeName", m.codeName));
                }
                byLetter.computeIfAbsent(f.firstCode, k -> new ArrayList<>()).add(Store.row("id", f.id,
                        "codeName", f.codeName, "vehicleType", f.vehicleType, "brandList", models));
            }
            List<Object> brands = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : byLetter.entrySet()) {
                brands.add(Store.row("firstChar", e.getKey(), "dataList", e.getValue()));
            }
            Map<String, Object> trees = new LinkedHashMap<>();
            for (String[] t : Store.TYPES) {
                List<Object> firsts = new ArrayList<>();
                for (Store.Category f : s.seed.categories.get(t[0])) {
                    List<Object> parts = new ArrayList<>();
                    for (Store.Category c : f.categoryList) {
                        parts.add(Store.row("id", c.id, "codeName", c.codeName));
                    }
                    firsts.add(Store.row("id", f.id, "codeName", f.codeName, "categoryList", parts));
                }
                trees.put(t[0], firsts);
            }
            return Store.row("brands", brands, "years", s.seed.years, "categorys", trees);
        });

        // Each choice comes as "<id>_<name>"; the ids must fit together in the seed.
        b.on("stockout/addStock", req -> {
            Store.User u = s.user(req);
            Store.Brand brand = null, model = s.modelOf(idOf(req.need("seriesName")));
            for (Store.Brand f : s.seed.brands) {
                if (f.id.equals(idOf(req.need("brandName")))) {
                    brand = f;
                }
            }
            if (brand == null || model == null || s.brandOf(model.id) != brand) {
                throw new Backend.Refused("车型不正确");
            }
            String year = req.need("carYear");
            if (!s.seed.years.contains(year)) {
                throw new Backend.Refused("年份不正确");
            }
            Object[] part = s.categoryOf(idOf(req.need("partName")));
            if (part == null || !part[0].equals(brand.vehicleType)
                    || !((Store.Category) part[1]).id.equals(idOf(req.need("carSysName")))) {
                throw new Backend.Refused("配件不正确");
            }
            Demand d = new Demand();
            d.id = s.newId();
            d.userId = u.userId;
            d.car = brand.codeName + " " + model.codeName + " " + year;
            d.carSys = ((Store.Category) part[1]).codeName;
            d.part = ((Store.Category) part[2]).codeName;
            demand(d, req);
            demands.add(d);
            return "";
        });

        // The user's demands grouped by car, the car last registered for first; pages of cars.
        b.on("stockout/lessGoodsList", req -> {
            Store.User u = s.user(req);
            Map<String, List<Object>> byCar = new LinkedHashMap<>();
            for (int i = demands.size() - 1; i >= 0; i--) {
                Demand d = demands.get(i);
                if (d.userId.equals(u.userId)) {
                    byCar.computeIfAbsent(d.car, k -> new ArrayList<>()).add(Store.row("id", d.id,
                            "leiBie", d.carSys + "  " + d.part, "queHuo", d.car, "createTime", d.createTime,
                            "quantity", d.quantity));
                }
            }
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : Store.page(new ArrayList<>(byCar.entrySet()), req)) {
                rows.add(Store.row("car", e.getKey(), "partList", e.getValue()));
            }
            return rows;
        });

        // Registers a demand again: the new quantity and contact replace the old ones.
        b.on("stockout/updateQuantityStock", req -> {
            Store.User u = s.user(req);
            for (Demand d : demands) {
                if (d.id.equals(req.get("id")) && d.userId.equals(u.userId)) {
                    demand(d, req);
                    return "";
                }
            }
            throw new Backend.Refused("数据不存在");
        });
    }

    private static String label(String type) {
        switch (type) {
            case "GM":
                return "支付";
            case "BZJ":
                return "保证金";
            case "TX":
                return "提现";
            default:
                return "充值";
        }
    }

    /** The user's bound card of that id. */
    private static Store.Card card(Store s, Store.User u, String id) {
        for (Store.Card c : s.cardsOf(u)) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Backend.Refused("银行卡不存在");
    }

    private static String token(String cardNo) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(cardNo.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean bound(Store s, Map<String, String> tokens, Store.User u, String cardNo) {
        for (Store.Card c : s.cardsOf(u)) {
            if (token(cardNo).equals(tokens.get(c.id))) {
                return true;
            }
        }
        return false;
    }

    /** Opens the card of the bind page's query for its user; returns the text of the result page. */
    private static String open(Store s, Map<String, String> tokens, Map<String, String> q) {
        Store.User u = s.user(value(q, "userId"));
        String cardNo = value(q, "accNo");
        if (!cardNo.matches("\\d{16,19}")) {
            throw new Backend.Refused("银行卡号不正确");
        }
        if (bound(s, tokens, u, cardNo)) {
            throw new Backend.Refused("该银行卡已绑定");
        }
        String holder;
        try {
            holder = new String(Base64.getMimeDecoder().decode(value(q, "customerNm")), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            holder = "";
        }
        if (holder.isEmpty() || !u.name.isEmpty() && !u.name.equals(holder)) {
            throw new Backend.Refused("持卡人姓名不正确");
        }
        String certifTp = value(q, "certifTp"), certifId = value(q, "certifId");
        if (!Arrays.asList(CERTIFICATES).contains(certifTp) || certifId.isEmpty()) {
            throw new Backend.Refused("请选择证件类型并填写证件号码");
        }
        Store.Bank bank = s.bank(value(q, "bank"));
        if (bank == null) {
            throw new Backend.Refused("请选择银行");
        }
        String tradePass = value(q, "tradePass");
        if (u.tradePass.isEmpty() && tradePass.isEmpty()) {
            throw new Backend.Refused("请先设置交易密码");
        }
        if (!u.tradePass.isEmpty() && !tradePass.isEmpty() && !u.tradePass.equals(tradePass)) {
            throw new Backend.Refused("交易密码错误");
        }
        Store.Card card = new Store.Card();
        card.id = s.newId();
        card.userId = u.userId;
        card.tail = cardNo.substring(cardNo.length() - 4);
        // The card network tells the type; here 16-digit numbers stand for credit cards.
        card.cardType = cardNo.length() == 16 ? "02" : "01";
        card.bankId = bank.id;
        s.cards.add(card);
        tokens.put(card.id, token(cardNo));
        if (u.tradePass.isEmpty()) {
            u.tradePass = tradePass;
        }
        u.name = holder;
        if (certifTp.equals("01") && u.cardId.isEmpty()) {
            u.cardId = certifId;
        }
        return "已绑定" + bank.bankName + "尾号" + card.tail + "的" + (card.cardType.equals("01") ? "储蓄卡" : "信用卡");
    }

    private static String value(Map<String, String> q, String name) {
        String v = q.get(name);
        return v == null ? "" : v;
    }

    private static List<Object> addresses(Store s, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (Store.Address a : s.addressesOf(u)) {
            rows.add(a.json());
        }
        return rows;
    }

    private static Store.Address address(Store s, Store.User u, String id) {
        for (Store.Address a : s.addressesOf(u)) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw new Backend.Refused("数据不存在");
    }

    /** Sets an address from an add or update request, with the same checks for both. */
    private static void fill(Store.Address a, Backend.Req req) {
        String name = req.get("consigneeName").trim(), mobile = req.get("consigneePhone").trim(),
                post = req.get("post").trim(), detail = req.get("consigneeAddress").trim();
        if (name.isEmpty()) {
            throw new Backend.Refused("收货人不能为空");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new Backend.Refused("手机号码格式不正确");
        }
        String province = REGIONS.get(req.get("provinceCode")), city = REGIONS.get(req.get("cityCode")),
                area = REGIONS.get(req.get("areaCode"));
        if (province == null || city == null || area == null
                || !req.get("cityCode").startsWith(req.get("provinceCode").substring(0, 2))
                || !req.get("areaCode").startsWith(req.get("cityCode").substring(0, 4))) {
            throw new Backend.Refused("地区不正确");
        }
        if (!post.matches("\\d{6}")) {
            throw new Backend.Refused("邮编格式不正确");
        }
        if (detail.isEmpty()) {
            throw new Backend.Refused("详细地址不能为空");
        }
        a.consigneeName = name;
        a.consigneeMobile = mobile;
        a.consigneePost = post;
        a.consigneeAddress = detail;
        a.province = req.get("provinceCode");
        a.city = req.get("cityCode");
        a.area = req.get("areaCode");
        a.provinceName = province;
        a.cityName = city;
        a.areaName = area;
    }

    private static String idOf(String idAndName) {
        int cut = idAndName.indexOf('_');
        return cut < 0 ? idAndName : idAndName.substring(0, cut);
    }

    /** Sets a demand's quantity (1 to 10, as the screens allow) and contact mobile. */
    private static void demand(Demand d, Backend.Req req) {
        String quantity = req.need("quantity");
        if (!quantity.matches("\\d{1,2}") || Integer.parseInt(quantity) < 1 || Integer.parseInt(quantity) > 10) {
            throw new Backend.Refused("数量不正确");
        }
        if (!req.get("contactPhone").matches("1\\d{10}")) {
            throw new Backend.Refused("手机号码格式不正确");
        }
        d.quantity = String.valueOf(Integer.parseInt(quantity));
        d.contactPhone = req.get("contactPhone");
        if (d.createTime == null) {
            d.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
    }
}
