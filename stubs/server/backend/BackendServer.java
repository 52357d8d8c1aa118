package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A replacement for the app's backend server, for running and testing the app on this machine.
 * The app asks GET http://127.0.0.1:8765/&lt;endpoint&gt;?any=&lt;its parameters as a JSON object of strings,
 * 3DES-encrypted, Base64, '+' written "#jia#", URL-encoded&gt; and reads {resultCode (1000 = success), error,
 * data, dataReserve1}. The endpoints and what the app reads back: the routes of UserApi, CatalogApi, OrderApi
 * and SalesApi. Image URLs /img/&lt;name&gt;.png all serve placeholder.png, and so does the release's
 * /app/app-release.apk (a plain file, no signed build of the app). State lives in {@link Store}, seeded from seed.json.
 */
public class BackendServer {
    public static final int PORT = 8765;
    public static final String ROOT = "http://127.0.0.1:" + PORT + "/";
    static final String KEY = "YOUR_APP_SECURITY_KEY";
    private static BackendServer instance;
    private static final TypeAdapter<JsonObject> STRICT = new Gson().getAdapter(JsonObject.class);

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final byte[] png = resource("placeholder.png");
    private final UserApi users = new UserApi(store);

    interface Handler { Object handle(Req r) throws Exception; }

    private record Route(boolean login, Handler handler) {}

    /** Starts the server on 127.0.0.1:8765 the first time in this JVM; returns the running instance. */
    public static synchronized BackendServer startOnce() {
        if (instance == null) {
            BackendServer s = new BackendServer();
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                http.createContext("/", s::serve);
                http.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            instance = s;
        }
        return instance;
    }

    public static void main(String[] args) {
        startOnce();
        System.out.println("Backend listening on " + ROOT + " (SMS codes are printed here)");
    }

    private BackendServer() {
        store.reset();
        users.routes(this);
        new CatalogApi(store).routes(this);
        new OrderApi(store).routes(this);
        new SalesApi(store).routes(this);
    }

    /** Back to the seed data. */
    public void reset() {
        store.reset();
    }

    /** Signs in as the app's login does (a fresh anycode) and returns the user the app would store. */
    public ren.model.User login(String mobile, String password) {
        synchronized (store) {
            return gson.fromJson(gson.toJson(users.login(mobile, password)), ren.model.User.class);
        }
    }

    void on(String path, boolean login, Handler handler) {
        routes.put(path, new Route(login, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        boolean img = path.startsWith("img/"), apk = path.equals("app/app-release.apk");
        byte[] body = png;
        if (!img && !apk) {
            synchronized (store) {
                body = gson.toJson(answer(path, ex.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", img ? "image/png" : apk ? "application/vnd.android.package-archive" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply answer(String path, String query) {
        Route route = routes.get(path);
        if (route == null) return new Reply(1404, "接口不存在");
        Req r;
        try {
            r = new Req(parse(decrypt(param(query, "any"))));
        } catch (Exception e) {
            return new Reply(1001, "请求参数有误");
        }
        try {
            r.user = store.session(r.num("user_id"), r.s("anycode"));
            if (route.login && r.user == null) throw new Fail(1002, "请先登录");
            Object out = route.handler.handle(r);
            return out instanceof Reply ? (Reply) out : ok(out, null);
        } catch (Fail f) {
            return new Reply(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return new Reply(1001, "服务器异常");
        }
    }

    static String param(String query, String name) {
        for (String kv : query.split("&"))
            if (kv.startsWith(name + "=")) return URLDecoder.decode(kv.substring(name.length() + 1), StandardCharsets.UTF_8);
        throw new IllegalArgumentException("no " + name);
    }

    static String decrypt(String any) throws Exception {
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 24), "DESede"),
                new IvParameterSpec("01234567".getBytes(StandardCharsets.US_ASCII)));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(any.replace("#jia#", "+"))), StandardCharsets.UTF_8);
    }

    /** The app's {"k":"v",...}, its quotes and backslashes escaped; text that is not valid JSON is cut at the "k":" marks. */
    static Map<String, String> parse(String json) {
        Map<String, String> p = new HashMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : STRICT.fromJson(json).entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (IOException | RuntimeException e) {
            p.clear();
            Matcher m = Pattern.compile("[{,]\"(\\w+)\":\"").matcher(json);
            String key = null;
            int from = 0;
            while (m.find()) {
                if (key != null) p.put(key, json.substring(from, Math.max(from, m.start() - 1)));
                key = m.group(1);
                from = m.end();
            }
            if (key != null) p.put(key, json.substring(from, Math.max(from, json.length() - 2)));
        }
        return p;
    }

    static byte[] resource(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A JSON object of key/value pairs; null values are left out. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Reply ok(Object data, Object dataReserve1) {
        Reply r = new Reply(1000, null);
        r.message = "操作成功";
        r.data = data;
        r.dataReserve1 = dataReserve1;
        return r;
    }

    static Fail fail(String error) { return new Fail(1001, error); }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String error) {
            super(error, null, false, false);
            this.code = code;
        }
    }

    static class Reply {
        int resultCode;
        String message, error;
        Object data, dataReserve1;

        Reply(int resultCode, String error) {
            this.resultCode = resultCode;
            this.error = error;
            message = error;
        }
    }

    /** One request: its parameters (strings) and the signed-in user, if any. */
    static class Req {
        final Map<String, String> p;
        Store.User user;

        Req(Map<String, String> p) { this.p = p; }

        String s(String key) { return p.getOrDefault(key, ""); }

        long num(String key) { return BackendServer.num(s(key)); }

        int i(String key) { return (int) num(key); }

        String need(String key, String error) {
            String v = s(key).trim();
            if (v.isEmpty()) throw fail(error);
            return v;
        }

        /** Page `page` (1-based) of ten rows. */
        <T> List<T> page(List<T> all) {
            int from = Math.min((Math.max(1, i("page")) - 1) * 10, all.size());
            return new ArrayList<>(all.subList(from, Math.min(from + 10, all.size())));
        }

        /** A list in Java's toString form: [{k=v, k=v}, {k=v}]. */
        List<Map<String, String>> list(String key) {
            List<Map<String, String>> out = new ArrayList<>();
            Matcher m = Pattern.compile("\\{([^}]*)}").matcher(s(key));
            while (m.find()) {
                Map<String, String> e = new HashMap<>();
                for (String kv : m.group(1).split(",")) {
                    String[] a = kv.split("=", 2);
                    if (a.length == 2) e.put(a[0].trim(), a[1].trim());
                }
                out.add(e);
            }
            return out;
        }
    }
}
