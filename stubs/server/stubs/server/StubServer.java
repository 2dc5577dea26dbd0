/*
 * Stand-in for the servers the program talks to (the app's API server, the ad SDK's server, the
 * download and image hosts), which cannot be had. A small HTTP server on 127.0.0.1: the program
 * reaches it through the JVM's standard proxy setting (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=<port>), so every plain-HTTP request arrives here with its full URL and no URL
 * of the program changes. The API (one URL, "method" plus JSON "params") is answered by the
 * methods each *Api class registers, working on this server's own state; read-only content comes
 * from data.json beside this class, or from the file the setting stubs.server.data names.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StubServer {
    /** An API method: answers the call's params with the JSON the app's model for it reads. */
    public interface Method {
        JSONObject call(Call call) throws Exception;
    }

    /** A page of another service: the HTML it answers the call's query fields with. */
    public interface Page {
        String html(Call call) throws Exception;
    }

    /** An answer with an error code other than 0 (-4: the token is not valid). */
    public static class Refused extends Exception {
        final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One API request: its method name, JSON params and uploaded files. */
    public static class Call {
        public final String method;
        public final JSONObject params;
        public final Map<String, byte[]> files;
        public final StubServer server;

        Call(String method, JSONObject params, Map<String, byte[]> files, StubServer server) {
            this.method = method;
            this.params = params;
            this.files = files;
            this.server = server;
        }

        /** The signed-in user that user_id and user_token name; refused with -4 otherwise. */
        public JSONObject user() throws Refused {
            JSONObject user = server.users.get(params.optInt("user_id"));
            if (user == null || !user.optString("token").equals(params.optString("user_token"))) {
                throw new Refused(-4, "请重新登录");
            }
            return user;
        }

        /** The signed-in user if user_id and user_token are given and valid, else null. */
        public JSONObject userOrNull() {
            try {
                return user();
            } catch (Refused e) {
                return null;
            }
        }
    }

    private final HttpServer http;
    private final Map<String, Method> methods = new HashMap<String, Method>();
    private final Map<String, Method> paths = new HashMap<String, Method>();
    private final Map<String, Page> pages = new HashMap<String, Page>();
    /** The articles' comments, which users/info counts. */
    ArticleApi articles;
    /** Every request's full URL, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();
    /** Every API call as "method params", in order. */
    public final List<String> calls = new CopyOnWriteArrayList<String>();
    /** Files served by path (on any host), with Range support. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** The read-only content (data.json). */
    public final JSONObject data;
    /** Accounts by id; each holds its profile plus "password" and "token". */
    public final Map<Integer, JSONObject> users = new ConcurrentHashMap<Integer, JSONObject>();
    /** Registered devices by id. */
    public final Map<Integer, JSONObject> devices = new ConcurrentHashMap<Integer, JSONObject>();
    /** Uploaded files (logs, avatars, pictures) by name. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    private int nextId = 1000;

    public StubServer(int port) throws IOException {
        String dataFile = System.getProperty("stubs.server.data");
        try (InputStream in = dataFile != null ? new FileInputStream(dataFile) : StubServer.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException("data file: " + e, e);
        }
        StartApi.register(this);
        HomeApi.register(this);
        ArticleApi.register(this);
        AccountApi.register(this);
        CommunityApi.register(this);
        DownloadApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void method(String name, Method method) {
        methods.put(name, method);
    }

    /** Another service's JSON address (any host, this path): answered from its query fields. */
    public void path(String path, Method method) {
        paths.put(path, method);
    }

    /** Another service's web page (any host, this path), answered from its query fields. */
    public void html(String path, Page page) {
        pages.put(path, page);
    }

    public synchronized int nextId() {
        return nextId++;
    }

    /** Creates an account; its token is what a signed-in app sends as user_token. */
    public synchronized JSONObject addUser(String email, String password, String name) throws Exception {
        int id = nextId();
        JSONObject user = new JSONObject().put("id", id).put("email", email).put("name", name)
                .put("password", password).put("token", "token-" + id + "-" + Long.toHexString(System.nanoTime()))
                .put("avatar", "http://img.comics.example/avatar/" + id + ".png").put("gender", "").put("note", "")
                .put("created_at", System.currentTimeMillis());
        users.put(id, user);
        return user;
    }

    /** The user as the app's User model reads it: the account without its password. */
    public static JSONObject publicUser(JSONObject user) throws Exception {
        JSONObject copy = new JSONObject(user.toString());
        copy.remove("password");
        return copy;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Sends this JVM's plain-HTTP requests to this server (127.* and localhost stay direct). */
    public StubServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    /** A file's address on this server itself, for a download link. */
    public String serve(String path, byte[] data) {
        files.put(path, data);
        return "http://127.0.0.1:" + port() + path;
    }

    public void stop() {
        http.stop(0);
    }

    /** {"error_code":0,"errors":""} plus the given keys and values. */
    public static JSONObject ok(Object... keysAndValues) throws Exception {
        JSONObject answer = new JSONObject().put("error_code", 0).put("errors", "");
        for (int i = 0; i < keysAndValues.length; i += 2) answer.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            requests.add("http://" + host + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            byte[] file = files.get(uri.getPath());
            if (file != null) {
                sendFile(exchange, file);
            } else if (paths.containsKey(uri.getPath()) || pages.containsKey(uri.getPath())) {
                Map<String, String> query = new HashMap<String, String>();
                parseQuery(uri.getRawQuery(), query);
                Call call = new Call(uri.getPath(), new JSONObject(query), new HashMap<String, byte[]>(), this);
                if (paths.containsKey(uri.getPath())) {
                    send(exchange, 200, "application/json; charset=utf-8", paths.get(uri.getPath()).call(call).toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", pages.get(uri.getPath()).html(call).getBytes(StandardCharsets.UTF_8));
                }
            } else if (uri.getPath().endsWith("/request.php")) {
                send(exchange, 200, "application/json; charset=utf-8", api(exchange, uri).toString().getBytes(StandardCharsets.UTF_8));
            } else if (host != null && host.startsWith("img.")) {
                send(exchange, 200, "image/png", picture(uri.getPath()));
            } else if (host != null && host.startsWith("sdk.obdabex.example")) {
                send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (host != null && !host.startsWith("127.")) {
                // Any other page (a report page, a share target, an article page): a plain page.
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><p>" + host + uri.getPath() + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject api(HttpExchange exchange, URI uri) throws Exception {
        Map<String, String> fields = new HashMap<String, String>();
        Map<String, byte[]> uploaded = new HashMap<String, byte[]>();
        parseQuery(uri.getRawQuery(), fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), fields, uploaded);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), fields);
        }
        String name = fields.get("method");
        String params = fields.get("params");
        calls.add(name + " " + params);
        Method method = methods.get(name);
        if (method == null) return new JSONObject().put("error_code", -1).put("errors", "未知的接口 " + name);
        try {
            return method.call(new Call(name, params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params), uploaded, this));
        } catch (Refused e) {
            return new JSONObject().put("error_code", e.code).put("errors", e.getMessage());
        }
    }

    private static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> uploaded) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) uploaded.put(name.group(1), bytes);
            else fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** A plain placeholder picture, one colour per path. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void sendFile(HttpExchange exchange, byte[] data) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0, to = data.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-");
            from = Integer.parseInt(parts[0]);
            if (parts.length > 1 && !parts[1].isEmpty()) to = Math.min(to, Integer.parseInt(parts[1]));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        byte[] body = new byte[Math.max(0, to - from + 1)];
        System.arraycopy(data, from, body, 0, body.length);
        send(exchange, range != null ? 206 : 200, null, body);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Runs the server until the process ends: {@code StubServer [port]}. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server on 127.0.0.1:" + server.port());
    }

    /** The content list under key in data.json, a page of count items. */
    public JSONArray page(String key, int page, int count) throws Exception {
        JSONArray all = data.optJSONArray(key), out = new JSONArray();
        if (all == null) return out;
        for (int i = Math.max(0, (page - 1) * count); i < all.length() && i < page * count; i++) out.put(all.get(i));
        return out;
    }
}
