// Stands in for the app's backend: a replacement written for tests and local runs.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

/** HTTP front of the replacement backend: routing, token check, static pages, images and uploads. */
public class BackendServer {
    interface Route { JSONObject go(Req r) throws Exception; }

    /** One request: method, JSON body (or multipart parts), query, path suffix, user and the URL base. */
    static final class Req {
        String method, id = "", base;
        JSONObject body = new JSONObject(), user;
        Map<String, String> query = new HashMap<>();
        Map<String, Object[]> parts = new HashMap<>();

        boolean has(String k) { return body.has(k) || query.containsKey(k); }
        String s(String k) {
            if (body.has(k) && !body.isNull(k)) return body.optString(k).trim();
            String v = query.get(k);
            return v == null ? "" : v.trim();
        }
        int i(String k, int def) {
            try { return (int) Double.parseDouble(s(k)); } catch (Exception e) { return def; }
        }
        /** A list value: a JSON array, JSON-array text, or one plain value. */
        JSONArray arr(String k) {
            Object o = body.opt(k);
            if (o instanceof JSONArray) return (JSONArray) o;
            String v = s(k);
            if (v.startsWith("[")) return new JSONArray(v);
            JSONArray a = new JSONArray();
            if (!v.isEmpty()) a.put(v);
            return a;
        }
    }

    final Store st;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> needUser = new HashMap<>();
    private HttpServer http;
    private final Map<String, byte[]> apks = new HashMap<>();

    BackendServer(Store st) { this.st = st; }

    /** Starts on 127.0.0.1:port (0 = a free port), seeded from the data file. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(new Store(Store.dataFile()));
            LoginRoutes.register(s);
            CarRoutes.register(s);
            OrderRoutes.register(s);
            UserRoutes.register(s);
            WishRoutes.register(s);
            SaleRoutes.register(s);
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start (data file: " + Store.dataFile().getAbsolutePath()
                    + "; -Dstubserver.data=<path> sets it): " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last SMS code made for that phone (null if none). */
    public String lastCode(String phone) { return st.lastCode.get(phone); }

    /** The operators' part: publishes a release record (check_version's answer) and serves its package at its link. */
    public synchronized void publishVersion(int insideVersionNum, String versionNumber, String description, byte[] apk) {
        String name = "apk/DaxiangPaiChe_" + versionNumber + ".apk";
        apks.put(name, apk);
        JSONObject v = Store.copy(st.d.getJSONObject("version"));
        st.d.put("version", v.put("id", v.getInt("id") + 1).put("versionNumber", versionNumber).put("description", description)
                .put("insideVersionNum", insideVersionNum).put("link", Store.B + name).put("turnoverTime", Store.fmt(System.currentTimeMillis())));
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stub backend listening on http://127.0.0.1:" + s.port() + "/yw-fast-api/app/");
    }

    void on(String path, boolean user, Route r) { routes.put(path, r); needUser.put(path, user); }

    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject().put("code", "200").put("msg", "成功");
        if (data != null) o.put("data", data);
        return o;
    }

    static JSONObject fail(String msg) { return new JSONObject().put("code", "500").put("msg", msg); }

    /** Pages a list: {totalCount, pageSize, totalPage, currPage, list}. */
    static JSONObject page(List<?> all, Req r) {
        int size = Math.max(1, r.i("size", 15)), page = Math.max(1, r.i("page", 1)), n = all.size();
        JSONArray list = new JSONArray();
        for (int k = (page - 1) * size; k < Math.min(n, page * size); k++) list.put(all.get(k));
        return new JSONObject().put("totalCount", n).put("pageSize", size)
                .put("totalPage", (n + size - 1) / size).put("currPage", page).put("list", list);
    }

    private synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/yw-fast-api/";
            String rest = path.startsWith("/yw-fast-api/") ? path.substring(13) : null;
            if (rest == null) send(ex, 404, "text/plain", "not found".getBytes());
            else if (rest.startsWith("app/")) api(ex, rest.substring(4), base);
            else if (rest.startsWith("pages/")) {
                String title = st.d.getJSONObject("pages").optString(rest.substring(6), null);
                if (title == null) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, "text/html;charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h3>" + title + "</h3><p>" + title + "（测试服务器页面）</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (apks.containsKey(rest)) send(ex, 200, "application/vnd.android.package-archive", apks.get(rest));
            else if (rest.startsWith("images/")) {
                byte[] b = rest.startsWith("images/up/") ? st.uploads.get(rest.substring(10)) : null;
                if (b != null) send(ex, 200, b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "image/jpeg" : "image/png", b);
                else send(ex, 200, "image/png", png(96, 64, 0x404040 | (rest.hashCode() & 0x9f9f9f)));
            } else send(ex, 404, "text/plain", "not found".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String p, String base) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.base = base;
        String key = p;
        if (!routes.containsKey(key) && key.contains("/")) {
            r.id = URLDecoder.decode(key.substring(key.lastIndexOf('/') + 1), "UTF-8");
            key = key.substring(0, key.lastIndexOf('/'));
        }
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) r.query.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/")) r.parts = multipart(raw, ct);
        else {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) r.body = new JSONObject(text);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        r.user = token == null ? null : st.tokens.get(token);
        Route route = routes.get(key);
        JSONObject out;
        if (route == null) out = new JSONObject().put("code", "404").put("msg", "接口不存在: " + p);
        else if (needUser.get(key) && r.user == null) out = new JSONObject().put("code", "401").put("msg", "请先登录");
        else {
            try { out = route.go(r); } catch (Exception e) { e.printStackTrace(); out = fail("请求参数有误: " + e.getMessage()); }
        }
        send(ex, 200, "application/json;charset=utf-8", out.toString().replace(Store.B, base).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    /** Parts of a multipart/form-data body: name -> {filename, content type, bytes}. */
    static Map<String, Object[]> multipart(byte[] b, String ct) {
        Map<String, Object[]> out = new HashMap<>();
        String bd = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] sep = ("--" + bd).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> at = new ArrayList<>();
        for (int k = find(b, sep, 0); k >= 0; k = find(b, sep, k + sep.length)) at.add(k);
        for (int n = 0; n + 1 < at.size(); n++) {
            int start = at.get(n) + sep.length + 2, hEnd = find(b, "\r\n\r\n".getBytes(), start);
            if (hEnd < 0) continue;
            String head = new String(b, start, hEnd - start, StandardCharsets.UTF_8);
            int end = at.get(n + 1) - 2;
            byte[] body = java.util.Arrays.copyOfRange(b, hEnd + 4, Math.max(hEnd + 4, end));
            String name = attr(head, "name"), file = attr(head, "filename"), type = "";
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            if (name != null) out.put(name, new Object[]{file == null ? "" : file, type, body});
        }
        return out;
    }

    private static String attr(String head, String a) {
        int k = head.indexOf(" " + a + "=\"");
        if (k < 0) k = head.indexOf(";" + a + "=\"");
        if (k < 0) return null;
        int s = k + a.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int find(byte[] h, byte[] n, int from) {
        outer:
        for (int k = from; k <= h.length - n.length; k++) {
            for (int j = 0; j < n.length; j++) if (h[k + j] != n[j]) continue outer;
            return k;
        }
        return -1;
    }

    /** A small solid-colour PNG. */
    static byte[] png(int w, int h, int rgb) throws Exception {
        ByteArrayOutputStream px = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(px)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
            }
        }
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(o, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(o, "IDAT", px.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        o.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        o.write(t);
        o.write(data);
        CRC32 c = new CRC32();
        c.update(t);
        c.update(data);
        long v = c.getValue();
        o.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
    }
}
