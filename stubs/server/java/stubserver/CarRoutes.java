// Stands in for the app's backend: a replacement written for tests and local runs.
package stubserver;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;

/** Banners, the auction car list and detail, guesses, follows, and the brand / city / plate catalogues. */
final class CarRoutes {
    static void register(BackendServer s) {
        Store st = s.st;
        s.on("banner_list", false, r -> {
            List<JSONObject> l = Store.objs(st.d.getJSONArray("banners"));
            l.sort((a, b) -> Integer.compare(a.getInt("bannerOrder"), b.getInt("bannerOrder")));
            return ok(new JSONArray(l));
        });
        s.on("selectCar", false, r -> {
            String type = r.s("auctionType");
            List<JSONObject> l = new ArrayList<>();
            for (String id : st.runningIds()) {
                JSONObject c = st.carOut(id);
                if ((type.isEmpty() || type.equals(c.optString("auctionType"))) && Store.matches(c, r.body)) l.add(c);
            }
            return ok(BackendServer.page(l, r));
        });
        s.on("selectCarDetails", false, r -> {
            String id = r.s("carId");
            if (!st.cars.containsKey(id)) return fail("车辆不存在");
            JSONArray users = new JSONArray();
            List<JSONObject> bids = Store.objs(st.bids(id));
            bids.sort((a, b) -> Long.compare(b.getLong("time"), a.getLong("time")));
            for (JSONObject b : bids) users.put(new JSONObject().put("firstname", b.getString("name")).put("time", String.valueOf(b.getLong("time"))));
            return ok(new JSONObject().put("carpicture", st.meta.get(id).getJSONObject("picture")).put("car", st.carOut(id))
                    .put("detection", st.detection(id)).put("userList", users));
        });
        s.on("guessLike", false, r -> {
            JSONObject me = st.cars.get(r.s("carId"));
            if (me == null) return fail("车辆不存在");
            String brand = me.optString("carModels").split(" ")[0];
            double price = me.optDouble("price", 0);
            List<JSONObject> l = new ArrayList<>();
            for (String id : st.runningIds()) {
                if (id.equals(me.getString("id"))) continue;
                JSONObject c = st.carOut(id);
                int score = (c.optString("carModels").startsWith(brand) ? 3 : 0) + (c.optString("level").equals(me.optString("level")) ? 2 : 0)
                        + (c.optString("carCity").equals(me.optString("carCity")) ? 1 : 0)
                        + (Math.abs(c.optDouble("price", 0) - price) <= price * 0.3 ? 1 : 0);
                l.add(c.put("_score", score));
            }
            l.sort((a, b) -> b.getInt("_score") - a.getInt("_score"));
            JSONArray out = new JSONArray();
            for (int k = 0; k < Math.min(6, l.size()); k++) { l.get(k).remove("_score"); out.put(l.get(k)); }
            return ok(out);
        });
        s.on("findAttention", true, r -> {
            if (!st.cars.containsKey(r.s("carId"))) return fail("车辆不存在");
            return ok(Store.has(r.user.getJSONArray("follows"), r.s("carId")) ? 1 : 0);
        });
        s.on("updateAttention", true, r -> {
            String id = r.s("carId");
            if (!st.cars.containsKey(id)) return fail("车辆不存在");
            JSONArray f = r.user.getJSONArray("follows");
            boolean was = Store.has(f, id);
            if (was) { for (int k = f.length() - 1; k >= 0; k--) if (f.optString(k).equals(id)) f.remove(k); } else f.put(id);
            return ok(was ? 0 : 1).put("msg", was ? "已取消关注" : "关注成功");
        });
        s.on("selectAttention", true, r -> {
            JSONArray out = new JSONArray(), f = r.user.getJSONArray("follows");
            for (int k = f.length() - 1; k >= 0; k--) if (st.cars.containsKey(f.optString(k))) out.put(st.carOut(f.optString(k)));
            return ok(out);
        });
        s.on("selectCarBrand", false, r -> {
            JSONArray hot = new JSONArray();
            Map<String, JSONArray> byLetter = new TreeMap<>();
            for (JSONObject b : Store.objs(st.d.getJSONArray("brands"))) {
                JSONObject o = brand(st, b);
                if (o.getString("isRecommend").equals("1")) hot.put(o);
                byLetter.computeIfAbsent(o.getString("brandInitial"), k -> new JSONArray()).put(o);
            }
            JSONArray all = new JSONArray();
            for (Map.Entry<String, JSONArray> e : byLetter.entrySet()) all.put(new JSONObject().put("brand_initial", e.getKey()).put("brand", e.getValue()));
            return ok(new JSONObject().put("hotBrand", hot).put("allBrand", all));
        });
        s.on("selectCarSeriesGroup", false, r -> {
            JSONObject b = Store.byKey(st.d.getJSONArray("brands"), "brandId", r.s("brandId"));
            if (b == null) return fail("品牌不存在");
            JSONArray out = new JSONArray(), groups = b.getJSONArray("groups");
            for (int g = 0; g < groups.length(); g++) {
                JSONObject grp = groups.getJSONObject(g);
                JSONArray series = new JSONArray();
                for (JSONObject x : Store.objs(grp.getJSONArray("series")))
                    series.put(new JSONObject().put("seriesId", x.getString("seriesId")).put("groupId", b.getString("brandId") + g)
                            .put("seriesName", x.getString("seriesName")).put("fullName", x.getString("seriesName"))
                            .put("isDel", "0").put("createTime", st.d.getString("created")));
                out.put(new JSONObject().put("seriesGroup", grp.getString("seriesGroup")).put("series", series));
            }
            return ok(out);
        });
        s.on("selectModels", false, r -> {
            String sid = r.s("seriesId");
            for (JSONObject b : Store.objs(st.d.getJSONArray("brands")))
                for (JSONObject g : Store.objs(b.getJSONArray("groups")))
                    for (JSONObject x : Store.objs(g.getJSONArray("series"))) {
                        if (!x.getString("seriesId").equals(sid)) continue;
                        JSONArray out = new JSONArray(), models = x.getJSONArray("models");
                        for (int k = 0; k < models.length(); k++) {
                            String name = models.getString(k);
                            out.put(new JSONObject().put("modelsId", sid + (k + 1)).put("seriesId", sid).put("modelsName", name)
                                    .put("yearType", name.split(" ")[0]).put("isDel", "0").put("createTime", st.d.getString("created")));
                        }
                        return ok(out);
                    }
            return fail("车系不存在");
        });
        s.on("selectCarCity", false, r -> {
            JSONArray hot = new JSONArray(), all = new JSONArray(), cs = st.d.getJSONArray("cities");
            Map<String, JSONArray> byLetter = new TreeMap<>();
            for (int k = 0; k < cs.length(); k++) {
                JSONArray c = cs.getJSONArray(k);
                JSONObject o = new JSONObject().put("id", c.getString(0)).put("city", c.getString(1)).put("hotCity", c.getString(2)).put("initial", c.getString(3));
                if (c.getString(2).equals("1")) hot.put(o);
                byLetter.computeIfAbsent(c.getString(3), x -> new JSONArray()).put(o);
            }
            for (Map.Entry<String, JSONArray> e : byLetter.entrySet()) all.put(new JSONObject().put("cityInitial", e.getKey()).put("citys", e.getValue()));
            return ok(new JSONObject().put("hotCity", hot).put("allCity", all));
        });
        s.on("selectCarCard", false, r -> {
            JSONArray all = new JSONArray(), cs = st.d.getJSONArray("cards");
            for (int k = 0; k < cs.length(); k++) {
                JSONArray c = cs.getJSONArray(k);
                all.put(new JSONObject().put("id", c.getString(0)).put("plateCharacter", c.getString(1)).put("hotCard", c.getInt(2)));
            }
            return ok(new JSONObject().put("allCard", all));
        });
    }

    static JSONObject brand(Store st, JSONObject b) {
        return new JSONObject().put("brandId", b.getString("brandId")).put("brandName", b.getString("brandName"))
                .put("brandInitial", b.getString("brandInitial")).put("brandLogo", Store.B + "images/brand/" + b.getString("brandId") + ".png")
                .put("isRecommend", b.optString("isRecommend", "0")).put("isDel", "0").put("createTime", st.d.getString("created"));
    }
}
