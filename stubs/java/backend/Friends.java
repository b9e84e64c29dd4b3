// Part of the backend replacement (a stand-in for the app's unreachable server) in stubs/.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.Map;

import static backend.Store.id;

/**
 * Friends and chat users. Table friendships holds one row per direction {id, userId, friendId,
 * extraName}: userId's view of friendId, extraName being userId's remark. friendRequests holds
 * {id, fromUserId, toUserId, status}, status 0 pending, 1 agreed, 2 refused.
 */
public class Friends {

    public static void register(Map<String, Endpoint> routes) {
        routes.put("goodfriends/queryfriends", Friends::queryfriends);
        routes.put("user/getChatInfoAndOrderInfo", Friends::chatInfo);
        routes.put("goodfriends/addfriends", Friends::addfriends);
        routes.put("goodfriends/deletefriends", Friends::deletefriends);
        routes.put("goodfriends/updateExtraName", Friends::updateExtraName);
        routes.put("user/updateUserChatTip", Friends::updateUserChatTip);
    }

    /** The token user's friends; a friend's remark, when set, is the name shown. */
    static JsonObject queryfriends(Request req) {
        JsonObject me = req.user();
        if (me == null) {
            return Store.fail("请先登录");
        }
        JsonArray data = new JsonArray();
        for (JsonObject f : req.store().table("friendships")) {
            if (f.get("userId").getAsInt() != id(me)) {
                continue;
            }
            JsonObject u = req.store().user(f.get("friendId").getAsInt());
            String extraName = f.get("extraName").getAsString();
            JsonObject o = new JsonObject();
            o.add("hxUserId", u.get("hxUser"));
            o.add("realName", u.get("userName"));
            o.addProperty("userName", extraName.isEmpty() ? u.get("userName").getAsString() : extraName);
            for (String name : new String[]{"userHead", "level", "sex", "levelIcon"}) {
                o.add(name, u.get(name));
            }
            data.add(o);
        }
        return Store.ok(data);
    }

    /** The users of hxUserIds (a JSON array), in that order, as the token user sees them. */
    static JsonObject chatInfo(Request req) {
        JsonObject me = req.user();
        if (me == null) {
            return Store.fail("请先登录");
        }
        JsonArray ids;
        try {
            ids = new JsonParser().parse(req.param("hxUserIds")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Store.fail("参数错误");
        }
        JsonArray data = new JsonArray();
        for (JsonElement hx : ids) {
            JsonObject u = null;
            for (JsonObject row : req.store().table("users")) {
                if (row.get("hxUser").getAsString().equals(hx.getAsString())) {
                    u = row;
                }
            }
            if (u == null) {
                continue;
            }
            JsonObject f = friendship(req.store(), id(me), id(u));
            JsonObject o = new JsonObject();
            o.addProperty("id", f == null ? 0 : f.get("id").getAsInt());
            o.add("userId", u.get("id"));
            o.add("hxUserId", u.get("hxUser"));
            o.add("realName", u.get("userName"));
            for (String name : new String[]{"userName", "userHead", "level", "judge", "count", "sex", "levelIcon"}) {
                o.add(name, u.get(name));
            }
            o.addProperty("extraName", f == null ? "" : f.get("extraName").getAsString());
            o.addProperty("isFriend", f == null ? 0 : 1);
            // the chat service is the app's own, so a tip is known per person only, not per conversation
            o.addProperty("newMsg", me.has("chatTip") ? 1 : 0);
            data.add(o);
        }
        return Store.ok(data);
    }

    /** A pending request from the token user to userId. */
    static JsonObject addfriends(Request req) {
        JsonObject me = req.user();
        if (me == null) {
            return Store.fail("请先登录");
        }
        JsonObject u = req.store().user(req.intParam("userId", 0));
        if (u == null) {
            return Store.fail("用户不存在");
        }
        if (id(u) == id(me)) {
            return Store.fail("不能添加自己为好友");
        }
        if (friendship(req.store(), id(me), id(u)) != null) {
            return Store.fail("对方已经是您的好友!");
        }
        for (JsonObject r : req.store().table("friendRequests")) {
            if (r.get("fromUserId").getAsInt() == id(me) && r.get("toUserId").getAsInt() == id(u)
                    && r.get("status").getAsInt() == 0) {
                return Store.ok("好友申请已发送");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", req.store().nextId("friendRequests"));
        r.addProperty("fromUserId", id(me));
        r.addProperty("toUserId", id(u));
        r.addProperty("status", 0);
        r.addProperty("createTime", req.store().now());
        req.store().table("friendRequests").add(r);
        JsonObject m = new JsonObject();
        m.addProperty("id", req.store().nextId("messages"));
        m.addProperty("userId", id(u));
        m.addProperty("messageType", "好友动态");
        m.addProperty("sessionMessage", me.get("userName").getAsString() + " 请求添加您为好友");
        m.addProperty("sessionTime", r.get("createTime").getAsString());
        m.addProperty("alreadyRead", "0");
        req.store().table("messages").add(m);
        return Store.ok("好友申请已发送");
    }

    /** Ends the friendship of record recordId (the token user's), both directions. */
    static JsonObject deletefriends(Request req) {
        JsonObject f = ownRecord(req);
        if (f == null) {
            return Store.fail("好友关系不存在");
        }
        int a = f.get("userId").getAsInt();
        int b = f.get("friendId").getAsInt();
        for (Iterator<JsonObject> it = req.store().table("friendships").iterator(); it.hasNext(); ) {
            JsonObject row = it.next();
            int u = row.get("userId").getAsInt();
            int v = row.get("friendId").getAsInt();
            if ((u == a && v == b) || (u == b && v == a)) {
                it.remove();
            }
        }
        return Store.ok("删除成功");
    }

    /** Sets the token user's remark (extraName) on record recordId; empty clears it. */
    static JsonObject updateExtraName(Request req) {
        JsonObject f = ownRecord(req);
        if (f == null) {
            return Store.fail("好友关系不存在");
        }
        String extraName = req.param("extraName");
        f.addProperty("extraName", extraName == null ? "" : extraName.trim());
        return Store.ok("修改成功");
    }

    /** Records on the person (hxUserId must be the token user's) when chat messages reached them. */
    static JsonObject updateUserChatTip(Request req) {
        JsonObject me = req.user();
        if (me == null) {
            return Store.fail("请先登录");
        }
        if (!me.get("hxUser").getAsString().equals(req.param("hxUserId"))) {
            return Store.fail("用户不匹配");
        }
        me.addProperty("chatTip", req.store().now());
        return Store.ok("ok");
    }

    private static JsonObject ownRecord(Request req) {
        JsonObject me = req.user();
        JsonObject f = req.store().byId("friendships", req.intParam("recordId", 0));
        return me == null || f == null || f.get("userId").getAsInt() != id(me) ? null : f;
    }

    private static JsonObject friendship(Store store, int userId, int friendId) {
        for (JsonObject f : store.table("friendships")) {
            if (f.get("userId").getAsInt() == userId && f.get("friendId").getAsInt() == friendId) {
                return f;
            }
        }
        return null;
    }
}
