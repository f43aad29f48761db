// Backend stand-in for the app's tests and start command: the Share tab: the feed of
// shared articles and short videos with search and delete, their share counts, the user's menu rights and forms.
// Seeded from stubs/server/share_tab.json, reloaded when the server is reset.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ShareTabRoutes {
    static final String DATA_FILE = "stubs/server/share_tab.json";
    static final String[] INFO_FIELDS = {"commonHomepageInfoId", "title", "introduce", "infoType", "realName", "gmtCreate",
            "viewCount", "shareCount", "computerPicPaths"};
    private static ShareTabRoutes current;

    private final StubServer s;
    private JsonObject data;

    private ShareTabRoutes(StubServer s) {
        this.s = s;
    }

    /** Register after CourseRoutes, which keeps the share log: a shared article or short video counts one more share. */
    static void register(StubServer s) {
        ShareTabRoutes t = new ShareTabRoutes(s);
        t.load();
        s.resetHooks.add(t::load);
        current = t;
        s.routes.put("GET /api/common/getHomepageList", t::homepageList);
        s.routes.put("DELETE /api/common/delCommonPageInfo", t::delete);
        StubServer.Handler log = s.routes.get("POST /api/common/addShareLog");
        s.routes.put("POST /api/common/addShareLog", r -> t.countShare(r, log));
        s.routes.put("GET /api/right/getLoginMenuList", t::menus);
        s.routes.put("GET /api/common/findFormPageListForStu", t::forms);
    }

    private void load() {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- state for tests ----

    /** An article or short video as the server holds it (state "0" once deleted), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> homepageInfo(int id) {
        synchronized (current.s) {
            JsonObject o = current.info(String.valueOf(id));
            return o == null ? null : (Map<String, Object>) StubServer.plain(o);
        }
    }

    // ---- handlers ----

    private JsonObject info(String id) {
        for (JsonElement e : data.getAsJsonArray("homepageInfos")) {
            if (e.getAsJsonObject().get("commonHomepageInfoId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Newest first, one page ({total, list}) of the items kept, currentPage from 1. */
    private static JsonObject page(StubServer.Req r, String array, JsonObject data, Predicate<JsonObject> keep, String... fields) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (keep.test(e.getAsJsonObject())) {
                items.add(e.getAsJsonObject());
            }
        }
        items.sort((a, b) -> Long.compare(b.get("gmtCreate").getAsLong(), a.get("gmtCreate").getAsLong()));
        int size = r.text("pageSize").isEmpty() ? 20 : Integer.parseInt(r.text("pageSize"));
        int currentPage = r.text("currentPage").isEmpty() ? 1 : Integer.parseInt(r.text("currentPage"));
        JsonArray list = new JsonArray();
        for (int i = (currentPage - 1) * size; i < Math.min(items.size(), currentPage * size); i++) {
            list.add(pick(items.get(i), fields));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", items.size());
        page.add("list", list);
        return page;
    }

    /** keywords in the title or introduction; infoType "0" articles or "1" short videos when given. */
    private StubServer.Reply homepageList(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        String keywords = r.text("keywords");
        String infoType = r.text("infoType");
        return ok(page(r, "homepageInfos", data, o -> o.get("schoolId").getAsInt() == session.schoolId
                && !"0".equals(o.get("state").getAsString())
                && (infoType.isEmpty() || infoType.equals(o.get("infoType").getAsString()))
                && (o.get("title").getAsString().contains(keywords) || o.get("introduce").getAsString().contains(keywords)), INFO_FIELDS));
    }

    /** JSON body {commonHomepageInfoId, state}: state "0" takes the item off the feed. */
    private StubServer.Reply delete(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject o = info(r.text("commonHomepageInfoId"));
        if (o == null || o.get("schoolId").getAsInt() != session.schoolId || "0".equals(o.get("state").getAsString())) {
            return fail("资讯不存在");
        }
        o.addProperty("state", r.text("state"));
        return ok(null);
    }

    /** An article or short video (busType "1") of the school shared counts one more share; the log keeps the share. */
    private StubServer.Reply countShare(StubServer.Req r, StubServer.Handler log) throws Exception {
        StubServer.Session session = s.session(r);
        JsonObject o = session != null && "1".equals(r.text("busType")) ? info(r.text("busId")) : null;
        if (o != null && o.get("schoolId").getAsInt() == session.schoolId) {
            o.addProperty("shareCount", o.get("shareCount").getAsLong() + 1);
        }
        return log.handle(r);
    }

    private StubServer.Reply menus(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("menuRights")) {
            if (e.getAsJsonObject().get("userId").equals(session.user.get("userId"))) {
                for (JsonElement right : e.getAsJsonObject().getAsJsonArray("rights")) {
                    JsonObject menu = new JsonObject();
                    menu.add("rightsUrl", right);
                    list.add(menu);
                }
            }
        }
        return ok(list);
    }

    /** The session user's own forms. */
    private StubServer.Reply forms(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        return ok(page(r, "forms", data, o -> o.get("schoolId").getAsInt() == session.schoolId
                && o.get("userId").equals(session.user.get("userId")), "formId", "title", "description", "realName", "gmtCreate", "gmtClose"));
    }
}
