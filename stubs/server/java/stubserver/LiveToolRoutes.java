// Backend stand-in for the app's tests and start command: the live room's interact-tab tools beyond the H5 pages:
// the goods of a courseware that the teacher pushes to the room
// (course/getWareLiveShopList, course/pushLiveShop) and the homework set in the class (homework/getUserHomeworkList).
// Seeded from stubs/server/live_tools.json.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class LiveToolRoutes {
    static final String DATA_FILE = "stubs/server/live_tools.json";
    private static LiveToolRoutes current;

    private final StubServer s;
    private JsonArray shops;
    private JsonArray homework;

    private LiveToolRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        LiveToolRoutes l = new LiveToolRoutes(s);
        l.load();
        s.resetHooks.add(l::load);
        current = l;
        s.routes.put("GET /api/course/getWareLiveShopList", l::shopList);
        s.routes.put("POST /api/course/pushLiveShop", l::push);
        s.routes.put("GET /api/homework/getUserHomeworkList", l::homeworkList);
    }

    private synchronized void load() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            JsonObject data = JsonParser.parseString(text).getAsJsonObject();
            shops = data.getAsJsonArray("shops");
            homework = data.getAsJsonArray("homework");
            long now = System.currentTimeMillis();
            for (JsonElement e : homework) {
                JsonObject h = e.getAsJsonObject();
                h.addProperty("gmtOpen", now + h.get("openInMinutes").getAsLong() * 60000);
                h.addProperty("gmtClose", now + h.get("closeInMinutes").getAsLong() * 60000);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonArray of(JsonArray all, String courseWareId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("courseWareId").getAsString().equals(courseWareId)) {
                list.add(e.getAsJsonObject().deepCopy());
            }
        }
        return list;
    }

    private synchronized StubServer.Reply shopList(StubServer.Req r) {
        if (s.session(r) == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        return ok(of(shops, r.text("courseWareId")));
    }

    /** type "1" pushes the good to the room, "0" takes it back. */
    private synchronized StubServer.Reply push(StubServer.Req r) {
        if (s.session(r) == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        for (JsonElement e : shops) {
            JsonObject shop = e.getAsJsonObject();
            if (shop.get("courseWareId").getAsString().equals(r.text("courseWareId"))
                    && shop.get("shopId").getAsString().equals(r.text("shopId"))
                    && shop.get("shopType").getAsString().equals(r.text("shopType"))) {
                shop.addProperty("state", "1".equals(r.text("type")) ? "2" : "1");
                return ok(null);
            }
        }
        return fail("商品不存在");
    }

    private synchronized StubServer.Reply homeworkList(StubServer.Req r) {
        if (s.session(r) == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject data = new JsonObject();
        data.add("list", of(homework, r.text("courseWareId")));
        return ok(data);
    }

    /** Each good's state in a courseware's room (shopId -> "1" not pushed / "2" pushed). */
    public static Map<Integer, String> shopStates(int courseWareId) {
        synchronized (current) {
            Map<Integer, String> m = new LinkedHashMap<>();
            for (JsonElement e : of(current.shops, "" + courseWareId)) {
                m.put(e.getAsJsonObject().get("shopId").getAsInt(), e.getAsJsonObject().get("state").getAsString());
            }
            return m;
        }
    }
}
