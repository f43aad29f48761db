// Backend stand-in for the app's tests and start command: the interactive live room's HTTP side
// (ref/endpoints.md sections C and 3): the class-tool pages (webchat/liveInfo). Seeded from stubs/server/live.json.
package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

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

public class LiveRoutes {
    static final String DATA_FILE = "stubs/server/live.json";

    private final StubServer s;
    private JsonArray tools;

    private LiveRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        LiveRoutes l = new LiveRoutes(s);
        l.load();
        s.resetHooks.add(l::load);
        s.routes.put("GET /api/webchat/liveInfo", l::liveInfo);
        s.routes.put("GET /views/live/*", l::page);
    }

    private void load() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            JsonObject data = JsonParser.parseString(text).getAsJsonObject();
            tools = data.getAsJsonArray("tools");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The tool pages' addresses for one courseware. */
    private StubServer.Reply liveInfo(StubServer.Req r) {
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

    private StubServer.Reply page(StubServer.Req r) {
        String name = r.path.substring("/views/live/".length()).replace(".html", "");
        for (JsonElement e : tools) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("page").getAsString().equals(name)) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + t.get("title").getAsString()
                        + "</title></head><body><h3>" + t.get("title").getAsString()
                        + "</h3><button class=\"addAsk\">提问</button></body></html>";
                return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new StubServer.Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }
}
