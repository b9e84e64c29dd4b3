// Part of the backend replacement (a stand-in for the app's unreachable server) in stubs/.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The user's account: its withdrawal history (a page of pageIndex, newest first), binding the Alipay
 * account that withdrawals go to, and the person row that a login answers.
 */
public class Account {
    static final int PAGE_SIZE = 10;
    private static final Random RANDOM = new Random();

    public static void register(Map<String, Endpoint> routes) {
        routes.put("withDraw/withDrawList", Account::withDrawList);
        routes.put("user/getValidatorCode", Account::getValidatorCode);
        routes.put("user/bindUserAndAliAc", Account::bindUserAndAliAc);
    }

    static JsonObject withDrawList(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        int userId = user.get("id").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : req.store().table("withdrawals")) {
            if (w.get("userId").getAsInt() == userId) {
                rows.add(w);
            }
        }
        Store.newestFirst(rows);
        JsonArray data = new JsonArray();
        for (JsonObject w : req.page(rows, PAGE_SIZE)) {
            JsonObject o = new JsonObject();
            o.add("diamandNum", w.get("diamandNum"));
            o.add("createTime", w.get("createTime"));
            o.add("drawCashNum", w.get("drawCashNum"));
            o.add("status", w.get("status"));
            data.add(o);
        }
        return Store.ok(data);
    }

    static JsonObject getValidatorCode(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        user.addProperty("code", code);
        System.out.println("verification code for " + user.get("phone").getAsString() + ": " + code);
        return Store.ok("验证码已发送");
    }

    static JsonObject bindUserAndAliAc(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        String account = trim(req.param("account"));
        String name = trim(req.param("name"));
        if (account.isEmpty() || name.isEmpty()) {
            return Store.fail("请填写完整信息");
        }
        if (!user.has("code") || !user.get("code").getAsString().equals(trim(req.param("code")))) {
            return Store.fail("验证码错误");
        }
        user.addProperty("aliAccount", account);
        user.addProperty("aliName", name);
        user.remove("code");
        return Store.ok("绑定成功");
    }

    /** The logged-in user as the app keeps it (its person row): what a login answers. */
    public static JsonObject personData(JsonObject user) {
        JsonObject p = new JsonObject();
        p.add("userId", user.get("id"));
        for (String name : new String[]{"token", "userName", "userHead", "level", "judge", "levelIcon", "hxUser"}) {
            p.add(name, user.get(name));
        }
        return p;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
