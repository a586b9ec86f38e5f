// Stands in for the app's backend: a replacement written for tests and local runs.
package stubserver;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;
import stubserver.BackendServer.Req;

/** Bidding (checks, open and sealed bids, ranking), the user's orders, payments, registration, records, contracts. */
final class OrderRoutes {
    static final String[] ORDER_KEYS = {"id", "orderNo", "carId", "orderStatus", "carryoverStatus", "userPrice", "createTime",
            "remarks", "defaultStatus", "refuseBuyTime", "checkCarType"};
    static final String[] STAGES = {"waiting", "transaction", "depositRefund", "afterSale"};

    static String authState(JSONObject u) {
        return u.optJSONObject("realName") == null ? "1" : u.optJSONObject("corporate") == null ? "2" : "0";
    }

    static boolean marginShort(Store st, JSONObject u) {
        return new BigDecimal(u.getString("nowMoney")).compareTo(new BigDecimal(st.d.getString("deposit"))) < 0;
    }

    /** Checks shared by both bids; null when the user may bid on that car. */
    static String bidCheck(Store st, JSONObject u, String carId, String type) {
        JSONObject car = st.cars.get(carId);
        if (car == null) return "车辆不存在";
        if (!st.running(carId)) return "该车辆不在竞拍中";
        if (!car.optString("auctionType").equals(type)) return type.equals("1") ? "该车辆不是明拍车辆" : "该车辆不是暗拍车辆";
        if (st.meta.get(carId).optString("owner").equals(u.getString("mobile"))) return "不能竞拍自己的车辆";
        if (!authState(u).equals("0")) return "请先完成个人和企业认证";
        if (marginShort(st, u)) return "保证金不足，请先充值";
        return null;
    }

    static void bid(Store st, JSONObject u, String carId, long price) {
        long now = System.currentTimeMillis();
        st.bids(carId).put(new JSONObject().put("phone", u.getString("mobile")).put("name", Store.nick(u)).put("price", price).put("time", now));
        st.cars.get(carId).put("browseNumber", String.valueOf(st.ranking(carId).size()));
        JSONArray orders = u.getJSONArray("orders");
        JSONObject o = Store.byKey(orders, "carId", carId);
        if (o == null) {
            String id = st.next();
            orders.put(o = new JSONObject().put("id", id).put("orderNo", "DD" + carId + id).put("carId", carId).put("orderStatus", "1")
                    .put("carryoverStatus", "0").put("remarks", "").put("defaultStatus", "").put("refuseBuyTime", "")
                    .put("checkCarType", "1").put("createTime", Store.fmt(now)));
        }
        o.put("userPrice", String.valueOf(price)).put("paymentAmount", String.valueOf(price));
    }

    static void addRecord(JSONObject u, String type, String payType, BigDecimal price) {
        String t = Store.fmt(System.currentTimeMillis());
        u.getJSONArray("transactions").put(new JSONObject().put("transactionType", type).put("payType", payType)
                .put("price", Store.money(price)).put("createTime", t).put("status", "1"));
    }

    /** A payment asked for: checks the amount and the order, keeps it as unpaid; null when fine. */
    static String payment(Store st, JSONObject u, Req r, String channel, String tradeNo) {
        BigDecimal price;
        try { price = new BigDecimal(r.s("price")); } catch (Exception e) { return "金额有误"; }
        if (price.signum() <= 0) return "金额有误";
        String orderId = r.s("orderId");
        if (!orderId.isEmpty() && Store.byKey(u.getJSONArray("orders"), "id", orderId) == null) return "订单不存在";
        if (u.optJSONArray("payments") == null) u.put("payments", new JSONArray());
        u.getJSONArray("payments").put(new JSONObject().put("tradeNo", tradeNo).put("channel", channel).put("price", Store.money(price))
                .put("orderId", orderId).put("rechargeType", r.s("rechargeType")).put("paid", false));
        return null;
    }

    static String hex(String algo, String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance(algo).digest(s.getBytes("UTF-8"))) b.append(String.format("%02X", x));
        return b.toString();
    }

    static void register(BackendServer s) {
        Store st = s.st;
        s.on("validation", true, r -> {
            String carId = r.s("carId");
            if (!st.cars.containsKey(carId)) return fail("车辆不存在");
            if (!st.running(carId)) return fail("该车辆不在竞拍中");
            JSONObject b = st.best(carId, r.user.getString("mobile"));
            return ok(new JSONObject().put("margin", marginShort(st, r.user) ? 1 : 0)
                    .put("lastPrice", b == null ? "" : String.valueOf(b.getLong("price"))).put("auth", authState(r.user)));
        });
        s.on("whiteCarOrder", true, r -> {
            String carId = r.s("carId"), err = bidCheck(st, r.user, carId, "1");
            if (err != null) return fail(err);
            JSONObject top = st.top(carId), car = st.cars.get(carId);
            if (top != null && top.getString("phone").equals(r.user.getString("mobile"))) return fail("您已是当前最高出价");
            long min = Long.parseLong(car.getString("price")) + (top == null ? 0 : st.d.getLong("bidStep")), price;
            try { price = new BigDecimal(r.s("userPrice")).longValue(); } catch (Exception e) { return fail("请输入正确的出价金额"); }
            if (price < min) return fail("出价不能低于" + min + "元");
            bid(st, r.user, carId, price);
            car.put("price", String.valueOf(price));
            return ok(new JSONObject().put("price", String.valueOf(price))).put("msg", "出价成功");
        });
        s.on("blackCarOrder", true, r -> {
            String carId = r.s("carId"), err = bidCheck(st, r.user, carId, "2");
            if (err != null) return fail(err);
            long price;
            try { price = new BigDecimal(r.s("userPrice")).longValue(); } catch (Exception e) { return fail("请输入正确的出价金额"); }
            long floor = Long.parseLong(st.cars.get(carId).getString("price"));
            if (price < floor) return fail("出价不能低于起拍价" + floor + "元");
            JSONObject mine = st.best(carId, r.user.getString("mobile"));
            if (mine != null && price <= mine.getLong("price")) return fail("出价须高于上次出价");
            bid(st, r.user, carId, price);
            return ok(new JSONObject().put("price", String.valueOf(price))).put("msg", "出价成功");
        });
        s.on("selectPrice", true, r -> {
            String carId = r.s("carId");
            if (!st.cars.containsKey(carId)) return fail("车辆不存在");
            JSONArray out = new JSONArray();
            for (JSONObject b : st.ranking(carId)) out.put(new JSONObject().put("userPrice", Store.wan(b.getLong("price"))).put("name", b.getString("name")));
            return ok(out);
        });
        s.on("selectOrder", true, r -> {
            int status = r.i("orderStatus", 1);
            String phone = r.user.getString("mobile");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : Store.objs(r.user.getJSONArray("orders"))) {
                String carId = o.getString("carId");
                if (!st.cars.containsKey(carId)) continue;
                if (o.getString("orderStatus").equals("1") && st.ended(carId)) {
                    JSONObject top = st.top(carId);
                    o.put("orderStatus", top != null && top.getString("phone").equals(phone) ? "2" : "8");
                }
                String os = o.getString("orderStatus");
                boolean in = status == 7 ? os.equals("8") && System.currentTimeMillis() - st.meta.get(carId).getLong("end") < 30L * 86400000
                        : os.equals(String.valueOf(status));
                if (!in) continue;
                JSONObject e = new JSONObject(), top = st.top(carId);
                for (String k : ORDER_KEYS) e.put(k, o.optString(k));
                JSONObject row = new JSONObject().put("ywCarOrderEntity", e).put("carEntity", st.carOut(carId))
                        .put("winningPrice", os.equals("1") || top == null ? "" : Store.wan(top.getLong("price")) + "万")
                        .put("paymentAmount", o.optString("paymentAmount"));
                if (o.has("registrationProgress")) row.put("registrationProgress", o.getString("registrationProgress"));
                l.add(row);
            }
            l.sort((a, b) -> b.getJSONObject("ywCarOrderEntity").getString("createTime").compareTo(a.getJSONObject("ywCarOrderEntity").getString("createTime")));
            return ok(BackendServer.page(l, r));
        });
        s.on("updateOrder", true, r -> {
            JSONObject o = Store.byKey(r.user.getJSONArray("orders"), "id", r.s("orderId"));
            if (o == null) return fail("订单不存在");
            if (!o.getString("orderStatus").equals("2")) return fail("当前订单状态不可取消");
            o.put("orderStatus", "6").put("defaultStatus", "1").put("remarks", "用户放弃收购").put("refuseBuyTime", Store.fmt(System.currentTimeMillis()));
            BigDecimal have = new BigDecimal(r.user.getString("nowMoney")), cut = have.min(new BigDecimal(st.d.getString("deposit")));
            r.user.put("nowMoney", Store.money(have.subtract(cut)));
            if (cut.signum() > 0) addRecord(r.user, "4", "3", cut);
            return ok(null).put("msg", "已放弃收购");
        });
        s.on("prepaidWx", true, r -> {
            // The prepay id is made up locally here. Real WeChat Pay issues prepay_id from its own
            // order service, so the WeChat SDK cannot start a payment with this one.
            String prepay = "wx" + System.currentTimeMillis() + UUID.randomUUID().toString().substring(0, 8);
            String err = payment(st, r.user, r, "wx", prepay);
            if (err != null) return fail(err);
            JSONObject d = new JSONObject().put("appid", st.d.getString("wxAppId")).put("mch_id", st.d.getString("wxMchId")).put("prepay_id", prepay)
                    .put("packages", "Sign=WXPay").put("nonce_str", UUID.randomUUID().toString().replace("-", ""))
                    .put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign uses WeChat Pay's MD5 scheme: fields in ascending key order with the key
            // appended, then upper-case hex. This stub appends the fixed key "stub" where WeChat
            // Pay uses the merchant's API key.
            d.put("sign", hex("MD5", "appid=" + d.getString("appid") + "&noncestr=" + d.getString("nonce_str") + "&package=Sign=WXPay&partnerid="
                    + d.getString("mch_id") + "&prepayid=" + prepay + "&timestamp=" + d.getString("timeStamp") + "&key=stub"));
            return ok(d);
        });
        s.on("ali", true, r -> {
            String trade = "ALI" + System.currentTimeMillis();
            String err = payment(st, r.user, r, "ali", trade);
            if (err != null) return fail(err);
            JSONObject biz = new JSONObject().put("out_trade_no", trade).put("total_amount", Store.money(new BigDecimal(r.s("price"))))
                    .put("subject", r.s("orderId").isEmpty() ? "充值" : "代验车押金").put("product_code", "QUICK_MSECURITY_PAY");
            String info = "app_id=" + st.d.getString("aliAppId") + "&biz_content=" + URLEncoder.encode(biz.toString(), "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(Store.fmt(System.currentTimeMillis()), "UTF-8") + "&version=1.0";
            // The string declares sign_type=RSA2, which Alipay defines as an RSA signature over
            // SHA-256 made with the merchant's private key. This stub's sign is only a Base64 of
            // the SHA-256 hex digest, so Alipay would not accept it.
            return ok(info + "&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(hex("SHA-256", info).getBytes()), "UTF-8"));
        });
        s.on("selectRegistration", true, r -> {
            String carId = r.s("carId");
            JSONObject o = null;
            for (JSONObject x : Store.objs(r.user.getJSONArray("orders")))
                if (x.getString("carId").equals(carId) && x.getString("orderStatus").equals("5")) o = x;
            if (o == null) return fail("暂无过户信息");
            JSONArray stages = o.optJSONArray("registration");
            JSONObject e = new JSONObject().put("id", o.getString("id")).put("userId", r.user.getString("id")).put("carId", carId);
            for (int k = 0; k < 4; k++) {
                String v = stages == null ? (k == 0 ? "1" : "2") : stages.getString(k);
                e.put(STAGES[k], v).put(STAGES[k] + "Time", v.equals("3") ? st.at(-190 + 30 * k) : "");
            }
            return ok(new JSONObject().put("ywUserRegistrationEntity", e));
        });
        s.on("transactionRecords", true, r -> {
            List<JSONObject> all = Store.objs(r.user.getJSONArray("transactions"));
            all.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (JSONObject t : all) {
                String c = t.getString("createTime"), month = c.substring(0, 4) + "年" + c.substring(5, 7) + "月";
                groups.computeIfAbsent(month, k -> new JSONArray()).put(new JSONObject().put("status", t.getString("status"))
                        .put("price", t.getString("price")).put("createTime", c).put("transactionType", t.getString("transactionType"))
                        .put("dateTime", c.substring(0, 10)).put("payType", t.getString("payType")));
            }
            List<JSONObject> l = new ArrayList<>();
            for (Map.Entry<String, JSONArray> g : groups.entrySet()) l.add(new JSONObject().put("time", g.getKey()).put("value", g.getValue()));
            return ok(BackendServer.page(l, r));
        });
        s.on("contract/list", true, r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : Store.objs(r.user.getJSONArray("contracts")))
                l.add(new JSONObject().put("carModels", c.getString("carModels")).put("contractTime", c.getString("contractTime")).put("contract", c.getJSONArray("contract")));
            l.sort((a, b) -> b.getString("contractTime").compareTo(a.getString("contractTime")));
            return ok(BackendServer.page(l, r));
        });
    }
}
