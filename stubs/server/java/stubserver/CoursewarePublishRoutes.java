// Backend stand-in for the app's tests and start command: publishing and editing a course's coursewares, with the
// course's chapters and assistant teacher, the school's courseware types, live push addresses and the big-file check.
// Seeded from stubs/server/courseware_publish.json, reloaded when the server is reset.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnolia.jsb.setting.AppConstant;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps one instance in the static current, which coursewares and seed read. data() reads the JSON
 * file on first use and reads it again whenever s.users is no longer the same object it saw at the
 * last load, so any edits held in memory are dropped then. find compares values as strings. course
 * gives null for a course of another school, and courseware gives null when its course does. save
 * serves both add and edit and checks in order: the session, the courseware when editing, the
 * course, a name of 2 to 50 characters, a chapter of that course, and a start time; it stops at
 * the first failure and only then writes the form fields into the object. On add it gives the
 * highest existing courseWareId plus one and appends the object. fileName comes from the upload
 * whose commonSourceId matches, and on edit it keeps the old name when the id is unchanged.
 * checkFile hashes each held upload with MD5 and reports the last one whose hex digest and byte
 * length match.
 */
public class CoursewarePublishRoutes {
    static final String DATA_FILE = "stubs/server/courseware_publish.json";
    /** The fields a courseware form sends and getCourseWareById gives back as they were saved. */
    static final String[] FORM_FIELDS = {"courseWareName", "courseWareType", "introduce", "cover", "sourceSuffix",
            "liveType", "liveId", "allowBackView", "assistantTeacher"};
    private static CoursewarePublishRoutes current;

    private final StubServer s;
    private JsonArray seenUsers;
    private JsonObject data;

    private CoursewarePublishRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        CoursewarePublishRoutes h = new CoursewarePublishRoutes(s);
        current = h;
        s.routes.put("GET /api/course/getCourseAssistantTeacher", h::assistant);
        s.routes.put("GET /api/course/getDirectoryList", h::chapters);
        s.routes.put("GET /api/school/findAvailableWareTypes", h::wareTypes);
        s.routes.put("GET /api/course/getCourseWareById", h::courseware);
        s.routes.put("GET /api/course/buildLiveUrl", h::liveUrl);
        s.routes.put("POST /api/course/addCourseWare", r -> h.save(r, false));
        s.routes.put("PUT /api/course/editCourseWare", r -> h.save(r, true));
        s.routes.put("GET /api/common/upload/checkFile", h::checkFile);
    }

    // ---- state for tests ----

    /** The coursewares the server holds, as saved (cameraDeviceList as a list of devices). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> coursewares() {
        synchronized (current.s) {
            return (List<Map<String, Object>>) StubServer.plain(current.data().getAsJsonArray("coursewares"));
        }
    }

    /** The data held (courses, chapters, coursewares), for CourseRoutes. */
    static JsonObject seed() {
        return current.data();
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

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : data().getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A course of the session's school, or null. */
    private JsonObject course(StubServer.Session session, String courseId) {
        JsonObject c = find("courses", "courseId", courseId);
        return c != null && c.get("schoolId").getAsInt() == session.schoolId ? c : null;
    }

    private JsonObject courseware(StubServer.Session session, String courseWareId) {
        JsonObject w = find("coursewares", "courseWareId", courseWareId);
        return w != null && course(session, w.get("courseId").getAsString()) != null ? w : null;
    }

    // ---- handlers ----

    private StubServer.Reply assistant(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject c = course(session, r.text("courseId"));
        return c == null ? fail("课程不存在") : ok(pick(c, "assistantTeacher"));
    }

    private StubServer.Reply chapters(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        if (course(session, r.text("courseId")) == null) {
            return fail("课程不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("chapters")) {
            if (e.getAsJsonObject().get("courseId").getAsString().equals(r.text("courseId"))) {
                list.add(pick(e.getAsJsonObject(), "courseDirectoryId", "directoryName"));
            }
        }
        return ok(list);
    }

    private StubServer.Reply wareTypes(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject t = find("wareTypes", "schoolId", String.valueOf(session.schoolId));
        JsonObject o = new JsonObject();
        o.addProperty("availableWareTypes", t == null ? "" : t.get("availableWareTypes").getAsString());
        return ok(o);
    }

    private StubServer.Reply courseware(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject w = courseware(session, r.text("courseWareId"));
        return w == null ? fail("课件不存在") : ok(w);
    }

    /** courseWareId 0 gives a new live id; a courseware's own id gives its live id (a new one if it had none). */
    private StubServer.Reply liveUrl(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject w = "0".equals(r.text("courseWareId")) ? null : courseware(session, r.text("courseWareId"));
        String liveId = w != null && !w.get("liveId").getAsString().isEmpty() ? w.get("liveId").getAsString()
                : "live" + session.schoolId + "-" + (data().getAsJsonArray("coursewares").size() + 1) + "-" + System.nanoTime() % 100000;
        JsonObject o = new JsonObject();
        o.addProperty("liveId", liveId);
        o.addProperty("pushUrl", pushUrl(liveId));
        return ok(o);
    }

    private static String pushUrl(String liveId) {
        return "rtmp://" + AppConstant.SERVER_HOST.substring(0, AppConstant.SERVER_HOST.lastIndexOf(':')) + "/live/" + liveId;
    }

    /** A new courseware, or the changes of one (edit); the form's times are "yyyy-MM-dd HH:mm". */
    private StubServer.Reply save(StubServer.Req r, boolean edit) throws ParseException {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject w = edit ? courseware(session, r.text("courseWareId")) : new JsonObject();
        if (w == null) {
            return fail("课件不存在");
        }
        String courseId = edit ? w.get("courseId").getAsString() : r.text("courseId");
        if (course(session, courseId) == null) {
            return fail("课程不存在");
        }
        String name = r.text("courseWareName");
        if (name.length() < 2 || name.length() > 50) {
            return fail("请输入2-50字的标题");
        }
        JsonObject chapter = find("chapters", "courseDirectoryId", r.text("courseDirectoryId"));
        if (chapter == null || !chapter.get("courseId").getAsString().equals(courseId)) {
            return fail("请选择章节");
        }
        String start = r.text("gmtCourseStart");
        if (start.isEmpty()) {
            return fail("请选择开课时间");
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        long startMillis = f.parse(start).getTime();
        long length = r.text("liveLength").isEmpty() ? 0 : (long) Double.parseDouble(r.text("liveLength"));
        String end = r.text("gmtCourseEnd");
        for (String k : FORM_FIELDS) {
            w.addProperty(k, r.text(k));
        }
        w.addProperty("courseDirectoryId", chapter.get("courseDirectoryId").getAsInt());
        w.addProperty("gmtCourseStartTimeStamp", startMillis);
        w.addProperty("gmtCourseEndTimeStamp", end.isEmpty() ? startMillis + length * 1000 : f.parse(end).getTime());
        w.addProperty("liveLength", length);
        w.addProperty("coverId", r.text("coverId").isEmpty() ? 0 : Integer.parseInt(r.text("coverId")));
        int sourceId = r.text("commonSourceId").isEmpty() ? 0 : Integer.parseInt(r.text("commonSourceId"));
        JsonObject file = upload(sourceId);
        boolean sameFile = edit && w.has("commonSourceId") && w.get("commonSourceId").getAsInt() == sourceId;
        w.addProperty("fileName", file != null ? file.get("fileName").getAsString() : sameFile ? w.get("fileName").getAsString() : "");
        w.addProperty("commonSourceId", sourceId);
        w.addProperty("fileSize", r.text("fileSize").isEmpty() ? 0 : (long) Double.parseDouble(r.text("fileSize")));
        w.addProperty("pushUrl", r.text("liveId").isEmpty() ? "" : pushUrl(r.text("liveId")));
        String cameras = r.text("cameraDevice");
        w.add("cameraDeviceList", cameras.isEmpty() ? new JsonArray() : JsonParser.parseString(cameras));
        if (!edit) {
            JsonArray all = data().getAsJsonArray("coursewares");
            int id = 0;
            for (JsonElement e : all) {
                id = Math.max(id, e.getAsJsonObject().get("courseWareId").getAsInt());
            }
            w.addProperty("courseWareId", id + 1);
            w.addProperty("courseId", Integer.parseInt(courseId));
            w.add("userId", session.user.get("userId"));
            w.addProperty("gmtCreateTimeStamp", System.currentTimeMillis());
            all.add(w);
        }
        JsonObject o = new JsonObject();
        o.add("courseWareId", w.get("courseWareId"));
        return ok(o);
    }

    private JsonObject upload(int sourceId) {
        for (JsonElement e : s.uploads) {
            if (e.getAsJsonObject().get("commonSourceId").getAsInt() == sourceId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether an upload with this MD5 checksum and size is held already; if so its id. */
    private StubServer.Reply checkFile(StubServer.Req r) throws Exception {
        if (s.session(r) == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject o = new JsonObject();
        o.addProperty("fileExists", false);
        o.addProperty("sourceId", 0);
        for (JsonElement e : s.uploads) {
            String path = e.getAsJsonObject().get("sourcePath").getAsString();
            byte[] bytes = s.files.get(path);
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
            if (md5.equals(r.text("checksum")) && String.valueOf(bytes.length).equals(r.text("size"))) {
                o.addProperty("fileExists", true);
                o.add("sourceId", e.getAsJsonObject().get("commonSourceId"));
            }
        }
        return ok(o);
    }
}
