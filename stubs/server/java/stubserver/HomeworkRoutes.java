// Backend stand-in for the homework area: test papers with their classifications and students, the analysis
// H5 page, classes, and homework published to classes with its submissions and grading. Seeded from stubs/server/homework.json, reloaded on reset.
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
        s.routes.put("GET /api/homework/getClassListByCourseId", r -> h.classes(r, "0"));
        s.routes.put("GET /api/homework/getClassHierarchyByCourseId", r -> h.classes(r, r.text("superiorId")));
        s.routes.put("POST /api/homework/findCascadedClassIds", h::cascadedClasses);
        s.routes.put("GET /api/homework/getExamList", h::exams);
        s.routes.put("GET /api/homework/deleteExam", h::deleteExam);
        s.routes.put("GET /api/homework/getExamDetail", h::examDetail);
        s.routes.put("POST /api/homework/createExam", r -> h.saveExam(r, true));
        s.routes.put("POST /api/homework/editExam", r -> h.saveExam(r, false));
        s.routes.put("GET /api/homework/getReadExamList", h::examUsers);
        s.routes.put("GET /api/homework/getReadExamUserDetail", h::examUserDetail);
        s.routes.put("POST /api/homework/readExamUser", h::readExamUser);
        s.routes.put("GET /aroom/*", r -> StubServer.html("试卷分析", "试卷的成绩、试题和批阅分析"));
    }

    /** The papers the server holds (all schools): homeworkId, homeworkName, classifyId, state, ... */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> papers() {
        synchronized (current.s) {
            return (List<Map<String, Object>>) StubServer.plain(current.array("papers"));
        }
    }

    /** The homework the server holds (all schools): examId, title, detail, gmtStart, timed, classIds, imageList, fileList. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> exams() {
        synchronized (current.s) {
            return (List<Map<String, Object>>) StubServer.plain(current.array("exams"));
        }
    }

    /** One student's copy of a homework: state, comment, checkImageList, checkFileList...; null when none. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> examUser(int examId, int userId) {
        synchronized (current.s) {
            JsonObject u = current.examUser(String.valueOf(examId), String.valueOf(userId));
            return u == null ? null : (Map<String, Object>) StubServer.plain(u);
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

    /** The paper of the session's school with this homeworkId, or null. */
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

    // ---- classes and homework ----

    private StubServer.Reply classes(StubServer.Req r, String superiorId) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : filter("classes", o -> o.get("schoolId").getAsInt() == session.schoolId
                && o.get("superiorId").getAsString().equals(superiorId))) {
            list.add(pick(e.getAsJsonObject(), "classId", "className", "hasChildren"));
        }
        return ok(list);
    }

    /** The classes (leaves) under the checked ids, leaving out the unchecked ones and what lies under them. */
    private StubServer.Reply cascadedClasses(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        List<String> unchecked = ids(r.json.get("unCheckedClassIdList"));
        JsonArray list = new JsonArray();
        for (String id : ids(r.json.get("classIdList"))) {
            addLeaves(session, id, unchecked, list);
        }
        return ok(list);
    }

    private void addLeaves(StubServer.Session session, String classId, List<String> unchecked, JsonArray out) {
        for (JsonElement e : filter("classes", o -> o.get("schoolId").getAsInt() == session.schoolId
                && o.get("classId").getAsString().equals(classId) && !unchecked.contains(classId))) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("hasChildren").getAsBoolean()) {
                if (!out.contains(pick(c, "classId", "className", "hasChildren"))) {
                    out.add(pick(c, "classId", "className", "hasChildren"));
                }
            }
            for (JsonElement child : filter("classes", o -> o.get("superiorId").getAsString().equals(classId))) {
                addLeaves(session, child.getAsJsonObject().get("classId").getAsString(), unchecked, out);
            }
        }
    }

    /** A JSON array of numbers or a comma-joined string, as ids. */
    private static List<String> ids(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                out.add(id.getAsString());
            }
            return out;
        }
        for (String id : e.getAsString().split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private JsonObject exam(StubServer.Session session, String examId) {
        for (JsonElement e : filter("exams", o -> o.get("schoolId").getAsInt() == session.schoolId
                && o.get("examId").getAsString().equals(examId))) {
            return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject examUser(String examId, String userId) {
        for (JsonElement e : filter("examUsers", o -> o.get("examId").getAsString().equals(examId)
                && o.get("userId").getAsString().equals(userId))) {
            return e.getAsJsonObject();
        }
        return null;
    }

    private StubServer.Reply exams(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        int teacher = session.user.get("userId").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonElement e : filter("exams", o -> o.get("schoolId").getAsInt() == session.schoolId && o.get("teacherId").getAsInt() == teacher)) {
            JsonObject exam = e.getAsJsonObject();
            String id = exam.get("examId").getAsString();
            JsonObject row = pick(exam, "examId", "title", "gmtStart");
            row.add("realName", session.user.get("realName"));
            row.addProperty("userCount", filter("examUsers", o -> o.get("examId").getAsString().equals(id)).size());
            row.addProperty("finishedUserCount", filter("examUsers", o -> o.get("examId").getAsString().equals(id)
                    && !o.get("state").getAsString().equals("0")).size());
            row.addProperty("checkCount", filter("examUsers", o -> o.get("examId").getAsString().equals(id)
                    && o.get("state").getAsString().equals("3")).size());
            list.add(row);
        }
        return ok(list(list));
    }

    private StubServer.Reply deleteExam(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject exam = exam(session, r.text("examId"));
        if (exam == null) {
            return fail("作业不存在");
        }
        array("exams").remove(exam);
        for (JsonElement e : filter("examUsers", o -> o.get("examId").getAsString().equals(r.text("examId")))) {
            array("examUsers").remove(e);
        }
        return ok(new JsonObject());
    }

    private StubServer.Reply examDetail(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject exam = exam(session, r.text("examId"));
        if (exam == null) {
            return fail("作业不存在");
        }
        JsonObject detail = pick(exam, "examId", "title", "detail", "imageList", "fileList");
        detail.addProperty("gmtStart", exam.get("timed").getAsBoolean() ? exam.get("gmtStart").getAsLong() : 0);
        return ok(detail);
    }

    /** The uploads with these ids, as {idKey, urlKey, sourceName}. */
    private JsonArray uploads(String ids, String idKey, String urlKey) {
        JsonArray out = new JsonArray();
        for (String id : ids(new com.google.gson.JsonPrimitive(ids))) {
            for (JsonElement e : s.uploads) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("commonSourceId").getAsString().equals(id)) {
                    JsonObject item = new JsonObject();
                    item.add(idKey, u.get("commonSourceId"));
                    item.add(urlKey, u.get("sourcePath"));
                    item.add("sourceName", u.get("fileName"));
                    out.add(item);
                }
            }
        }
        return out;
    }

    /** createExam (to classes) or editExam; gmtStart "yyyy-MM-dd HH:mm:ss" for a timed one, otherwise now. */
    private StubServer.Reply saveExam(StubServer.Req r, boolean create) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject exam = create ? new JsonObject() : exam(session, r.text("examId"));
        if (exam == null) {
            return fail("作业不存在");
        }
        List<String> classIds = ids(r.json.get("classIds"));
        if (r.text("title").isEmpty()) {
            return fail("作业标题不能为空");
        }
        if (create && classIds.isEmpty()) {
            return fail("请选择班级");
        }
        long start;
        try {
            start = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.text("gmtStart")).getTime();
            exam.addProperty("timed", true);
        } catch (java.text.ParseException e) {
            start = System.currentTimeMillis();
            exam.addProperty("timed", false);
        }
        exam.addProperty("title", r.text("title"));
        exam.addProperty("detail", r.text("detail"));
        exam.addProperty("gmtStart", start);
        exam.add("imageList", uploads(r.text("imageIds"), "imageId", "imageUrl"));
        exam.add("fileList", uploads(r.text("fileIds"), "fileId", "fileUrl"));
        if (create) {
            int id = 0;
            for (JsonElement e : array("exams")) {
                id = Math.max(id, e.getAsJsonObject().get("examId").getAsInt());
            }
            exam.addProperty("examId", id + 1);
            exam.addProperty("schoolId", session.schoolId);
            exam.add("teacherId", session.user.get("userId"));
            JsonArray classes = new JsonArray();
            classIds.forEach(c -> classes.add(Integer.parseInt(c)));
            exam.add("classIds", classes);
            array("exams").add(exam);
            for (JsonElement e : filter("classStudents", o -> classIds.contains(o.get("classId").getAsString()))) {
                JsonObject u = pick(e.getAsJsonObject(), "userId", "realName", "headPortrait");
                u.addProperty("examId", id + 1);
                u.addProperty("state", "0");
                u.addProperty("detail", "");
                u.addProperty("gmtSubmit", -1);
                u.addProperty("comment", "");
                u.addProperty("gmtCheck", 0);
                for (String list : new String[]{"imageList", "fileList", "checkImageList", "checkFileList"}) {
                    u.add(list, new JsonArray());
                }
                array("examUsers").add(u);
            }
        }
        return ok(new JsonObject());
    }

    private StubServer.Reply examUsers(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        if (exam(session, r.text("examId")) == null) {
            return fail("作业不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : filter("examUsers", o -> o.get("examId").getAsString().equals(r.text("examId"))
                && o.get("state").getAsString().equals(r.text("examState")))) {
            list.add(pick(e.getAsJsonObject(), "userId", "realName", "headPortrait", "gmtSubmit"));
        }
        return ok(list(list));
    }

    private StubServer.Reply examUserDetail(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject u = exam(session, r.text("examId")) == null ? null : examUser(r.text("examId"), r.text("userId"));
        return u == null ? fail("作业不存在") : ok(pick(u, "detail", "state", "comment", "gmtSubmit", "gmtCheck",
                "imageList", "fileList", "checkImageList", "checkFileList"));
    }

    /** action "2" sends the homework back; any other grades it (state "3") with the comment and attachments. */
    private StubServer.Reply readExamUser(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject u = exam(session, r.text("examId")) == null ? null : examUser(r.text("examId"), r.text("userId"));
        if (u == null || u.get("state").getAsString().equals("0")) {
            return fail("学生还没有提交作业");
        }
        u.addProperty("state", r.text("action").equals("2") ? "2" : "3");
        u.addProperty("comment", r.text("comment"));
        u.addProperty("gmtCheck", System.currentTimeMillis());
        u.add("checkImageList", uploads(r.text("checkImageIds"), "imageId", "imageUrl"));
        u.add("checkFileList", uploads(r.text("checkFileIds"), "fileId", "fileUrl"));
        return ok(new JsonObject());
    }
}
