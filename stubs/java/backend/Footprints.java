// Part of the backend replacement (a stand-in for the app's unreachable server) in stubs/.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.id;
import static backend.Store.newestFirst;

/**
 * Footprints. Tables: footmarks (id, userId, upImg, description, place, xAxis, yAxis, onlyRead
 * "0"/"1" = locked, createTime); footmarkComments (id, footmarkId, userId, replyUserId, comment,
 * status "0" comment on the footmark, "1" reply to a commenter, createTime); footmarkPraises (id,
 * footmarkId, userId, createTime); badInfos (id, userId, demandId, createTime). A user's
 * has_new_message "1" says comments or likes reached them since they last opened their replies.
 */
public class Footprints {
    /** everPraise page size, in months, so that no month is split over two pages. */
    static final int PAGE_SIZE = 1;

    public static void register(Map<String, Endpoint> routes) {
        routes.put("footmark/footmarkIndex", Footprints::footmarkIndex);
        routes.put("footmark/findOneFootmarkAndroid", Footprints::findOne);
        routes.put("footmarkcomment/addFootmarkcomment", Footprints::addComment);
        routes.put("praise/addFootmarkDetailPraise", Footprints::addPraise);
        routes.put("footmark/deleteFootmarkPraise", Footprints::deletePraise);
        routes.put("footmark/addOnlyRead", req -> setOnlyRead(req, "1"));
        routes.put("footmark/deleteOnlyRead", req -> setOnlyRead(req, "0"));
        routes.put("footmark/deleteOne", Footprints::deleteOne);
        routes.put("demand/addBadInfo", Footprints::addBadInfo);
        routes.put("footmark/everPraise", Footprints::everPraise);
        routes.put("footmark/findReply", Footprints::findReply);
    }

    /** userId's home as the token user sees it: others' locked footmarks are left out. */
    static JsonObject footmarkIndex(Request req) {
        JsonObject me = req.user();
        JsonObject u = req.store().user(req.intParam("userId", 0));
        if (me == null || u == null) {
            return Store.fail(me == null ? "请先登录" : "用户不存在");
        }
        boolean mine = id(me) == id(u);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : req.store().table("footmarks")) {
            if (f.get("userId").getAsInt() == id(u) && (mine || !"1".equals(f.get("onlyRead").getAsString()))) {
                rows.add(f);
            }
        }
        newestFirst(rows);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject f : rows) {
            JsonObject o = new JsonObject();
            o.add("footmarkId", f.get("id"));
            o.add("upImg", f.get("upImg"));
            o.add("onlyread", f.get("onlyRead"));
            o.add("createTime", f.get("createTime"));
            shown.add(o);
        }
        int friends = 0;
        boolean friend = false;
        for (JsonObject f : req.store().table("friendships")) {
            if (f.get("userId").getAsInt() == id(u)) {
                friends++;
            }
            friend |= f.get("userId").getAsInt() == id(me) && f.get("friendId").getAsInt() == id(u);
        }
        JsonObject info = new JsonObject();
        info.add("userId", u.get("id"));
        info.add("userName", u.get("userName"));
        info.add("userHead", u.get("userHead"));
        info.addProperty("footmarkCount", rows.size());
        info.addProperty("friendCount", friends);
        info.addProperty("ismine", mine ? "0" : "1");
        info.addProperty("isgoodfriend", friend ? "1" : "0");
        info.addProperty("has_new_message", mine && u.has("has_new_message") ? u.get("has_new_message").getAsString() : "0");
        info.add("hx_id", u.get("hxUser"));
        JsonObject data = new JsonObject();
        data.add("userinfo", info);
        data.add("footmarkInfos", byMonth(shown, shown, "footmarkInfo"));
        return Store.ok(data);
    }

    /** One footmark with its likers and comments; "400" when it is deleted or unknown. */
    static JsonObject findOne(Request req) {
        JsonObject f = req.store().byId("footmarks", req.intParam("id", 0));
        if (f == null) {
            return Store.fail("该足迹已被删除");
        }
        JsonObject me = req.user();
        int viewer = me == null ? 0 : id(me);
        Store s = req.store();
        JsonObject owner = s.user(f.get("userId").getAsInt());
        JsonObject d = new JsonObject();
        d.add("footmark_id", f.get("id"));
        d.add("userId", owner.get("id"));
        d.add("userName", owner.get("userName"));
        d.add("userhead", owner.get("userHead"));
        for (String name : new String[]{"upImg", "description", "createTime", "place", "xAxis", "yAxis", "onlyRead"}) {
            d.add(name, f.get(name));
        }
        d.add("updateTime", f.get("createTime"));
        for (String name : new String[]{"geoh", "geohash", "pixel"}) {
            d.addProperty(name, "");
        }
        d.addProperty("heightstandard", "0");
        d.addProperty("status", "1");
        d.addProperty("ismine", viewer == id(owner) ? "0" : "1");
        JsonArray praiseUser = new JsonArray();
        boolean praised = false;
        for (JsonObject p : rowsOf(s, "footmarkPraises", id(f))) {
            JsonObject o = new JsonObject();
            o.add("praise_userid", p.get("userId"));
            o.add("praise_userhead", s.user(p.get("userId").getAsInt()).get("userHead"));
            praiseUser.add(o);
            praised |= p.get("userId").getAsInt() == viewer;
        }
        d.addProperty("praiseStatus", praised ? "1" : "0");
        d.addProperty("praiseCount", praiseUser.size());
        JsonArray commentUser = new JsonArray();
        for (JsonObject c : rowsOf(s, "footmarkComments", id(f))) {
            JsonObject u = s.user(c.get("userId").getAsInt());
            JsonObject o = new JsonObject();
            o.add("comment_id", c.get("id"));
            o.add("comment_footmark_id", f.get("id"));
            o.add("comment_userid", u.get("id"));
            o.add("comment_username", u.get("userName"));
            o.add("comment_userhead", u.get("userHead"));
            o.add("comment_createtime", c.get("createTime"));
            o.add("comment", c.get("comment"));
            o.add("comment_status", c.get("status"));
            o.add("reply_user_id", c.get("replyUserId"));
            o.add("reply_user_name", s.user(c.get("replyUserId").getAsInt()).get("userName"));
            commentUser.add(o);
        }
        d.addProperty("comment_count", commentUser.size());
        d.add("commentUser", commentUser);
        d.add("praiseUser", praiseUser);
        return Store.ok(d);
    }

    /** A comment (status 0) or a reply to reply_user_id (status 1); lights the owner's and the target's dot. */
    static JsonObject addComment(Request req) {
        JsonObject me = req.user();
        JsonObject f = req.store().byId("footmarks", req.intParam("footmark_id", 0));
        JsonObject target = req.store().user(req.intParam("reply_user_id", 0));
        String comment = req.param("comment") == null ? "" : req.param("comment").trim();
        String status = req.param("status");
        if (me == null || f == null || target == null) {
            return Store.fail(me == null ? "请先登录" : f == null ? "该足迹已被删除" : "用户不存在");
        }
        if (comment.isEmpty() || !("0".equals(status) || "1".equals(status))) {
            return Store.fail("评论失败");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", req.store().nextId("footmarkComments"));
        c.add("footmarkId", f.get("id"));
        c.add("userId", me.get("id"));
        c.add("replyUserId", target.get("id"));
        c.addProperty("comment", comment);
        c.addProperty("status", status);
        c.addProperty("createTime", req.store().now());
        req.store().table("footmarkComments").add(c);
        notify(req.store(), me, f.get("userId").getAsInt());
        if ("1".equals(status)) {
            notify(req.store(), me, id(target));
        }
        return Store.ok("评论成功");
    }

    /** The token user likes footmark id, once. */
    static JsonObject addPraise(Request req) {
        JsonObject me = req.user();
        JsonObject f = req.store().byId("footmarks", req.intParam("id", 0));
        if (me == null || f == null) {
            return Store.fail(me == null ? "请先登录" : "该足迹已被删除");
        }
        for (JsonObject p : rowsOf(req.store(), "footmarkPraises", id(f))) {
            if (p.get("userId").getAsInt() == id(me)) {
                return Store.ok("点赞成功");
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", req.store().nextId("footmarkPraises"));
        p.add("footmarkId", f.get("id"));
        p.add("userId", me.get("id"));
        p.addProperty("createTime", req.store().now());
        req.store().table("footmarkPraises").add(p);
        notify(req.store(), me, f.get("userId").getAsInt());
        return Store.ok("点赞成功");
    }

    static JsonObject deletePraise(Request req) {
        JsonObject me = req.user();
        if (me == null) {
            return Store.fail("请先登录");
        }
        int footmarkId = req.intParam("id", 0);
        for (Iterator<JsonObject> it = req.store().table("footmarkPraises").iterator(); it.hasNext(); ) {
            JsonObject p = it.next();
            if (p.get("footmarkId").getAsInt() == footmarkId && p.get("userId").getAsInt() == id(me)) {
                it.remove();
            }
        }
        return Store.ok("取消成功");
    }

    static JsonObject setOnlyRead(Request req, String onlyRead) {
        JsonObject f = ownFootmark(req);
        if (f == null) {
            return Store.fail("设置失败");
        }
        f.addProperty("onlyRead", onlyRead);
        return Store.ok("设置成功");
    }

    /** Deletes the token user's footmark with its comments and likes. */
    static JsonObject deleteOne(Request req) {
        JsonObject f = ownFootmark(req);
        if (f == null) {
            return Store.fail("删除失败");
        }
        Store s = req.store();
        s.table("footmarks").remove(f);
        s.table("footmarkComments").removeAll(rowsOf(s, "footmarkComments", id(f)));
        s.table("footmarkPraises").removeAll(rowsOf(s, "footmarkPraises", id(f)));
        return Store.ok("删除成功");
    }

    /** A report by the token user on footmark demandId. */
    static JsonObject addBadInfo(Request req) {
        JsonObject me = req.user();
        JsonObject f = req.store().byId("footmarks", req.intParam("demandId", 0));
        if (me == null || f == null) {
            return Store.fail(me == null ? "请先登录" : "该足迹已被删除");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", req.store().nextId("badInfos"));
        r.add("userId", me.get("id"));
        r.add("demandId", f.get("id"));
        r.addProperty("createTime", req.store().now());
        req.store().table("badInfos").add(r);
        return Store.ok("举报成功");
    }

    /** Page pageIndex (PAGE_SIZE months, latest like first) of what userId liked, by month of the like. */
    static JsonObject everPraise(Request req) {
        if (req.user() == null) {
            return Store.fail("请先登录");
        }
        Store s = req.store();
        int userId = req.intParam("userId", 0);
        List<JsonObject> likes = new ArrayList<>();
        for (JsonObject p : s.table("footmarkPraises")) {
            if (p.get("userId").getAsInt() == userId) {
                likes.add(p);
            }
        }
        newestFirst(likes);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : likes) {
            JsonObject f = s.byId("footmarks", p.get("footmarkId").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("footmark_id", f.get("id").getAsString());
            o.add("upImg", f.get("upImg"));
            o.add("onlyread", f.get("onlyRead"));
            o.add("createTime", p.get("createTime"));
            rows.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", rows.size());
        List<List<JsonObject>> months = new ArrayList<>();
        for (JsonObject o : rows) {
            if (months.isEmpty() || !month(o).equals(month(months.get(months.size() - 1).get(0)))) {
                months.add(new ArrayList<JsonObject>());
            }
            months.get(months.size() - 1).add(o);
        }
        List<JsonObject> page = new ArrayList<>();
        for (List<JsonObject> m : req.page(months, PAGE_SIZE)) {
            page.addAll(m);
        }
        data.add("footmarkInfo", byMonth(page, rows, "footmak_info"));
        return Store.ok(data);
    }

    /** Others' comments and likes on the token user's footmarks and replies to them, newest first; clears the dot. */
    static JsonObject findReply(Request req) {
        JsonObject me = req.user();
        if (me == null) {
            return Store.fail("请先登录");
        }
        Store s = req.store();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : s.table("footmarkComments")) {
            JsonObject f = s.byId("footmarks", c.get("footmarkId").getAsInt());
            boolean toMe = f.get("userId").getAsInt() == id(me)
                    || ("1".equals(c.get("status").getAsString()) && c.get("replyUserId").getAsInt() == id(me));
            if (c.get("userId").getAsInt() != id(me) && toMe) {
                JsonObject u = s.user(c.get("userId").getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("type", "comment");
                o.add("comment_id", c.get("id"));
                o.add("comment_footmark_id", f.get("id"));
                o.add("comment_user_id", u.get("id"));
                o.add("comment_username", u.get("userName"));
                o.add("comment_userhead", u.get("userHead"));
                o.add("comment_up_img", f.get("upImg"));
                o.add("comment_comment", c.get("comment"));
                o.add("comment_createtime", c.get("createTime"));
                o.add("comment_status", c.get("status"));
                o.add("comment_reply_user_id", c.get("replyUserId"));
                o.add("createTime", c.get("createTime"));
                rows.add(o);
            }
        }
        for (JsonObject p : s.table("footmarkPraises")) {
            JsonObject f = s.byId("footmarks", p.get("footmarkId").getAsInt());
            if (p.get("userId").getAsInt() != id(me) && f.get("userId").getAsInt() == id(me)) {
                JsonObject u = s.user(p.get("userId").getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("type", "praise");
                o.add("praise_footmark_id", f.get("id"));
                o.add("praise_user_id", u.get("id"));
                o.add("praise_username", u.get("userName"));
                o.add("praise_userhead", u.get("userHead"));
                o.add("praise_up_img", f.get("upImg"));
                o.add("praise_createtime", p.get("createTime"));
                o.add("createTime", p.get("createTime"));
                rows.add(o);
            }
        }
        Collections.sort(rows, Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject o : rows) {
            o.remove("createTime");
            data.add(o);
        }
        me.addProperty("has_new_message", "0");
        return Store.ok(data);
    }

    /** Groups rows (newest first, each with createTime) by month; a month's count is taken over all. */
    private static JsonArray byMonth(List<JsonObject> page, List<JsonObject> all, String listName) {
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (JsonObject row : page) {
            if (!months.containsKey(month(row))) {
                months.put(month(row), new JsonArray());
            }
            JsonObject o = row.deepCopy();
            o.remove("createTime");
            months.get(month(row)).add(o);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : months.entrySet()) {
            int count = 0;
            for (JsonObject row : all) {
                count += month(row).equals(e.getKey()) ? 1 : 0;
            }
            JsonObject m = new JsonObject();
            m.addProperty("monthName", e.getKey());
            m.addProperty("monthCount", count);
            m.add(listName, e.getValue());
            out.add(m);
        }
        return out;
    }

    private static String month(JsonObject row) {
        String t = row.get("createTime").getAsString();
        return t.substring(0, 4) + "年" + t.substring(5, 7) + "月";
    }

    /** Rows of table on footmarkId, oldest first (store order). */
    private static List<JsonObject> rowsOf(Store s, String table, int footmarkId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : s.table(table)) {
            if (r.get("footmarkId").getAsInt() == footmarkId) {
                rows.add(r);
            }
        }
        return rows;
    }

    private static JsonObject ownFootmark(Request req) {
        JsonObject me = req.user();
        JsonObject f = req.store().byId("footmarks", req.intParam("id", 0));
        return me == null || f == null || f.get("userId").getAsInt() != id(me) ? null : f;
    }

    /** Lights the has_new_message dot of user userId for something the actor did. */
    private static void notify(Store s, JsonObject actor, int userId) {
        if (userId != id(actor)) {
            s.user(userId).addProperty("has_new_message", "1");
        }
    }
}
