// Backend stand-in: cart, settlement, orders and invoices.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderRoutes {

    static void install(final Backend b) {
        final Store s = b.store;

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
            items.put(req.need("goodsNo"), Integer.parseInt(req.need("salesNum")));
            return settlement(s, u, items, "2");
        });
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
