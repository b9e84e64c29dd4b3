// Part of the backend replacement (a stand-in for the app's unreachable server) in stubs/.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Start and menu: version check and download URL, start image, service phone, login, daily sign-in,
 * nickname, the hot-events page. Tables: versions (id, version, must "0"/"1", url), the Android
 * releases; settings (one row: servicephone, startImg). A user's signDays and signDate (yyyy-MM-dd
 * of the last sign-in) live on the user.
 */
public class Start {
    static final int SIGN_IN_REWARD = 10;

    public static void register(Map<String, Endpoint> routes) {
        routes.put("checkUpdateIOS", Start::checkUpdate);
        routes.put("updateAndroid", req -> envelope("success", newest(req.store()).get("url").getAsString()));
        routes.put("getStartImg", req -> Store.ok(settings(req.store()).get("startImg").getAsString()));
        routes.put("servicephone", req -> {
            JsonObject data = new JsonObject();
            data.add("servicephone", settings(req.store()).get("servicephone"));
            return Store.ok(data);
        });
        routes.put("user/login", Start::login);
        routes.put("user/signInInfo", req -> signIn(req, false));
        routes.put("user/signIn", req -> signIn(req, true));
        routes.put("user/updateUserName", Start::updateUserName);
        routes.put("singerList", Start::singerList);
    }

    /** "success" when the app's version (param version) is older than the newest; must "1" when a newer one is forced. */
    static JsonObject checkUpdate(Request req) {
        String version = req.param("version") == null ? "" : req.param("version").trim();
        JsonObject newest = newest(req.store());
        if (!"0".equals(req.param("andriodOrIos")) || compare(version, newest.get("version").getAsString()) >= 0) {
            return envelope("nochange", "已是最新版本");
        }
        String must = "0";
        for (JsonObject v : req.store().table("versions")) {
            if (compare(version, v.get("version").getAsString()) < 0 && "1".equals(v.get("must").getAsString())) {
                must = "1";
            }
        }
        JsonObject answer = envelope("success", "发现新版本");
        answer.addProperty("must", must);
        answer.add("version", newest.get("version"));
        return answer;
    }

    static JsonObject login(Request req) {
        String phone = req.param("phone") == null ? "" : req.param("phone").trim();
        String password = req.param("password") == null ? "" : req.param("password");
        if (phone.isEmpty() || password.isEmpty()) {
            return Store.fail("请输入手机号和密码");
        }
        for (JsonObject u : req.store().table("users")) {
            if (phone.equals(u.get("phone").getAsString()) && password.equals(u.get("password").getAsString())) {
                return Store.ok(Account.personData(u));
            }
        }
        return Store.fail("手机号或密码错误");
    }

    /** Answers {signDays, signed "0"/"1", reward}; with sign, signs in once a day for a bindCoin reward. */
    static JsonObject signIn(Request req, boolean sign) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        Store store = req.store();
        String today = store.now().substring(0, 10);
        boolean signed = user.has("signDate") && today.equals(user.get("signDate").getAsString());
        if (sign) {
            if (signed) {
                return Store.fail("今天已经签到过了");
            }
            user.addProperty("signDate", today);
            user.addProperty("signDays", user.get("signDays").getAsInt() + 1);
            user.addProperty("bindCoin", user.get("bindCoin").getAsInt() + SIGN_IN_REWARD);
            JsonObject r = new JsonObject();
            r.addProperty("id", store.nextId("coinRecords"));
            r.add("userId", user.get("id"));
            r.addProperty("orderType", "签到奖励");
            r.addProperty("coinType", 0);
            r.addProperty("orderCoin", String.valueOf(SIGN_IN_REWARD));
            r.addProperty("bindCoinIn", String.valueOf(SIGN_IN_REWARD));
            r.addProperty("createTime", store.now());
            store.table("coinRecords").add(r);
            signed = true;
        }
        JsonObject data = new JsonObject();
        data.add("signDays", user.get("signDays"));
        data.addProperty("signed", signed ? "1" : "0");
        data.addProperty("reward", SIGN_IN_REWARD);
        return Store.ok(data);
    }

    static JsonObject updateUserName(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        String userName = req.param("userName") == null ? "" : req.param("userName").trim();
        if (userName.isEmpty()) {
            return Store.fail("昵称不能为空");
        }
        user.addProperty("userName", userName);
        return Store.ok("修改成功");
    }

    /** The hot-events page: an HTML list of the users' names. */
    static String singerList(Request req) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>热点活动</title></head><body><h3>热点活动</h3><ul>");
        for (JsonObject u : req.store().table("users")) {
            html.append("<li>").append(u.get("userName").getAsString().replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    static JsonObject newest(Store store) {
        JsonObject newest = null;
        for (JsonObject v : store.table("versions")) {
            if (newest == null || compare(v.get("version").getAsString(), newest.get("version").getAsString()) > 0) {
                newest = v;
            }
        }
        return newest;
    }

    /** Compares dotted versions part by part as numbers ("1.0.10" after "1.0.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(part(x, i), part(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject settings(Store store) {
        return store.table("settings").get(0);
    }

    private static JsonObject envelope(String status, String data) {
        return Store.envelope(status, new com.google.gson.JsonPrimitive(data));
    }
}
