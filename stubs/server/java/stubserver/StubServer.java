package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: the POST endpoints under /jaltanex/, multipart uploads and the
 * uploaded files, all answered from the state in {@link Db}. Loopback only.
 */
public final class StubServer {
    static final int PORT = 9007;
    static final String BASE = "http://127.0.0.1:" + PORT + "/jaltanex/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Endpoint> ROUTES = new HashMap<>();
    private static HttpServer server;
    static Db db;

    static {
        OauthRoutes.add(ROUTES);
        SystemRoutes.add(ROUTES);
        CircleRoutes.add(ROUTES);
        GoodsRoutes.add(ROUTES);
    }

    /** An endpoint: gives the answer's data, or throws {@link Fail}. */
    interface Endpoint {
        Object handle(Req q) throws Exception;
    }

    /** A business error: the app shows the message. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail("201", message);
    }

    static final class Upload {
        final String field, filename;
        final byte[] bytes;

        Upload(String field, String filename, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** One request: its form fields (as the app writes them, not URL-encoded), files and caller. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        String token = "", province = "", code = "200", msg = "操作成功";
        Db.User user;

        boolean has(String k) {
            return params.containsKey(k);
        }

        String string(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        int integer(String k, int d) {
            return string(k).isEmpty() ? d : Integer.parseInt(string(k));
        }

        /** The signed-in caller, or a 201 asking to sign in. */
        Db.User me() {
            if (user == null) {
                throw fail(token.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
            }
            return user;
        }

        /** URLs of the uploaded files whose field starts with prefix, in order. */
        List<String> urls(String prefix) {
            List<String> list = new ArrayList<>();
            for (Upload u : files) {
                if (u.field.startsWith(prefix)) {
                    list.add(db.store(u.filename, u.bytes));
                }
            }
            return list;
        }

        <T> List<T> page(List<T> all) {
            int size = Math.max(1, integer("pageSize", 20));
            int from = (Math.max(1, integer("page", 1)) - 1) * size;
            return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** Starts the server once per JVM; returns at once if a StubServer already listens on the port. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            db = Db.load();
            s.createContext("/", StubServer::serve);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (BindException e) {
            if (!"stubserver".equals(get("dev/ping"))) {
                throw new IllegalStateException("port " + PORT + " is taken by another program", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code sent to phone (no SMS can be sent, so tests and users read it here). */
    public static String lastCode(String phone) {
        return get("dev/code?phone=" + phone);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stubserver] listening on " + BASE);
        Thread.currentThread().join();
    }

    private static String get(String path) {
        try (InputStream in = new URL(BASE + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/(jaltanex|app)/", "");
            if (path.startsWith("files/") || path.startsWith("dev/")) {
                byte[] body;
                synchronized (StubServer.class) {
                    body = path.startsWith("files/") ? db.file(path.substring(6))
                            : path.equals("dev/ping") ? "stubserver".getBytes(StandardCharsets.UTF_8)
                            : path.equals("dev/code") ? bytes(db.codes.get(form(ex.getRequestURI().getQuery()).get("phone"))) : null;
                }
                send(ex, body == null ? 404 : 200, URLConnection.guessContentTypeFromName(path), body == null ? new byte[0] : body);
                return;
            }
            Endpoint h = ROUTES.get(path);
            if (h == null) {
                send(ex, 404, "application/json;charset=utf-8", bytes(GSON.toJson(map("flag", false, "code", "404", "message", "接口不存在"))));
                return;
            }
            send(ex, 200, "application/json;charset=utf-8", bytes(GSON.toJson(call(path, h, read(ex)))));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", bytes(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req q = new Req();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String token = ex.getRequestHeaders().getFirst("token");
        q.token = token == null ? "" : token.trim();
        String province = ex.getRequestHeaders().getFirst("province");
        q.province = province == null ? "" : URLDecoder.decode(province, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), q);
        } else {
            q.params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        }
        return q;
    }

    /** The app joins key=value with '&' and encodes nothing: split at the first '=' only. */
    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : String.valueOf(body).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return map;
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void multipart(byte[] body, String boundary, Req q) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = NAME.matcher(head), file = FILENAME.matcher(head);
            if (name.find()) {
                if (file.find()) {
                    q.files.add(new Upload(name.group(1), file.group(1), content));
                } else {
                    q.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Runs an endpoint under the state lock and wraps its data in the app's envelope. A stale token
     * on an endpoint that works without login answers 210, so the app drops its stored login.
     */
    private static synchronized Map<String, Object> call(String path, Endpoint h, Req q) throws IOException {
        String phone = db.tokens.get(q.token);
        q.user = phone == null ? null : db.user(phone);
        Object data;
        try {
            data = h.handle(q);
        } catch (Fail f) {
            return map("flag", false, "code", f.code, "message", f.getMessage());
        } catch (NumberFormatException | IllegalStateException | com.google.gson.JsonParseException e) {
            return map("flag", false, "code", "201", "message", "参数错误");
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (q.user == null && !q.token.isEmpty() && q.code.equals("200") && !path.startsWith("oauth/")) {
            q.code = "210";
            q.msg = "登录已失效，请重新登录";
        }
        return map("flag", true, "code", q.code, "message", q.msg, "data", data);
    }

    private static byte[] bytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
