// Part of the backend replacement (a stand-in for the app's unreachable server) in stubs/.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pay.Cashier;

/**
 * Balances and coin records, withdrawal, exchanges, phone binding, crediting a paid recharge.
 * Rates: 100 陌米 (flowCoin) = 1 元 when withdrawn; 1 陌米 = 1 陌豆 (bindCoin) either way;
 * 1 元 = 10 钻石 (zuanShi).
 */
public class Wallet {
    static final int MOMI_PER_YUAN = 100;
    static final int ZUANSHI_PER_YUAN = 10;
    static final int PAGE_SIZE = 10;
    private static final Random RANDOM = new Random();
    private static final String[] AMOUNTS = {"bindCoinIn", "flowCoinIn", "bindCoinOut", "flowCoinOut", "orderCoin", "freeCoin"};

    public static void register(Map<String, Endpoint> routes) {
        routes.put("demand/getCoinDetailListNew", Wallet::coinDetailList);
        routes.put("withDraw/withDrawInfo", Wallet::withDrawInfo);
        routes.put("withDraw/addWithDraw", Wallet::addWithDraw);
        routes.put("demand/exchangeMoDou", req -> exchange(req, "flowCoin", "bindCoin", "陌米兑换陌豆", "陌米不足"));
        routes.put("demand/exchangeMoMi", req -> exchange(req, "bindCoin", "flowCoin", "陌豆兑换陌米", "陌豆不足"));
        routes.put("user/getBindPhoneCode", Wallet::getBindPhoneCode);
        routes.put("user/bindUserAndPhone", Wallet::bindUserAndPhone);
        routes.put("user/rechargeZuanShi", Wallet::rechargeZuanShi);
    }

    /** The balances at the top level, one page (pageIndex, from 1) of the user's records, newest first. */
    static JsonObject coinDetailList(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : req.store().table("coinRecords")) {
            if (r.get("userId").equals(user.get("id"))) {
                rows.add(r);
            }
        }
        Store.newestFirst(rows);
        JsonArray data = new JsonArray();
        for (JsonObject r : req.page(rows, PAGE_SIZE)) {
            JsonObject o = new JsonObject();
            o.add("id", r.get("id"));
            o.addProperty("demandCode", r.has("demandCode") ? r.get("demandCode").getAsString() : "");
            o.addProperty("userCode", user.get("id").getAsString());
            for (String f : AMOUNTS) {
                o.addProperty(f, r.has(f) ? r.get(f).getAsString() : "0");
            }
            o.add("orderType", r.get("orderType"));
            o.add("coinType", r.get("coinType"));
            o.add("createTime", r.get("createTime"));
            data.add(o);
        }
        JsonObject answer = Store.ok(data);
        for (String f : new String[]{"hasPhone", "zuanShi", "bindCoin", "flowCoin"}) {
            answer.add(f, user.get(f));
        }
        answer.addProperty("error_code", 0);
        return answer;
    }

    static JsonObject withDrawInfo(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        JsonObject d = new JsonObject();
        d.add("flowCoin", user.get("flowCoin"));
        d.addProperty("cash", yuan(user.get("flowCoin").getAsInt()));
        d.add("moDou", user.get("bindCoin"));
        d.add("aliAccount", user.get("aliAccount"));
        return Store.ok(d);
    }

    /** Withdraws flowCoin 陌米 to the bound Alipay account; answers the cash in yuan. */
    static JsonObject addWithDraw(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        int n = req.intParam("flowCoin", 0);
        int flowCoin = user.get("flowCoin").getAsInt();
        if (user.get("aliAccount").getAsString().isEmpty()) {
            return Store.fail("请先绑定支付宝");
        } else if (n <= 0) {
            return Store.fail("请输入正确的提现数量");
        } else if (n > flowCoin) {
            return Store.fail("陌米不足");
        }
        user.addProperty("flowCoin", flowCoin - n);
        Store store = req.store();
        JsonObject w = new JsonObject();
        w.addProperty("id", store.nextId("withdrawals"));
        w.add("userId", user.get("id"));
        w.addProperty("diamandNum", n);
        w.addProperty("drawCashNum", yuan(n));
        w.addProperty("createTime", store.now());
        w.addProperty("status", 0);
        store.table("withdrawals").add(w);
        record(store, user, "提现", 1, n, "flowCoinOut");
        return Store.ok(yuan(n));
    }

    static JsonObject exchange(Request req, String from, String to, String type, String notEnough) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        int n = req.intParam("num", 0);
        int have = user.get(from).getAsInt();
        if (n <= 0) {
            return Store.fail("请输入正确的兑换数量");
        } else if (n > have) {
            return Store.fail(notEnough);
        }
        user.addProperty(from, have - n);
        user.addProperty(to, user.get(to).getAsInt() + n);
        record(req.store(), user, type, 1, n, from + "Out", to + "In");
        return Store.ok("兑换成功");
    }

    /** Sends (prints) a code for binding the phone given. */
    static JsonObject getBindPhoneCode(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        String phone = trim(req.param("phone"));
        if (!phone.matches("1\\d{10}")) {
            return Store.fail("请输入正确的手机号");
        }
        for (JsonObject u : req.store().table("users")) {
            if (u != user && u.get("hasPhone").getAsInt() == 1 && phone.equals(u.get("phone").getAsString())) {
                return Store.fail("该手机号已被绑定");
            }
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        user.addProperty("phoneCode", code);
        user.addProperty("codePhone", phone);
        System.out.println("verification code for " + phone + ": " + code);
        return Store.ok("验证码已发送");
    }

    static JsonObject bindUserAndPhone(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        String phone = trim(req.param("phone"));
        if (!user.has("phoneCode") || !user.get("phoneCode").getAsString().equals(trim(req.param("code")))
                || !user.get("codePhone").getAsString().equals(phone)) {
            return Store.fail("验证码错误");
        }
        user.addProperty("phone", phone);
        user.addProperty("hasPhone", 1);
        user.remove("phoneCode");
        user.remove("codePhone");
        return Store.ok("绑定成功");
    }

    /** Credits the diamonds of a recharge that the payment stand-in paid (money in yuan), once per trade number. */
    static JsonObject rechargeZuanShi(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        int money = req.intParam("money", 0);
        String tradeNo = trim(req.param("tradeNo"));
        if (money <= 0 || !Cashier.paid(tradeNo)) {
            return Store.fail("支付未完成");
        }
        Store store = req.store();
        for (JsonObject r : store.table("recharges")) {
            if (tradeNo.equals(r.get("tradeNo").getAsString())) {
                return Store.fail("该订单已入账");
            }
        }
        int zuanShi = money * ZUANSHI_PER_YUAN;
        JsonObject r = new JsonObject();
        r.add("userId", user.get("id"));
        r.addProperty("tradeNo", tradeNo);
        r.addProperty("money", money);
        r.addProperty("createTime", store.now());
        store.table("recharges").add(r);
        user.addProperty("zuanShi", user.get("zuanShi").getAsInt() + zuanShi);
        record(store, user, "充值钻石", 0, zuanShi);
        return Store.ok("充值成功");
    }

    private static void record(Store store, JsonObject user, String type, int coinType, int amount, String... fields) {
        JsonObject r = new JsonObject();
        r.addProperty("id", store.nextId("coinRecords"));
        r.add("userId", user.get("id"));
        r.addProperty("orderType", type);
        r.addProperty("coinType", coinType);
        r.addProperty("orderCoin", String.valueOf(amount));
        for (String f : fields) {
            r.addProperty(f, String.valueOf(amount));
        }
        r.addProperty("createTime", store.now());
        store.table("coinRecords").add(r);
    }

    static String yuan(int momi) {
        return String.format("%d.%02d", momi / MOMI_PER_YUAN, momi % MOMI_PER_YUAN);
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
