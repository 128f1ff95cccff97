// Backend stand-in: auction sessions and lots, whose state comes from the stand-in's own clock.
package standin;

import java.util.ArrayList;
import java.util.List;

class AuctionRoutes {

    static void install(final Backend b) {
        final Store s = b.store;

        // Per resource type, the running session first, then the upcoming ones; ended ones are left out.
        b.on("bidGoods/getTimeScene", req -> Store.row("zhengche", sessions(s, "2"), "ziyuan", sessions(s, "3")));

        // The lot as its detail shows it to this user, its state from the stand-in's clock. No bids or
        // deposits are kept yet: the price is the start price and no deposit is paid.
        b.on("bidGoods/bidGoodsDetails", req -> {
            for (Store.Lot l : s.seed.lots) {
                if (String.valueOf(l.sceneId).equals(req.get("sceneId")) && l.goodsId.equals(req.get("goodsId"))) {
                    Store.Scene sc = null;
                    for (Store.Scene x : s.seed.scenes) {
                        sc = x.id == l.sceneId ? x : sc;
                    }
                    long now = System.currentTimeMillis();
                    int status = now < s.millis(sc.startMinutes) ? -1 : now < s.millis(sc.endMinutes) ? 0 : 1;
                    return Store.row("goodsNo", l.goodsNo, "goodsName", l.goodsName, "goodsUrl", "",
                            "companyName", s.company(l.companyCode).companyName, "brandName", l.brandName,
                            "modelName", l.modelName, "carYear", l.carYear, "carCc", l.carCc, "description", l.description,
                            "offerWay", l.offerWay, "startTime", s.time(sc.startMinutes), "endTime", s.time(sc.endMinutes),
                            "bidPrice", l.bidPrice, "stepPrice", l.stepPrice, "thisTimePrice", l.bidPrice,
                            "fixedPrice", l.fixedPrice, "margin", l.margin, "taktTime", l.taktTime, "status", status,
                            "ifCollect", s.favourite(req.get("userId"), "2", l.goodsNo) == null ? 0 : 1,
                            "ifPayBzj", "0", "isWin", "0", "isWinThebid", "0", "sceneId", l.sceneId);
                }
            }
            throw new Backend.Refused("数据不存在");
        });
    }

    private static List<Object> sessions(Store s, String resourceType) {
        long now = System.currentTimeMillis();
        List<Store.Scene> open = new ArrayList<>();
        for (Store.Scene sc : s.seed.scenes) {
            if (sc.resourceType.equals(resourceType) && s.millis(sc.endMinutes) > now) {
                open.add(sc);
            }
        }
        open.sort((x, y) -> Integer.compare(x.startMinutes, y.startMinutes));
        List<Object> rows = new ArrayList<>();
        for (Store.Scene sc : open) {
            rows.add(Store.row("ID", String.valueOf(sc.id), "RESOURCETYPE", sc.resourceType,
                    "STARTTIME", s.time(sc.startMinutes), "ENDTIME", s.time(sc.endMinutes)));
        }
        return rows;
    }
}
