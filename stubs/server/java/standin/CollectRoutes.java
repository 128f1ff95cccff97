// Backend stand-in: the user's collections of market goods and auction lots.
package standin;

import java.util.ArrayList;
import java.util.List;

class CollectRoutes {

    static void install(final Backend b) {
        final Store s = b.store;

        // Collecting is idempotent: an item already collected stays collected.
        b.on("goods_collect/collect", req -> {
            Store.User u = s.user(req);
            String type = req.need("goodsType");
            String goodsNo = req.need("goodsId");
            if (type.equals("1") ? s.goods(goodsNo) == null : !type.equals("2") || s.lot(goodsNo) == null) {
                throw new Backend.Refused("数据不存在");
            }
            if (s.favourite(u.userId, type, goodsNo) == null) {
                Store.Favourite f = new Store.Favourite();
                f.id = s.newId();
                f.userId = u.userId;
                f.goodsType = type;
                f.goodsNo = goodsNo;
                s.favourites.add(f);
            }
            return "";
        });

        b.on("goods_collect/list", req -> {
            Store.User u = s.user(req);
            List<Store.Favourite> mine = new ArrayList<>();
            for (Store.Favourite f : s.favourites) {
                if (f.userId.equals(u.userId) && f.goodsType.equals(req.get("goodsType"))) {
                    mine.add(0, f);
                }
            }
            List<Object> rows = new ArrayList<>();
            int n = (req.page() - 1) * req.pageSize();
            for (Store.Favourite f : Store.page(mine, req)) {
                Object[] item = item(s, f);
                rows.add(Store.row("ID", f.id, "GOODSNO", f.goodsNo, "GOODSNAME", item[0], "SALESPRICE", item[1],
                        "IMAGEURL", item[5], "STATUS", item[2], "LISTROWNUM", ++n, "SCENEID", item[3], "GOODSID", item[4]));
            }
            return rows;
        });

        b.on("goods_collect/cancel_collect", req -> {
            if (!s.favourites.removeIf(f -> f.id.equals(req.get("id")))) {
                throw new Backend.Refused("数据不存在");
            }
            return "";
        });
    }

    /** Name, price, status text, sceneId, goodsId and picture of a favourite's item. */
    private static Object[] item(Store s, Store.Favourite f) {
        if (f.goodsType.equals("1")) {
            Store.Goods g = s.goods(f.goodsNo);
            return new Object[]{g.goodsName, g.salesPrice, g.quantity > 0 ? "" : "已售罄", "", "", g.goodsUrl};
        }
        Store.Lot l = s.lot(f.goodsNo);
        return new Object[]{l.goodsName, String.valueOf(l.bidPrice), "", String.valueOf(l.sceneId), l.goodsId, l.goodsUrl};
    }
}
