// Backend stand-in for the app's tests and start command: posters, poster backgrounds and sales clues.
// Seeded from stubs/server/share.json, reloaded when the server is reset.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ShareRoutes {
    static final String DATA_FILE = "stubs/server/share.json";
    static final String[] CLUE_FIELDS = {"clueId", "clueName", "clueAvatar", "clueEnterprise", "cluePosition", "clueDescription",
            "sourceDescription", "gmtCreate", "isSubmitForm"};
    private static ShareRoutes current;

    private final StubServer s;
    private JsonArray seenUsers;
    private JsonObject data;

    private ShareRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        ShareRoutes h = new ShareRoutes(s);
        current = h;
        s.routes.put("GET /api/common/listAllSetting", h::classifies);
        s.routes.put("GET /api/common/findPosterPageListForStu", h::posters);
        s.routes.put("GET /api/common/removePoster", h::removePoster);
        s.routes.put("POST /api/common/addPoster", h::addPoster);
        s.routes.put("GET /api/common/index/getFileByType", h::cloudFiles);
        s.routes.put("GET /api/common/getPicDesignList", h::designs);
        s.routes.put("POST /api/common/cloud/useSource", h::useSource);
        s.routes.put("GET /api/common/findOwnCluePageList", h::clues);
        s.routes.put("GET /api/common/removeClue", h::removeClue);
        s.routes.put("GET /api/common/findClueCustInfo", h::custInfo);
        s.routes.put("POST /api/common/modifyClueCustInfo", h::modifyCustInfo);
        s.routes.put("GET /api/common/findClueLabelPageList", r -> h.list(r, "clueLabels", "commonClueLabelId", "label"));
        s.routes.put("GET /api/common/findClueCallOnPageList", r -> h.list(r, "clueCallOns", "callOnId", "detail", "gmtCreate", "gmtModified"));
        s.routes.put("GET /api/common/findClueSourceLogPageList", r -> h.list(r, "clueSources", "address", "busDescription", "busId",
                "busType", "channelType", "gmtStart", "ip", "operate", "refereeUserName", "shareUserName"));
        s.routes.put("POST /api/common/addClueLabel", h::addLabel);
        s.routes.put("GET /api/common/removeClueLabel", r -> h.remove(r, "clueLabels", "commonClueLabelId", "标签不存在"));
        s.routes.put("POST /api/common/addClueCallOn", h::addCallOn);
        s.routes.put("POST /api/common/modifyClueCallOn", h::modifyCallOn);
        s.routes.put("GET /api/common/removeClueCallOn", r -> h.remove(r, "clueCallOns", "callOnId", "跟进记录不存在"));
    }

    // ---- state for tests ----

    /** The posters the server holds: posterId, schoolId, posterClassifyId, title, sourcePath. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> posters() {
        synchronized (current.s) {
            return (List<Map<String, Object>>) StubServer.plain(current.data().getAsJsonArray("posters"));
        }
    }

    /** A clue as the server holds it (customer info and contacts), with its "labels" and "callOns"; null when gone. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> clue(int clueId) {
        synchronized (current.s) {
            JsonObject clue = current.find("clues", "clueId", String.valueOf(clueId));
            if (clue == null) {
                return null;
            }
            Map<String, Object> m = (Map<String, Object>) StubServer.plain(clue);
            m.put("labels", StubServer.plain(current.ofClue("clueLabels", clue)));
            m.put("callOns", StubServer.plain(current.ofClue("clueCallOns", clue)));
            return m;
        }
    }

    // ---- data ----

    /** The seed, loaded again after the server's reset() (which replaces its own arrays). */
    private JsonObject data() {
        if (data == null || seenUsers != s.users) {
            try {
                data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            seenUsers = s.users;
        }
        return data;
    }

    private JsonArray array(String name) {
        return data().getAsJsonArray(name);
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : array(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray filter(String array, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(array)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    private int nextId(String array, String key) {
        int max = 0;
        for (JsonElement e : array(array)) {
            max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    private JsonArray ofClue(String array, JsonObject clue) {
        int clueId = clue.get("clueId").getAsInt();
        return filter(array, o -> o.get("clueId").getAsInt() == clueId);
    }

    /** One page ({total, list}) of the items, currentPage from 1. */
    private static JsonObject page(StubServer.Req r, JsonArray items, String... fields) {
        int size = r.text("pageSize").isEmpty() ? 20 : Integer.parseInt(r.text("pageSize"));
        int current = r.text("currentPage").isEmpty() ? 1 : Integer.parseInt(r.text("currentPage"));
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(items.size(), current * size); i++) {
            list.add(fields.length == 0 ? items.get(i) : pick(items.get(i).getAsJsonObject(), fields));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", items.size());
        page.add("list", list);
        return page;
    }

    // ---- posters ----

    private StubServer.Reply classifies(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : filter("posterClassifies", o -> o.get("schoolId").getAsInt() == session.schoolId
                && o.get("busType").getAsString().equals(r.text("busType")))) {
            list.add(pick(e.getAsJsonObject(), "commonHomepageInfoTypeId", "typeName"));
        }
        return ok(list);
    }

    private StubServer.Reply posters(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        String classify = r.text("posterClassifyId");
        String keyword = r.text("keyword");
        JsonArray items = filter("posters", o -> o.get("schoolId").getAsInt() == session.schoolId
                && (classify.isEmpty() || classify.equals("0") || o.get("posterClassifyId").getAsString().equals(classify))
                && o.get("title").getAsString().contains(keyword));
        return ok(page(r, items, "posterId", "sourcePath", "title"));
    }

    private StubServer.Reply removePoster(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject poster = find("posters", "posterId", r.text("posterId"));
        if (poster == null || poster.get("schoolId").getAsInt() != session.schoolId) {
            return fail("海报不存在");
        }
        array("posters").remove(poster);
        return ok(null);
    }

    /** sourceId is an upload's commonSourceId (a picture uploaded, or a background taken with useSource). */
    private StubServer.Reply addPoster(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject source = null;
        for (JsonElement e : s.uploads) {
            if (e.getAsJsonObject().get("commonSourceId").getAsString().equals(r.text("sourceId"))) {
                source = e.getAsJsonObject();
            }
        }
        if (source == null) {
            return fail("图片不存在");
        }
        JsonObject poster = new JsonObject();
        poster.addProperty("posterId", nextId("posters", "posterId"));
        poster.addProperty("schoolId", session.schoolId);
        poster.addProperty("posterClassifyId", 0);
        poster.addProperty("title", r.text("title").isEmpty() ? "未命名" : r.text("title"));
        poster.add("sourcePath", source.get("sourcePath"));
        array("posters").add(poster);
        return ok(pick(poster, "posterId", "sourcePath"));
    }

    private StubServer.Reply cloudFiles(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        int userId = session.user.get("userId").getAsInt();
        return ok(page(r, filter("cloudFiles", o -> o.get("userId").getAsInt() == userId), "fileId", "busType", "fileName", "thumb"));
    }

    private StubServer.Reply designs(StubServer.Req r) {
        if (s.session(r) == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        String sizeType = r.text("sizeType");
        return ok(page(r, filter("designs", o -> o.get("sizeType").getAsString().equals(sizeType)), "fileId", "busType", "fileName", "thumb"));
    }

    /** Takes a cloud picture or a design (fromType "cloud"/"design") as a source of busType; data.fileId is its commonSourceId. */
    private StubServer.Reply useSource(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject file = find("design".equals(r.text("fromType")) ? "designs" : "cloudFiles", "fileId", r.text("fileId"));
        if (file == null) {
            return fail("图片不存在");
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("commonSourceId", s.uploads.size() + 1);
        kept.add("sourcePath", file.get("thumb"));
        kept.add("fileName", file.get("fileName"));
        kept.addProperty("busType", r.text("busType"));
        kept.add("userId", session.user.get("userId"));
        s.uploads.add(kept);
        JsonObject data = new JsonObject();
        data.add("fileId", kept.get("commonSourceId"));
        return ok(data);
    }

    // ---- clues ----

    /** The session user's own clue of the request's clueId, or null. */
    private JsonObject ownClue(StubServer.Session session, StubServer.Req r) {
        JsonObject clue = find("clues", "clueId", r.text("clueId"));
        return clue != null && clue.get("ownerUserId").getAsInt() == session.user.get("userId").getAsInt() ? clue : null;
    }

    private StubServer.Reply clues(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        int userId = session.user.get("userId").getAsInt();
        String keyword = r.text("keyword");
        JsonArray items = filter("clues", o -> o.get("ownerUserId").getAsInt() == userId
                && (o.get("clueName").getAsString().contains(keyword) || o.get("clueEnterprise").getAsString().contains(keyword)
                || o.get("clueDescription").getAsString().contains(keyword)));
        List<JsonElement> sorted = new ArrayList<>();
        items.forEach(sorted::add);
        sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("gmtCreate").getAsLong(), a.getAsJsonObject().get("gmtCreate").getAsLong()));
        JsonArray ordered = new JsonArray();
        sorted.forEach(ordered::add);
        return ok(page(r, ordered, CLUE_FIELDS));
    }

    private StubServer.Reply removeClue(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject clue = ownClue(session, r);
        if (clue == null) {
            return fail("线索不存在");
        }
        array("clues").remove(clue);
        return ok(null);
    }

    private StubServer.Reply custInfo(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject clue = ownClue(session, r);
        if (clue == null) {
            return fail("线索不存在");
        }
        JsonObject info = pick(clue, CLUE_FIELDS);
        info.add("contactList", clue.get("contactList"));
        info.add("photoImageList", clue.get("photoImageList"));
        JsonObject data = new JsonObject();
        data.add("custInfo", info);
        return ok(data);
    }

    /** clueName (required), clueEnterprise, cluePosition and contactList [{contactType, contactVal}]. */
    private StubServer.Reply modifyCustInfo(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject clue = ownClue(session, r);
        if (clue == null) {
            return fail("线索不存在");
        }
        if (r.text("clueName").isEmpty()) {
            return fail("客户姓名不能为空");
        }
        for (String field : new String[]{"clueName", "clueEnterprise", "cluePosition"}) {
            clue.addProperty(field, r.text(field));
        }
        JsonArray contacts = new JsonArray();
        String given = r.field("contactList");
        if (given != null) {
            for (JsonElement e : JsonParser.parseString(given).getAsJsonArray()) {
                contacts.add(pick(e.getAsJsonObject(), "contactType", "contactVal"));
            }
        }
        clue.add("contactList", contacts);
        return ok(null);
    }

    /** {list} of a clue's labels, follow-up records (newest first) or visit sources. */
    private StubServer.Reply list(StubServer.Req r, String array, String... fields) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject clue = ownClue(session, r);
        if (clue == null) {
            return fail("线索不存在");
        }
        List<JsonElement> items = new ArrayList<>();
        ofClue(array, clue).forEach(items::add);
        if (array.equals("clueCallOns")) {
            items.sort((a, b) -> Long.compare(b.getAsJsonObject().get("gmtCreate").getAsLong(), a.getAsJsonObject().get("gmtCreate").getAsLong()));
        }
        JsonArray list = new JsonArray();
        items.forEach(e -> list.add(pick(e.getAsJsonObject(), fields)));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    private StubServer.Reply addLabel(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject clue = ownClue(session, r);
        if (clue == null) {
            return fail("线索不存在");
        }
        if (r.text("label").isEmpty()) {
            return fail("标签不能为空");
        }
        JsonObject label = new JsonObject();
        label.addProperty("commonClueLabelId", nextId("clueLabels", "commonClueLabelId"));
        label.add("clueId", clue.get("clueId"));
        label.addProperty("label", r.text("label"));
        array("clueLabels").add(label);
        return ok(pick(label, "commonClueLabelId", "label"));
    }

    private StubServer.Reply addCallOn(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject clue = ownClue(session, r);
        if (clue == null) {
            return fail("线索不存在");
        }
        if (r.text("detail").isEmpty()) {
            return fail("跟进内容不能为空");
        }
        long now = System.currentTimeMillis();
        JsonObject callOn = new JsonObject();
        callOn.addProperty("callOnId", nextId("clueCallOns", "callOnId"));
        callOn.add("clueId", clue.get("clueId"));
        callOn.addProperty("detail", r.text("detail"));
        callOn.addProperty("gmtCreate", now);
        callOn.addProperty("gmtModified", now);
        array("clueCallOns").add(callOn);
        return ok(pick(callOn, "callOnId", "detail", "gmtCreate", "gmtModified"));
    }

    /** The record of callOnId when it belongs to one of the session user's clues, or null. */
    private JsonObject ownCallOn(StubServer.Session session, String callOnId) {
        JsonObject callOn = find("clueCallOns", "callOnId", callOnId);
        JsonObject clue = callOn == null ? null : find("clues", "clueId", callOn.get("clueId").getAsString());
        return clue != null && clue.get("ownerUserId").getAsInt() == session.user.get("userId").getAsInt() ? callOn : null;
    }

    private StubServer.Reply modifyCallOn(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject callOn = ownCallOn(session, r.text("callOnId"));
        if (callOn == null) {
            return fail("跟进记录不存在");
        }
        if (r.text("detail").isEmpty()) {
            return fail("跟进内容不能为空");
        }
        callOn.addProperty("detail", r.text("detail"));
        callOn.addProperty("gmtModified", System.currentTimeMillis());
        return ok(pick(callOn, "callOnId", "detail"));
    }

    /** Removes a label or follow-up record of one of the session user's clues. */
    private StubServer.Reply remove(StubServer.Req r, String array, String key, String missing) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject item = find(array, key, r.text(key));
        JsonObject clue = item == null ? null : find("clues", "clueId", item.get("clueId").getAsString());
        if (clue == null || clue.get("ownerUserId").getAsInt() != session.user.get("userId").getAsInt()) {
            return fail(missing);
        }
        array(array).remove(item);
        return ok(null);
    }
}
