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
 * The order hall. Table demands {id, userId (publisher), content ("" for a voice demand),
 * soundsUrl, soundsTime, pics (comma-separated), coin, address, createTime, receiverId (0 = open),
 * showStatus (0 waiting, 1 in progress, 2 done, 3 failed, 4 cancelled, 5 closed, 6 refused),
 * reciveTime, newMsg, and userDeleted/receiverDeleted once a side deleted it from its history}.
 */
public class Orders {
    static final int TICKER_SIZE = 5;

    public static void register(Map<String, Endpoint> routes) {
        routes.put("demand/demandList", Orders::demandList);
        routes.put("demand/newDemandList", Orders::newDemandList);
        routes.put("demand/grabDemand", Orders::grabDemand);
        routes.put("demand/myOrderList", Orders::myOrderList);
        routes.put("demand/myPublishList", Orders::myPublishList);
        routes.put("demand/deleteDemands", Orders::deleteDemands);
    }

    /** The open demands of others, newest first, with their publishers. */
    static JsonObject demandList(Request req) {
        JsonObject me = req.user();
        if (me == null) {
            return Store.envelope("400", new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (JsonObject d : open(req.store(), id(me))) {
            JsonObject u = req.store().user(d.get("userId").getAsInt());
            JsonObject o = new JsonObject();
            o.add("demandId", d.get("id"));
            for (String name : new String[]{"userHead", "userName", "sex", "levelIcon", "judge"}) {
                o.add(name, u.get(name));
            }
            for (String name : new String[]{"createTime", "address", "coin", "content", "soundsUrl", "soundsTime", "pics"}) {
                o.add(name, d.get(name));
            }
            data.add(o);
        }
        return Store.ok(data);
    }

    /** The newest open demands for the ticker, as a top-level demands list. */
    static JsonObject newDemandList(Request req) {
        JsonObject me = req.user();
        JsonArray demands = new JsonArray();
        if (me != null) {
            for (JsonObject d : open(req.store(), id(me))) {
                if (demands.size() == TICKER_SIZE) {
                    break;
                }
                JsonObject o = new JsonObject();
                o.add("demandId", d.get("id"));
                o.add("userHead", req.store().user(d.get("userId").getAsInt()).get("userHead"));
                o.add("coin", d.get("coin"));
                demands.add(o);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", me == null ? "400" : "200");
        result.add("demands", demands);
        return result;
    }

    /** An open demand of someone else becomes the person's order, in progress from now. */
    static JsonObject grabDemand(Request req) {
        JsonObject me = req.user();
        JsonObject d = req.store().byId("demands", req.intParam("demandId", -1));
        if (me == null) {
            return Store.fail("请先登录");
        }
        if (d == null) {
            return Store.fail("订单不存在");
        }
        if (d.get("userId").getAsInt() == id(me)) {
            return Store.fail("不能抢自己发布的订单");
        }
        if (d.get("receiverId").getAsInt() != 0 || d.get("showStatus").getAsInt() != 0) {
            return Store.fail("订单已被抢");
        }
        d.addProperty("receiverId", id(me));
        d.addProperty("showStatus", 1);
        d.addProperty("reciveTime", req.store().now());
        return Store.ok("抢单成功");
    }

    /** The demands the person took, latest first, with their publishers. */
    static JsonObject myOrderList(Request req) {
        JsonObject me = req.user();
        if (me == null) {
            return Store.envelope("400", new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (JsonObject d : sorted(req.store(), "receiverId", id(me), "reciveTime")) {
            JsonObject o = row(d, req.store().user(d.get("userId").getAsInt()));
            o.add("reciveTime", d.get("reciveTime"));
            for (String name : new String[]{"coin", "content", "address", "soundsUrl", "soundsTime"}) {
                o.add(name, d.get(name));
            }
            data.add(o);
        }
        return Store.ok(data);
    }

    /** The demands the person published, newest first, with their takers (empty when none). */
    static JsonObject myPublishList(Request req) {
        JsonObject me = req.user();
        if (me == null) {
            return Store.envelope("400", new JsonArray());
        }
        JsonArray data = new JsonArray();
        for (JsonObject d : sorted(req.store(), "userId", id(me), "createTime")) {
            int receiverId = d.get("receiverId").getAsInt();
            JsonObject o;
            if (receiverId == 0) {
                o = row(d, null);
                for (String name : new String[]{"userHead", "userName", "level", "judge", "hxuserId"}) {
                    o.addProperty(name, "");
                }
                o.addProperty("levelIcon", 0);
            } else {
                o = row(d, req.store().user(receiverId));
            }
            o.add("createTime", d.get("createTime"));
            data.add(o);
        }
        return Store.ok(data);
    }

    /**
     * Takes the demands of demandIds (comma-separated) off the person's history; each must be the
     * person's, taken or published, and finished (not 0, 1 or 6), else nothing changes. A demand
     * both sides deleted, or one without a taker that its publisher deleted, leaves the store.
     */
    static JsonObject deleteDemands(Request req) {
        JsonObject me = req.user();
        if (me == null) {
            return Store.fail("请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        String ids = req.param("demandIds") == null ? "" : req.param("demandIds");
        for (String s : ids.split(",")) {
            JsonObject d;
            try {
                d = req.store().byId("demands", Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                d = null;
            }
            if (d == null || (!mine(d, "userId", id(me)) && !mine(d, "receiverId", id(me)))) {
                return Store.fail("订单不存在");
            }
            int status = d.get("showStatus").getAsInt();
            if (status == 0 || status == 1 || status == 6) {
                return Store.fail("未完成的订单不能删除");
            }
            rows.add(d);
        }
        for (JsonObject d : rows) {
            d.addProperty(mine(d, "userId", id(me)) ? "userDeleted" : "receiverDeleted", 1);
            if (d.has("userDeleted") && (d.has("receiverDeleted") || d.get("receiverId").getAsInt() == 0)) {
                req.store().table("demands").remove(d);
            }
        }
        return Store.ok("删除成功");
    }

    private static JsonObject row(JsonObject d, JsonObject other) {
        JsonObject o = new JsonObject();
        o.add("demandId", d.get("id"));
        o.add("showStatus", d.get("showStatus"));
        o.add("newMsg", d.get("newMsg"));
        if (other != null) {
            for (String name : new String[]{"userHead", "userName", "level", "judge", "levelIcon"}) {
                o.add(name, other.get(name));
            }
            o.add("hxuserId", other.get("hxUser"));
        }
        return o;
    }

    private static List<JsonObject> open(Store store, int me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : store.table("demands")) {
            if (d.get("receiverId").getAsInt() == 0 && d.get("showStatus").getAsInt() == 0 && d.get("userId").getAsInt() != me) {
                rows.add(d);
            }
        }
        return newestFirst(rows, "createTime");
    }

    /** The demands whose column is the person (left out once that side deleted them). */
    private static List<JsonObject> sorted(Store store, String column, int me, String time) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : store.table("demands")) {
            if (mine(d, column, me) && !d.has(column.equals("userId") ? "userDeleted" : "receiverDeleted")) {
                rows.add(d);
            }
        }
        return newestFirst(rows, time);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, final String time) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = b.get(time).getAsString().compareTo(a.get(time).getAsString());
                return c != 0 ? c : b.get("id").getAsInt() - a.get("id").getAsInt();
            }
        });
        return rows;
    }

    private static boolean mine(JsonObject d, String column, int me) {
        return d.get(column).getAsInt() == me;
    }
}
