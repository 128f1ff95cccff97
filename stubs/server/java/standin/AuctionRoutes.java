// Backend stand-in: auction sessions and lots, whose state comes from the stand-in's own clock,
// bids and deposits (保证金). A lot is upcoming before its session's start, open until its end,
// then ended; the highest bid wins. Deposits of the users who did not win are paid back at the
// end; a winner who has not settled within SETTLE_MS after the end forfeits the deposit.
package standin;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AuctionRoutes {

    static final long SETTLE_MS = 72 * 3600_000L;

    static class Bid {
        String userId, time;
        int amount;
        long at;
    }

    static class Deposit {
        String userId, goodsId, time;
        int sceneId, margin;
        boolean refunded;
    }

    static void install(final Backend b) {
        final Store s = b.store;
        // The bids per lot (goodsId), newest and so highest first.
        final Map<String, List<Bid>> bids = new HashMap<>();
        final List<Deposit> deposits = new ArrayList<>();

        // Per resource type, the running session first, then the upcoming ones; ended ones are left out.
        b.on("bidGoods/getTimeScene", req -> Store.row("zhengche", sessions(s, "2"), "ziyuan", sessions(s, "3")));

        // Today's sessions (those starting today and any still running), later days' and past ones.
        b.on("bidGoods", req -> {
            long now = System.currentTimeMillis();
            String today = day(now);
            List<Store.Scene> scenes = new ArrayList<>(s.seed.scenes);
            scenes.sort((x, y) -> Long.compare(x.start, y.start));
            List<Object> todays = new ArrayList<>(), future = new ArrayList<>(), history = new ArrayList<>();
            for (Store.Scene sc : scenes) {
                if (!sc.resourceType.equals(req.need("resourceType"))) {
                    continue;
                }
                boolean isToday = day(sc.start).equals(today) || state(sc, now) == 0;
                List<Object> into = isToday ? todays : sc.start > now ? future : history;
                String head = day(sc.start) + " " + new SimpleDateFormat("HH:mm").format(new Date(sc.start)) + "-"
                        + new SimpleDateFormat("HH:mm").format(new Date(sc.end));
                if (into != history) {
                    into.add(Store.row("statue", "0", "headTitle", head, "sceneId", String.valueOf(sc.id),
                            "startTime", Store.time(sc.start), "endTime", Store.time(sc.end)));
                }
                List<Object> goods = new ArrayList<>();
                for (Store.Lot l : s.seed.lots) {
                    if (l.sceneId == sc.id) {
                        List<Bid> lotBids = settle(s, l, bids, deposits);
                        goods.add(Store.row("statue", "1", "headTitle", into == history ? day(sc.start) : head,
                                "sceneId", String.valueOf(sc.id), "goodsId", l.goodsId, "goodsName", l.goodsName,
                                "companyName", s.company(l.companyCode).companyName,
                                "currentPrice", String.valueOf(price(l, lotBids)), "goodsUrl", l.goodsUrl,
                                "startTime", Store.time(sc.start), "endTime", Store.time(sc.end),
                                "isWin", state(sc, now) == 1 && !lotBids.isEmpty() ? "1" : "0",
                                "bidPrice", String.valueOf(l.bidPrice), "scanUrl", "", "sceneTime", head,
                                "bidDate", day(sc.start), "systemTime", Store.time(now)));
                    }
                }
                into.addAll(into == history ? 0 : into.size(), goods);
            }
            return Store.row("todayBidGoods", todays, "fultureBidGoods", future, "historyBidGoods", history);
        });

        // The lot as the requesting user sees it now; userId may be empty (not logged in).
        b.on("bidGoods/bidGoodsDetails", req -> {
            Store.Lot l = lot(s, req);
            Store.Scene sc = scene(s, l);
            Store.User u = s.users.get(req.get("userId"));
            List<Bid> lotBids = settle(s, l, bids, deposits);
            int status = state(sc, System.currentTimeMillis());
            boolean sold = status == 1 && !lotBids.isEmpty();
            return Store.row("goodsNo", l.goodsNo, "goodsName", l.goodsName, "goodsUrl", l.goodsUrl,
                    "companyName", s.company(l.companyCode).companyName, "brandName", l.brandName,
                    "modelName", l.modelName, "carYear", l.carYear, "carCc", l.carCc, "description", l.description,
                    "offerWay", l.offerWay, "startTime", Store.time(sc.start), "endTime", Store.time(sc.end),
                    "bidPrice", l.bidPrice, "stepPrice", l.stepPrice, "thisTimePrice", price(l, lotBids),
                    "fixedPrice", l.fixedPrice, "margin", l.margin, "taktTime", l.taktTime, "status", status,
                    "ifCollect", u != null && s.favourite(u.userId, "2", l.goodsNo) != null ? 1 : 0,
                    "ifPayBzj", u != null && deposit(deposits, u, l) != null ? "1" : "0",
                    "isWin", sold ? "1" : "0",
                    "isWinThebid", sold && u != null && lotBids.get(0).userId.equals(u.userId) ? "1" : "0",
                    "id", Integer.parseInt(l.goodsId), "sceneId", l.sceneId, "quantity", 1,
                    "closePrice", sold ? price(l, lotBids) : 0, "reservePirce", l.reservePirce,
                    "bidDate", day(sc.start), "bidModel", "", "factoryNo", "", "scanUrl", "", "sceneName", "",
                    "visibleUserIds", "", "ifBzj", "1");
        });

        // The bid record, newest first: only for users who paid the lot's deposit.
        b.on("bidGoods/bidRecoredByGid", req -> {
            Store.User u = s.user(req);
            Store.Lot l = lot(s, req);
            if (deposit(deposits, u, l) == null) {
                throw new Backend.Refused("请先缴纳保证金");
            }
            return record(settle(s, l, bids, deposits));
        });

        // Checks and records a bid in one step (routes run one at a time on the store).
        // Business outcomes answer statue "1" with the code in the result (API.md §3.2).
        b.on("bidGoods/confirmBid", req -> {
            Store.User u = s.user(req);
            Store.Lot l = lot(s, req);
            Store.Scene sc = scene(s, l);
            int amount;
            try {
                amount = Integer.parseInt(req.need("bidAmount"));
            } catch (NumberFormatException e) {
                throw new Backend.Refused("参数错误");
            }
            long now = System.currentTimeMillis();
            List<Bid> lotBids = settle(s, l, bids, deposits);
            int price = price(l, lotBids);
            String code, text;
            if (state(sc, now) != 0) {
                code = "02";
                text = state(sc, now) < 0 ? "竞价未开始" : "竞价已结束";
            } else if (deposit(deposits, u, l) == null) {
                code = "11";
                text = "请先缴纳保证金";
            } else if (wait(u, l, lotBids, now) > 0) {
                code = "13";
                text = "您还有" + wait(u, l, lotBids, now) + "秒才可以出价";
            } else if (amount < price + l.stepPrice) {
                code = "01";
                text = "出价过低：当前价" + price + "元，最低出价" + (price + l.stepPrice) + "元";
            } else {
                Bid bid = new Bid();
                bid.userId = u.userId;
                bid.amount = amount;
                bid.at = now;
                bid.time = Store.time(now);
                lotBids.add(0, bid);
                code = l.taktTime > 0 ? "03" : "00";
                text = "出价成功";
            }
            return Store.row("errorCode", code, "resultmess", text, "record", record(lotBids),
                    "winFlag", !lotBids.isEmpty() && lotBids.get(0).userId.equals(u.userId) ? "1" : "0",
                    "endFlag", state(sc, now) == 1 ? "1" : "0", "endTime", Store.time(sc.end), "statue", "1",
                    "systemTime", Store.time(now));
        });

        // The user's deposits, newest first: status "0" held, "1" paid back, "2" forfeited.
        b.on("wallet/searchMargin", req -> {
            Store.User u = s.user(req);
            List<Object> rows = new ArrayList<>();
            for (int i = deposits.size() - 1; i >= 0; i--) {
                Deposit d = deposits.get(i);
                Store.Lot l = s.lot(lotNo(s, d.goodsId));
                String status = status(s, d, l, settle(s, l, bids, deposits));
                if (d.userId.equals(u.userId) && (req.get("status").isEmpty() || req.get("status").equals(status))) {
                    rows.add(Store.row("goodsNo", l.goodsNo, "goodsName", l.goodsName, "margin", String.valueOf(d.margin),
                            "loginName", u.loginName, "companyName", s.company(l.companyCode).companyName,
                            "createTime", d.time, "status", status));
                }
            }
            return Store.page(rows, req);
        });

        // The deposit of (user, goodsId, sceneId) is the lot's margin; paying it opens bidding to the user.
        s.cashiers.put("unbond", (u, req) -> {
            final Store.Lot l = lot(s, req);
            if (state(scene(s, l), System.currentTimeMillis()) == 1) {
                throw new Backend.Refused("竞价已结束");
            }
            if (deposit(deposits, u, l) != null) {
                throw new Backend.Refused("保证金已缴纳");
            }
            for (Store.Charge c : s.charges.values()) {
                if (!c.paid && c.orderType.equals("unbond") && c.userId.equals(u.userId) && c.goodsId.equals(l.goodsId)) {
                    return c;
                }
            }
            final Store.Charge c = new Store.Charge();
            c.id = s.newId();
            c.userId = u.userId;
            c.orderType = "unbond";
            c.goodsId = l.goodsId;
            c.sceneId = String.valueOf(l.sceneId);
            c.productName = l.goodsName;
            c.amount = BigDecimal.valueOf(l.margin);
            c.onPaid = () -> {
                Deposit d = new Deposit();
                d.userId = c.userId;
                d.goodsId = l.goodsId;
                d.sceneId = l.sceneId;
                d.margin = l.margin;
                d.time = Store.time(System.currentTimeMillis());
                deposits.add(d);
            };
            return c;
        });
    }

    private static List<Object> sessions(Store s, String resourceType) {
        long now = System.currentTimeMillis();
        List<Store.Scene> open = new ArrayList<>();
        for (Store.Scene sc : s.seed.scenes) {
            if (sc.resourceType.equals(resourceType) && sc.end > now) {
                open.add(sc);
            }
        }
        open.sort((x, y) -> Long.compare(x.start, y.start));
        List<Object> rows = new ArrayList<>();
        for (Store.Scene sc : open) {
            rows.add(Store.row("ID", String.valueOf(sc.id), "RESOURCETYPE", sc.resourceType,
                    "STARTTIME", Store.time(sc.start), "ENDTIME", Store.time(sc.end)));
        }
        return rows;
    }

    /** -1 upcoming, 0 open, 1 ended: the lot's status as the app reads it. */
    static int state(Store.Scene sc, long now) {
        return now < sc.start ? -1 : now < sc.end ? 0 : 1;
    }

    /** The lot of the request's goodsId in the request's session. */
    static Store.Lot lot(Store s, Backend.Req req) {
        String goodsNo = lotNo(s, req.need("goodsId"));
        Store.Lot l = goodsNo == null ? null : s.lot(goodsNo);
        if (l == null || !String.valueOf(l.sceneId).equals(req.need("sceneId"))) {
            throw new Backend.Refused("数据不存在");
        }
        return l;
    }

    static String lotNo(Store s, String goodsId) {
        for (Store.Lot l : s.seed.lots) {
            if (l.goodsId.equals(goodsId)) {
                return l.goodsNo;
            }
        }
        return null;
    }

    static Store.Scene scene(Store s, Store.Lot l) {
        for (Store.Scene sc : s.seed.scenes) {
            if (sc.id == l.sceneId) {
                return sc;
            }
        }
        throw new IllegalStateException("session " + l.sceneId);
    }

    /** The current price: the highest bid, else the start price. */
    static int price(Store.Lot l, List<Bid> lotBids) {
        return lotBids.isEmpty() ? l.bidPrice : lotBids.get(0).amount;
    }

    static Deposit deposit(List<Deposit> deposits, Store.User u, Store.Lot l) {
        for (Deposit d : deposits) {
            if (d.userId.equals(u.userId) && d.goodsId.equals(l.goodsId) && d.sceneId == l.sceneId) {
                return d;
            }
        }
        return null;
    }

    /** Seconds before the user may bid again on the lot: taktTime minutes after their last bid. */
    static long wait(Store.User u, Store.Lot l, List<Bid> lotBids, long now) {
        for (Bid bid : lotBids) {
            if (bid.userId.equals(u.userId)) {
                return Math.max(0, (bid.at + l.taktTime * 60_000L - now + 999) / 1000);
            }
        }
        return 0;
    }

    /** The lot's bids; once it has ended, pays back the deposits of the users who did not win. */
    static List<Bid> settle(Store s, Store.Lot l, Map<String, List<Bid>> bids, List<Deposit> deposits) {
        List<Bid> lotBids = bids.computeIfAbsent(l.goodsId, k -> new ArrayList<>());
        if (state(scene(s, l), System.currentTimeMillis()) == 1) {
            for (Deposit d : deposits) {
                if (d.goodsId.equals(l.goodsId) && !d.refunded && (lotBids.isEmpty() || !lotBids.get(0).userId.equals(d.userId))) {
                    Store.User u = s.user(d.userId);
                    u.balance = u.balance.add(BigDecimal.valueOf(d.margin));
                    s.log(u, "BZJ", BigDecimal.valueOf(d.margin), "退还保证金 " + l.goodsName);
                    d.refunded = true;
                }
            }
        }
        return lotBids;
    }

    /** A deposit's status: "1" paid back, "2" forfeited by a winner who has not settled in time, else "0" held. */
    static String status(Store s, Deposit d, Store.Lot l, List<Bid> lotBids) {
        if (d.refunded) {
            return "1";
        }
        boolean won = !lotBids.isEmpty() && lotBids.get(0).userId.equals(d.userId);
        return won && System.currentTimeMillis() >= scene(s, l).end + SETTLE_MS ? "2" : "0";
    }

    static List<Object> record(List<Bid> lotBids) {
        List<Object> rows = new ArrayList<>();
        for (Bid bid : lotBids) {
            rows.add(Store.row("userId", bid.userId, "bidAmount", String.valueOf(bid.amount), "createTime", bid.time));
        }
        return rows;
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
