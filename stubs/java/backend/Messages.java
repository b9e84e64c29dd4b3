// Part of the backend replacement (a stand-in for the app's unreachable server) in stubs/.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.Store.id;

/**
 * Messages and friend requests. Tables: messages (id, userId, messageType, sessionTime,
 * sessionMessage, alreadyRead "0"/"1"); friendRequests (id, fromUserId, toUserId, status 0 pending,
 * 1 agreed, 2 refused, createTime); friendships, one row per direction (id, userId, friendId,
 * extraName = the remark userId gives friendId).
 */
public class Messages {
    static final int PAGE_SIZE = 10;

    public static void register(Map<String, Endpoint> routes) {
        routes.put("message/list", Messages::list);
        routes.put("message/deleteOne", Messages::deleteOne);
        routes.put("message/updateMsgStatus", Messages::updateMsgStatus);
        routes.put("goodfriends/queryzerofriends", Messages::queryzerofriends);
        routes.put("goodfriends/savefriends", req -> answer(req, 1));
        routes.put("goodfriends/refusefriends", req -> answer(req, 2));
    }

    static JsonObject list(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.envelope("400", new JsonArray());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : req.store().table("messages")) {
            if (m.get("userId").getAsInt() == id(user)) {
                rows.add(m);
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = b.get("sessionTime").getAsString().compareTo(a.get("sessionTime").getAsString());
                return c != 0 ? c : b.get("id").getAsInt() - a.get("id").getAsInt();
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject m : req.page(rows, PAGE_SIZE)) {
            JsonObject o = new JsonObject();
            for (String name : new String[]{"id", "messageType", "sessionTime", "sessionMessage", "alreadyRead"}) {
                o.add(name, m.get(name));
            }
            data.add(o);
        }
        return Store.ok(data);
    }

    static JsonObject deleteOne(Request req) {
        JsonObject m = ownMessage(req, req.intParam("id", -1));
        if (m == null) {
            return Store.fail("消息不存在");
        }
        req.store().table("messages").remove(m);
        return Store.ok("删除成功");
    }

    /** msgId 0: the person's 好友动态 messages; otherwise that one message. */
    static JsonObject updateMsgStatus(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.fail("请先登录");
        }
        int msgId = req.intParam("msgId", -1);
        if (msgId == 0) {
            for (JsonObject m : req.store().table("messages")) {
                if (m.get("userId").getAsInt() == id(user) && "好友动态".equals(m.get("messageType").getAsString())) {
                    m.addProperty("alreadyRead", "1");
                }
            }
            return Store.ok("ok");
        }
        JsonObject m = ownMessage(req, msgId);
        if (m == null) {
            return Store.fail("消息不存在");
        }
        m.addProperty("alreadyRead", "1");
        return Store.ok("ok");
    }

    /** Requests to the person (0/1/2 as they stand) and the person's answered ones (3 agreed, 4 refused). */
    static JsonObject queryzerofriends(Request req) {
        JsonObject user = req.user();
        if (user == null) {
            return Store.envelope("400", new JsonArray());
        }
        List<JsonObject> rows = new ArrayList<>(req.store().table("friendRequests"));
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString());
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject r : rows) {
            int status = r.get("status").getAsInt();
            JsonObject other;
            int showStatus;
            if (r.get("toUserId").getAsInt() == id(user)) {
                other = req.store().user(r.get("fromUserId").getAsInt());
                showStatus = status;
            } else if (r.get("fromUserId").getAsInt() == id(user) && status != 0) {
                other = req.store().user(r.get("toUserId").getAsInt());
                showStatus = status == 1 ? 3 : 4;
            } else {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("id", r.get("id"));
            for (String name : new String[]{"userName", "userHead", "level", "sex"}) {
                o.add(name, other.get(name));
            }
            o.addProperty("showStatus", showStatus);
            data.add(o);
        }
        return Store.ok(data);
    }

    /** Agrees (1, and the two become friends) or refuses (2) a pending request to the person. */
    static JsonObject answer(Request req, int status) {
        JsonObject user = req.user();
        JsonObject r = req.store().byId("friendRequests", req.intParam("friendMsgId", -1));
        if (user == null || r == null || r.get("toUserId").getAsInt() != id(user)) {
            return Store.fail("申请不存在");
        }
        if (r.get("status").getAsInt() != 0) {
            return Store.fail("该申请已处理");
        }
        r.addProperty("status", status);
        if (status == 2) {
            return Store.ok("已拒绝");
        }
        int from = r.get("fromUserId").getAsInt();
        befriend(req.store(), id(user), from);
        befriend(req.store(), from, id(user));
        return Store.ok("已同意");
    }

    private static void befriend(Store store, int userId, int friendId) {
        for (JsonObject f : store.table("friendships")) {
            if (f.get("userId").getAsInt() == userId && f.get("friendId").getAsInt() == friendId) {
                return;
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", store.nextId("friendships"));
        f.addProperty("userId", userId);
        f.addProperty("friendId", friendId);
        f.addProperty("extraName", "");
        store.table("friendships").add(f);
    }

    private static JsonObject ownMessage(Request req, int id) {
        JsonObject user = req.user();
        JsonObject m = req.store().byId("messages", id);
        return user == null || m == null || m.get("userId").getAsInt() != id(user) ? null : m;
    }
}
