// Backend stand-in for the app's tests and start command: the messages area's REST side:
// people search, friend requests, pinned conversations, other schools, group sends and notices.
// Seeded from im.json; reloaded whenever StubServer.reset() has reloaded data.json.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class ImRoutes {
    static final String DATA_FILE = "stubs/server/im.json";
    private final StubServer s;
    private JsonArray seenUsers;
    private JsonObject d;

    private ImRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        ImRoutes m = new ImRoutes(s);
        instance = m;
        s.routes.put("GET /api/user/im/searchUser", r -> m.call(r, m::searchUser));
        s.routes.put("GET /api/user/im/addUser", r -> m.call(r, m::addUser));
        s.routes.put("POST /api/user/im/applyFriend", r -> m.call(r, m::applyFriend));
        s.routes.put("GET /api/user/im/myApplierList", r -> m.call(r, m::applierList));
        s.routes.put("POST /api/user/im/confirmFriendApply", r -> m.call(r, m::confirm));
        s.routes.put("GET /api/user/im/userTopConversation", r -> m.call(r, m::tops));
        s.routes.put("POST /api/user/im/topConversation", r -> m.call(r, m::setTop));
        s.routes.put("GET /api/user/im/userSchools", r -> m.call(r, m::schools));
        s.routes.put("POST /api/user/im/createGroupSend", r -> m.call(r, m::createGroupSend));
        s.routes.put("GET /api/user/im/groupSendList", r -> m.call(r, m::groupSendList));
        s.routes.put("GET /api/common/getImNotice", r -> m.call(r, m::notice));
        s.routes.put("GET /api/user/im/searchSameClassUser", r -> m.call(r, m::searchSameClass));
        s.routes.put("POST /api/user/im/createGroupChat", r -> m.call(r, m::createGroup));
        s.routes.put("POST /api/user/im/updateGroupChatMembers", r -> m.call(r, m::removeMembers));
        s.routes.put("GET /api/user/ann/getAnnouncements", r -> m.call(r, m::announcements));
        s.routes.put("POST /api/user/ann/createAnnouncement", r -> m.call(r, m::createAnnouncement));
        s.routes.put("PUT /api/user/ann/updateAnnouncements", r -> m.call(r, m::updateAnnouncement));
        s.routes.put("POST /api/user/im/sendNotice", r -> m.call(r, m::sendNotice));
    }

    interface Route {
        StubServer.Reply handle(StubServer.Req r, StubServer.Session session, int me) throws Exception;
    }

    /** Checks the token and reloads the seed after a reset of the server. */
    private StubServer.Reply call(StubServer.Req r, Route route) throws Exception {
        synchronized (s) {
            load();
            StubServer.Session session = s.session(r);
            if (session == null) {
                return fail(AuthRoutes.NOT_LOGGED_IN);
            }
            return route.handle(r, session, session.user.get("userId").getAsInt());
        }
    }

    private void load() {
        if (seenUsers != s.users) {
            try {
                d = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            seenUsers = s.users;
        }
    }

    private static boolean has(JsonElement array, int id) {
        return array.getAsJsonArray().contains(new JsonPrimitive(id));
    }

    private boolean friends(int a, int b) {
        for (JsonElement e : d.getAsJsonArray("friends")) {
            if (has(e, a) && has(e, b)) {
                return true;
            }
        }
        return false;
    }

    private boolean sameClass(int a, int b) {
        for (JsonElement e : d.getAsJsonArray("classes")) {
            if (has(e.getAsJsonObject().get("members"), a) && has(e.getAsJsonObject().get("members"), b)) {
                return true;
            }
        }
        return false;
    }

    /** People of my school whose real name holds the text; addUser leaves out my friends. */
    private JsonArray people(StubServer.Req r, StubServer.Session session, int me, boolean strangers) {
        String name = r.text("userName");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.users) {
            JsonObject u = e.getAsJsonObject();
            int id = u.get("userId").getAsInt();
            if (id == me || !has(u.get("schools"), session.schoolId) || !u.get("realName").getAsString().contains(name)
                    || (strangers && friends(me, id))) {
                continue;
            }
            JsonObject o = StubServer.pick(u, "realName", "headPortrait", "sign", "userType");
            o.addProperty("loginName", "jsb_" + id);
            o.addProperty("isImRegistered", 1);
            o.addProperty("sameClass", sameClass(me, id));
            list.add(o);
        }
        return list;
    }

    private StubServer.Reply searchUser(StubServer.Req r, StubServer.Session session, int me) {
        return r.text("userName").isEmpty() ? fail("请输入要搜索的姓名") : ok(people(r, session, me, false));
    }

    private StubServer.Reply addUser(StubServer.Req r, StubServer.Session session, int me) {
        return r.text("userName").isEmpty() ? fail("请输入要搜索的姓名") : ok(people(r, session, me, true));
    }

    private StubServer.Reply applyFriend(StubServer.Req r, StubServer.Session session, int me) {
        String uid = r.text("friendUid");
        JsonObject to = s.userBy("userId", uid);
        if (to == null || uid.equals(String.valueOf(me))) {
            return fail("用户不存在");
        }
        int id = to.get("userId").getAsInt();
        if (friends(me, id)) {
            return fail("你们已经是好友了");
        }
        for (JsonElement e : d.getAsJsonArray("requests")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("fromUserId").getAsInt() == me && q.get("toUserId").getAsInt() == id && q.get("dealresult").getAsInt() == 0) {
                return fail("已发送过好友申请，请等待对方同意");
            }
        }
        JsonObject q = new JsonObject();
        q.addProperty("fromUserId", me);
        q.addProperty("toUserId", id);
        q.addProperty("reason", r.text("remark"));
        q.addProperty("dealresult", 0);
        d.getAsJsonArray("requests").add(q);
        return ok(new JsonObject());
    }

    /** The requests sent to me that wait for an answer. */
    private StubServer.Reply applierList(StubServer.Req r, StubServer.Session session, int me) {
        JsonArray list = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("requests")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("toUserId").getAsInt() == me && q.get("dealresult").getAsInt() == 0) {
                JsonObject from = s.userBy("userId", q.get("fromUserId").getAsString());
                JsonObject o = StubServer.pick(from, "realName", "headPortrait");
                o.addProperty("fromUserId", q.get("fromUserId").getAsString());
                o.add("reason", q.get("reason"));
                o.add("dealresult", q.get("dealresult"));
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("list", list);
        return ok(data);
    }

    private StubServer.Reply confirm(StubServer.Req r, StubServer.Session session, int me) {
        for (JsonElement e : d.getAsJsonArray("requests")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("toUserId").getAsInt() == me && q.get("fromUserId").getAsString().equals(r.text("friendUid"))
                    && q.get("dealresult").getAsInt() == 0) {
                q.addProperty("dealresult", 1);
                JsonArray pair = new JsonArray();
                pair.add(me);
                pair.add(q.get("fromUserId").getAsInt());
                d.getAsJsonArray("friends").add(pair);
                return ok(new JsonObject());
            }
        }
        return fail("好友申请不存在");
    }

    private JsonObject top(int me) {
        for (JsonElement e : d.getAsJsonArray("tops")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == me) {
                return e.getAsJsonObject();
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("userId", me);
        t.add("groupTop", new JsonArray());
        t.add("userTop", new JsonArray());
        d.getAsJsonArray("tops").add(t);
        return t;
    }

    private StubServer.Reply tops(StubServer.Req r, StubServer.Session session, int me) {
        return ok(StubServer.pick(top(me), "groupTop", "userTop"));
    }

    /** type 4: a group by gid, type 3: a chat by userName; state 3 pins, 1 unpins. */
    private StubServer.Reply setTop(StubServer.Req r, StubServer.Session session, int me) {
        String type = r.text("type");
        String state = r.text("state");
        if (!"3".equals(state) && !"1".equals(state)) {
            return fail("置顶状态不正确");
        }
        JsonPrimitive key;
        JsonArray list;
        if ("4".equals(type) && r.text("gid").matches("\\d+")) {
            key = new JsonPrimitive(Long.parseLong(r.text("gid")));
            list = top(me).getAsJsonArray("groupTop");
        } else if ("3".equals(type) && !r.text("userName").isEmpty()) {
            key = new JsonPrimitive(r.text("userName"));
            list = top(me).getAsJsonArray("userTop");
        } else {
            return fail("会话不正确");
        }
        list.remove(key);
        if ("3".equals(state)) {
            list.add(key);
        }
        return ok(new JsonObject());
    }

    private StubServer.Reply schools(StubServer.Req r, StubServer.Session session, int me) {
        JsonArray list = new JsonArray();
        for (JsonElement id : session.user.getAsJsonArray("schools")) {
            list.add(StubServer.pick(s.school(id.getAsInt()), "schoolId", "schoolName", "logo"));
        }
        return ok(list);
    }

    private StubServer.Reply createGroupSend(StubServer.Req r, StubServer.Session session, int me) {
        String content = r.text("content");
        JsonArray targets;
        try {
            targets = JsonParser.parseString(r.text("targetGroups")).getAsJsonArray();
        } catch (RuntimeException e) {
            targets = new JsonArray();
        }
        if (targets.size() == 0) {
            return fail("请选择要发送的班级");
        }
        if (content.isEmpty()) {
            return fail("发送内容不能为空");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", me);
        o.addProperty("gmtCreate", System.currentTimeMillis());
        o.addProperty("content", content);
        o.addProperty("targetGroups", targets.toString());
        d.getAsJsonArray("groupSends").add(o);
        JsonObject data = new JsonObject();
        data.addProperty("commonSourceId", String.valueOf(d.getAsJsonArray("groupSends").size()));
        return ok(data);
    }

    /** My group sends, newest first. */
    private StubServer.Reply groupSendList(StubServer.Req r, StubServer.Session session, int me) {
        JsonArray list = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("groupSends")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == me) {
                JsonObject o = StubServer.pick(e.getAsJsonObject(), "content", "gmtCreate", "targetGroups");
                JsonArray newestFirst = new JsonArray();
                newestFirst.add(o);
                newestFirst.addAll(list);
                list = newestFirst;
            }
        }
        return ok(list);
    }

    /** A notice of a class I am in, with who of the class has read it and who has not. */
    private StubServer.Reply notice(StubServer.Req r, StubServer.Session session, int me) {
        for (JsonElement e : d.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (!n.get("commonNoticeId").getAsString().equals(r.text("commonNoticeId"))) {
                continue;
            }
            JsonObject o = StubServer.pick(n, "title", "detail", "gmtCreate", "isNeedConfirm", "list");
            JsonObject author = s.userBy("userId", n.get("userId").getAsString());
            o.add("realName", author.get("realName"));
            o.add("nickname", author.get("nickname"));
            JsonArray read = new JsonArray();
            JsonArray unread = new JsonArray();
            for (JsonElement c : d.getAsJsonArray("classes")) {
                if (c.getAsJsonObject().get("classId").equals(n.get("classId"))) {
                    for (JsonElement id : c.getAsJsonObject().getAsJsonArray("members")) {
                        if (id.getAsInt() != n.get("userId").getAsInt()) {
                            JsonObject u = StubServer.pick(s.userBy("userId", id.getAsString()), "realName", "headPortrait");
                            (has(n.get("readUserIds"), id.getAsInt()) ? read : unread).add(u);
                        }
                    }
                }
            }
            o.add("readUser", read);
            o.add("unReadUser", unread);
            return ok(o);
        }
        return fail("通知不存在");
    }

    /** People of my classes whose real name holds the text. */
    private StubServer.Reply searchSameClass(StubServer.Req r, StubServer.Session session, int me) {
        if (r.text("userName").isEmpty()) {
            return fail("请输入要搜索的姓名");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : people(r, session, me, false)) {
            if (e.getAsJsonObject().get("sameClass").getAsBoolean()) {
                list.add(e);
            }
        }
        return ok(list);
    }

    private static JsonArray ids(StubServer.Req r, String name) {
        try {
            return JsonParser.parseString(r.text(name)).getAsJsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** A group of mine (I am a member), or null. */
    private JsonObject group(String gid, int me) {
        for (JsonElement e : d.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("gid").getAsString().equals(gid) && has(g.get("members"), me)) {
                return g;
            }
        }
        return null;
    }

    /** A new group owned by me, with me and the chosen people as members. */
    private StubServer.Reply createGroup(StubServer.Req r, StubServer.Session session, int me) {
        if (r.text("groupName").isEmpty()) {
            return fail("请填写群名称");
        }
        JsonArray members = new JsonArray();
        members.add(me);
        for (JsonElement id : ids(r, "memberIds")) {
            if (s.userBy("userId", id.getAsString()) != null && !members.contains(id)) {
                members.add(id.getAsInt());
            }
        }
        JsonObject g = new JsonObject();
        g.addProperty("gid", 5000 + d.getAsJsonArray("groups").size() + 1);
        g.addProperty("groupName", r.text("groupName"));
        g.addProperty("groupPrivacy", r.text("groupPrivacy"));
        g.addProperty("ownerId", me);
        g.add("members", members);
        g.add("announcements", new JsonArray());
        d.getAsJsonArray("groups").add(g);
        return ok(StubServer.pick(g, "gid"));
    }

    /** Only the owner removes members, never himself. */
    private StubServer.Reply removeMembers(StubServer.Req r, StubServer.Session session, int me) {
        JsonObject g = group(r.text("gid"), me);
        if (g == null) {
            return fail("群不存在");
        }
        if (g.get("ownerId").getAsInt() != me) {
            return fail("仅群主可移除群成员");
        }
        for (JsonElement id : ids(r, "removeUserIds")) {
            if (id.getAsInt() != me) {
                g.getAsJsonArray("members").remove(new JsonPrimitive(id.getAsInt()));
            }
        }
        return ok(new JsonObject());
    }

    private StubServer.Reply announcements(StubServer.Req r, StubServer.Session session, int me) {
        JsonObject g = group(r.text("gid"), me);
        return g == null ? fail("群不存在") : ok(g.getAsJsonArray("announcements"));
    }

    private StubServer.Reply createAnnouncement(StubServer.Req r, StubServer.Session session, int me) {
        JsonObject g = group(r.text("gid"), me);
        if (g == null) {
            return fail("群不存在");
        }
        if (r.text("content").isEmpty()) {
            return fail("群公告不能为空");
        }
        int id = 1;
        for (JsonElement e : d.getAsJsonArray("groups")) {
            id += e.getAsJsonObject().getAsJsonArray("announcements").size();
        }
        JsonObject a = new JsonObject();
        a.addProperty("announcementId", id);
        a.addProperty("content", r.text("content"));
        a.addProperty("userId", me);
        a.addProperty("gmtCreate", System.currentTimeMillis());
        g.getAsJsonArray("announcements").add(a);
        return ok(new JsonObject());
    }

    private StubServer.Reply updateAnnouncement(StubServer.Req r, StubServer.Session session, int me) {
        JsonObject g = group(r.text("gid"), me);
        if (g == null) {
            return fail("群不存在");
        }
        if (r.text("content").isEmpty()) {
            return fail("群公告不能为空");
        }
        for (JsonElement e : g.getAsJsonArray("announcements")) {
            if (e.getAsJsonObject().get("announcementId").getAsString().equals(r.text("announcementId"))) {
                e.getAsJsonObject().addProperty("content", r.text("content"));
                return ok(new JsonObject());
            }
        }
        return fail("群公告不存在");
    }

    /** One notice for each chosen class of mine, with the uploads as its attachments. */
    private StubServer.Reply sendNotice(StubServer.Req r, StubServer.Session session, int me) {
        JsonArray gids = ids(r, "gids");
        if (r.text("title").isEmpty() || r.text("content").isEmpty() || gids.size() == 0) {
            return fail("标题,班级,内容不能为空");
        }
        JsonArray files = new JsonArray();
        for (JsonElement id : ids(r, "commonSourceIds")) {
            for (JsonElement u : s.uploads) {
                if (u.getAsJsonObject().get("commonSourceId").equals(id)) {
                    JsonObject f = new JsonObject();
                    f.add("sourceName", u.getAsJsonObject().get("fileName"));
                    f.add("sourcePath", u.getAsJsonObject().get("sourcePath"));
                    files.add(f);
                }
            }
        }
        for (JsonElement gid : gids) {
            JsonObject n = new JsonObject();
            n.addProperty("commonNoticeId", d.getAsJsonArray("notices").size() + 1);
            n.addProperty("userId", me);
            n.add("classId", gid);
            n.addProperty("title", r.text("title"));
            n.addProperty("detail", r.text("content"));
            n.addProperty("gmtCreate", System.currentTimeMillis() / 1000);
            n.addProperty("isNeedConfirm", "1".equals(r.text("confirm")) ? 1 : 0);
            n.add("readUserIds", new JsonArray());
            n.add("list", files);
            d.getAsJsonArray("notices").add(n);
        }
        return ok(new JsonObject());
    }

    // ---- for tests ----

    private static ImRoutes instance;

    /** The groups the server holds, with their members and announcements. */
    public static java.util.List<?> groups() {
        ImRoutes m = instance;
        synchronized (m.s) {
            m.load();
            return (java.util.List<?>) StubServer.plain(m.d.getAsJsonArray("groups"));
        }
    }

    /** What the server now holds for this user: "friends" (user ids), "groupTop", "userTop", "groupSends", "sentRequests". */
    public static Map<String, Object> stateOf(int userId) {
        ImRoutes m = instance;
        synchronized (m.s) {
            m.load();
            JsonArray friends = new JsonArray();
            for (JsonElement e : m.d.getAsJsonArray("friends")) {
                for (JsonElement id : e.getAsJsonArray()) {
                    if (has(e, userId) && id.getAsInt() != userId) {
                        friends.add(id);
                    }
                }
            }
            JsonObject o = StubServer.pick(m.top(userId), "groupTop", "userTop");
            o.add("friends", friends);
            JsonArray sends = new JsonArray();
            for (JsonElement e : m.d.getAsJsonArray("groupSends")) {
                if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                    sends.add(e);
                }
            }
            o.add("groupSends", sends);
            JsonArray sent = new JsonArray();
            for (JsonElement e : m.d.getAsJsonArray("requests")) {
                if (e.getAsJsonObject().get("fromUserId").getAsInt() == userId) {
                    sent.add(e);
                }
            }
            o.add("sentRequests", sent);
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) StubServer.plain(o);
            return map;
        }
    }
}
