// Backend stand-in for the app's tests and start command: quick lives, cloud meetings and cloud videos made from the
// share area: create/edit, the edit data, the school's traffic balance, the
// file check before a video upload and my lists of them by kind. getCourseWareInfo answers for these coursewares and
// hands the rest on. Seeded from stubs/server/share_course.json.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;

import com.google.gson.JsonArray;
import com.melnolia.jsb.setting.AppConstant;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ShareCourseRoutes {
    static final String DATA_FILE = "stubs/server/share_course.json";
    static final int FIRST_ID = 9001;
    private static ShareCourseRoutes current;

    private final StubServer s;
    private JsonArray balances;
    private JsonArray coursewares;

    private ShareCourseRoutes(StubServer s) {
        this.s = s;
    }

    /** Register after CourseWareRoutes and CoursewarePublishRoutes: getCourseWareInfo and getCourseWareById fall back to theirs. */
    static void register(StubServer s) {
        ShareCourseRoutes c = new ShareCourseRoutes(s);
        c.load();
        s.resetHooks.add(c::load);
        current = c;
        StubServer.Handler info = s.routes.get("GET /api/course/getCourseWareInfo");
        s.routes.put("GET /api/course/getCourseWareInfo", r -> c.info(r, info));
        StubServer.Handler byId = s.routes.get("GET /api/course/getCourseWareById");
        s.routes.put("GET /api/course/getCourseWareById", r -> c.byId(r, byId));
        s.routes.put("POST /api/course/addNewCourseWare", r -> c.save(r, null));
        s.routes.put("PUT /api/course/editNewCourseWare", r -> c.save(r, r.text("courseWareId")));
        s.routes.put("GET /api/school/getflowBalanceHint", c::balance);
        s.routes.put("GET /api/course/getNewCourseWareList", c::list);
        s.routes.put("GET /api/common/upload/checkFile", c::checkFile);
    }

    private void load() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            JsonObject data = JsonParser.parseString(text).getAsJsonObject();
            balances = data.getAsJsonArray("balances");
            coursewares = data.getAsJsonArray("coursewares");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- state for tests ----

    /** The share-made coursewares as stored (copies). */
    public static JsonArray coursewares() {
        synchronized (current.s) {
            return current.coursewares.deepCopy();
        }
    }

    // ---- handlers ----

    /** A share-made courseware of the session's school, or null. */
    private JsonObject find(StubServer.Session session, String id) {
        for (JsonElement e : coursewares) {
            JsonObject cw = e.getAsJsonObject();
            if (cw.get("courseWareId").getAsString().equals(id) && cw.get("schoolId").getAsInt() == session.schoolId) {
                return cw;
            }
        }
        return null;
    }

    private StubServer.Reply info(StubServer.Req r, StubServer.Handler others) throws Exception {
        StubServer.Session session = s.session(r);
        JsonObject cw = session == null ? null : find(session, r.text("courseWareId"));
        if (cw == null) {
            return others.handle(r);
        }
        JsonObject o = pick(cw, "courseWareId", "courseWareName", "courseWareType", "introduce", "cover",
                "gmtCourseStart", "gmtCourseEnd", "liveLength", "liveType", "allowBackView", "fileName",
                "commonSourceId", "sourceSuffix");
        o.add("gmtCourseStartTimeStamp", cw.get("gmtCourseStart"));
        o.add("gmtCourseEndTimeStamp", cw.get("gmtCourseEnd"));
        o.addProperty("isAllowBackView", !cw.get("allowBackView").getAsString().isEmpty());
        o.addProperty("timeStamp", System.currentTimeMillis());
        return ok(o);
    }

    private StubServer.Reply byId(StubServer.Req r, StubServer.Handler others) throws Exception {
        StubServer.Session session = s.session(r);
        JsonObject cw = session == null ? null : find(session, r.text("courseWareId"));
        if (cw == null) {
            return others.handle(r);
        }
        JsonObject o = pick(cw, "courseWareName", "courseWareType", "introduce", "cover", "coverId", "pushUrl",
                "fileName", "fileSize", "commonSourceId", "sourceSuffix", "liveLength", "liveType");
        o.add("cameraDeviceList", cw.get("cameraDevice"));
        return ok(o);
    }

    /** Create (id null) or edit one courseware from the JSON body the screens send. */
    private StubServer.Reply save(StubServer.Req r, String id) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        String name = r.text("courseWareName");
        if (name.isEmpty()) {
            return fail("课件名称不能为空");
        }
        long start = time(r.text("gmtCourseStart"));
        if (start == 0) {
            return fail("请选择开始时间");
        }
        JsonObject cw;
        if (id == null) {
            cw = new JsonObject();
            cw.addProperty("courseWareId", FIRST_ID + coursewares.size());
            cw.add("userId", session.user.get("userId"));
            cw.addProperty("schoolId", session.schoolId);
            cw.add("cameraDevice", new JsonArray());
            coursewares.add(cw);
        } else {
            cw = find(session, id);
            if (cw == null) {
                return fail("课件不存在");
            }
        }
        String type = r.text("courseWareType");
        int length = r.text("liveLength").matches("\\d+") ? Integer.parseInt(r.text("liveLength")) : 0;
        cw.addProperty("courseWareName", name);
        cw.addProperty("courseWareType", type);
        cw.addProperty("introduce", r.text("introduce"));
        cw.addProperty("cover", r.text("cover"));
        cw.addProperty("coverId", r.text("coverId").matches("\\d+") ? Integer.parseInt(r.text("coverId")) : 0);
        cw.addProperty("gmtCourseStart", start);
        cw.addProperty("gmtCourseEnd", type.equals("0") ? time(r.text("gmtCourseEnd")) : start + length * 1000L);
        cw.addProperty("liveLength", length);
        cw.addProperty("liveType", r.text("liveType"));
        cw.addProperty("allowBackView", r.text("allowBackView"));
        cw.addProperty("groupChatRight", r.text("groupChatRight"));
        if (!r.text("cameraDevice").isEmpty()) {
            cw.add("cameraDevice", JsonParser.parseString(r.text("cameraDevice")));
        }
        cw.addProperty("pushUrl", type.equals("4")
                ? "rtmp://" + AppConstant.SERVER_HOST.substring(0, AppConstant.SERVER_HOST.lastIndexOf(':')) + "/live/" + cw.get("courseWareId").getAsInt() : "");
        JsonObject file = upload(r.text("commonSourceId"));
        cw.addProperty("commonSourceId", file == null ? 0 : file.get("commonSourceId").getAsInt());
        cw.addProperty("fileName", file == null ? "" : file.get("fileName").getAsString());
        cw.addProperty("fileSize", file == null ? 0 : file.get("sourceLength").getAsLong());
        cw.addProperty("sourceSuffix", r.text("sourceSuffix"));
        JsonObject data = new JsonObject();
        data.add("courseWareId", cw.get("courseWareId"));
        return ok(data);
    }

    /**
     * The session user's share-made coursewares of the listed types (courseWareType "1,3,4,5"), newest first, one page of
     * them grouped by day: {list: [{directoryDate, courseWares[]}]}.
     */
    private StubServer.Reply list(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        java.util.List<String> types = java.util.Arrays.asList(r.text("courseWareType").split(","));
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement e : coursewares) {
            JsonObject cw = e.getAsJsonObject();
            if (cw.get("schoolId").getAsInt() == session.schoolId && cw.get("userId").equals(session.user.get("userId"))
                    && types.contains(cw.get("courseWareType").getAsString())) {
                mine.add(cw);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("gmtCourseStart").getAsLong(), a.get("gmtCourseStart").getAsLong()));
        int size = r.text("pageSize").isEmpty() ? 20 : Integer.parseInt(r.text("pageSize"));
        int page = r.text("currentPage").isEmpty() ? 1 : Integer.parseInt(r.text("currentPage"));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject cw = mine.get(i);
            long start = cw.get("gmtCourseStart").getAsLong();
            long date;
            try {
                date = day.parse(day.format(start)).getTime();
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
            if (group == null || group.get("directoryDate").getAsLong() != date) {
                group = new JsonObject();
                group.addProperty("directoryDate", date);
                group.add("courseWares", new JsonArray());
                groups.add(group);
            }
            JsonObject o = pick(cw, "courseWareId", "courseWareName", "courseWareType", "cover", "introduce", "gmtCourseStart");
            o.addProperty("courseId", 0);
            o.add("gmtCourseEndTimeStamp", cw.get("gmtCourseEnd"));
            o.addProperty("isAssistantTeacher", false);
            o.add("realName", session.user.get("realName"));
            group.getAsJsonArray("courseWares").add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", mine.size());
        data.add("list", groups);
        return ok(data);
    }

    private JsonObject upload(String id) {
        for (JsonElement e : s.uploads) {
            if (e.getAsJsonObject().get("commonSourceId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** "yyyy-MM-dd HH:mm" -> ms; anything else 0. */
    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private StubServer.Reply balance(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        for (JsonElement e : balances) {
            if (e.getAsJsonObject().get("schoolId").getAsInt() == session.schoolId) {
                return ok(pick(e.getAsJsonObject(), "liveFlow", "cdnFlow", "smallClassTime"));
            }
        }
        return fail("未找到学校的余额");
    }

    /** fileExists when this user already uploaded a file with the same MD5 (its commonSourceId is sourceId). */
    private StubServer.Reply checkFile(StubServer.Req r) throws Exception {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject data = new JsonObject();
        data.addProperty("fileExists", false);
        for (JsonElement e : s.uploads) {
            JsonObject u = e.getAsJsonObject();
            byte[] bytes = s.files.get(u.get("sourcePath").getAsString());
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
            if (u.get("userId").equals(session.user.get("userId")) && md5.equals(r.text("checksum"))) {
                data.addProperty("fileExists", true);
                data.add("sourceId", u.get("commonSourceId"));
            }
        }
        return ok(data);
    }
}
