// Backend stand-in for the app's tests and start command: a small HTTPS JSON server on AppConstant.SERVER_HOST (and
// SECOND_HOST, the second school's domain), its data in memory, seeded from stubs/server/data.json. Tests call StubServer.get(); main() runs it as a process.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.melnolia.jsb.setting.AppConstant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final String DATA_FILE = "stubs/server/data.json";
    /** Every picture path that a seed file names ("/static/user/201.png", "/upload/poster/spring.jpg", ...). */
    final Set<String> pictures = new HashSet<>();
    static final String KEYSTORE = "target/stub-server.p12";
    static final String STORE_PASS = "stubpass";
    /** The second school's domain: this machine, SERVER_HOST's port plus two (plus one is the live room's websocket). */
    static final String SECOND_HOST = AppConstant.SERVER_HOST.substring(0, AppConstant.SERVER_HOST.lastIndexOf(':') + 1)
            + (Integer.parseInt(AppConstant.SERVER_HOST.substring(AppConstant.SERVER_HOST.lastIndexOf(':') + 1)) + 2);

    /** One endpoint: gets the request, gives the reply (mostly ok(...) or fail(...)). */
    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** A user's login: who and for which school. */
    static class Session {
        final JsonObject user;
        final int schoolId;

        Session(JsonObject user, int schoolId) {
            this.user = user;
            this.schoolId = schoolId;
        }
    }

    private static StubServer running;

    /**
     * "METHOD /path" -> handler; each area adds its routes in its own class (see AuthRoutes).
     * "METHOD /dir/*" serves every path under /dir/ that has no route of its own.
     */
    final Map<String, Handler> routes = new HashMap<>();
    JsonArray schools;
    JsonArray users;
    JsonArray devices;
    /** What was uploaded: {commonSourceId, sourcePath, sourceLength, fileName, contentType, busType, userId}. */
    JsonArray uploads;
    /** sourcePath -> the uploaded bytes. */
    final Map<String, byte[]> files = new HashMap<>();
    JsonArray feedbacks;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Each routes class that keeps its own seed reloads it here on reset(). */
    final List<Runnable> resetHooks = new ArrayList<>();
    private final Map<String, Map<String, String>> lastHeaders = new HashMap<>();
    private final List<HttpsServer> servers = new ArrayList<>();
    private ExecutorService pool;

    /** Starts the server on the configured port, or gives the one already running in this JVM. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer s = new StubServer();
            s.listen();
            running = s;
        }
        return running;
    }

    /** The one running instance (started on first use); for tests. */
    public static StubServer get() {
        try {
            return start();
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("[stub] serving https://" + AppConstant.SERVER_HOST + " and https://" + SECOND_HOST);
        Thread.currentThread().join();
    }

    StubServer() throws IOException {
        reset();
        try (Stream<Path> seeds = Files.list(Paths.get(DATA_FILE).getParent())) {
            for (Path seed : (Iterable<Path>) seeds.filter(p -> p.toString().endsWith(".json"))::iterator) {
                Matcher m = Pattern.compile("/[\\w/.-]+\\.(png|jpg)").matcher(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
                while (m.find()) {
                    pictures.add(m.group());
                }
            }
        }
        AuthRoutes.register(this);
        MineRoutes.register(this);
        FileRoutes.register(this);
        DeviceRoutes.register(this);
        ImRoutes.register(this);
        ShareRoutes.register(this);
        QaAttendRoutes.register(this);
        CourseWareRoutes.register(this);
        CoursewarePublishRoutes.register(this);
        HomeworkRoutes.register(this);
        ShareCourseRoutes.register(this);
        LiveRoutes.register(this);
        LiveToolRoutes.register(this);
        CourseRoutes.register(this);
        ShareTabRoutes.register(this);
    }

    private void listen() throws Exception {
        pool = Executors.newFixedThreadPool(8);
        for (String host : new String[]{AppConstant.SERVER_HOST, SECOND_HOST}) {
            int colon = host.lastIndexOf(':');
            int port = Integer.parseInt(host.substring(colon + 1));
            HttpsServer server = HttpsServer.create(new InetSocketAddress(host.substring(0, colon), port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            server.createContext("/", this::serve);
            server.setExecutor(pool);
            server.start();
            servers.add(server);
        }
    }

    public synchronized void stop() {
        if (!servers.isEmpty()) {
            servers.forEach(server -> server.stop(0));
            pool.shutdownNow();
            servers.clear();
        }
        synchronized (StubServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** Reloads the data file and forgets tokens, SMS codes, headers, uploads and feedback. */
    public synchronized void reset() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(text.replace("${host}", AppConstant.SERVER_HOST)
                .replace("${host2}", SECOND_HOST)).getAsJsonObject();
        schools = data.getAsJsonArray("schools");
        users = data.getAsJsonArray("users");
        devices = data.getAsJsonArray("devices");
        uploads = new JsonArray();
        files.clear();
        feedbacks = new JsonArray();
        sessions.clear();
        smsCodes.clear();
        lastHeaders.clear();
        for (Runnable hook : resetHooks) {
            hook.run();
        }
    }

    // ---- state for tests ----

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized String passwordOf(String loginName) {
        JsonObject u = userBy("loginName", loginName);
        return u == null ? null : u.get("password").getAsString();
    }

    /** loginName of the user that holds this token, or null if the token is not valid. */
    public synchronized String loginNameOfToken(String token) {
        Session s = sessions.get(token);
        return s == null ? null : s.user.get("loginName").getAsString();
    }

    /** Headers (names in lower case) of the last request to a path such as "/api/jwt/getLoginUser". */
    public synchronized Map<String, String> lastHeaders(String path) {
        return lastHeaders.get(path);
    }

    /** A user's current record (profile fields as last saved: nickname, sex, sign, headPortrait, ...), no password. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> user(String loginName) {
        JsonObject u = userBy("loginName", loginName);
        if (u == null) {
            return null;
        }
        Map<String, Object> m = (Map<String, Object>) plain(u);
        m.remove("password");
        return m;
    }

    /** The feedback sent so far: feedType, secondFeedType, contactInformation, feedDetail, pictures, ... */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> feedbacks() {
        return (List<Map<String, Object>>) plain(feedbacks);
    }

    /** The camera devices of a school. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> devices(int schoolId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object d : (List<?>) plain(devices)) {
            Map<?, ?> m = (Map<?, ?>) d;
            if (Integer.valueOf(schoolId).equals(m.get("schoolId"))) {
                list.add(new LinkedHashMap<>((Map<String, Object>) m));
            }
        }
        return list;
    }

    /** What was uploaded so far: commonSourceId, sourcePath, sourceLength, fileName, busType, userId. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> uploads() {
        return (List<Map<String, Object>>) plain(uploads);
    }

    /** The bytes uploaded under a sourcePath such as "/upload/1.jpg", or null. */
    public synchronized byte[] uploaded(String path) {
        return files.get(path);
    }

    /** JSON as plain Java: objects to maps, arrays to lists, whole numbers to Integer (or Long). */
    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(plain(x));
            }
            return list;
        }
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                map.put(x.getKey(), plain(x.getValue()));
            }
            return map;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isString()) {
            return p.getAsString();
        }
        BigDecimal n = p.getAsBigDecimal();
        try {
            long v = n.longValueExact();
            if (v == (int) v) {
                return (int) v;
            }
            return v;
        } catch (ArithmeticException notWhole) {
            return n.doubleValue();
        }
    }

    // ---- helpers for handlers ----

    JsonObject userBy(String key, String value) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(key) && u.get(key).getAsString().equals(value)) {
                return u;
            }
        }
        return null;
    }

    JsonObject school(int id) {
        for (JsonElement e : schools) {
            if (e.getAsJsonObject().get("schoolId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The school whose domain the request came to (its Host header), or null. */
    JsonObject schoolOf(Req r) {
        for (JsonElement e : schools) {
            if (e.getAsJsonObject().get("topLevelDomain").getAsString().equals(r.header("host"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The session of the request's token header, or null. */
    Session session(Req r) {
        String token = r.header("token");
        return token == null ? null : sessions.get(token);
    }

    static JsonObject pick(JsonObject src, String... names) {
        JsonObject o = new JsonObject();
        for (String n : names) {
            if (src.has(n)) {
                o.add(n, src.get(n));
            }
        }
        return o;
    }

    static Reply ok(JsonElement data) {
        return envelope(200, "200", true, "ok", data);
    }

    static Reply fail(String message) {
        return envelope(200, "500", false, message, null);
    }

    static Reply envelope(int status, String code, boolean success, String message, JsonElement data) {
        return json(status, envelopeJson(code, success, message, data));
    }

    static JsonObject envelopeJson(String code, boolean success, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        o.add("data", data);
        return o;
    }

    static Reply json(int status, JsonObject body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString());
    }

    static Reply html(String title, String paragraph) {
        return new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head><body><h1>" + title + "</h1><p>" + paragraph + "</p></body></html>");
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                lastHeaders.put(r.path, r.headers);
                Handler h = routes.get(r.method + " " + r.path);
                if (h == null) {
                    h = routes.get(r.method + " " + r.path.substring(0, r.path.lastIndexOf('/') + 1) + "*");
                }
                reply = h != null ? h.handle(r) : envelope(404, "404", false, "接口不存在", null);
                if (reply.status == 404 && r.method.equals("GET") && pictures.contains(r.path.replaceAll("!\\w+", ""))) {
                    reply = new Reply(200, "image/png", CourseWareRoutes.png()); // a seeded picture, also at a size ("!medium")
                }
            }
            System.out.println("[stub] " + r.method + " " + r.path + " -> " + reply.status);
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("服务器内部错误");
        }
        byte[] body = reply.body;
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static SSLContext sslContext() throws Exception {
        File file = new File(KEYSTORE);
        if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                    "-keystore", KEYSTORE, "-storepass", STORE_PASS).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed: " + out);
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** A reply: status, content type and body (text or bytes). */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A file part of a multipart request. */
    public static class FilePart {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        FilePart(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /**
     * A request: method, clean path, headers, and fields from the query, a JSON body or a form body
     * (URL-encoded or multipart; a multipart body's files are in files).
     */
    public static class Req {
        final String method;
        final String path;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> query;
        final Map<String, String> form = new HashMap<>();
        final Map<String, FilePart> files = new HashMap<>();
        final JsonObject json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            // the raw text: "//api/x" would otherwise parse as a host "api"
            String p = ex.getRequestURI().toString().split("[?#]")[0];
            path = URLDecoder.decode(("/" + p).replaceAll("/+", "/"), "UTF-8");
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = header("content-type");
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                json = new JsonObject();
                parseMultipart(raw, attr(type, "boundary"));
            } else if (body.startsWith("{")) {
                json = JsonParser.parseString(body).getAsJsonObject();
            } else {
                json = new JsonObject();
                form.putAll(parseForm(body));
            }
        }

        private void parseMultipart(byte[] raw, String boundary) {
            if (boundary == null) {
                return;
            }
            // ISO-8859-1 keeps one char per byte, so a file's bytes come back unchanged
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8);
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                String name = attr(headers, "name");
                String fileName = attr(headers, "filename");
                if (name == null) {
                    continue;
                }
                if (fileName != null) {
                    Matcher m = Pattern.compile("(?im)^content-type:\\s*([^\\s;]+)").matcher(headers);
                    files.put(name, new FilePart(fileName, m.find() ? m.group(1) : null, bytes));
                } else {
                    form.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        /** The value of key=value or key="value" in a header such as Content-Disposition, or null. */
        private static String attr(String header, String key) {
            Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
            if (!m.find()) {
                return null;
            }
            return m.group(1) != null ? m.group(1) : m.group(2);
        }

        String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** A field from the query, the JSON body or the form body, or null. */
        String field(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement e = json.get(name);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return form.get(name);
        }

        /** A field, or "" if absent. */
        String text(String name) {
            String v = field(name);
            return v == null ? "" : v.trim();
        }

        private static Map<String, String> parseForm(String s) throws IOException {
            Map<String, String> m = new HashMap<>();
            if (s == null || s.isEmpty()) {
                return m;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
            return m;
        }
    }
}
