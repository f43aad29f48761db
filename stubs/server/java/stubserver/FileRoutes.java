// Backend stand-in for the app's tests and start command: the common upload.
// Uploaded files stay in memory and are served back on their sourcePath.
package stubserver;

import static stubserver.StubServer.envelopeJson;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.Locale;

class FileRoutes {
    private final StubServer s;

    private FileRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        FileRoutes f = new FileRoutes(s);
        s.routes.put("POST /api/common/upload", f::upload);
        s.routes.put("GET /upload/*", f::download);
    }

    /**
     * Multipart: a "file" part and busType. The reply has {commonSourceId, sourcePath, sourceLength}
     * in data and the same three at the top level, for the callers that read the body as a String.
     */
    private StubServer.Reply upload(StubServer.Req r) {
        StubServer.Session session = s.session(r);
        if (session == null) {
            return fail(AuthRoutes.NOT_LOGGED_IN);
        }
        StubServer.FilePart file = r.files.get("file");
        if (file == null || file.bytes.length == 0) {
            return fail("请选择要上传的文件");
        }
        int id = s.uploads.size() + 1;
        String path = "/upload/" + id + "." + extension(file.fileName);
        JsonObject data = new JsonObject();
        data.addProperty("commonSourceId", id);
        data.addProperty("sourcePath", path);
        data.addProperty("sourceLength", file.bytes.length);
        data.addProperty("fileName", file.fileName);
        data.addProperty("busType", r.text("busType"));

        JsonObject kept = data.deepCopy();
        String type = file.contentType;
        if (type == null || type.equals("application/octet-stream")) {
            type = URLConnection.guessContentTypeFromName(path);
        }
        kept.addProperty("contentType", type != null ? type : "application/octet-stream");
        kept.add("userId", session.user.get("userId"));
        s.uploads.add(kept);
        s.files.put(path, file.bytes);

        JsonObject body = envelopeJson("200", true, "上传成功", data);
        body.add("commonSourceId", data.get("commonSourceId"));
        body.add("sourcePath", data.get("sourcePath"));
        body.add("sourceLength", data.get("sourceLength"));
        return json(200, body);
    }

    /** The bytes of an upload; no token needed, as image loaders fetch these paths without headers. */
    private StubServer.Reply download(StubServer.Req r) {
        byte[] bytes = s.files.get(r.path);
        if (bytes == null) {
            return new StubServer.Reply(404, "text/plain; charset=utf-8", "文件不存在");
        }
        String type = "application/octet-stream";
        for (JsonElement e : s.uploads) {
            if (e.getAsJsonObject().get("sourcePath").getAsString().equals(r.path)) {
                type = e.getAsJsonObject().get("contentType").getAsString();
            }
        }
        return new StubServer.Reply(200, type, bytes);
    }

    /** "photo.JPG" -> "jpg"; a name without a plain extension gives "bin". */
    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        return ext.matches("[a-z0-9]{1,8}") ? ext : "bin";
    }
}
