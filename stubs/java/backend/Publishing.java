// Part of the backend replacement (a stand-in for the app's unreachable server) in stubs/.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/** Publishing a footprint: the photo upload, then the footmark (table footmarks, see Footprints). */
public class Publishing {

    public static void register(Map<String, Endpoint> routes) {
        routes.put("footmark/filefour", Publishing::filefour);
        routes.put("footmark/addFootmark", Publishing::addFootmark);
    }

    /** Keeps the multipart upImg; answers the URL it is served at. */
    static JsonObject filefour(Request req) {
        Upload file = req.file("upImg");
        if (req.user() == null) {
            return Store.fail("请先登录");
        }
        if (file == null || file.bytes().length == 0) {
            return Store.fail("请选择图片");
        }
        return Store.ok(req.store().saveUpload(file));
    }

    /** A footmark of the token user, created now; answers its id. */
    static JsonObject addFootmark(Request req) {
        JsonObject me = req.user();
        String upImg = text(req, "upImg");
        String place = text(req, "place");
        if (me == null) {
            return Store.fail("请先登录");
        }
        if (upImg.isEmpty() || place.isEmpty()) {
            return Store.fail(upImg.isEmpty() ? "请上传图片" : "获取位置信息失败");
        }
        Store s = req.store();
        JsonObject f = new JsonObject();
        f.addProperty("id", s.nextId("footmarks"));
        f.add("userId", me.get("id"));
        f.addProperty("upImg", upImg);
        f.addProperty("description", text(req, "description"));
        f.addProperty("place", place);
        f.addProperty("xAxis", text(req, "xAxis"));
        f.addProperty("yAxis", text(req, "yAxis"));
        f.addProperty("onlyRead", "1".equals(req.param("onlyRead")) ? "1" : "0");
        f.addProperty("createTime", s.now());
        s.table("footmarks").add(f);
        return Store.ok(f.get("id").getAsString());
    }

    private static String text(Request req, String name) {
        return req.param(name) == null ? "" : req.param(name).trim();
    }
}
