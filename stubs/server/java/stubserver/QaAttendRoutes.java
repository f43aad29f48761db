// Backend stand-in for the app's tests and start command: Q&A (question list, follow, delete, post), the Q&A mute
// list, attendance by courseware and by class, the teacher's daily sign-in,
// and the H5 pages those screens load. Seeded from stubs/server/qa_attend.json, reloaded after each reset().
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class QaAttendRoutes {
    static final String DATA_FILE = "stubs/server/qa_attend.json";
    /** Sign-in times are the school's, in Beijing time. */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private final StubServer s;
    /** The users array of the data loaded last: a reset() replaces it, and then this file is read again. */
    private JsonArray loadedFor;
    private JsonObject data;

    private QaAttendRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        QaAttendRoutes q = new QaAttendRoutes(s);
        instance = q;
        Map<String, StubServer.Handler> r = s.routes;
        r.put("GET /api/common/listCCWithPage", q.in(q::questions));
        r.put("POST /api/common/saveCommonCommentStudent", q.in(q::postQuestion));
        r.put("POST /api/common/saveCollectionOrUpdate", q.in(q::follow));
        r.put("PUT /api/common/updateState", q.in(q::updateState));
        r.put("GET /api/user/getSchoolStudentList", q.in(q::students));
        r.put("GET /api/common/listUserBlackByCommon", q.in(q::muted));
        r.put("PUT /api/common/UpdateUserBlack", q.in(q::updateMuted));
        r.put("GET /api/course/listCourseWare", q.in(q::coursewares));
        r.put("GET /api/user/getSignInByClass", q.in((x, school) -> q.subClasses(school, 0)));
        r.put("GET /api/user/getSubClassList", q.in((x, school) -> q.subClasses(school, num(x.text("superiorId")))));
        r.put("GET /api/common/signRecordByDate", q.in(q::signRecord));
        r.put("GET /api/common/userAllSign", q.in(q::signNow));
        r.put("GET /api/common/teacherSignDate", q.in(q::signDates));
        r.put("GET /aroom/*", x -> new StubServer.Reply(200, "text/html; charset=utf-8", PAGE));
    }

    interface SchoolHandler {
        StubServer.Reply handle(StubServer.Req r, StubServer.Session session) throws Exception;
    }

    /** Checks the token and loads the seed data when the server was (re)set since. */
    private StubServer.Handler in(SchoolHandler h) {
        return r -> {
            load();
            StubServer.Session session = s.session(r);
            return session == null ? fail(AuthRoutes.NOT_LOGGED_IN) : h.handle(r, session);
        };
    }

    private void load() throws IOException {
        if (loadedFor != s.users) {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            data = JsonParser.parseString(text).getAsJsonObject();
            loadedFor = s.users;
        }
    }

    private List<JsonObject> all(String table, int school, Predicate<JsonObject> keep) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("schoolId").getAsInt() == school && keep.test(o)) {
                list.add(o);
            }
        }
        return list;
    }

    private static int num(String v) {
        return v == null || !v.trim().matches("-?\\d+") ? 0 : Integer.parseInt(v.trim());
    }

    private static boolean has(JsonArray ids, int id) {
        return ids.contains(new JsonPrimitive(id));
    }

    /** {total, list} of one page: currentPage from 1, pageSize 20 by default. */
    private static JsonObject page(StubServer.Req r, List<JsonObject> rows) {
        int size = Math.max(1, num(r.field("pageSize")) == 0 ? 20 : num(r.field("pageSize")));
        int from = (Math.max(1, num(r.field("currentPage"))) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            list.add(rows.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", rows.size());
        o.add("list", list);
        return o;
    }

    // ---- Q&A ----

    private JsonObject comment(int id, int school) {
        List<JsonObject> l = all("comments", school, c -> c.get("commonCommentId").getAsInt() == id && c.get("state").getAsInt() != 3);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The school's questions, newest first, without deleted ones (state 3); isCollection is the caller's follow. */
    private StubServer.Reply questions(StubServer.Req r, StubServer.Session session) {
        String keyword = r.text("keyword");
        int me = session.user.get("userId").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : all("comments", session.schoolId, c -> c.get("state").getAsInt() != 3
                && c.get("title").getAsString().contains(keyword))) {
            JsonObject o = pick(c, "commonCommentId", "title", "detail", "realName", "courseWareName", "gmtCreate", "answerNum", "state");
            o.addProperty("isCollection", has(c.getAsJsonArray("collectors"), me) ? 1 : 0);
            rows.add(0, o);
        }
        rows.sort((a, b) -> Long.compare(b.get("gmtCreate").getAsLong(), a.get("gmtCreate").getAsLong()));
        return ok(page(r, rows));
    }

    private StubServer.Reply postQuestion(StubServer.Req r, StubServer.Session session) {
        String title = r.text("title");
        if (title.isEmpty()) {
            return fail("标题不能为空");
        }
        String source = r.field("commonSourceId");
        if (source != null && s.uploads.size() < num(source)) {
            return fail("图片不存在");
        }
        JsonObject c = new JsonObject();
        int id = 1;
        for (JsonElement e : data.getAsJsonArray("comments")) {
            id = Math.max(id, e.getAsJsonObject().get("commonCommentId").getAsInt() + 1);
        }
        c.addProperty("commonCommentId", id);
        c.addProperty("schoolId", session.schoolId);
        c.add("userId", session.user.get("userId"));
        c.add("realName", session.user.get("realName"));
        c.addProperty("title", title);
        c.addProperty("detail", r.text("detailOld"));
        c.addProperty("courseWareName", "");
        c.addProperty("gmtCreate", System.currentTimeMillis());
        c.addProperty("answerNum", 0);
        c.addProperty("state", 1);
        c.add("collectors", new JsonArray());
        for (String k : new String[]{"score", "courseId", "courseWareId", "onlyAnswerUserId", "commonSourceId"}) {
            if (r.field(k) != null) {
                c.addProperty(k, num(r.field(k)));
            }
        }
        data.getAsJsonArray("comments").add(c);
        return ok(new JsonPrimitive(id));
    }

    /** isCollection 1 follows, 0 unfollows. */
    private StubServer.Reply follow(StubServer.Req r, StubServer.Session session) {
        JsonObject c = comment(num(r.field("commonCommentId")), session.schoolId);
        String want = r.text("isCollection");
        if (c == null) {
            return fail("问题不存在或已删除");
        }
        if (!want.equals("0") && !want.equals("1")) {
            return fail("参数错误");
        }
        JsonArray collectors = c.getAsJsonArray("collectors");
        JsonPrimitive me = session.user.get("userId").getAsJsonPrimitive();
        collectors.remove(me);
        if (want.equals("1")) {
            collectors.add(me);
        }
        JsonObject o = new JsonObject();
        o.addProperty("isCollection", Integer.parseInt(want));
        return ok(o);
    }

    private StubServer.Reply updateState(StubServer.Req r, StubServer.Session session) {
        JsonObject c = comment(num(r.field("commonCommentId")), session.schoolId);
        int state = num(r.field("state"));
        if (c == null) {
            return fail("问题不存在或已删除");
        }
        if (state < 1 || state > 3) {
            return fail("状态不正确");
        }
        c.addProperty("state", state);
        return ok(new JsonPrimitive(true));
    }

    // ---- mute list ----

    /** A student as the lists give it: userId, names, sex, avatar, classNames and classIds. */
    private JsonObject student(JsonObject st) {
        JsonObject o = pick(st, "userId", "loginName", "realName", "nickname", "headPortrait", "sex");
        StringBuilder names = new StringBuilder();
        for (JsonElement id : st.getAsJsonArray("classIds")) {
            for (JsonObject c : all("classes", st.get("schoolId").getAsInt(), c -> c.get("classId").equals(id))) {
                names.append(names.length() == 0 ? "" : ",").append(c.get("className").getAsString());
            }
        }
        o.addProperty("classNames", names.toString());
        o.add("classIdList", st.get("classIds"));
        o.addProperty("state", "1");
        return o;
    }

    /** The class and every class below it. */
    private List<Integer> withChildren(int school, int classId) {
        List<Integer> ids = new ArrayList<>();
        ids.add(classId);
        for (int i = 0; i < ids.size(); i++) {
            int parent = ids.get(i);
            for (JsonObject c : all("classes", school, c -> c.get("superiorId").getAsInt() == parent)) {
                ids.add(c.get("classId").getAsInt());
            }
        }
        return ids;
    }

    private boolean inClasses(JsonArray classIds, List<Integer> wanted) {
        for (int id : wanted) {
            if (has(classIds, id)) {
                return true;
            }
        }
        return false;
    }

    /** classId "" or 0 is every class; keyword matches the real name, nickname or login name. */
    private StubServer.Reply students(StubServer.Req r, StubServer.Session session) {
        int classId = num(r.field("classId"));
        List<Integer> classes = withChildren(session.schoolId, classId);
        String k = r.text("keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : all("students", session.schoolId, st -> (classId == 0 || inClasses(st.getAsJsonArray("classIds"), classes))
                && (st.get("realName").getAsString() + st.get("nickname").getAsString() + st.get("loginName").getAsString()).contains(k))) {
            rows.add(student(st));
        }
        return ok(page(r, rows));
    }

    private StubServer.Reply muted(StubServer.Req r, StubServer.Session session) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : all("muted", session.schoolId, m -> true)) {
            rows.addAll(all("students", session.schoolId, st -> st.get("userId").equals(m.get("userId"))));
        }
        rows.replaceAll(this::student);
        return ok(page(r, rows));
    }

    /** userIdList: the whole new mute list of the school, all its students. */
    private StubServer.Reply updateMuted(StubServer.Req r, StubServer.Session session) {
        JsonArray ids;
        try {
            ids = JsonParser.parseString(r.text("userIdList")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("禁言名单格式不正确");
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("muted")) {
            if (e.getAsJsonObject().get("schoolId").getAsInt() != session.schoolId) {
                kept.add(e);
            }
        }
        for (JsonElement id : ids) {
            if (all("students", session.schoolId, st -> st.get("userId").getAsInt() == id.getAsInt()).isEmpty()) {
                return fail("学生不存在");
            }
            JsonObject m = new JsonObject();
            m.addProperty("schoolId", session.schoolId);
            m.addProperty("userId", id.getAsInt());
            kept.add(m);
        }
        data.add("muted", kept);
        return ok(new JsonPrimitive(true));
    }

    private JsonObject classRow(JsonObject c) {
        JsonObject o = pick(c, "classId", "className");
        int id = c.get("classId").getAsInt();
        o.addProperty("hasChildren", !all("classes", c.get("schoolId").getAsInt(), x -> x.get("superiorId").getAsInt() == id).isEmpty());
        return o;
    }

    // ---- attendance ----

    private StubServer.Reply subClasses(StubServer.Session session, int superiorId) {
        JsonArray list = new JsonArray();
        all("classes", session.schoolId, c -> c.get("superiorId").getAsInt() == superiorId).forEach(c -> list.add(classRow(c)));
        return ok(list);
    }

    /** Coursewares by keyword (courseware or course name), class (and the classes below it) and start-time range. */
    private StubServer.Reply coursewares(StubServer.Req r, StubServer.Session session) {
        String k = r.text("keyword");
        int classId = num(r.field("classId"));
        List<Integer> classes = withChildren(session.schoolId, classId);
        long from = r.text("gmtStartTime").isEmpty() ? Long.MIN_VALUE : Long.parseLong(r.text("gmtStartTime"));
        long to = r.text("gmtEndTime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.text("gmtEndTime"));
        List<JsonObject> rows = all("coursewares", session.schoolId, w -> {
            long start = w.get("gmtCourseStartTimestamp").getAsLong();
            return (w.get("courseWareName").getAsString() + w.get("courseName").getAsString()).contains(k)
                    && (classId == 0 || inClasses(w.getAsJsonArray("classIds"), classes)) && start >= from && start <= to;
        });
        return ok(page(r, rows));
    }

    // ---- daily sign-in ----

    private static long millis(LocalDate day, String time) {
        return ZonedDateTime.of(day, LocalTime.parse(time), ZONE).toInstant().toEpochMilli();
    }

    private boolean signed(int user, int rule, LocalDate day) {
        for (JsonElement e : data.getAsJsonArray("signs")) {
            JsonObject o = e.getAsJsonObject();
            LocalDate d = o.has("daysAgo") ? LocalDate.now(ZONE).minusDays(o.get("daysAgo").getAsInt()) : LocalDate.parse(o.get("signDate").getAsString());
            if (o.get("userId").getAsInt() == user && o.get("ruleId").getAsInt() == rule && d.equals(day)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The rules of the day: signDate is the day's start and timeStart/timeEnd are times of day as the app reads them
     * (milliseconds from 08:00 Beijing time, so 00:00 is -28800000).
     */
    private StubServer.Reply signRecord(StubServer.Req r, StubServer.Session session) {
        LocalDate day;
        try {
            day = LocalDate.parse(r.text("signDate"));
        } catch (RuntimeException e) {
            return fail("日期格式不正确");
        }
        long dayStart = millis(day, "00:00");
        int me = session.user.get("userId").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonObject rule : all("signRules", session.schoolId, x -> true)) {
            JsonObject o = new JsonObject();
            o.add("ruleName", rule.get("ruleName"));
            o.addProperty("signDate", dayStart);
            o.addProperty("timeStart", millis(day, rule.get("start").getAsString()) - dayStart - 8 * 3600 * 1000L);
            o.addProperty("timeEnd", millis(day, rule.get("end").getAsString()) + 59999 - dayStart - 8 * 3600 * 1000L);
            o.addProperty("isSign", signed(me, rule.get("ruleId").getAsInt(), day) ? 1 : 0);
            list.add(o);
        }
        return ok(list);
    }

    /** Signs every rule of today whose time is now; none open is refused. */
    private StubServer.Reply signNow(StubServer.Req r, StubServer.Session session) {
        LocalDate today = LocalDate.now(ZONE);
        long now = System.currentTimeMillis();
        int me = session.user.get("userId").getAsInt();
        int count = 0;
        for (JsonObject rule : all("signRules", session.schoolId, x -> true)) {
            int id = rule.get("ruleId").getAsInt();
            if (now >= millis(today, rule.get("start").getAsString()) && now < millis(today, rule.get("end").getAsString()) + 60000
                    && !signed(me, id, today)) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", me);
                o.addProperty("ruleId", id);
                o.addProperty("signDate", today.toString());
                data.getAsJsonArray("signs").add(o);
                count++;
            }
        }
        return count == 0 ? fail("当前没有可签到的时段") : ok(new JsonPrimitive(count));
    }

    /** The days (yyyy-MM-dd) with a sign of the caller. */
    private StubServer.Reply signDates(StubServer.Req r, StubServer.Session session) {
        JsonArray days = new JsonArray();
        int me = session.user.get("userId").getAsInt();
        for (JsonElement e : data.getAsJsonArray("signs")) {
            JsonObject o = e.getAsJsonObject();
            String d = o.has("daysAgo") ? LocalDate.now(ZONE).minusDays(o.get("daysAgo").getAsInt()).toString() : o.get("signDate").getAsString();
            if (o.get("userId").getAsInt() == me && !days.contains(new JsonPrimitive(d))) {
                days.add(d);
            }
        }
        return ok(days);
    }

    // ---- test accessors ----

    private static QaAttendRoutes instance;

    /** A question as the server holds it: state (1 open, 3 deleted), collectors (who follows it), title, detail, ... */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> question(int id) throws IOException {
        synchronized (instance.s) {
            instance.load();
            for (JsonElement e : instance.data.getAsJsonArray("comments")) {
                if (e.getAsJsonObject().get("commonCommentId").getAsInt() == id) {
                    return (Map<String, Object>) StubServer.plain(e);
                }
            }
            return null;
        }
    }

    /** The user ids on a school's Q&A mute list. */
    public static List<Integer> mutedIds(int schoolId) throws IOException {
        synchronized (instance.s) {
            instance.load();
            List<Integer> ids = new ArrayList<>();
            instance.all("muted", schoolId, m -> true).forEach(m -> ids.add(m.get("userId").getAsInt()));
            return ids;
        }
    }

    /** The page app of the H5 screens: it shows its hash route and calls the app's "android" bridge as the real page would. */
    static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
            + "<title>空中课堂</title></head><body><div id=\"app\"></div><p id=\"msg\"></p><script>\n"
            + "var range=[Date.now()-7*864e5,Date.now()];\n"
            + "function show(){var h=location.hash.slice(1),app=document.getElementById('app');\n"
            + " if(h.indexOf('/simplify/question/details/')==0){app.innerHTML='<h2>问题详情</h2><p>问题 '+h.split('/')[4].split('?')[0]+'</p>'"
            + "+'<button onclick=\"android.callAndroiOpenQuesDetailBottomDraw()\">更多</button> <button onclick=\"android.callAndroidForAnswer()\">语音回答</button>';}\n"
            + " else if(h.indexOf('/simplify/attrecord')==0){app.innerHTML='<h2>考勤记录</h2><p id=\"range\"></p>'"
            + "+'<button onclick=\"android.callAndroidDate(range[0],range[1])\">选择日期</button> <button onclick=\"android.callAndroidAttendBack()\">返回</button>';}\n"
            + " else if(h.indexOf('/school/teaching/attendance/courselist')==0){app.innerHTML='<h2>学校考勤</h2><p>各课程的出勤情况</p>';}\n"
            + " else{app.innerHTML='<h2>'+h+'</h2>';}}\n"
            + "function giveDateToJs(a,b){range=[a,b];document.getElementById('range').innerText=new Date(a).toLocaleDateString()+' ~ '+new Date(b).toLocaleDateString();}\n"
            + "function appCalljsWithAnswer(j){document.getElementById('msg').innerText='语音已上传: '+j;}\n"
            + "window.onhashchange=show;show();\n</script></body></html>";
}
