// Backend stand-in for the app's tests and start command: the course hub: my live lessons,
// my course packages, course search, a course's coursewares by chapter, the publish right, the lesson calendar and the
// share log. It holds no coursewares of its own: it reads those of CourseWareRoutes, CoursewarePublishRoutes,
// LiveRoutes and ShareCourseRoutes; stubs/server/course.json only groups the courses into packages. Register it last:
// getCourseWareInfo falls back to the routes before it, and answers for published coursewares too.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds each course-hub reply from the courses and coursewares held by other route classes,
 * rebuilding those views on every request so that it always reflects their current state. Most
 * handlers follow the same path: they check the session, filter courses(schoolId) or
 * coursewares(schoolId), pick the reply fields, and page the result. register wraps the
 * getCourseWareInfo handler that is already installed, so it must run after the routes that define
 * it. The packages and share logs are the only state held here; load replaces them at register and
 * on every server reset, and the static current lets tests read the share logs.
 */
public class CourseRoutes {
    /**
     * The path is relative, so it resolves against the working directory; a missing file makes
     * load, and therefore register, throw UncheckedIOException.
     */
    static final String DATA_FILE = "stubs/server/course.json";
    /** Live courseware types: phone, small class, teaching, interactive/device, pre-recorded. */
    static final List<String> LIVE = List.of("1", "2", "3", "4", "5");
    /**
     * The instance registered last; shareLogs reads it, so calling that accessor before register
     * throws NullPointerException.
     */
    private static CourseRoutes current;

    private final StubServer s;
    /**
     * The "packages" array of course.json; each package has a classifyName and its courseIds.
     */
    private JsonArray packages;
    /**
     * Appended to by shareLog and emptied by every load.
     */
    private JsonArray shareLogs;

    private CourseRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        CourseRoutes c = new CourseRoutes(s);
        c.load();
        // Each server reset re-reads course.json and discards the share logs posted so far.
        s.resetHooks.add(c::load);
        current = c;
        // The handler installed so far is captured before the put below replaces it, so that info
        // can delegate to it.
        StubServer.Handler info = s.routes.get("GET /api/course/getCourseWareInfo");
        s.routes.put("GET /api/course/getCourseWareInfo", r -> c.info(r, info));
        s.routes.put("GET /api/course/teacherNewCourse", c::lessons);
        s.routes.put("GET /api/course/getTeacherSelectionCourseList", c::packages);
        s.routes.put("GET /api/course/getCourseList", c::search);
        s.routes.put("GET /api/course/getCourseWareList", c::wares);
        s.routes.put("GET /api/course/getTeacherTypeAuth", c::auth);
        s.routes.put("GET /api/course/getTeacherCalendar", c::calendar);
        s.routes.put("POST /api/common/addShareLog", c::shareLog);
    }

    private void load() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            // The file must hold a top-level object with a "packages" array.
            packages = JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("packages");
            shareLogs = new JsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- state for tests ----

    /** The share logs posted: action, busId, busType, clientType, title, url, userId. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> shareLogs() {
        // Takes the server's lock while converting the array with StubServer.plain; the cast
        // expects each entry to become a map.
        synchronized (current.s) {
            return (List<Map<String, Object>>) StubServer.plain(current.shareLogs);
        }
    }

    // ---- the courses and coursewares of the other routes ----

    private List<JsonObject> courses(int schoolId) {
        List<JsonObject> list = new ArrayList<>();
        // Merges CourseWareRoutes' courses with the publish seed's courses; every entry needs a
        // numeric schoolId, or getAsInt throws.
        JsonArray all = CourseWareRoutes.courseList().deepCopy();
        all.addAll(CoursewarePublishRoutes.seed().getAsJsonArray("courses"));
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("schoolId").getAsInt() == schoolId) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /**
     * Compares courseIds as text, so a numeric 12 matches "12"; returns the first match, or null.
     * The course list is rebuilt on every call.
     */
    private JsonObject course(int schoolId, String courseId) {
        for (JsonObject c : courses(schoolId)) {
            if (c.get("courseId").getAsString().equals(courseId)) {
                return c;
            }
        }
        return null;
    }

    /** Every courseware of the school's courses and its share-made ones, with one set of field names. */
    private List<JsonObject> coursewares(int schoolId) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = CourseWareRoutes.coursewareList().deepCopy();
        all.addAll(LiveRoutes.coursewareList().deepCopy());
        all.addAll(CoursewarePublishRoutes.seed().getAsJsonArray("coursewares").deepCopy());
        for (JsonElement e : all) {
            JsonObject cw = e.getAsJsonObject();
            // A courseware is kept only when its course belongs to the session's school.
            if (course(schoolId, cw.get("courseId").getAsString()) != null) {
                list.add(cw);
            }
        }
        for (JsonElement e : ShareCourseRoutes.coursewares()) {
            JsonObject cw = e.getAsJsonObject();
            if (cw.get("schoolId").getAsInt() == schoolId) {
                // Share-made coursewares belong to no course, so they get courseId 0, and their
                // gmtCourseStart/End values are copied into the timestamp fields that the rest of
                // this class reads.
                cw.addProperty("courseId", 0);
                cw.add("gmtCourseStartTimeStamp", cw.get("gmtCourseStart"));
                cw.add("gmtCourseEndTimeStamp", cw.get("gmtCourseEnd"));
                list.add(cw);
            }
        }
        // Sorted by start time, ascending. The sort is stable, so ties keep their source order; an
        // entry without gmtCourseStartTimeStamp throws.
        list.sort(Comparator.comparingLong(cw -> cw.get("gmtCourseStartTimeStamp").getAsLong()));
        return list;
    }

    /**
     * A missing key or a JSON null gives ""; any other value gives its text, so the number 3
     * becomes "3".
     */
    private String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * A missing key or a non-primitive value gives 0; a primitive that is not numeric makes
     * getAsLong throw NumberFormatException.
     */
    private long number(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsLong() : 0;
    }

    /**
     * Returns the realName of the first user with that id, or "" when no user has it.
     */
    private String realName(int userId) {
        for (JsonElement u : s.users) {
            if (u.getAsJsonObject().get("userId").getAsInt() == userId) {
                return text(u.getAsJsonObject(), "realName");
            }
        }
        return "";
    }

    /**
     * Assistants are matched by display name, not by id; an empty assistantTeacher never matches.
     */
    private boolean assistant(StubServer.Session session, JsonObject cw) {
        String name = text(cw, "assistantTeacher");
        return !name.isEmpty() && name.equals(text(session.user, "realName"));
    }

    private boolean mine(StubServer.Session session, JsonObject cw) {
        return cw.get("userId").getAsInt() == session.user.get("userId").getAsInt() || assistant(session, cw);
    }

    /** A courseware as the lesson lists give it (LiveCourseEntity.DataBean.ListBean). */
    private JsonObject lesson(StubServer.Session session, JsonObject cw, long now) {
        JsonObject o = pick(cw, "courseWareId", "courseWareName", "courseWareType", "playLength");
        long start = number(cw, "gmtCourseStartTimeStamp");
        long end = number(cw, "gmtCourseEndTimeStamp");
        o.addProperty("cover", text(cw, "cover"));
        o.addProperty("realName", realName(cw.get("userId").getAsInt()));
        o.addProperty("startTimeStamp", start);
        o.addProperty("endTimeStamp", end);
        // startState 2 means not started, 1 means running and 3 means ended. For example, with
        // start=1000, end=2000 and now=1500, the state is 1. Missing timestamps give 0, so the
        // state is 3.
        o.addProperty("startState", now < start ? 2 : now < end ? 1 : 3);
        o.addProperty("allowBackView", text(cw, "allowBackView"));
        o.add("myUserId", cw.get("userId"));
        o.addProperty("isAssistantTeacher", assistant(session, cw));
        return o;
    }

    // ---- handlers ----

    /** getCourseWareInfo: the routes before answer; a published courseware is answered here; the owner is added. */
    private StubServer.Reply info(StubServer.Req r, StubServer.Handler others) throws Exception {
        StubServer.Session session = s.session(r);
        JsonObject cw = null;
        if (session != null) {
            // The loop has no break, so when several coursewares share the id, the last one wins;
            // ids are compared as text.
            for (JsonObject w : coursewares(session.schoolId)) {
                if (text(w, "courseWareId").equals(r.text("courseWareId"))) {
                    cw = w;
                }
            }
        }
        // The earlier handler always runs, even when the courseware was found here, and its reply
        // body must parse as a JSON object.
        StubServer.Reply reply = others.handle(r);
        JsonObject body = JsonParser.parseString(new String(reply.body, StandardCharsets.UTF_8)).getAsJsonObject();
        // With no session, or a courseware outside the school, the earlier reply is returned
        // unchanged.
        if (cw == null) {
            return reply;
        }
        JsonObject data;
        // On success the earlier handler's data is extended; otherwise (for example, a published
        // courseware it does not know) the data is built from this courseware.
        if (body.get("success").getAsBoolean()) {
            data = body.getAsJsonObject("data");
        } else {
            data = pick(cw, "courseWareId", "courseId", "courseWareName", "courseWareType", "introduce", "cover",
                    "gmtCourseStartTimeStamp", "gmtCourseEndTimeStamp", "liveLength", "liveType", "allowBackView",
                    "sourceSuffix", "fileName", "commonSourceId");
            data.addProperty("timeStamp", System.currentTimeMillis());
        }
        data.add("userId", cw.get("userId"));
        // the detail screen reads these as text
        for (String k : new String[]{"detail", "liveType", "allowBackView", "cover"}) {
            // Only keys that are missing or null are filled in, so values already given by the
            // earlier handler stay as they are.
            if (!data.has(k) || data.get(k).isJsonNull()) {
                data.addProperty(k, text(cw, k));
            }
        }
        return ok(data);
    }

    /** My live lessons (owner or assistant), by start time; date (yyyy-MM-dd) keeps that day's only. */
    private StubServer.Reply lessons(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        // The day is formatted in the default time zone; Locale.CHINA only sets the locale. An
        // empty date keeps every day.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long now = System.currentTimeMillis();
        JsonArray all = new JsonArray();
        for (JsonObject cw : coursewares(session.schoolId)) {
            long start = number(cw, "gmtCourseStartTimeStamp");
            if (LIVE.contains(text(cw, "courseWareType")) && mine(session, cw)
                    && (r.text("date").isEmpty() || r.text("date").equals(day.format(start)))) {
                all.add(lesson(session, cw, now));
            }
        }
        return ok(page(r, all));
    }

    private JsonObject page(StubServer.Req r, JsonArray all) {
        // Non-digit or missing values fall back to page 1 and size 20, and page 0 counts as 1. For
        // example, page=2 and size=20 with 45 items gives indexes 20 to 39. A page past the end
        // gives an empty list, but total still counts every item. A size of 0 gives an empty list.
        // Digits too long for an int throw NumberFormatException.
        int page = r.text("currentPage").matches("\\d+") ? Math.max(1, Integer.parseInt(r.text("currentPage"))) : 1;
        int size = r.text("pageSize").matches("\\d+") ? Integer.parseInt(r.text("pageSize")) : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("list", list);
        return o;
    }

    /** The packages (course.json) with the courses I teach in them; empty packages are left out. */
    private StubServer.Reply packages(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : packages) {
            JsonArray list = new JsonArray();
            // Ids in course.json that are not courses of this school are skipped.
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("courseIds")) {
                JsonObject c = course(session.schoolId, id.getAsString());
                if (c != null && c.get("userId").equals(session.user.get("userId"))) {
                    list.add(item(c));
                }
            }
            if (list.size() > 0) {
                JsonObject p = pick(e.getAsJsonObject(), "classifyName");
                p.add("courseList", list);
                all.add(p);
            }
        }
        return ok(page(r, all));
    }

    private JsonObject item(JsonObject course) {
        JsonObject o = pick(course, "courseId", "courseName");
        o.addProperty("cover", text(course, "cover"));
        return o;
    }

    /** The school's courses whose name holds condition. */
    private StubServer.Reply search(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : courses(session.schoolId)) {
            if (c.get("courseName").getAsString().contains(r.text("condition"))) {
                list.add(item(c));
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return ok(o);
    }

    /** A course's coursewares grouped by chapter (the course's chapters in CoursewarePublishRoutes' seed). */
    private StubServer.Reply wares(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject course = course(session.schoolId, r.text("courseId"));
        if (course == null) {
            return fail("课程不存在");
        }
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        // Chapters follow the seed's order, and a chapter with no coursewares is still listed with
        // an empty courseWares array.
        for (JsonElement e : CoursewarePublishRoutes.seed().getAsJsonArray("chapters")) {
            JsonObject chapter = e.getAsJsonObject();
            if (!chapter.get("courseId").equals(course.get("courseId"))) {
                continue;
            }
            JsonArray wares = new JsonArray();
            // The courseware list is rebuilt for each chapter, and a courseware without a
            // courseDirectoryId is never listed.
            for (JsonObject cw : coursewares(session.schoolId)) {
                if (cw.get("courseId").equals(course.get("courseId")) && cw.has("courseDirectoryId")
                        && cw.get("courseDirectoryId").equals(chapter.get("courseDirectoryId"))) {
                    JsonObject o = pick(cw, "courseWareId", "courseDirectoryId", "courseWareName", "courseWareType",
                            "introduce", "sourceSuffix", "gmtCourseStartTimeStamp", "liveLength", "playLength");
                    o.addProperty("cover", text(cw, "cover"));
                    o.addProperty("realName", realName(cw.get("userId").getAsInt()));
                    o.addProperty("allowBackView", text(cw, "allowBackView"));
                    o.addProperty("timeStamp", now);
                    // Every listed courseware is reported with isTranscoding 1.
                    o.addProperty("isTranscoding", 1);
                    o.add("myUserId", cw.get("userId"));
                    o.addProperty("isAssistantTeacher", assistant(session, cw));
                    wares.add(o);
                }
            }
            JsonObject group = pick(chapter, "courseDirectoryId", "directoryName");
            group.add("courseWares", wares);
            list.add(group);
        }
        JsonObject o = new JsonObject();
        o.add("result", pick(course, "courseId", "courseName"));
        o.add("list", list);
        return ok(o);
    }

    /** "1": I teach the course, so I may publish in it. */
    private StubServer.Reply auth(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject course = course(session.schoolId, r.text("courseId"));
        if (course == null) {
            return fail("课程不存在");
        }
        // Only the course's owner gets "1"; an assistant gets "0".
        return ok(new com.google.gson.JsonPrimitive(course.get("userId").equals(session.user.get("userId")) ? "1" : "0"));
    }

    /**
     * My lessons of the month dateMonth (yyyy-MM) of a type: "1" live, "2" small class, "0" on demand (not live);
     * one entry for the month (its first start and its lessons), none when it has no lesson.
     */
    private StubServer.Reply calendar(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        String type = r.text("type");
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject cw : coursewares(session.schoolId)) {
            String t = text(cw, "courseWareType");
            // type "2" keeps only type 2; "1" keeps the other LIVE types (1, 3, 4, 5); any other
            // value, including "0" or "", keeps the types outside LIVE. For example, t="3" with
            // type "1" is kept.
            boolean kind = type.equals("2") ? t.equals("2") : type.equals("1") ? LIVE.contains(t) && !t.equals("2") : !LIVE.contains(t);
            // The start month is formatted in the default time zone and must equal dateMonth
            // exactly, for example "2024-03".
            if (kind && mine(session, cw) && month.format(number(cw, "gmtCourseStartTimeStamp")).equals(r.text("dateMonth"))) {
                list.add(lesson(session, cw, now));
            }
        }
        JsonArray months = new JsonArray();
        if (list.size() > 0) {
            JsonObject m = new JsonObject();
            // coursewares() sorts by start time, so the month's first entry carries the earliest
            // start.
            m.add("startTimeStamp", list.get(0).getAsJsonObject().get("startTimeStamp"));
            m.add("list", list);
            months.add(m);
        }
        return ok(months);
    }

    private StubServer.Reply shareLog(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject log = new JsonObject();
        // Each of the six request fields is stored as text, and the logged-in user's id is added.
        for (String k : new String[]{"action", "busId", "busType", "clientType", "title", "url"}) {
            log.addProperty(k, r.text(k));
        }
        log.add("userId", session.user.get("userId"));
        shareLogs.add(log);
        return ok(new JsonObject());
    }
}
