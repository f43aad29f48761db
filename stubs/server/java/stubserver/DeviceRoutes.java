// Backend stand-in for the app's tests and start command: the school's live cameras and the teacher's
// visualizer push address (Interface.MAIN_TOOL_GAOPAIYI).
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melnolia.jsb.setting.AppConstant;

class DeviceRoutes {
    static final String[] DEVICE_FIELDS = {"commonDeviceId", "deviceCode", "verifyCode", "title", "introduce",
            "createUserId", "deviceIp", "ssid", "wired", "gmtCreate"};

    private final StubServer s;

    private DeviceRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        DeviceRoutes d = new DeviceRoutes(s);
        s.routes.put("GET /api/course/getDeviceList", d::list);
        s.routes.put("POST /api/course/editDevice", d::edit);
        s.routes.put("POST /api/course/addDevice", d::add);
        s.routes.put("GET /api/course/getTeacherLiveUrl", d::teacherLiveUrl);
    }

    /** A device as the list gives it, with the creator's real name. */
    private JsonObject item(JsonObject device) {
        JsonObject o = pick(device, DEVICE_FIELDS);
        JsonObject creator = s.userBy("userId", device.get("createUserId").getAsString());
        o.addProperty("realName", creator == null ? "" : creator.get("realName").getAsString());
        return o;
    }

    private JsonObject device(int schoolId, String commonDeviceId) {
        for (JsonElement e : s.devices) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("schoolId").getAsInt() == schoolId && d.get("commonDeviceId").getAsString().equals(commonDeviceId)) {
                return d;
            }
        }
        return null;
    }

    /** The school's managers and the device's creator may change it, as the device screens show. */
    private static boolean canManage(StubServer.Session session, JsonObject device) {
        return "SCHOOL_MANAGER".equals(session.user.get("userTypeExact").getAsString())
                || device.get("createUserId").getAsInt() == session.user.get("userId").getAsInt();
    }

    private StubServer.Reply list(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : s.devices) {
            if (e.getAsJsonObject().get("schoolId").getAsInt() == session.schoolId) {
                list.add(item(e.getAsJsonObject()));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("list", list);
        return ok(data);
    }

    /** delete:true removes the device; otherwise title (the place) and introduce are saved. */
    private StubServer.Reply edit(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        JsonObject device = device(session.schoolId, r.text("commonDeviceId"));
        if (device == null) {
            return fail("设备不存在");
        }
        if (!canManage(session, device)) {
            return fail("没有操作该设备的权限");
        }
        if ("true".equals(r.text("delete"))) {
            s.devices.remove(device);
            return ok(new JsonObject());
        }
        String title = r.field("title");
        if (title != null) {
            title = title.trim();
            if (title.isEmpty()) {
                return fail("地点不能为空");
            }
            if (title.length() > 15) {
                return fail("地点不能超过15个字");
            }
            device.addProperty("title", title);
        }
        String introduce = r.field("introduce");
        if (introduce != null) {
            device.addProperty("introduce", introduce.trim());
        }
        return ok(item(device));
    }

    /**
     * The camera kit's add after a scan: a new device of the school with the scanned serial, created by this user;
     * a serial the school already has gives that device. Replies {device: the device as the list gives it}.
     */
    private StubServer.Reply add(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        String code = r.text("deviceCode");
        if (code.isEmpty()) {
            return fail("设备序列号不能为空");
        }
        JsonObject device = null;
        int lastId = 0;
        for (JsonElement e : s.devices) {
            JsonObject d = e.getAsJsonObject();
            lastId = Math.max(lastId, d.get("commonDeviceId").getAsInt());
            if (d.get("schoolId").getAsInt() == session.schoolId && d.get("deviceCode").getAsString().equals(code)) {
                device = d;
            }
        }
        if (device == null) {
            device = new JsonObject();
            device.addProperty("commonDeviceId", lastId + 1);
            device.addProperty("schoolId", session.schoolId);
            device.addProperty("deviceCode", code);
            for (String field : new String[]{"verifyCode", "title", "introduce", "deviceIp", "ssid", "wired"}) {
                device.addProperty(field, "");
            }
            device.add("createUserId", session.user.get("userId"));
            device.addProperty("gmtCreate", System.currentTimeMillis());
            s.devices.add(device);
        }
        JsonObject data = new JsonObject();
        data.add("device", item(device));
        return ok(data);
    }

    /** The teacher's visualizer push address: rtmp://<host>/live/<userId>-<schoolId>, as a string. */
    private StubServer.Reply teacherLiveUrl(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        String host = AppConstant.SERVER_HOST.substring(0, AppConstant.SERVER_HOST.lastIndexOf(':'));
        return ok(new JsonPrimitive("rtmp://" + host + "/live/" + session.user.get("userId").getAsString()
                + "-" + session.schoolId));
    }
}
