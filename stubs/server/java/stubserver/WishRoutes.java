// Stands in for the app's backend: a replacement written for tests and local runs.
package stubserver;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/** The user's wished-for cars, each with the auction cars that match it. */
final class WishRoutes {
    static final String[] SHOWN = {"carAge", "carCard", "carModels", "carStatus", "carCity"};

    static void register(BackendServer s) {
        Store st = s.st;
        s.on("selectUserWish", true, r -> {
            JSONArray ws = r.user.getJSONArray("wishes");
            List<JSONObject> l = new ArrayList<>();
            for (int k = ws.length() - 1; k >= 0; k--) {
                JSONObject w = ws.getJSONObject(k), shown = new JSONObject().put("wishId", w.getString("wishId"));
                for (String f : SHOWN) shown.put(f, Store.list(w.opt(f)).toString());
                JSONArray cars = new JSONArray();
                for (String id : st.runningIds()) {
                    JSONObject c = st.carOut(id);
                    if (Store.matches(c, w)) cars.put(c);
                }
                l.add(new JSONObject().put("userWish", shown).put("carList", cars));
            }
            return ok(BackendServer.page(l, r));
        });
        s.on("addUserWish", true, r -> {
            JSONArray ws = r.user.getJSONArray("wishes");
            if (ws.length() >= st.d.getInt("maxWishes")) return fail("心愿车最多添加" + st.d.getInt("maxWishes") + "个");
            JSONObject w = new JSONObject().put("wishId", st.next());
            for (String f : Store.FILTERS) w.put(f, r.arr(f));
            ws.put(w);
            return ok(new JSONObject().put("wishId", w.getString("wishId"))).put("msg", "添加成功");
        });
        s.on("delectUserWish", true, r -> {
            JSONArray ws = r.user.getJSONArray("wishes");
            if (Store.byKey(ws, "wishId", r.s("wishId")) == null) return fail("心愿不存在");
            Store.removeByKey(ws, "wishId", r.s("wishId"));
            return ok(null).put("msg", "删除成功");
        });
    }
}
