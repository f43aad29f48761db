// Backend stand-in for the app's tests and start command: login, account and school endpoints
// and the agreement/privacy H5 pages.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.html;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.pick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnolia.jsb.setting.AppConstant;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class AuthRoutes {
    static final String BAD_LOGIN = "用户名或密码错误";
    static final String BAD_CODE = "验证码错误";
    static final String NOT_LOGGED_IN = "登录已失效，请重新登录";
    static final String[] SCHOOL_FIELDS = {"logo", "schoolId", "schoolName", "secondLevelDomain", "topLevelDomain",
            "createTimeStamp", "enterpriseIntroduce", "headPortrait"};

    private static final SecureRandom RANDOM = new SecureRandom();
    private final StubServer s;

    private AuthRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        AuthRoutes a = new AuthRoutes(s);
        s.routes.put("POST /api/jwt/getUserSchoolForLogin", a::userSchools);
        s.routes.put("POST /api/jwt/login", a::login);
        s.routes.put("GET /api/jwt/logout", a::logout);
        s.routes.put("GET /api/jwt/getLoginUser", a::loginUser);
        s.routes.put("POST /api/school/sendforgetPassword", a::sendCode);
        s.routes.put("GET /api/user/mobileLogin", a::mobileLogin);
        s.routes.put("PUT /api/user/setPwd", a::setPwd);
        s.routes.put("GET /api/school/listSchoolAllBySearch", a::searchSchools);
        s.routes.put("GET /pages/agreement.html", r -> html("用户协议",
                "欢迎使用本应用。使用本应用即表示您同意遵守学校的教学管理规定，并对账号下的操作负责。"));
        s.routes.put("GET /pages/privacy.html", r -> html("隐私政策",
                "我们仅为提供教学服务收集必要的信息，例如手机号和姓名，不会向第三方出售您的个人信息。"));
    }

    /** The user whose account (login name or phone) and password match the request, or null. */
    private JsonObject checkPassword(StubServer.Req r) {
        JsonObject u = s.userBy("loginName", r.text("username"));
        if (u == null) {
            u = s.userBy("mobile", r.text("username"));
        }
        String password = r.text("password");
        if (u == null || password.isEmpty()) {
            return null;
        }
        if ("true".equals(r.field("encrypted"))) {
            try {
                password = decrypt(password);
            } catch (Exception e) {
                // the app sends the plain text when its own encryption failed
            }
        }
        return password.equals(u.get("password").getAsString()) ? u : null;
    }

    static String decrypt(String base64) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AppConstant.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private String newToken(JsonObject user, int schoolId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, new StubServer.Session(user, schoolId));
        return token;
    }

    private static int firstSchool(JsonObject user) {
        return user.getAsJsonArray("schools").get(0).getAsInt();
    }

    private StubServer.Reply userSchools(StubServer.Req r) {
        JsonObject u = checkPassword(r);
        if (u == null) {
            return fail(BAD_LOGIN);
        }
        if ("true".equals(r.field("forTeacher")) && "STUDENT".equals(u.get("userTypeExact").getAsString())) {
            return fail("该账号不是教师账号");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : u.getAsJsonArray("schools")) {
            JsonObject school = s.school(id.getAsInt());
            if (school != null) {
                list.add(pick(school, SCHOOL_FIELDS));
            }
        }
        return ok(list);
    }

    private StubServer.Reply login(StubServer.Req r) {
        JsonObject u = checkPassword(r);
        if (u == null) {
            return fail(BAD_LOGIN);
        }
        // each school has its own domain: the school is the one whose domain the request came to
        int schoolId = firstSchool(u);
        JsonObject school = s.schoolOf(r);
        for (JsonElement id : u.getAsJsonArray("schools")) {
            if (school != null && id.getAsInt() == school.get("schoolId").getAsInt()) {
                schoolId = id.getAsInt();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", newToken(u, schoolId));
        return ok(data);
    }

    private StubServer.Reply logout(StubServer.Req r) {
        if (s.session(r) == null) {
            return fail(NOT_LOGGED_IN);
        }
        s.sessions.remove(r.header("token"));
        return ok(new JsonObject());
    }

    private StubServer.Reply loginUser(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(NOT_LOGGED_IN);
        }
        return ok(pick(session.user, "userId", "headPortrait", "nickname", "realName", "userTypeExact"));
    }

    private StubServer.Reply sendCode(StubServer.Req r) {
        String phone = r.text("mobilePhone");
        if (s.userBy("mobile", phone) == null) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.smsCodes.put(phone, code);
        // No SMS is sent: the code only reaches this console line and smsCodes, so a tester reads
        // it from the server output.
        System.out.println("[stub] SMS to " + phone + ": 验证码 " + code);
        return ok(new JsonObject());
    }

    private StubServer.Reply mobileLogin(StubServer.Req r) {
        String phone = r.text("mobile");
        JsonObject u = s.userBy("mobile", phone);
        String code = s.smsCodes.get(phone);
        if (u == null || code == null || !code.equals(r.text("smsCode"))) {
            return fail(BAD_CODE);
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", newToken(u, firstSchool(u)));
        return ok(data);
    }

    private StubServer.Reply setPwd(StubServer.Req r) {
        String phone = r.text("detail");
        JsonObject u = s.userBy("mobile", phone);
        String code = s.smsCodes.get(phone);
        if (u == null || code == null || !code.equals(r.text("code"))) {
            return fail(BAD_CODE);
        }
        String password = r.text("password");
        if (password.isEmpty()) {
            return fail("密码不能为空");
        }
        u.addProperty("password", password);
        s.smsCodes.remove(phone);
        return ok(new JsonObject());
    }

    private StubServer.Reply searchSchools(StubServer.Req r) {
        String name = r.text("schoolName");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.schools) {
            JsonObject school = e.getAsJsonObject();
            if (school.get("schoolName").getAsString().contains(name)) {
                JsonObject item = pick(school, "schoolId", "schoolName", "cover", "headPortrait", "logo",
                        "secondLevelDomain", "topLevelDomain", "createTimeStamp", "enterpriseIntroduce");
                item.add("introduce", school.get("enterpriseIntroduce"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("list", list);
        return ok(data);
    }
}
