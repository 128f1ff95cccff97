// Backend stand-in: cart, settlement, orders and invoices.
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderRoutes {

    /** The display text of each sub-order status code (API.md §3.3). */
    static final Map<String, String> STATUS = new HashMap<>();

    static {
        STATUS.put("0", "未付款");
        STATUS.put("1", "已付款");
        STATUS.put("3", "已发货");
        STATUS.put("4", "交易完成");
    }

    /** An invoice header stored by perInvoice/addInvoice. */
    static class Invoice {
        String id, userId, companyName, invoiceType, invoiceTitleType;
    }

    static void install(final Backend b) {
        final Store s = b.store;
        final Map<String, Invoice> invoices = new HashMap<>();

        // The user's cart, grouped by seller in the order the lines were added.
        b.on("cart/searchMyCarts", req -> {
            Store.User u = s.user(req);
            Map<String, List<Object>> bySeller = new LinkedHashMap<>();
            for (Store.CartLine l : s.cart) {
                if (l.userId.equals(u.userId)) {
                    Store.Goods g = s.goods(l.goodsNo);
                    bySeller.computeIfAbsent(g.companyCode, k -> new ArrayList<>()).add(Store.row("cartId", l.id,
                            "goodsName", g.goodsName, "imageUrl", g.goodsUrl, "salesPrice", g.salesPrice,
                            "quantity", String.valueOf(l.quantity), "stockQuantity", String.valueOf(g.quantity)));
                }
            }
            List<Object> data = new ArrayList<>();
            for (Map.Entry<String, List<Object>> seller : bySeller.entrySet()) {
                data.add(Store.row("name", s.company(seller.getKey()).companyName, "shopping", seller.getValue()));
            }
            return Store.row("data", data);
        });

        b.on("cart/updateQuantity", req -> {
            Store.CartLine line = cartLine(s, req.need("cartId"));
            int quantity = number(req.need("goodsNum"));
            if (quantity < 1 || quantity > s.goods(line.goodsNo).quantity) {
                throw new Backend.Refused("超出库存");
            }
            line.quantity = quantity;
            return Store.row("resultmess", "修改成功");
        });

        b.on("cart/deleteCartGoods", req -> {
            s.cart.remove(cartLine(s, req.need("cartId")));
            return Store.row("resultmess", "删除成功");
        });

        // Cart checkout: cn lists the ticked lines as "<cartId>_<quantity>," (trailing comma kept).
        b.on("order/newSettleAccounts", req -> {
            Store.User u = s.user(req);
            Map<String, Integer> items = new LinkedHashMap<>();
            for (String item : req.need("cn").split(",")) {
                if (item.isEmpty()) {
                    continue;
                }
                String[] parts = item.split("_");
                Store.CartLine line = cartLine(s, parts[0]);
                if (!line.userId.equals(u.userId) || parts.length != 2) {
                    throw new Backend.Refused("数据不存在");
                }
                items.put(line.goodsNo, number(parts[1]));
            }
            if (items.isEmpty()) {
                throw new Backend.Refused("参数错误");
            }
            return settlement(s, u, items, "1");
        });

        b.on("perInvoice/addInvoice", req -> {
            Invoice i = new Invoice();
            i.userId = s.user(req).userId;
            i.id = s.newId();
            i.companyName = req.get("companyName");
            i.invoiceType = req.need("invoiceType");
            i.invoiceTitleType = req.get("invoiceTitleType");
            invoices.put(i.id, i);
            return Store.row("invoiceId", i.id);
        });

        // One main order with one sub-order per seller, all unpaid; a cart checkout (submitType
        // "1") takes its goods out of the cart.
        b.on("order/submitOrderData", req -> {
            Store.User u = s.user(req);
            Store.Address address = null;
            for (Store.Address a : s.addressesOf(u)) {
                if (a.id.equals(req.get("consigneeId"))) {
                    address = a;
                }
            }
            if (address == null) {
                throw new Backend.Refused("请选择收货地址");
            }
            String invoiceId = req.get("invoiceId");
            if (!invoiceId.isEmpty() && (invoices.get(invoiceId) == null || !invoices.get(invoiceId).userId.equals(u.userId))) {
                throw new Backend.Refused("发票不存在");
            }
            List<Map<String, String>> rows;
            try {
                rows = Backend.GSON.fromJson(req.need("jsonData"),
                        new com.google.gson.reflect.TypeToken<List<Map<String, String>>>() {}.getType());
            } catch (RuntimeException e) {
                throw new Backend.Refused("参数错误");
            }
            String mainId = s.newId();
            String now = Store.time(System.currentTimeMillis());
            Map<String, Store.Order> bySeller = new LinkedHashMap<>();
            for (Map<String, String> row : rows) {
                Store.Goods g = s.goods(String.valueOf(row.get("goodsNo")));
                if (g == null || !g.companyCode.equals(row.get("companyCode"))) {
                    throw new Backend.Refused("数据不存在");
                }
                int quantity = number(String.valueOf(row.get("saleNum")));
                if (quantity < 1 || quantity > g.quantity) {
                    throw new Backend.Refused("超出库存");
                }
                Store.Order o = bySeller.get(g.companyCode);
                if (o == null) {
                    o = new Store.Order();
                    o.id = s.newId();
                    o.mainId = mainId;
                    o.userId = u.userId;
                    o.companyCode = g.companyCode;
                    o.payType = "2".equals(row.get("payType")) ? "2" : "1";
                    o.transType = "1".equals(row.get("tranType")) ? "1" : "2";
                    o.addressId = address.id;
                    o.invoiceId = invoiceId;
                    o.createTime = now;
                    bySeller.put(g.companyCode, o);
                }
                o.lines.merge(g.goodsNo, quantity, Integer::sum);
            }
            if (bySeller.isEmpty()) {
                throw new Backend.Refused("参数错误");
            }
            s.orders.addAll(bySeller.values());
            if (req.get("submitType").equals("1")) {
                for (Store.Order o : bySeller.values()) {
                    s.cart.removeIf(l -> l.userId.equals(u.userId) && o.lines.containsKey(l.goodsNo));
                }
            }
            return Store.row("orderId", mainId);
        });

        // The user's sub-orders, newest first, of one status ("" = all); the user id comes as "id".
        b.on("commonOrder", req -> {
            Store.User u = s.user(req.get("id"));
            String status = req.get("orderStatus");
            List<Object> rows = new ArrayList<>();
            for (int i = s.orders.size() - 1; i >= 0; i--) {
                Store.Order o = s.orders.get(i);
                if (o.userId.equals(u.userId) && !o.deleted && (status.isEmpty() || o.status.equals(status))) {
                    rows.add(Store.row("orderSubId", o.id, "companyName", s.company(o.companyCode).companyName,
                            "orderStatus", STATUS.get(o.status), "orderStatusCode", o.status,
                            "orderDetails", details(s, o)));
                }
            }
            return Store.page(rows, req);
        });

        b.on("order/deleteOrder", req -> {
            Store.Order o = order(s, req.need("orderSubId"));
            if (o.status.equals("3")) {
                throw new Backend.Refused("订单已发货");
            }
            o.deleted = true;
            return "";
        });

        b.on("order/confirmReceipt", req -> {
            Store.Order o = order(s, req.need("orderSubId"));
            if (!o.userId.equals(s.user(req).userId)) {
                throw new Backend.Refused("数据不存在");
            }
            if (!o.status.equals("3")) {
                throw new Backend.Refused("订单未发货");
            }
            o.status = "4";
            return "";
        });

        b.on("commonOrder/showDetail", req -> {
            Store.Order o = order(s, req.need("orderSubId"));
            Store.Address a = null;
            for (Store.Address x : s.addresses) {
                if (x.id.equals(o.addressId)) {
                    a = x;
                }
            }
            Invoice i = invoices.get(o.invoiceId);
            return Store.row("other", Store.row("orderId", o.id, "orderStatus", STATUS.get(o.status),
                    "contactName", a == null ? "" : a.consigneeName, "contactPhone", a == null ? "" : a.consigneeMobile,
                    "address", a == null ? "" : a.provinceName + a.cityName + a.areaName + a.consigneeAddress,
                    "payType", o.paidWith, "invoiceDetail", i == null ? "" : i.invoiceTitleType.equals("1") ? i.companyName : "个人",
                    "invoiceType", i == null ? "" : i.invoiceType, "totalPrice", Store.money(total(s, o)),
                    "createTime", o.createTime), "orderDetailList", details(s, o));
        });

        // The cashier of a whole main order (after submit: its sub-orders paid online) and of one
        // sub-order (from the list): what is still unpaid of it; paying marks those sub-orders paid.
        s.cashiers.put("main", (u, req) -> {
            List<Store.Order> parts = new ArrayList<>();
            for (Store.Order o : s.orders) {
                if (o.mainId.equals(req.need("orderId")) && o.userId.equals(u.userId) && !o.deleted
                        && o.payType.equals("1")) {
                    parts.add(o);
                }
            }
            return charge(s, u, req.need("orderId"), "main", parts);
        });
        s.cashiers.put("sub", (u, req) -> {
            Store.Order o = order(s, req.need("orderId"));
            if (!o.userId.equals(u.userId)) {
                throw new Backend.Refused("数据不存在");
            }
            List<Store.Order> one = new ArrayList<>();
            one.add(o);
            return charge(s, u, o.id, "sub", one);
        });

        // Adds to the user's line of that goods, or makes one; never more than the stock.
        b.on("cart/addCart", req -> {
            Store.User u = s.user(req);
            Store.Goods g = s.goods(req.need("goodsNo"));
            if (g == null) {
                throw new Backend.Refused("数据不存在");
            }
            if (g.quantity <= 0) {
                throw new Backend.Refused("商品已售罄");
            }
            Store.CartLine line = null;
            for (Store.CartLine l : s.cart) {
                if (l.userId.equals(u.userId) && l.goodsNo.equals(g.goodsNo)) {
                    line = l;
                }
            }
            int quantity = Integer.parseInt(req.need("buysNum")) + (line == null ? 0 : line.quantity);
            if (quantity < 1 || quantity > g.quantity) {
                throw new Backend.Refused("超出库存");
            }
            if (line == null) {
                line = new Store.CartLine();
                line.id = s.newId();
                line.userId = u.userId;
                line.goodsNo = g.goodsNo;
                s.cart.add(line);
            }
            line.quantity = quantity;
            return "";
        });

        // Buy now: the settlement preview of one goods item; nothing is stored.
        b.on("order/rightAwayShop", req -> {
            Store.User u = s.user(req);
            Map<String, Integer> items = new LinkedHashMap<>();
            items.put(req.need("goodsNo"), number(req.need("salesNum")));
            return settlement(s, u, items, "2");
        });
    }

    /** The charge of the given sub-orders; refused when none of them is still unpaid. */
    static Store.Charge charge(Store s, Store.User u, String id, String type, List<Store.Order> orders) {
        if (orders.isEmpty()) {
            throw new Backend.Refused("数据不存在");
        }
        final List<Store.Order> unpaid = new ArrayList<>();
        Store.Charge c = new Store.Charge();
        c.amount = BigDecimal.ZERO;
        for (Store.Order o : orders) {
            if (o.status.equals("0")) {
                unpaid.add(o);
                c.amount = c.amount.add(total(s, o));
                for (String goodsNo : o.lines.keySet()) {
                    c.productName += (c.productName.isEmpty() ? "" : ",") + s.goods(goodsNo).goodsName;
                }
            }
        }
        if (unpaid.isEmpty()) {
            throw new Backend.Refused("订单已支付");
        }
        c.id = id;
        c.userId = u.userId;
        c.orderType = type;
        c.onPaid = () -> {
            for (Store.Order o : unpaid) {
                o.status = "1";
                o.paidWith = "4";
            }
        };
        return c;
    }

    /** The sub-order of that id, refused when unknown or deleted. */
    static Store.Order order(Store s, String id) {
        for (Store.Order o : s.orders) {
            if (o.id.equals(id) && !o.deleted) {
                return o;
            }
        }
        throw new Backend.Refused("数据不存在");
    }

    static Store.CartLine cartLine(Store s, String id) {
        for (Store.CartLine l : s.cart) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        throw new Backend.Refused("数据不存在");
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Backend.Refused("数量不正确");
        }
    }

    static BigDecimal total(Store s, Store.Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> line : o.lines.entrySet()) {
            sum = sum.add(new BigDecimal(s.goods(line.getKey()).salesPrice).multiply(BigDecimal.valueOf(line.getValue())));
        }
        return sum;
    }

    /** The goods rows of a sub-order, as the order list and the order details show them. */
    static List<Object> details(Store s, Store.Order o) {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> line : o.lines.entrySet()) {
            Store.Goods g = s.goods(line.getKey());
            rows.add(Store.row("productImage", g.goodsUrl, "productName", g.goodsName,
                    "quantity", String.valueOf(line.getValue()), "saleAmount", g.salesPrice, "transType", o.transType));
        }
        return rows;
    }

    /**
     * The settlement preview of goods and quantities, grouped by seller, with the user's default
     * address; submitType "1" is a cart checkout, "2" buy now.
     */
    static Map<String, Object> settlement(Store s, Store.User u, Map<String, Integer> items, String submitType) {
        Map<String, List<Object>> bySeller = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> item : items.entrySet()) {
            Store.Goods g = s.goods(item.getKey());
            if (g == null) {
                throw new Backend.Refused("数据不存在");
            }
            if (item.getValue() < 1 || item.getValue() > g.quantity) {
                throw new Backend.Refused("超出库存");
            }
            bySeller.computeIfAbsent(g.companyCode, k -> new ArrayList<>()).add(Store.row("goodsNo", g.goodsNo,
                    "goodsName", g.goodsName, "goodsUrl", g.goodsUrl, "salesPrice", g.salesPrice,
                    "salesNum", String.valueOf(item.getValue()), "transType", "2"));
        }
        List<Object> params = new ArrayList<>();
        for (Map.Entry<String, List<Object>> seller : bySeller.entrySet()) {
            params.add(Store.row("companyCode", seller.getKey(), "company", s.company(seller.getKey()).companyName,
                    "transType", "2", "payType", "1", "goods", seller.getValue()));
        }
        Object address = Store.row("id", "");
        for (Store.Address a : s.addressesOf(u)) {
            if (a.checkFlag.equals("Y")) {
                address = a.json();
            }
        }
        return Store.row("params", params, "defaultAddress", address, "submitType", submitType, "userTypeOfOrder", "1");
    }
}
