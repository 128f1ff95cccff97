// Backend stand-in: sign-in, registration, passwords, the profile and the user's messages.
package standin;

import java.util.ArrayList;
import java.util.List;

class AccountRoutes {

    static void install(final Backend b) {
        final Store s = b.store;

        b.on("regist/getSendCheckCode", req -> {
            String mobile = req.need("mobile");
            String template = req.need("msgTemplate");
            if (!mobile.matches("1\\d{10}")) {
                throw new Backend.Refused("手机号码格式不正确");
            }
            if (template.equals("register") && s.userByMobile(mobile) != null) {
                throw new Backend.Refused("该手机号已注册");
            }
            s.sendCode(mobile, template);
            return Store.row("resultmess", "验证码已发送");
        });

        b.on("regist", req -> {
            String mobile = req.need("mobile");
            if (s.userByMobile(mobile) != null) {
                throw new Backend.Refused("该手机号已注册");
            }
            String password = req.need("password");
            s.checkCode(mobile, "register", req.get("checkCode"));
            return s.addUser(mobile, password).json();
        });

        b.on("login", req -> {
            Store.User u = s.userByMobile(req.get("loginName"));
            if (u == null || !u.password.equals(req.get("password"))) {
                throw new Backend.Refused("用户名或密码错误");
            }
            return u.json();
        });

        b.on("personinfo", req -> s.user(req).json());

        b.on("personinfo/resetLoginPwd", req -> {
            String mobile = req.need("mobile");
            Store.User u = s.userByMobile(mobile);
            if (u == null) {
                throw new Backend.Refused("该手机号未注册");
            }
            String password = req.need("password");
            s.checkCode(mobile, "reset_login_password", req.get("checkCode"));
            u.password = password;
            return "";
        });

        // The code must be one sent for this screen to the user's own mobile; the ID number is
        // recorded the first time and must match afterwards.
        b.on("wallet/resetpwd", req -> {
            Store.User u = s.user(req);
            String paperNo = req.need("paper_no");
            if (!u.cardId.isEmpty() && !u.cardId.equalsIgnoreCase(paperNo)) {
                throw new Backend.Refused("身份证号码不正确");
            }
            if (!req.need("trade_pwd").equals(req.get("trade_pwd1"))) {
                throw new Backend.Refused("两次输入的交易密码不一致");
            }
            s.checkCode(u.registMobile, "reset_trade_pwd", req.get("code"));
            u.cardId = paperNo;
            u.tradePass = req.get("trade_pwd");
            return "";
        });

        b.on("message/userMessageTypeList", req -> {
            Store.User u = s.user(req);
            List<Object> rows = new ArrayList<>();
            for (Store.MessageType t : s.seed.messageTypes) {
                int count = 0;
                Store.Message last = null;
                for (Store.Message m : s.messages) {
                    if (m.userId.equals(u.userId) && m.typeCode == t.msgTypeCode) {
                        count++;
                        last = m;
                    }
                }
                rows.add(Store.row("msgTypeCode", t.msgTypeCode, "msgType", t.msgType,
                        "notReadCount", String.valueOf(count), "lastMsgTime", last == null ? "" : last.time,
                        "msgTitle", last == null ? t.msgTitle : last.title));
            }
            return rows;
        });
    }
}
