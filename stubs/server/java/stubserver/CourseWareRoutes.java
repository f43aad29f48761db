// Backend stand-in for the app's tests and start command: viewing a courseware: its
// details, the view right, collect/cancel, praise, the document preview download, the document page
// (/views/common/creatPptBox.html) and the media files. Seeded from stubs/server/courseware.json.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class CourseWareRoutes {
    static final String DATA_FILE = "stubs/server/courseware.json";
    private static CourseWareRoutes current;

    private final StubServer s;
    private JsonArray courses;
    private JsonArray coursewares;

    private CourseWareRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        CourseWareRoutes c = new CourseWareRoutes(s);
        c.load();
        s.resetHooks.add(c::load);
        current = c;
        s.routes.put("GET /api/course/getCourseWareInfo", c::info);
        s.routes.put("GET /api/course/checkUserViewRight", c::viewRight);
        s.routes.put("GET /api/course/getCollectCourseWareList", c::collectList);
        s.routes.put("GET /api/course/collectCourseWare", r -> c.mark(r, "collectors", true, "收藏成功"));
        s.routes.put("GET /api/course/cancelCollectCourseWare", r -> c.mark(r, "collectors", false, "已取消收藏"));
        s.routes.put("GET /api/course/praiseCourseWare", c::praise);
        s.routes.put("GET /api/common/previewAttachment", c::preview);
        s.routes.put("GET /views/common/creatPptBox.html", r -> new StubServer.Reply(200, "text/html; charset=utf-8", PPT_BOX));
        s.routes.put("GET /static/courseware/*", c::media);
    }

    private void load() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            JsonObject data = JsonParser.parseString(text).getAsJsonObject();
            courses = data.getAsJsonArray("courses");
            coursewares = data.getAsJsonArray("coursewares");
            long now = System.currentTimeMillis();
            for (JsonElement e : coursewares) {
                JsonObject cw = e.getAsJsonObject();
                if (cw.has("startInMinutes")) {
                    cw.addProperty("gmtCourseStartTimeStamp", now + cw.get("startInMinutes").getAsLong() * 60000);
                    cw.addProperty("gmtCourseEndTimeStamp", now + cw.get("endInMinutes").getAsLong() * 60000);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The courses and coursewares held (live arrays), for CourseRoutes. */
    static JsonArray courseList() {
        return current.courses;
    }

    static JsonArray coursewareList() {
        return current.coursewares;
    }

    // ---- state for tests ----

    /** userIds that have collected the courseware. */
    public static List<Integer> collectors(int courseWareId) {
        return ids(courseWareId, "collectors");
    }

    /** userIds that have praised the courseware. */
    public static List<Integer> praisers(int courseWareId) {
        return ids(courseWareId, "praisers");
    }

    private static List<Integer> ids(int courseWareId, String key) {
        synchronized (current.s) {
            List<Integer> list = new ArrayList<>();
            for (JsonElement e : current.courseware(courseWareId).getAsJsonArray(key)) {
                list.add(e.getAsInt());
            }
            return list;
        }
    }

    // ---- handlers ----

    private JsonObject courseware(int id) {
        for (JsonElement e : coursewares) {
            if (e.getAsJsonObject().get("courseWareId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject course(int id) {
        for (JsonElement e : courses) {
            if (e.getAsJsonObject().get("courseId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The courseware named by courseWareId in the session's school, or null. */
    private JsonObject find(StubServer.Session session, String courseWareId) {
        JsonObject cw = courseWareId.matches("\\d+") ? courseware(Integer.parseInt(courseWareId)) : null;
        if (cw == null) {
            return null;
        }
        return course(cw.get("courseId").getAsInt()).get("schoolId").getAsInt() == session.schoolId ? cw : null;
    }

    private static boolean has(JsonObject cw, String key, JsonElement userId) {
        return cw.get(key).isJsonArray() && cw.getAsJsonArray(key).contains(userId);
    }

    private StubServer.Reply info(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject cw = find(session, r.text("courseWareId"));
        if (cw == null) {
            return fail("课件不存在");
        }
        JsonObject o = pick(cw, "courseWareId", "courseId", "courseWareName", "courseWareType", "introduce", "detail",
                "sourceSuffix", "fileName", "commonSourceId", "gmtCourseStartTimeStamp", "gmtCourseEndTimeStamp",
                "liveLength", "playLength", "docpub");
        String file = cw.get("sourceSuffix").getAsString().isEmpty() ? ""
                : "/static/courseware/" + cw.get("courseWareId").getAsInt() + "." + cw.get("sourceSuffix").getAsString();
        o.addProperty("downloadUrl", file);
        o.addProperty("sourceUrl", file);
        o.addProperty("pptPreviewUrl", file);
        o.add("gmtCourseStart", cw.get("gmtCourseStartTimeStamp"));
        o.add("gmtCourseEnd", cw.get("gmtCourseEndTimeStamp"));
        o.addProperty("timeStamp", System.currentTimeMillis());
        o.addProperty("allowBackView", "");
        o.addProperty("studyWarn", "[]");
        o.addProperty("remindState", "0");
        o.addProperty("praise", has(cw, "praisers", session.user.get("userId")));
        o.addProperty("favorite", has(cw, "collectors", session.user.get("userId")));
        o.addProperty("praiseCount", cw.getAsJsonArray("praisers").size());
        return ok(o);
    }

    /** userType 2: the course's or courseware's teacher; 1: anyone else, who needs to be on viewUserIds (if set). */
    private StubServer.Reply viewRight(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject cw = find(session, r.text("courseWareId"));
        if (cw == null) {
            return fail("课件不存在");
        }
        JsonElement me = session.user.get("userId");
        boolean teacher = cw.get("userId").equals(me) || course(cw.get("courseId").getAsInt()).get("userId").equals(me);
        JsonObject o = new JsonObject();
        o.addProperty("userType", teacher ? 2 : 1);
        o.addProperty("checkViewRight", !cw.get("viewUserIds").isJsonArray() || has(cw, "viewUserIds", me));
        return ok(o);
    }

    private StubServer.Reply collectList(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : coursewares) {
            JsonObject cw = e.getAsJsonObject();
            if (has(cw, "collectors", session.user.get("userId"))
                    && course(cw.get("courseId").getAsInt()).get("schoolId").getAsInt() == session.schoolId) {
                list.add(pick(cw, "courseWareId", "courseWareName", "courseWareType"));
            }
        }
        return ok(list);
    }

    /** Adds the user to (or takes them off) the courseware's list under key. */
    private StubServer.Reply mark(StubServer.Req r, String key, boolean on, String message) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject cw = find(session, r.text("courseWareId"));
        if (cw == null) {
            return fail("课件不存在");
        }
        JsonArray list = cw.getAsJsonArray(key);
        JsonElement me = session.user.get("userId");
        if (on && !list.contains(me)) {
            list.add(me);
        } else if (!on) {
            list.remove(me);
        }
        return StubServer.envelope(200, "200", true, message, new JsonPrimitive(message));
    }

    /** Praise is a toggle: a second praise takes it back, as the intro tab shows. */
    private StubServer.Reply praise(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject cw = find(session, r.text("courseWareId"));
        if (cw == null) {
            return fail("课件不存在");
        }
        boolean praised = has(cw, "praisers", session.user.get("userId"));
        return mark(r, "praisers", !praised, praised ? "已取消点赞" : "点赞成功");
    }

    /** The document of a courseware (busType doc, busId = courseWareId); the token comes in the query. */
    private StubServer.Reply preview(StubServer.Req r) {
        StubServer.Session session = s.sessions.get(r.text("token"));
        if (session == null) {
            return new StubServer.Reply(401, "text/plain; charset=utf-8", AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject cw = "doc".equals(r.text("busType")) ? find(session, r.text("busId")) : null;
        if (cw == null || cw.get("sourceSuffix").getAsString().isEmpty()
                || !r.text("sourceId").equals(cw.get("commonSourceId").getAsString())) {
            return new StubServer.Reply(404, "text/plain; charset=utf-8", "文件不存在");
        }
        return new StubServer.Reply(200, type(cw.get("sourceSuffix").getAsString()), bytes(cw));
    }

    /** /static/courseware/<id>.<suffix>: the generated file; no token, as players fetch without headers. */
    private StubServer.Reply media(StubServer.Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject cw = name.matches("\\d+\\.\\w+") ? courseware(Integer.parseInt(name.substring(0, name.indexOf('.')))) : null;
        String suffix = name.substring(name.indexOf('.') + 1);
        if (cw != null && (suffix.equals(cw.get("sourceSuffix").getAsString()) || suffix.equals("png"))) {
            return new StubServer.Reply(200, type(suffix), suffix.equals("png") ? png() : bytes(cw));
        }
        return new StubServer.Reply(404, "text/plain; charset=utf-8", "文件不存在");
    }

    private static String type(String suffix) {
        switch (suffix) {
            case "pdf":
                return "application/pdf";
            case "mp3":
                return "audio/mpeg";
            case "mp4":
                return "video/mp4";
            case "png":
                return "image/png";
            default:
                return "application/octet-stream";
        }
    }

    /**
     * Small generated files: a one-page PDF with the name, an MP3 of silent frames (128 kbit/s, 44.1 kHz,
     * playLength seconds), an MP4 of just its ftyp box.
     */
    private static byte[] bytes(JsonObject cw) {
        String suffix = cw.get("sourceSuffix").getAsString();
        if (suffix.equals("mp3")) {
            int frames = cw.get("playLength").getAsInt() * 44100 / 1152;
            ByteBuffer b = ByteBuffer.allocate(frames * 417);
            for (int i = 0; i < frames; i++) {
                b.position(i * 417);
                b.putInt(0xFFFB9064);
            }
            return b.array();
        }
        if (suffix.equals("mp4")) {
            return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        }
        String text = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\n% " + cw.get("courseWareName").getAsString()
                + "\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A 32x32 solid blue PNG. */
    static byte[] png() {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 32; y++) {
            raw.write(0);
            for (int x = 0; x < 32; x++) {
                raw.write(30);
                raw.write(136);
                raw.write(229);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[8192];
        int n = d.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(32).putInt(32).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The document page: the app calls playPpt(type, encoded url) when it has loaded. */
    static final String PPT_BOX = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>课件预览</title><script>"
            + "function playPpt(type, url) { var u = decodeURIComponent(url.replace(/\\+/g, ' '));"
            + " document.getElementById('box').innerHTML = '<iframe style=\"width:100%;height:100%;border:0\" src=\"' + u + '\"></iframe>'; }"
            + "</script></head><body style=\"margin:0\"><div id=\"box\" style=\"height:100vh\">正在加载课件…</div></body></html>";
}
