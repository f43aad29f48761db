// Backend stand-in for the app's tests and start command: the "mine" tab's endpoints: the profile,
// the password change, the school's contact details and the user feedback.
package stubserver;

import static stubserver.StubServer.envelope;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class MineRoutes {
    private final StubServer s;

    private MineRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        MineRoutes m = new MineRoutes(s);
        s.routes.put("GET /api/user/getUserInfo", m::userInfo);
        s.routes.put("PUT /api/user/setUserInfo", m::setUserInfo);
        s.routes.put("PUT /api/user/modifyPwd", m::modifyPwd);
        s.routes.put("GET /api/school/getSchoolorPlatformInfoByHostName", m::schoolInfo);
        s.routes.put("POST /api/common/saveUserFeedback", m::saveFeedback);
    }

    /** The profile as getUserInfo gives it; the signature sits in userDetail. */
    private static JsonObject profile(JsonObject u) {
        JsonObject o = pick(u, "userId", "loginName", "realName", "nickname", "headPortrait", "sex", "mobile");
        JsonObject detail = new JsonObject();
        detail.addProperty("sign", u.has("sign") ? u.get("sign").getAsString() : "");
        o.add("userDetail", detail);
        return o;
    }

    private StubServer.Reply userInfo(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        return ok(profile(session.user));
    }

    /** Saves the fields that were sent; detail is a string holding JSON such as {"sign":"..."}. */
    private StubServer.Reply setUserInfo(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        String sign = null;
        String detail = r.field("detail");
        if (detail != null && !detail.trim().isEmpty()) {
            JsonObject d;
            try {
                d = JsonParser.parseString(detail).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail("个人简介格式不正确");
            }
            JsonElement e = d.get("sign");
            if (e != null) {
                sign = e.isJsonNull() ? "" : e.getAsString();
            }
        }
        String sex = r.field("sex");
        if (sex != null && !sex.matches("[012]")) {
            return fail("性别不正确");
        }
        String realName = r.field("realName");
        if (realName != null && realName.trim().length() > 20) {
            return fail("姓名不能超过20个字");
        }
        String head = r.field("headPortrait");
        if (head != null && head.startsWith("/upload/") && s.uploaded(head) == null) {
            return fail("头像图片不存在");
        }
        JsonObject u = session.user;
        if (sign != null) {
            u.addProperty("sign", sign);
        }
        if (sex != null) {
            u.addProperty("sex", sex);
        }
        if (realName != null) {
            u.addProperty("realName", realName.trim());
        }
        if (head != null) {
            u.addProperty("headPortrait", head);
        }
        return ok(profile(u));
    }

    /**
     * Both passwords come plain. A change is answered with success and data null, as the real
     * server did: the app's String callback then gets the message in onError, and ModifyPasswordActivity
     * takes a message with "成功" as success and logs in again with the new password.
     */
    private StubServer.Reply modifyPwd(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        String old = r.text("password");
        String password = r.text("newPassword");
        if (old.isEmpty()) {
            return fail("原密码不能为空");
        }
        if (!old.equals(session.user.get("password").getAsString())) {
            return fail("原密码错误");
        }
        if (password.isEmpty()) {
            return fail("新密码不能为空");
        }
        if (password.length() < 6) {
            return fail("新密码过于简单");
        }
        session.user.addProperty("password", password);
        return envelope(200, "200", true, "密码修改成功", null);
    }

    /** The school whose domain the request came to, else the first one (the platform shares its host). */
    private StubServer.Reply schoolInfo(StubServer.Req r) {
        JsonObject school = s.schoolOf(r);
        if (school == null) {
            school = s.schools.get(0).getAsJsonObject();
        }
        return ok(pick(school, "schoolId", "schoolName", "logo", "headPortrait", "cover", "contactNumber",
                "enterpriseIntroduce", "topLevelDomain", "secondLevelDomain"));
    }

    /** Keeps the feedback; commonSourceIds ("3,4") name pictures uploaded before (busType user_feedback). */
    private StubServer.Reply saveFeedback(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        String type = r.text("feedType");
        if (!type.matches("\\d+")) {
            return fail("请选择反馈类型");
        }
        String detail = r.text("feedDetail");
        if (detail.isEmpty()) {
            return fail("请填写反馈内容");
        }
        JsonArray ids = new JsonArray();
        JsonArray pictures = new JsonArray();
        for (String id : r.text("commonSourceIds").split("[\\s,\\[\\]\"]+")) {
            if (id.isEmpty()) {
                continue;
            }
            JsonObject upload = upload(id);
            if (upload == null) {
                return fail("反馈图片不存在");
            }
            ids.add(upload.get("commonSourceId"));
            pictures.add(upload.get("sourcePath"));
        }
        JsonObject f = new JsonObject();
        f.addProperty("feedbackId", s.feedbacks.size() + 1);
        f.add("userId", session.user.get("userId"));
        f.add("loginName", session.user.get("loginName"));
        f.addProperty("schoolId", session.schoolId);
        f.addProperty("feedType", Integer.parseInt(type));
        f.addProperty("secondFeedType", r.text("secondFeedType"));
        f.addProperty("contactInformation", r.text("contactInformation"));
        f.addProperty("feedDetail", detail);
        f.add("commonSourceIds", ids);
        f.add("pictures", pictures);
        f.addProperty("gmtCreate", System.currentTimeMillis());
        s.feedbacks.add(f);
        return ok(pick(f, "feedbackId"));
    }

    private JsonObject upload(String commonSourceId) {
        for (JsonElement e : s.uploads) {
            if (e.getAsJsonObject().get("commonSourceId").getAsString().equals(commonSourceId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
