// Stands in for the app's backend: a replacement written for tests and local runs.
package stubserver;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;

/** The in-memory state, seeded from data.json, and the helpers the routes share. */
final class Store {
    /** Stands for the URL base (http://host/yw-fast-api/) in stored values; replaced on the way out. */
    static final String B = "~B~";
    static final String[] SLOTS = {"drivingLicense", "nameplate", "leftFront", "rightBack", "front", "back", "frontLeft",
            "centerControl", "trunk", "engineNacelle", "backRight", "right90", "instrumentBoard", "tireSize", "frontBottom", "backBottom"};
    static final String[] SECTIONS = {"carBottom", "carConstruction", "mechanicalComponent", "insideDetection", "appearanceComponent"};
    static final String[] COUNTS = {"countCb", "countCc", "countMc", "countId", "countAc"};
    static final String[] FILTERS = {"carCity", "carModels", "carCard", "carAge", "mileage", "level", "emissionStandards",
            "fuel", "transmission", "carStatus", "carCondition", "ratingProcedures", "recordPrice"};

    final JSONObject d;
    final Map<String, JSONObject> users = new LinkedHashMap<>(), tokens = new HashMap<>(), cars = new LinkedHashMap<>(), meta = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, String> lastCode = new ConcurrentHashMap<>();
    final Map<String, Long> verified = new HashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final long t0 = System.currentTimeMillis();
    private long seq = 5000;

    /** System property stubserver.data, else stubs/server/data.json found from the working dir upwards. */
    static File dataFile() {
        String p = System.getProperty("stubserver.data");
        if (p != null && !p.isEmpty()) return new File(p);
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) return f;
        }
        return new File("stubs/server/data.json");
    }

    Store(File f) throws Exception {
        d = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        JSONArray cs = d.getJSONArray("cars"), us = d.getJSONArray("users");
        for (int k = 0; k < cs.length(); k++) seedCar(cs.getJSONObject(k));
        for (int k = 0; k < us.length(); k++) seedUser(us.getJSONObject(k));
    }

    synchronized String next() { return String.valueOf(++seq); }

    static String fmt(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t)); }

    String at(double hours) { return fmt(t0 + (long) (hours * 3600000)); }

    static List<String> keys(JSONObject o) {
        List<String> l = new ArrayList<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) l.add(it.next());
        return l;
    }

    static JSONObject copy(JSONObject o) { return new JSONObject(o.toString()); }

    static List<JSONObject> objs(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int k = 0; k < a.length(); k++) l.add(a.getJSONObject(k));
        return l;
    }

    static String wan(long yuan) { return new BigDecimal(yuan).movePointLeft(4).stripTrailingZeros().toPlainString(); }

    static String money(BigDecimal v) { return v.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(); }

    /** An image reference sent by the app (full URL on this server, a file name, or a foreign URL) as stored. */
    static String img(String v) {
        if (v == null || v.isEmpty() || v.equals("null")) return "";
        int k = v.indexOf("/yw-fast-api/");
        if (k >= 0) return B + v.substring(k + 13);
        return v.contains("/") ? v : B + "images/up/" + v;
    }

    // ---- cars ----

    void seedCar(JSONObject c) {
        JSONObject car = copy(d.getJSONObject("carDefaults")), m = new JSONObject();
        Set<String> inner = new HashSet<>(java.util.Arrays.asList("endH", "bids", "det", "owner", "remarks", "report"));
        for (String k : keys(c)) if (!inner.contains(k)) car.put(k, c.get(k));
        String id = car.getString("id");
        car.put("carNo", "DX" + id).put("carDetectionId", next());
        m.put("owner", c.optString("owner")).put("report", c.optString("report", "车况良好，无重大事故、火烧、泡水痕迹"));
        if (c.has("endH")) {
            double end = c.getDouble("endH"), start = Math.min(end, 0) - 48;
            car.put("startTime", at(start)).put("endTime", at(end)).put("auctionTime", at(start).substring(0, 10))
                    .put("createTime", at(start - 24)).put("reviewPassTime", at(start - 12));
            m.put("start", t0 + (long) (start * 3600000)).put("end", t0 + (long) (end * 3600000));
        } else car.put("createTime", at(-30)).put("startTime", "").put("endTime", "").put("auctionTime", "");
        JSONArray bids = new JSONArray(), src = c.optJSONArray("bids");
        for (int k = 0; src != null && k < src.length(); k++) {
            JSONArray b = src.getJSONArray(k);
            bids.put(new JSONObject().put("phone", b.getString(0)).put("name", b.getString(1))
                    .put("price", b.getLong(2)).put("time", t0 + (long) (b.getDouble(3) * 3600000)));
        }
        m.put("bids", bids).put("picture", picture(id, c.optJSONObject("remarks")));
        car.put("coverPicture", m.getJSONObject("picture").getString("leftFront"));
        JSONArray det = new JSONArray(), ds = c.optJSONArray("det");
        for (int k = 0; ds != null && k < ds.length(); k++) {
            JSONArray x = ds.getJSONArray(k);
            JSONArray im = new JSONArray();
            for (int j = 0; j < x.getInt(3); j++) im.put(B + "images/check/" + id + "-" + k + "-" + j + ".png");
            det.put(new JSONObject().put("id", Integer.parseInt(next())).put("subType", x.getInt(0)).put("itemArr", k)
                    .put("checkName", x.getString(1)).put("content", new JSONArray().put(x.getString(2))).put("image", im));
        }
        m.put("det", det);
        cars.put(id, car);
        meta.put(id, m);
        JSONObject top = top(id);
        if (top != null && car.optString("auctionType").equals("1")) car.put("price", String.valueOf(top.getLong("price")));
        car.put("browseNumber", String.valueOf(ranking(id).size()));
    }

    static JSONObject picture(String id, JSONObject remarks) {
        JSONObject p = new JSONObject().put("id", id).put("carId", id);
        for (String s : SLOTS)
            p.put(s, B + "images/car/" + id + "/" + s + ".png")
                    .put(s + "Remake", remarks == null ? "" : remarks.optString(s));
        return p;
    }

    /** A blank car for the sale flow, owned by that user. */
    JSONObject newCar(JSONObject u) {
        JSONObject car = copy(d.getJSONObject("carDefaults"));
        for (String k : keys(car)) car.put(k, car.get(k) instanceof Number ? (Object) 0 : "");
        String id = next();
        car.put("id", id).put("carNo", "DX" + id).put("createTime", fmt(System.currentTimeMillis())).put("reviewStatus", "0")
                .put("auctionStatus", "0").put("auctionType", "1").put("price", "0").put("guidePrice", "0").put("browseNumber", "0")
                .put("carOwnerPhone", u.getString("mobile"));
        JSONObject p = new JSONObject().put("id", next()).put("carId", id);
        for (String s : SLOTS) p.put(s, "").put(s + "Remake", "");
        cars.put(id, car);
        meta.put(id, new JSONObject().put("owner", u.getString("mobile")).put("bids", new JSONArray()).put("picture", p)
                .put("det", new JSONArray()).put("report", ""));
        return car;
    }

    /** The user's own car, or null. */
    JSONObject ownCar(JSONObject u, String id) {
        JSONObject m = meta.get(id);
        return m != null && m.optString("owner").equals(u.getString("mobile")) ? cars.get(id) : null;
    }

    boolean running(String id) {
        JSONObject m = meta.get(id), car = cars.get(id);
        long now = System.currentTimeMillis();
        return car != null && car.optString("reviewStatus").equals("2") && m.has("end") && m.getLong("start") <= now && now < m.getLong("end");
    }

    boolean ended(String id) { JSONObject m = meta.get(id); return m != null && m.has("end") && m.getLong("end") <= System.currentTimeMillis(); }

    /** Cars in auction now, ending soonest first. */
    List<String> runningIds() {
        List<String> l = new ArrayList<>();
        for (String id : cars.keySet()) if (running(id)) l.add(id);
        l.sort((a, b) -> Long.compare(meta.get(a).getLong("end"), meta.get(b).getLong("end")));
        return l;
    }

    /** The car as the lists and detail screens read it, with follower count and auction state. */
    JSONObject carOut(String id) {
        JSONObject c = copy(cars.get(id)), m = meta.get(id);
        int n = 0;
        for (JSONObject u : users.values()) if (has(u.getJSONArray("follows"), id)) n++;
        c.put("gznum", String.valueOf(n));
        if (m.has("end")) {
            long now = System.currentTimeMillis();
            c.put("auctionStatus", now < m.getLong("start") ? "0" : now < m.getLong("end") ? "1" : "2");
        }
        return c;
    }

    static boolean has(JSONArray a, String v) {
        for (int k = 0; k < a.length(); k++) if (a.optString(k).equals(v)) return true;
        return false;
    }

    JSONObject detection(String id) {
        JSONObject m = meta.get(id), o = new JSONObject().put("report", m.optString("report"));
        JSONArray items = m.getJSONArray("det");
        for (int s = 0; s < 5; s++) {
            JSONArray a = new JSONArray();
            int n = 0;
            for (JSONObject it : objs(items)) {
                if (section(it.optInt("subType")) != s) continue;
                a.put(it);
                boolean normal = it.getJSONArray("image").length() == 0;
                JSONArray ct = it.getJSONArray("content");
                for (int k = 0; k < ct.length(); k++) if (!ct.optString(k).equals("正常")) normal = false;
                if (!normal) n++;
            }
            o.put(COUNTS[s], n).put(SECTIONS[s], a);
        }
        return o;
    }

    /** Inspection sections (GET suffix of check/select_by_id) to the detail's five groups. */
    static int section(int subType) {
        switch (subType) {
            case 8: return 0;
            case 1: case 2: case 3: case 4: return 1;
            case 5: return 2;
            case 6: case 7: return 3;
            default: return 4;
        }
    }

    // ---- bids ----

    JSONArray bids(String carId) { return meta.get(carId).getJSONArray("bids"); }

    /** Each bidder's best bid, highest first (earlier wins a tie). */
    List<JSONObject> ranking(String carId) {
        Map<String, JSONObject> best = new LinkedHashMap<>();
        for (JSONObject b : objs(bids(carId))) {
            JSONObject o = best.get(b.getString("phone"));
            if (o == null || b.getLong("price") > o.getLong("price")) best.put(b.getString("phone"), b);
        }
        List<JSONObject> l = new ArrayList<>(best.values());
        l.sort((a, b) -> a.getLong("price") != b.getLong("price") ? Long.compare(b.getLong("price"), a.getLong("price"))
                : Long.compare(a.getLong("time"), b.getLong("time")));
        return l;
    }

    JSONObject top(String carId) { List<JSONObject> r = ranking(carId); return r.isEmpty() ? null : r.get(0); }

    JSONObject best(String carId, String phone) {
        for (JSONObject b : ranking(carId)) if (b.getString("phone").equals(phone)) return b;
        return null;
    }

    // ---- users ----

    void seedUser(JSONObject u) {
        String phone = u.getString("mobile");
        u.put("id", next());
        for (JSONObject o : objs(u.getJSONArray("orders"))) {
            JSONObject b = best(o.getString("carId"), phone);
            o.put("id", next()).put("orderNo", "DD" + o.getString("carId") + o.getString("id"));
            String[][] def = {{"carryoverStatus", "0"}, {"remarks", ""}, {"defaultStatus", ""}, {"refuseBuyTime", ""}, {"checkCarType", "1"},
                    {"userPrice", b == null ? "0" : String.valueOf(b.getLong("price"))}, {"createTime", b == null ? at(-1) : fmt(b.getLong("time"))}};
            for (String[] kv : def) if (!o.has(kv[0])) o.put(kv[0], kv[1]);
            if (!o.has("paymentAmount")) o.put("paymentAmount", o.getString("userPrice"));
        }
        for (String list : new String[]{"banks", "certifiers"})
            for (JSONObject o : objs(u.getJSONArray(list))) o.put("id", next()).put("userId", u.getString("id"));
        for (JSONObject o : objs(u.getJSONArray("wishes"))) o.put("wishId", next());
        for (JSONObject o : objs(u.getJSONArray("transactions"))) o.put("createTime", at(o.getDouble("at"))).put("status", "1");
        for (JSONObject o : objs(u.getJSONArray("contracts"))) o.put("contractTime", at(o.getDouble("at")).substring(0, 10));
        users.put(phone, u);
    }

    JSONObject newUser(String phone) {
        JSONObject u = new JSONObject().put("id", next()).put("mobile", phone).put("password", "").put("dealPassword", "")
                .put("username", "用户" + phone.substring(phone.length() - 4)).put("role", "1").put("status", "1").put("nowMoney", "0.00")
                .put("premisesProvince", "").put("premisesCity", "").put("premisesCounty", "").put("alipayAccount", "");
        for (String l : new String[]{"orders", "transactions", "contracts", "banks", "certifiers", "follows", "wishes"}) u.put(l, new JSONArray());
        users.put(phone, u);
        return u;
    }

    static JSONObject userData(JSONObject u) {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"id", "premisesCounty", "premisesCity", "mobile", "nowMoney", "premisesProvince", "alipayAccount", "username", "status", "role"})
            o.put(k, u.optString(k));
        return o;
    }

    /** A fresh token for the user; the reply of the three logins. */
    JSONObject login(JSONObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return userData(u).put("token", t).put("tel", u.getString("mobile"));
    }

    /** Bidder name as shown in rankings: surname and stars, or the phone's last four digits. */
    static String nick(JSONObject u) {
        JSONObject rn = u.optJSONObject("realName");
        String m = u.getString("mobile");
        return rn != null && !rn.optString("cardName").isEmpty() ? rn.optString("cardName").charAt(0) + "**" : "用户" + m.substring(m.length() - 4);
    }

    /** True once, within 10 minutes of a successful check_code for that phone. */
    boolean takeVerified(String phone) {
        Long t = verified.remove(phone);
        return t != null && System.currentTimeMillis() - t < 600000;
    }

    static JSONObject byKey(JSONArray a, String key, String v) {
        for (JSONObject o : objs(a)) if (o.optString(key).equals(v)) return o;
        return null;
    }

    static void removeByKey(JSONArray a, String key, String v) {
        for (int k = a.length() - 1; k >= 0; k--) if (a.getJSONObject(k).optString(key).equals(v)) a.remove(k);
    }

    // ---- list filters (auction list, wishes) ----

    static JSONArray list(Object o) {
        if (o instanceof JSONArray) return (JSONArray) o;
        String v = o == null || o == JSONObject.NULL ? "" : o.toString().trim();
        if (v.startsWith("[")) return new JSONArray(v);
        JSONArray a = new JSONArray();
        if (!v.isEmpty()) a.put(v);
        return a;
    }

    /** Each filter key holds options; a car must hit one option of every key that limits. Empty or 不限 = no limit. */
    static boolean matches(JSONObject car, JSONObject f) {
        for (String k : FILTERS) {
            JSONArray opts = list(f.opt(k));
            boolean limited = false, hit = false;
            for (int i = 0; i < opts.length() && !hit; i++) {
                String o = opts.optString(i).trim();
                if (o.isEmpty() || o.equals("不限")) continue;
                limited = true;
                hit = hit(k, car, o);
            }
            if (limited && !hit) return false;
        }
        return true;
    }

    private static boolean hit(String k, JSONObject car, String o) {
        String v = car.optString(k);
        switch (k) {
            case "carAge": case "mileage": return inRange(car.optDouble(k, -1), o);
            case "carCity": return !v.isEmpty() && (v.contains(o) || o.contains(v));
            case "carModels": return v.contains(o);
            case "carCard": return v.replace(" ", "").startsWith(o.replace(" ", ""));
            default: return norm(v).equals(norm(o));
        }
    }

    private static String norm(String s) { return s.replace("以内", "以下").replace(" ", ""); }

    /** "3年以下" / "3-5年" / "10年以上" / "5万公里以内" / "5-10万公里" style ranges. */
    static boolean inRange(double x, String label) {
        List<Double> n = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(label);
        while (m.find()) n.add(Double.parseDouble(m.group()));
        if (x < 0 || n.isEmpty()) return false;
        if (n.size() >= 2) return x >= n.get(0) && x < n.get(1);
        return label.contains("以上") ? x >= n.get(0) : x < n.get(0);
    }
}
