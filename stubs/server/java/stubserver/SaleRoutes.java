// Stands in for the app's backend: a replacement written for tests and local runs.
package stubserver;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/** Listing a car: a car record built up step by step (licence, photos, details, inspection, terms), and the audit lists. */
final class SaleRoutes {
    static final String[] PUT_KEYS = {"carStatus", "ratingProcedures", "carCondition", "recordPrice", "isRecommend"};

    static String plain(Object v) {
        try { return new BigDecimal(v.toString()).stripTrailingZeros().toPlainString(); } catch (Exception e) { return v.toString(); }
    }

    static void register(BackendServer s) {
        Store st = s.st;
        s.on("upload_car", true, r -> {
            if (r.user.getString("role").equals("1")) return fail("请先完成企业认证后再卖车");
            JSONObject car = st.newCar(r.user);
            return ok(new JSONObject().put("carId", car.getString("id"))
                    .put("pictureId", st.meta.get(car.getString("id")).getJSONObject("picture").getString("id")));
        });
        s.on("upload_credentials", true, r -> {
            JSONObject car = st.ownCar(r.user, r.s("carId"));
            if (car == null) return fail("车辆不存在");
            if (r.s("drivingLicense").isEmpty() || r.s("nameplate").isEmpty()) return fail("请上传行驶证和铭牌照片");
            JSONObject p = st.meta.get(car.getString("id")).getJSONObject("picture");
            p.put("drivingLicense", Store.img(r.s("drivingLicense"))).put("nameplate", Store.img(r.s("nameplate")));
            return ok(null).put("msg", "上传成功");
        });
        s.on("upload_car_picture", true, r -> {
            JSONObject car = st.ownCar(r.user, r.s("carId"));
            if (car == null) return fail("车辆不存在");
            for (int k = 2; k < Store.SLOTS.length; k++) if (r.s(Store.SLOTS[k]).isEmpty()) return fail("请上传全部车辆照片");
            JSONObject p = st.meta.get(car.getString("id")).getJSONObject("picture");
            for (int k = 2; k < Store.SLOTS.length; k++) p.put(Store.SLOTS[k], Store.img(r.s(Store.SLOTS[k])));
            car.put("coverPicture", p.getString("leftFront"));
            return ok(null).put("msg", "上传成功");
        });
        s.on("upload_car_message", true, r -> {
            JSONObject car = st.ownCar(r.user, r.s("id"));
            if (car == null) return fail("车辆不存在");
            if (r.has("auctionType")) {
                String type = r.s("auctionType");
                if (r.s("carStatus").isEmpty()) return fail("请选择车源");
                if (!type.equals("1") && !type.equals("2")) return fail("请选择拍场");
                BigDecimal price;
                try { price = new BigDecimal(r.s("price")); } catch (Exception e) { return fail("请输入正确的价格"); }
                if (price.signum() <= 0) return fail("请输入正确的价格");
                if (car.optString("carModels").isEmpty()) return fail("请先完善车辆信息");
                for (String k : PUT_KEYS) car.put(k, r.s(k));
                car.put("auctionType", type).put("price", String.valueOf(price.longValue())).put("reviewStatus", "1")
                        .put("createTime", Store.fmt(System.currentTimeMillis()));
                JSONObject p = st.meta.get(car.getString("id")).getJSONObject("picture");
                for (String k : Store.SLOTS) p.put(k + "Remake", "");
            } else {
                if (r.s("carModels").isEmpty()) return fail("请选择车型");
                for (String k : Store.keys(r.body)) {
                    if (k.equals("id")) continue;
                    Object v = r.body.get(k);
                    if (v instanceof JSONArray) {
                        StringBuilder b = new StringBuilder();
                        for (int i = 0; i < ((JSONArray) v).length(); i++) b.append(i > 0 ? "," : "").append(((JSONArray) v).optString(i));
                        car.put(k, b.toString());
                    } else if (k.equals("mileage")) car.put(k, r.body.getDouble(k));
                    else car.put(k, v instanceof Number ? plain(v) : r.s(k));
                }
            }
            if (car.optString("carDetectionId").isEmpty()) car.put("carDetectionId", st.next());
            return ok(new JSONObject().put("detectionId", car.getString("carDetectionId"))).put("msg", "上传成功");
        });
        s.on("check/select_by_id", false, r -> {
            JSONArray names = st.d.getJSONObject("checks").optJSONArray(r.id);
            if (names == null) return fail("检测项不存在");
            JSONObject opts = st.d.getJSONObject("checkOptions");
            JSONArray out = new JSONArray(), content = opts.has(r.id) ? opts.getJSONArray(r.id) : opts.getJSONArray("default");
            for (int k = 0; k < names.length(); k++)
                out.put(new JSONObject().put("id", r.id + (k < 9 ? "0" : "") + (k + 1)).put("checkItem", names.getString(k))
                        .put("itemArr", String.valueOf(k)).put("subType", r.id).put("checkContent", content));
            return ok(out);
        });
        s.on("upload_check_items", true, r -> {
            JSONObject car = null;
            for (String id : st.cars.keySet()) {
                JSONObject c = st.ownCar(r.user, id);
                if (c != null && c.optString("carDetectionId").equals(r.s("detectionId"))) car = c;
            }
            if (car == null) return fail("检测单不存在");
            JSONArray in = r.arr("detection"), det = new JSONArray();
            String report = "";
            for (int k = 0; k < in.length(); k++) {
                JSONObject it = in.getJSONObject(k);
                JSONArray content = it.optJSONArray("content") == null ? new JSONArray() : it.getJSONArray("content"), im = new JSONArray();
                if (it.optString("checkName").equals("备注") || it.optInt("subType") == 11) {
                    for (int j = 0; j < content.length(); j++) report += (report.isEmpty() ? "" : "；") + content.optString(j);
                    continue;
                }
                JSONArray src = it.optJSONArray("image");
                for (int j = 0; src != null && j < src.length(); j++) if (!Store.img(src.optString(j)).isEmpty()) im.put(Store.img(src.optString(j)));
                if (content.length() == 0) content.put(im.length() > 0 ? "见图片" : "正常");
                det.put(new JSONObject().put("id", it.optInt("id")).put("subType", it.optInt("subType")).put("itemArr", it.optInt("itemArr"))
                        .put("checkName", it.optString("checkName")).put("content", content).put("image", im));
            }
            st.meta.get(car.getString("id")).put("det", det).put("report", report.isEmpty() ? "车况正常" : report);
            return ok(null).put("msg", "上传成功");
        });
        s.on("first_audit", true, r -> {
            JSONArray want = r.body.optJSONArray("reviewStatus");
            List<JSONObject> l = new ArrayList<>();
            for (String id : st.cars.keySet()) {
                JSONObject c = st.ownCar(r.user, id);
                if (c == null || !c.optString("reviewStatus").matches("[123]")) continue;
                if (want != null && want.length() > 0 && !Store.has(want, c.getString("reviewStatus"))) continue;
                l.add(new JSONObject().put("carId", id).put("coverPicture", c.optString("coverPicture")).put("carCity", c.optString("carCity"))
                        .put("carModel", c.optString("carModels")).put("displacement", c.optString("displacement"))
                        .put("carNo", c.optString("carNo")).put("reviewStatus", c.getString("reviewStatus")).put("_t", c.optString("createTime")));
            }
            l.sort((a, b) -> b.getString("_t").compareTo(a.getString("_t")));
            for (JSONObject o : l) o.remove("_t");
            return ok(BackendServer.page(l, r));
        });
        s.on("first_audit_by_id", true, r -> {
            JSONObject car = st.ownCar(r.user, r.id);
            if (car == null) return fail("车辆不存在");
            return ok(new JSONObject().put("picture", st.meta.get(r.id).getJSONObject("picture")).put("car", st.carOut(r.id)));
        });
    }
}
