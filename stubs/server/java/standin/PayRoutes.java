// Backend stand-in: the cashier and payments. Paying from the wallet is the backend's own work
// and is done for real; Alipay, WeChat Pay and the card network are billing services that are
// not rebuilt here, so every payment through them stays unpaid.
package standin;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class PayRoutes {

    static void install(final Backend b) {
        final Store s = b.store;
        final Map<String, String> trades = new HashMap<>();

        // The order types register how their charge is made (Store.cashiers); the cashier then
        // answers the same way for all of them.
        b.on("order/cashier", req -> {
            Store.User u = s.user(req);
            String type = req.need("orderType");
            Store.Cashier cashier = s.cashiers.get(type);
            if (cashier == null) {
                throw new Backend.Refused("订单类型不正确");
            }
            Store.Charge c = cashier.charge(u, req);
            if (c.paid) {
                throw new Backend.Refused("订单已支付");
            }
            s.charges.put(c.id, c);
            List<Object> cards = new ArrayList<>();
            for (Store.Card card : s.cardsOf(u)) {
                Store.Bank bank = s.bank(card.bankId);
                cards.add(Store.row("id", card.id, "status", type.equals("rech") ? "0" : "1", "cardType", card.cardType,
                        "cardNo", card.tail, "tailNumber", card.tail, "reserved1", "",
                        "bankDict", Store.row("bankName", bank.bankName, "bankUrl", "img/" + bank.logoRGBCode,
                                "logoRGBCode", bank.logoRGBCode)));
            }
            String total = Store.money(c.amount);
            return Store.row("orderId", c.id, "orderType", type, "tradeType", type, "totalMoney", total,
                    "myCredits", credits(u), "myinvent", Store.money(u.invent), "goodsId", c.goodsId, "sceneId", c.sceneId,
                    "userBankCardList", cards,
                    "userBankCard", Store.row("userId", u.userId, "paperType", "01", "paperNo", u.cardId,
                            "cardMobile", u.registMobile, "reserved1", ""),
                    "rechargeActivity", Store.row("name", type.equals("rech") ? "背书笔" : "", "url",
                            type.equals("rech") ? b.address + "recharge/bqb" : ""),
                    "hasTradePass", u.tradePass.isEmpty() ? "0" : "1", "productName", c.productName, "orderCount", "1",
                    "bidGoods", "", "orderMap", Store.row("details", new ArrayList<>(), "totalMoney", total, "orderCount", "1"));
        });

        // The recharge screen's 背书笔 offer (a recharge into 保全币) links to this page.
        b.page("recharge/bqb", req -> "<html><head><title>背书笔</title></head><body><p>背书笔：充值计入保全币，"
                + "可在收银台与余额一起支付订单。</p></body></html>");

        b.on("order/createTrade", req -> {
            Store.Charge c = charge(s, s.user(req), req.need("orderId"));
            String amount = req.get("txnAmt");
            if (!amount.isEmpty()) {
                BigDecimal yuan;
                try {
                    yuan = new BigDecimal(amount).movePointLeft(2);
                } catch (NumberFormatException e) {
                    throw new Backend.Refused("金额不正确");
                }
                if (c.orderType.equals("rech")) {
                    if (yuan.signum() <= 0) {
                        throw new Backend.Refused("金额不正确");
                    }
                    c.amount = yuan;
                } else if (yuan.compareTo(c.amount) != 0) {
                    throw new Backend.Refused("金额不正确");
                }
            }
            String tradeId = s.newId();
            trades.put(tradeId, c.id);
            return Store.row("tradeId", tradeId);
        });

        // Pays from the wallet: 保全币 first when asked for, the rest from the balance.
        b.on("cashpay/pay", req -> {
            Store.User u = s.user(req);
            String ref = req.need("orderId");
            Store.Charge c = charge(s, u, ref.substring(0, ref.lastIndexOf('_') < 0 ? ref.length() : ref.lastIndexOf('_')));
            checkTradePass(u, req.get("trade_pwd"));
            BigDecimal fromInvent = req.get("invent").isEmpty() ? BigDecimal.ZERO : u.invent.min(c.amount);
            BigDecimal fromBalance = c.amount.subtract(fromInvent);
            if (fromBalance.compareTo(u.balance) > 0) {
                throw new Backend.Refused("余额不足");
            }
            u.invent = u.invent.subtract(fromInvent);
            u.balance = u.balance.subtract(fromBalance);
            c.paid = true;
            s.log(u, c.orderType.equals("unbond") ? "BZJ" : "GM", c.amount.negate(),
                    (c.orderType.equals("unbond") ? "保证金 " : "支付订单 ") + c.productName);
            c.onPaid.run();
            return "";
        });

        b.on("alipay/orderInfo", req -> {
            Store.Charge c = charge(s, s.user(req), req.need("orderId"));
            // The order string here carries only the trade number and the total, with no
            // signature. The order string that Alipay's app SDK takes is signed and carries more
            // fields, so Alipay would not accept this one.
            return "out_trade_no=" + c.id + "&total_fee=" + Store.money(c.amount);
        });
        b.on("alipay/payResult", req -> {
            throw new Backend.Refused("支付未完成");
        });
        // WeChat's prepay record for the charge (its unified order, total_fee in fen), signed as the
        // app's WXPayTask hands it on; WeChat is never there (the SDK stand-in), so nothing is paid.
        b.on("wechatpay/prepayInfo", req -> {
            Store.Charge c = charge(s, s.user(req), req.need("orderId"));
            // The prepayid is put together here from the charge id and the amount in fen. WeChat
            // Pay issues its prepay_id from its own unified-order call, so WeChat does not know
            // this one.
            Map<String, Object> pay = new TreeMap<>(Store.row("appid", "YOUR_WECHAT_APP_ID",
                    "partnerid", "YOUR_WECHAT_PARTNER_ID",
                    "prepayid", "wx" + c.id + "x" + c.amount.movePointRight(2).toBigInteger(),
                    "noncestr", s.newId(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "packages", "Sign=WXPay"));
            StringBuilder signed = new StringBuilder();
            pay.forEach((k, v) -> signed.append(k.equals("packages") ? "package" : k).append('=').append(v)
                    .append('&'));
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(
                        signed.append("key=YOUR_WECHAT_API_KEY").toString().getBytes(StandardCharsets.UTF_8));
                pay.put("sign", String.format("%032X", new BigInteger(1, md5)));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            return pay;
        });
        b.on("wechatpay/searchOrder", req -> {
            throw new Backend.Refused("支付未完成");
        });
        // The card network sends its own SMS; nothing can be charged through it here.
        b.on("unionpay/consumesms", req -> {
            Store.Charge c = s.charges.get(req.need("orderId"));
            Store.Card card = null;
            for (Store.Card k : s.cards) {
                card = k.id.equals(req.get("userBankCardId")) ? k : card;
            }
            if (c == null || card == null || !card.userId.equals(c.userId)) {
                throw new Backend.Refused("数据不存在");
            }
            return Store.row("txnTime", String.valueOf(System.currentTimeMillis()), "resultmess", "验证码已发送");
        });
        b.on("unionpay/consume", req -> {
            throw new Backend.Refused("银行卡支付暂不可用");
        });
    }

    /** The user's unpaid charge of that id. */
    static Store.Charge charge(Store s, Store.User u, String id) {
        Store.Charge c = s.charges.get(id);
        if (c == null || !c.userId.equals(u.userId)) {
            throw new Backend.Refused("数据不存在");
        }
        if (c.paid) {
            throw new Backend.Refused("订单已支付");
        }
        return c;
    }

    static void checkTradePass(Store.User u, String tradePass) {
        if (u.tradePass.isEmpty()) {
            throw new Backend.Refused("请先设置交易密码");
        }
        if (!u.tradePass.equals(tradePass)) {
            throw new Backend.Refused("交易密码错误");
        }
    }

    static Map<String, Object> credits(Store.User u) {
        return Store.row("canCithdrawCash", Store.money(u.balance), "canuseCash", Store.money(u.balance),
                "frozenCash", Store.money(u.frozen), "totaleCash", Store.money(u.balance.add(u.frozen)));
    }
}
