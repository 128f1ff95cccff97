// Stand-in for the app's HTTP backend, which can't be had here: a small working replacement
// written from the app's callers (shared/API.md). It runs in the same JVM as the tests and the
// start example, on a loopback port, with its state in memory, seeded from seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class Backend {
    /** A business refusal: answered as statue "0" with resultmess and errorCode. */
    public static class Refused extends RuntimeException {
        final String errorCode;

        public Refused(String resultmess) {
            this(resultmess, "E");
        }

        public Refused(String resultmess, String errorCode) {
            super(resultmess);
            this.errorCode = errorCode;
        }
    }

    /** One request: its form fields (the first of a repeated name wins) and headers. */
    public static class Req {
        final Map<String, String> form = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        final String appVersion;

        Req(String body, String query, String appVersion) {
            parse(body, form);
            parse(query, this.query);
            this.appVersion = appVersion;
        }

        private static void parse(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                if (!into.containsKey(name)) {
                    into.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** The field's value, "" when absent. */
        public String get(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        /** The field's value; refuses the request when it is absent or empty. */
        public String need(String name) {
            String v = get(name);
            if (v.isEmpty()) {
                throw new Refused("参数错误");
            }
            return v;
        }

        public int page() {
            String p = get("pageNumber").isEmpty() ? get("pageid") : get("pageNumber");
            return p.isEmpty() ? 1 : Math.max(1, Integer.parseInt(p));
        }

        public int pageSize() {
            return get("pageSize").isEmpty() ? 10 : Integer.parseInt(get("pageSize"));
        }
    }

    public interface Route {
        Object answer(Req req);
    }

    /** A route that answers a whole page itself (the card-binding page opened in a WebView). */
    public interface Page {
        String html(Req req);
    }

    private static Backend shared;

    /**
     * The stand-in of this JVM, started at first use; the app's setting, the system property
     * backend.address, then points at it.
     */
    public static synchronized Backend shared() throws IOException {
        if (shared == null) {
            shared = new Backend();
            System.setProperty("backend.address", shared.start());
        }
        return shared;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private HttpServer server;
    /** Replies to a client whose appVersion header is older than this carry the update prompt. */
    public volatile String expectedVersion = "1.0";
    public volatile String downloadUrl = "http://127.0.0.1/download/app.apk";
    /** The address the app's setting takes, once started: pages the stand-in links to live under it. */
    public volatile String address = "";
    /** Paths a test makes fail as a broken connection does: they answer HTTP 500 with no body. */
    public final Set<String> failing = ConcurrentHashMap.newKeySet();

    public Backend() {
        store = new Store(System.currentTimeMillis());
        AccountRoutes.install(this);
        CatalogRoutes.install(this);
        CollectRoutes.install(this);
        OrderRoutes.install(this);
        PayRoutes.install(this);
        AuctionRoutes.install(this);
        DismantRoutes.install(this);
        WalletRoutes.install(this);
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    void page(String path, Page page) {
        pages.put(path, page);
    }

    /** Starts on a free loopback port; returns the address the app's setting takes. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/appapi/", this::handle);
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort() + "/appapi/";
        return address;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/appapi/".length());
        String body = read(ex.getRequestBody());
        Req req = new Req(body, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("appVersion"));
        if (path.startsWith("img/")) {
            picture(ex, path);
            return;
        }
        if (failing.contains(path)) {
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        String type = "application/json; charset=utf-8";
        String text;
        if (pages.containsKey(path)) {
            text = pages.get(path).html(req);
            type = "text/html; charset=utf-8";
        } else {
            // Picture fields hold img/ paths under the stand-in's address, whose port is chosen at start.
            text = GSON.toJson(reply(path, req)).replace("\"img/", "\"" + address + "img/");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The stand-in's pictures: img/RRGGBB... is a plain picture of that colour; a bank's icon (its
     * bankUrl + "-min.png") is lightened, so it shows on the card of the bank's colour.
     */
    private static void picture(HttpExchange ex, String path) throws IOException {
        int rgb = Integer.parseInt(path.substring(4, 10), 16);
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = picture.getGraphics();
        g.setColor(new Color(path.endsWith("-min.png") ? (rgb >> 1 & 0x7F7F7F) + 0x808080 : rgb));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** The reply envelope for one request. */
    Map<String, Object> reply(String path, Req req) {
        Map<String, Object> env = new LinkedHashMap<>();
        if (olderThan(req.appVersion, expectedVersion)) {
            env.put("statue", "0");
            env.put("resultmess", "APP版本需要更新");
            env.put("errorCode", "VU");
            env.put("downloadUrl", downloadUrl);
            return env;
        }
        Route route = routes.get(path);
        try {
            if (route == null) {
                throw new Refused("接口不存在", "404");
            }
            Object result;
            synchronized (store) {
                result = route.answer(req);
            }
            env.put("statue", "1");
            env.put("result", result == null ? "" : result);
            env.put("resultmess", "");
            env.put("errorCode", "");
        } catch (Refused r) {
            env.put("statue", "0");
            env.put("resultmess", r.getMessage());
            env.put("errorCode", r.errorCode);
        }
        return env;
    }

    /** Dotted version comparison; an absent version counts as current. */
    static boolean olderThan(String version, String expected) {
        if (version == null || version.isEmpty()) {
            return false;
        }
        String[] a = version.split("\\."), b = expected.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].replaceAll("\\D", "0")) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
