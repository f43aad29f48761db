// Backend stand-in for the homework area: test papers with their classifications and students, and the
// analysis H5 page (ref/endpoints.md section E). Seeded from stubs/server/homework.json, reloaded on reset.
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
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class HomeworkRoutes {
    static final String DATA_FILE = "stubs/server/homework.json";
    private static HomeworkRoutes current;

    private final StubServer s;
    private JsonArray seenUsers;
    private JsonObject data;

    private HomeworkRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        HomeworkRoutes h = new HomeworkRoutes(s);
        current = h;
        s.routes.put("GET /api/homework/getHomeworkClassifyList", h::classifies);
        s.routes.put("GET /api/homework/homeworkListByCondition", h::papers);
        s.routes.put("GET /api/homework/delete/*", h::deletePaper);
        s.routes.put("GET /api/homework/queryById", h::paper);
        s.routes.put("GET /api/homework/findHomeworkUserStateCount", h::stateCount);
        s.routes.put("GET /api/homework/getHomeworkUserList", h::paperUsers);
        s.routes.put("GET /aroom/*", r -> StubServer.html("试卷分析", "试卷的成绩、试题和批阅分析"));
    }

    /** The papers the server holds (all schools): homeworkId, homeworkName, classifyId, state, ... */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> papers() {
        synchronized (current.s) {
            return (List<Map<String, Object>>) StubServer.plain(current.array("papers"));
        }
    }

    // ---- data ----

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

    private JsonArray filter(String array, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(array)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    /** The paper of the session's school with r's homeworkId, or null. */
    private JsonObject paperOf(StubServer.Session session, String homeworkId) {
        for (JsonElement e : filter("papers", o -> o.get("schoolId").getAsInt() == session.schoolId)) {
            if (e.getAsJsonObject().get("homeworkId").getAsString().equals(homeworkId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject page = new JsonObject();
        page.addProperty("total", items.size());
        page.add("list", items);
        return page;
    }

    // ---- test papers ----

    private StubServer.Reply classifies(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : filter("paperClassifies", o -> o.get("schoolId").getAsInt() == session.schoolId)) {
            list.add(pick(e.getAsJsonObject(), "classifyId", "classifyName", "children"));
        }
        return ok(list);
    }

    /** A classifyId matches its own papers and, for a first-level one, those of its children; 0 or none is all. */
    private boolean inClassify(int paperClassify, String classify) {
        if (classify.isEmpty() || classify.equals("0") || classify.equals(String.valueOf(paperClassify))) {
            return true;
        }
        for (JsonElement e : array("paperClassifies")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("classifyId").getAsString().equals(classify)) {
                for (JsonElement child : c.getAsJsonArray("children")) {
                    if (child.getAsJsonObject().get("classifyId").getAsInt() == paperClassify) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private StubServer.Reply papers(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        String key = r.text("key");
        String classify = r.text("classifyId");
        JsonArray list = new JsonArray();
        for (JsonElement e : filter("papers", o -> o.get("schoolId").getAsInt() == session.schoolId
                && o.get("homeworkName").getAsString().contains(key) && inClassify(o.get("classifyId").getAsInt(), classify))) {
            JsonObject paper = e.getAsJsonObject();
            int id = paper.get("homeworkId").getAsInt();
            JsonObject row = pick(paper, "homeworkId", "homeworkName", "state", "detailCount");
            row.add("gmtOpenTimeStamp", paper.get("gmtOpen"));
            row.add("gmtCloseTimeStamp", paper.get("gmtClose"));
            row.addProperty("sendStudentCount", users(id, null).size());
            row.addProperty("compelteStudentCount", users(id, "1").size() + users(id, "2").size());
            row.addProperty("checkCount", users(id, "2").size());
            list.add(row);
        }
        return ok(list(list));
    }

    private JsonArray users(int homeworkId, String state) {
        return filter("paperUsers", o -> o.get("homeworkId").getAsInt() == homeworkId
                && (state == null || o.get("state").getAsString().equals(state)));
    }

    private StubServer.Reply deletePaper(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject paper = paperOf(session, r.path.substring(r.path.lastIndexOf('/') + 1));
        if (paper == null) {
            return fail("试卷不存在");
        }
        array("papers").remove(paper);
        return ok(null);
    }

    private StubServer.Reply paper(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject paper = paperOf(session, r.text("homeworkId"));
        return paper == null ? fail("试卷不存在")
                : ok(pick(paper, "homeworkId", "homeworkName", "score", "passScore", "answerLimitTime", "gmtOpen", "gmtClose"));
    }

    private StubServer.Reply stateCount(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject paper = paperOf(session, r.text("homeworkId"));
        if (paper == null) {
            return fail("试卷不存在");
        }
        int id = paper.get("homeworkId").getAsInt();
        JsonObject counts = new JsonObject();
        counts.addProperty("unCheckedCount", users(id, "1").size());
        counts.addProperty("checkedCount", users(id, "2").size());
        counts.addProperty("unSubmittedCount", users(id, "0").size());
        return ok(counts);
    }

    private StubServer.Reply paperUsers(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject paper = paperOf(session, r.text("homeworkId"));
        if (paper == null) {
            return fail("试卷不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : users(paper.get("homeworkId").getAsInt(), r.text("state").isEmpty() ? null : r.text("state"))) {
            list.add(pick(e.getAsJsonObject(), "userId", "realName", "nickname", "className", "teacherName", "gmtSubmit"));
        }
        return ok(list(list));
    }
}
