// Backend stand-in for the app's tests and start command: the interactive live room:
// its coursewares (getCourseWareInfo/getCourseWareById for these ids, setWareCameraDeviceById), the RTC token
// (webchat/getAgoraToken), the class-tool pages (webchat/liveInfo) and the room's websocket (LiveRoomSocket): members,
// chat echoed to all as groupMsg, raise hand, cameras, mute, kick, lock, black list, class over; a small class's stage
// (type 2: singlefunction opens or closes a student's camera). The students are
// played by the server through the static hooks below. Seeded from stubs/server/live.json.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnolia.jsb.setting.AppConstant;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveRoutes implements LiveRoomSocket.Listener {
    static final String DATA_FILE = "stubs/server/live.json";
    private static LiveRoutes current;

    private final StubServer s;
    private JsonArray tools;
    private JsonArray students;
    private JsonArray coursewares;
    private final Map<Integer, Room> rooms = new HashMap<>();

    /** One room's state: who is in, the switches, the black list, the cameras and what was said. */
    static class Room {
        final int cwid;
        final Set<Integer> present = new LinkedHashSet<>();
        final Set<Integer> black = new LinkedHashSet<>();
        final Set<Integer> raised = new LinkedHashSet<>();
        final Set<Integer> kicked = new LinkedHashSet<>();
        /** uid -> audio only */
        final Map<Integer, Boolean> cameras = new LinkedHashMap<>();
        final Map<Integer, Boolean> muted = new HashMap<>();
        final Map<String, Boolean> flags = new LinkedHashMap<>();
        final JsonArray history = new JsonArray();
        final List<LiveRoomSocket.Conn> teachers = new CopyOnWriteArrayList<>();
        /** Frames each student was sent. */
        final Map<Integer, List<String>> received = new HashMap<>();
        boolean over;

        Room(int cwid) {
            this.cwid = cwid;
            flags.put("gag", false);
            flags.put("allow_raise", true);
            flags.put("friendGag", false);
            flags.put("lock", false);
        }
    }

    private LiveRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        LiveRoutes l = new LiveRoutes(s);
        l.load();
        s.resetHooks.add(l::load);
        current = l;
        StubServer.Handler info = s.routes.get("GET /api/course/getCourseWareInfo");
        StubServer.Handler byId = s.routes.get("GET /api/course/getCourseWareById");
        s.routes.put("GET /api/course/getCourseWareInfo", r -> l.mine(r) == null ? info.handle(r) : l.info(r));
        s.routes.put("GET /api/course/getCourseWareById", r -> l.mine(r) == null ? byId.handle(r) : l.byId(r));
        s.routes.put("POST /api/course/setWareCameraDeviceById", l::setCameras);
        s.routes.put("POST /api/webchat/getAgoraToken", l::token);
        s.routes.put("GET /api/webchat/liveInfo", l::liveInfo);
        s.routes.put("GET /views/live/*", l::page);
        try {
            String host = AppConstant.SERVER_HOST;
            int colon = host.lastIndexOf(':');
            new LiveRoomSocket(StubServer.sslContext(), host.substring(0, colon),
                    Integer.parseInt(host.substring(colon + 1)) + 1, l);
        } catch (Exception e) {
            throw new IllegalStateException("live room socket failed to start", e);
        }
    }

    private synchronized void load() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            JsonObject data = JsonParser.parseString(text).getAsJsonObject();
            tools = data.getAsJsonArray("tools");
            students = data.getAsJsonArray("students");
            coursewares = data.getAsJsonArray("coursewares");
            long now = System.currentTimeMillis();
            for (JsonElement e : coursewares) {
                JsonObject cw = e.getAsJsonObject();
                cw.addProperty("gmtCourseStartTimeStamp", now + cw.get("startInMinutes").getAsLong() * 60000);
                cw.addProperty("gmtCourseEndTimeStamp", now + cw.get("endInMinutes").getAsLong() * 60000);
            }
            for (Room room : rooms.values()) {
                for (LiveRoomSocket.Conn c : room.teachers) {
                    c.close();
                }
            }
            rooms.clear();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live coursewares held (the live array), for CourseRoutes. */
    static JsonArray coursewareList() {
        return current.coursewares;
    }

    // ---- HTTP ----

    private JsonObject mine(StubServer.Req r) {
        return courseware(r.text("courseWareId"));
    }

    private synchronized JsonObject courseware(String id) {
        for (JsonElement e : coursewares) {
            if (e.getAsJsonObject().get("courseWareId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized StubServer.Reply info(StubServer.Req r) {
        if (s.session(r) == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject cw = mine(r);
        JsonObject o = pick(cw, "courseWareId", "courseId", "courseWareName", "courseWareType", "liveType",
                "gmtCourseStartTimeStamp", "gmtCourseEndTimeStamp", "liveLength");
        int id = cw.get("courseWareId").getAsInt();
        o.addProperty("timeStamp", System.currentTimeMillis());
        o.addProperty("allowBackView", "");
        o.addProperty("sourceUrl", "");
        for (String k : new String[]{"userId", "allowBackView", "sourceUrl", "picSourceUrl", "cameraSourceUrl"}) {
            if (cw.has(k)) {
                o.add(k, cw.get(k));
            }
        }
        o.addProperty("isTranscoding", 1);
        o.addProperty("docpub", "rtmp://localhost:1935/live/" + id);
        o.addProperty("docPlay", AppConstant.BASE_URL + "/live/" + id + ".m3u8");
        o.addProperty("httpDocPlay", AppConstant.BASE_URL + "/live/" + id + ".flv");
        o.addProperty("campub", "rtmp://localhost:1935/live/" + id + "_cam");
        o.addProperty("rtcPub", "rtmp://localhost:1935/live/" + id + "_rtc");
        o.addProperty("camPlay", AppConstant.BASE_URL + "/live/" + id + "_cam.m3u8");
        return ok(o);
    }

    private synchronized StubServer.Reply byId(StubServer.Req r) {
        if (s.session(r) == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject cw = mine(r);
        JsonObject o = pick(cw, "courseWareId", "courseId", "courseWareName", "courseWareType", "liveType");
        o.add("cameraDeviceList", cw.getAsJsonArray("cameraDevice"));
        return ok(o);
    }

    /** cameraDevice is the chosen cameras as a JSON text; at most four. */
    private synchronized StubServer.Reply setCameras(StubServer.Req r) {
        if (s.session(r) == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject cw = courseware(r.text("courseWareId"));
        if (cw == null) {
            return fail("课件不存在");
        }
        JsonArray cams = JsonParser.parseString(r.text("cameraDevice")).getAsJsonArray();
        if (cams.size() > 4) {
            return fail("最多选择4个机位");
        }
        cw.add("cameraDevice", cams);
        return ok(null);
    }

    private synchronized StubServer.Reply token(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        if (courseware(r.text("cwId")) == null) {
            return fail("课件不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("token", "rtc-" + r.text("cwId") + "-" + session.user.get("userId").getAsString());
        return ok(o);
    }

    /** The tool pages' addresses for one courseware. */
    private synchronized StubServer.Reply liveInfo(StubServer.Req r) {
        if (s.session(r) == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        String cwid = r.text("courseWareId");
        JsonObject data = new JsonObject();
        for (JsonElement e : tools) {
            JsonObject t = e.getAsJsonObject();
            data.addProperty(t.get("key").getAsString(), AppConstant.BASE_URL + "/views/live/"
                    + t.get("page").getAsString() + ".html?cwid=" + cwid);
        }
        return ok(data);
    }

    private synchronized StubServer.Reply page(StubServer.Req r) {
        String name = r.path.substring("/views/live/".length()).replace(".html", "");
        for (JsonElement e : tools) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("page").getAsString().equals(name)) {
                String title = t.get("title").getAsString();
                return new StubServer.Reply(200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                        + title + "</title></head><body><h3>" + title + "</h3><button class=\"addAsk\">提问</button></body></html>");
            }
        }
        return new StubServer.Reply(404, "text/plain", "not found");
    }

    // ---- the room ----

    private Room room(int cwid) {
        Room room = rooms.get(cwid);
        if (room == null) {
            room = new Room(cwid);
            JsonObject cw = courseware("" + cwid);
            if (cw != null) {
                for (JsonElement e : cw.getAsJsonArray("present")) {
                    room.present.add(e.getAsInt());
                }
                if (cw.has("stage")) {
                    for (JsonElement e : cw.getAsJsonArray("stage")) {
                        room.cameras.put(e.getAsInt(), false);
                    }
                }
            }
            rooms.put(cwid, room);
        }
        return room;
    }

    private JsonObject student(int uid) {
        for (JsonElement e : students) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** client_id is the student's uid (one device each). */
    private JsonObject client(Room room, int uid) {
        JsonObject st = student(uid);
        JsonObject o = new JsonObject();
        o.addProperty("client_id", uid);
        o.addProperty("uid", uid);
        o.addProperty("groupid", studentGroup(room.cwid));
        o.addProperty("name", st == null ? "" : st.get("name").getAsString());
        o.addProperty("raise", room.raised.contains(uid));
        o.addProperty("open_cam", room.cameras.containsKey(uid) && !room.cameras.get(uid));
        o.addProperty("open_mic", room.cameras.containsKey(uid));
        o.addProperty("is_black_list", room.black.contains(uid));
        o.addProperty("stage", room.cameras.containsKey(uid));
        return o;
    }

    /** The students' group id in a courseware's room. */
    private String studentGroup(int cwid) {
        JsonObject cw = courseware("" + cwid);
        return cw != null && cw.has("studentGroup") ? cw.get("studentGroup").getAsString() : "4";
    }

    private int online(Room room) {
        return room.present.size() + room.teachers.size();
    }

    private void broadcast(Room room, JsonObject frame) {
        String text = frame.toString();
        for (LiveRoomSocket.Conn c : room.teachers) {
            c.send(text);
        }
        for (int uid : room.present) {
            room.received.computeIfAbsent(uid, k -> new ArrayList<>()).add(text);
        }
    }

    private static int cwidOf(LiveRoomSocket.Conn c) {
        String[] parts = c.path.split("[/?]");
        return parts.length > 2 && "teacher".equals(parts[1]) ? Integer.parseInt(parts[2]) : -1;
    }

    @Override
    public void opened(LiveRoomSocket.Conn c) {
        if (cwidOf(c) < 0) {
            c.close();
        }
    }

    @Override
    public synchronized void message(LiveRoomSocket.Conn c, String text) {
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        String type = m.has("type") ? m.get("type").getAsString() : "";
        Room room = room(cwidOf(c));
        if ("login".equals(type)) {
            StubServer.Session session = s.sessions.get(m.get("token").getAsString());
            if (session == null) {
                JsonObject warn = new JsonObject();
                warn.addProperty("type", "warn");
                warn.addProperty("content", "登录已失效");
                c.send(warn.toString());
                c.close();
                return;
            }
            c.owner = session.user;
            room.teachers.add(c);
            room.over = false;
            JsonObject init = new JsonObject();
            init.addProperty("type", "init");
            JsonObject me = new JsonObject();
            me.addProperty("uid", session.user.get("userId").getAsInt());
            me.addProperty("groupid", "1");
            init.add("userinfo", me);
            JsonArray list = new JsonArray();
            for (int uid : room.present) {
                list.add(client(room, uid));
            }
            init.add("client_list", list);
            init.addProperty("online_count", online(room));
            for (Map.Entry<String, Boolean> f : room.flags.entrySet()) {
                init.addProperty(f.getKey(), f.getValue());
            }
            c.send(init.toString());
            JsonObject history = new JsonObject();
            history.addProperty("type", "chatlist");
            history.add("chatlist", room.history);
            c.send(history.toString());
            JsonObject cw = courseware("" + room.cwid);
            if (cw != null && cw.has("liveShop")) {
                JsonObject shop = new JsonObject();
                shop.addProperty("type", "setLiveShop");
                shop.addProperty("isLiveShop", cw.get("liveShop").getAsInt());
                c.send(shop.toString());
            }
            return;
        }
        if (c.owner == null) {
            return;
        }
        JsonObject user = (JsonObject) c.owner;
        JsonObject out = new JsonObject();
        out.addProperty("type", type);
        switch (type) {
            case "groupMsg":
                say(room, user.get("userId").getAsInt(), "1", user.get("realName").getAsString(),
                        user.has("headPortrait") ? user.get("headPortrait").getAsString() : "", m.get("content").getAsString());
                return;
            case "gag":
            case "allow_raise":
            case "friendGag":
            case "lock":
                room.flags.put(type, m.get(type).getAsBoolean());
                out.addProperty(type, m.get(type).getAsBoolean());
                broadcast(room, out);
                return;
            case "add_black_list":
            case "del_black_list": {
                int uid = m.get("uid").getAsInt();
                if ("add_black_list".equals(type)) {
                    room.black.add(uid);
                } else {
                    room.black.remove(uid);
                }
                out.addProperty("uid", uid);
                broadcast(room, out);
                return;
            }
            case "take_off": {
                int uid = m.get("uid").getAsInt();
                if (room.present.contains(uid)) {
                    room.received.computeIfAbsent(uid, k -> new ArrayList<>()).add(m.toString());
                    room.kicked.add(uid);
                    leave(room, uid);
                }
                return;
            }
            case "open_camera": {
                int uid = m.get("uid").getAsInt();
                if (!room.present.contains(uid)) {
                    return;
                }
                boolean audio = m.get("isaudio").getAsBoolean();
                room.cameras.put(uid, audio);
                room.raised.remove(uid);
                out.addProperty("client_id", uid);
                out.addProperty("uid", uid);
                out.addProperty("name", student(uid).get("name").getAsString());
                out.addProperty("isaudio", audio);
                out.addProperty("open_cam", !audio);
                broadcast(room, out);
                return;
            }
            case "close_camera": {
                int uid = m.get("uid").getAsInt();
                room.cameras.remove(uid);
                room.muted.remove(uid);
                out.addProperty("client_id", uid);
                out.addProperty("uid", uid);
                out.addProperty("name", student(uid) == null ? "" : student(uid).get("name").getAsString());
                broadcast(room, out);
                return;
            }
            case "close_camera_all":
                room.cameras.clear();
                room.muted.clear();
                broadcast(room, out);
                return;
            case "singlefunction": {
                // the small class: on stage is a camera opened (openCam) or closed
                JsonObject cam = new JsonObject();
                cam.addProperty("type", m.get("openCam").getAsBoolean() ? "open_camera" : "close_camera");
                cam.addProperty("uid", m.get("uid").getAsInt());
                cam.addProperty("isaudio", false);
                message(c, cam.toString());
                return;
            }
            case "closeSingleMic":
                room.muted.put(m.get("uid").getAsInt(), m.get("mute").getAsBoolean());
                return;
            default:
                // ping and what the teacher screens only read
        }
    }

    /** The last teacher leaving ends the class for everyone. */
    @Override
    public synchronized void closed(LiveRoomSocket.Conn c) {
        for (Room room : rooms.values()) {
            if (room.teachers.remove(c) && room.teachers.isEmpty()) {
                room.over = true;
                JsonObject over = new JsonObject();
                over.addProperty("type", "classover");
                broadcast(room, over);
                room.cameras.clear();
            }
        }
    }

    private void say(Room room, int uid, String groupid, String name, String avatar, String content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "groupMsg");
        String body = content;
        if (content.startsWith("audio[") && content.contains("],")) {
            body = content.substring(0, content.indexOf("],") + 1);
            msg.addProperty("audioLength", content.substring(content.indexOf("],") + 2));
        }
        msg.addProperty("content", body);
        msg.addProperty("timestamp", System.currentTimeMillis());
        JsonObject who = new JsonObject();
        who.addProperty("uid", uid);
        who.addProperty("groupid", groupid);
        who.addProperty("name", name);
        who.addProperty("avatar", avatar);
        msg.add("userOnline", who);
        room.history.add(msg);
        broadcast(room, msg);
    }

    private void leave(Room room, int uid) {
        room.present.remove(uid);
        room.raised.remove(uid);
        room.cameras.remove(uid);
        JsonObject out = new JsonObject();
        out.addProperty("type", "leave");
        out.addProperty("uid", uid);
        out.addProperty("online_count", online(room));
        broadcast(room, out);
    }

    // ---- the students' side, for tests ----

    /** A student enters the room; false when the room is locked or they were put out. */
    public static boolean studentJoin(int cwid, int uid) {
        synchronized (current) {
            Room room = current.room(cwid);
            if (room.flags.get("lock") || room.kicked.contains(uid) || room.present.contains(uid)) {
                return false;
            }
            room.present.add(uid);
            JsonObject out = current.client(room, uid);
            out.addProperty("type", "login");
            out.addProperty("online_count", current.online(room));
            current.broadcast(room, out);
            return true;
        }
    }

    public static void studentLeave(int cwid, int uid) {
        synchronized (current) {
            current.leave(current.room(cwid), uid);
        }
    }

    /** A student says something; false when group chat is off or they are on the black list. */
    public static boolean studentSay(int cwid, int uid, String content) {
        synchronized (current) {
            Room room = current.room(cwid);
            if (!room.present.contains(uid) || room.flags.get("gag") || room.black.contains(uid)) {
                return false;
            }
            current.say(room, uid, current.studentGroup(cwid), current.student(uid).get("name").getAsString(), "", content);
            return true;
        }
    }

    /** A student raises (or lowers) a hand; false when raising hands is not allowed. */
    public static boolean studentRaise(int cwid, int uid, boolean up) {
        synchronized (current) {
            Room room = current.room(cwid);
            if (!room.present.contains(uid) || !room.flags.get("allow_raise")) {
                return false;
            }
            if (up) {
                room.raised.add(uid);
            } else {
                room.raised.remove(uid);
            }
            JsonObject out = new JsonObject();
            out.addProperty("type", "raise");
            out.addProperty("client_id", uid);
            JsonObject info = new JsonObject();
            info.addProperty("raise", up);
            out.add("userinfo", info);
            current.broadcast(room, out);
            return true;
        }
    }

    /** The main teacher asks a teacher in the room (the assistant) to co-host with camera and microphone. */
    public static void teacherInvite(int cwid, int uid) {
        synchronized (current) {
            Room room = current.room(cwid);
            room.cameras.put(uid, false);
            JsonObject user = current.s.userBy("userId", "" + uid);
            JsonObject out = new JsonObject();
            out.addProperty("type", "open_camera");
            out.addProperty("client_id", uid);
            out.addProperty("uid", uid);
            out.addProperty("name", user == null ? "" : user.get("realName").getAsString());
            out.addProperty("isaudio", false);
            out.addProperty("open_cam", true);
            current.broadcast(room, out);
        }
    }

    /** The main teacher ends the class: everyone is told and the courseware's end time becomes now (its replay opens). */
    public static void teacherEndsClass(int cwid) {
        synchronized (current) {
            Room room = current.room(cwid);
            room.over = true;
            room.cameras.clear();
            current.courseware("" + cwid).addProperty("gmtCourseEndTimeStamp", System.currentTimeMillis() - 1000);
            JsonObject over = new JsonObject();
            over.addProperty("type", "classover");
            current.broadcast(room, over);
        }
    }

    /** The room's state: present, black, raised, kicked (uids), cameras (uid -> audio only), muted, flags, over. */
    public static Map<String, Object> state(int cwid) {
        synchronized (current) {
            Room room = current.room(cwid);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("present", new ArrayList<>(room.present));
            m.put("black", new ArrayList<>(room.black));
            m.put("raised", new ArrayList<>(room.raised));
            m.put("kicked", new ArrayList<>(room.kicked));
            m.put("cameras", new LinkedHashMap<>(room.cameras));
            m.put("muted", new HashMap<>(room.muted));
            m.put("flags", new LinkedHashMap<>(room.flags));
            m.put("over", room.over);
            m.put("teachers", room.teachers.size());
            return m;
        }
    }

    /** The frames a student was sent (JSON texts). */
    public static List<String> received(int cwid, int uid) {
        synchronized (current) {
            return new ArrayList<>(current.room(cwid).received.getOrDefault(uid, new ArrayList<>()));
        }
    }

    /** The cameras chosen for a courseware (the cameraDevice list as saved). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> cameraDevices(int cwid) {
        synchronized (current) {
            return new Gson().fromJson(current.courseware("" + cwid).getAsJsonArray("cameraDevice"), List.class);
        }
    }
}
