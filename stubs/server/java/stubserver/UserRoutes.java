// Stands in for the app's backend: a replacement written for tests and local runs.
package stubserver;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

/** Uploads, premises, company and personal certification, certifiers and bank cards. */
final class UserRoutes {
    static final String ID_NO = "\\d{17}[\\dXx]|\\d{15}";

    static void register(BackendServer s) {
        Store st = s.st;
        s.on("upload_file", true, r -> {
            Object[] p = r.parts.get("file");
            if (p == null || ((byte[]) p[2]).length == 0) return fail("请选择上传的文件");
            String file = (String) p[0], ext = file.contains(".") ? file.substring(file.lastIndexOf('.')).toLowerCase() : ".jpg";
            if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".jpg";
            String name = st.next() + ext;
            st.uploads.put(name, (byte[]) p[2]);
            return ok(Store.B + "images/up/" + name).put("msg", "上传成功");
        });
        s.on("updatePremises", true, r -> {
            if (r.s("premisesProvince").isEmpty() || r.s("premisesCity").isEmpty()) return fail("请选择所在地区");
            for (String k : new String[]{"premisesProvince", "premisesCity", "premisesCounty"}) r.user.put(k, r.s(k));
            return ok(null).put("msg", "修改成功");
        });
        s.on("select_corporate", true, r -> {
            JSONObject c = r.user.optJSONObject("corporate");
            return ok(c != null ? c : new JSONObject().put("corporateName", "").put("businessLicenseNo", "").put("picture", new JSONArray()));
        });
        BackendServer.Route corporate = r -> {
            JSONArray lic = r.arr("businessLicense"), pics = new JSONArray();
            for (int k = 0; k < lic.length(); k++) if (!Store.img(lic.optString(k)).isEmpty()) pics.put(Store.img(lic.optString(k)));
            if (r.s("corporateName").isEmpty()) return fail("请输入企业名称");
            if (r.s("businessLicenseNo").isEmpty()) return fail("请输入营业执照号");
            if (pics.length() == 0) return fail("请上传营业执照");
            r.user.put("corporate", new JSONObject().put("corporateName", r.s("corporateName"))
                    .put("businessLicenseNo", r.s("businessLicenseNo")).put("picture", pics));
            if (r.user.getString("role").equals("1")) r.user.put("role", "3");
            return ok(null).put("msg", "提交成功");
        };
        s.on("corporate/save_auth_from_wechat", true, corporate);
        s.on("save_auth", true, corporate);
        s.on("user/select_auth", true, r -> ok(r.user.optJSONObject("realName") != null ? "1" : "0"));
        s.on("user/save_auth_from_wechat", true, r -> {
            if (r.s("cardName").isEmpty()) return fail("请输入真实姓名");
            if (!r.s("cardNo").matches(ID_NO)) return fail("请输入正确的身份证号");
            r.user.put("realName", new JSONObject().put("cardName", r.s("cardName")).put("cardNo", r.s("cardNo"))
                    .put("cardFront", Store.img(r.s("cardFront"))).put("cardBack", Store.img(r.s("cardBack"))));
            return ok(null).put("msg", "认证成功");
        });
        s.on("certifier/list", true, r -> ok(BackendServer.page(Store.objs(r.user.getJSONArray("certifiers")), r)));
        s.on("certifier/add", true, r -> {
            if (r.s("certifierName").isEmpty()) return fail("请输入姓名");
            if (!r.s("certifierCardNo").matches(ID_NO)) return fail("请输入正确的身份证号");
            if (!LoginRoutes.phoneOk(r.s("certifierCardPhone"))) return fail("请输入正确的手机号");
            JSONObject c = new JSONObject().put("id", st.next()).put("userId", r.user.getString("id"));
            for (String k : new String[]{"certifierName", "certifierCardNo", "certifierCardPhone"}) c.put(k, r.s(k));
            c.put("certifierCardFront", Store.img(r.s("certifierCardFront"))).put("certifierCardBack", Store.img(r.s("certifierCardBack")));
            r.user.getJSONArray("certifiers").put(c);
            return ok(null).put("msg", "添加成功");
        });
        s.on("certifier/del", true, r -> {
            JSONArray a = r.user.getJSONArray("certifiers");
            if (Store.byKey(a, "id", r.s("id")) == null) return fail("认证人不存在");
            Store.removeByKey(a, "id", r.s("id"));
            return ok(null).put("msg", "删除成功");
        });
        s.on("selectBank", true, r -> ok(r.user.getJSONArray("banks")));
        s.on("addBank", true, r -> {
            if (r.s("name").isEmpty()) return fail("请输入持卡人姓名");
            if (!r.s("bankNumber").replace(" ", "").matches("\\d{12,19}")) return fail("请输入正确的银行卡号");
            if (r.s("bank").isEmpty()) return fail("请输入开户银行");
            JSONArray a = r.user.getJSONArray("banks");
            if (Store.byKey(a, "bankNumber", r.s("bankNumber").replace(" ", "")) != null) return fail("该银行卡已添加");
            a.put(new JSONObject().put("id", st.next()).put("userId", r.user.getString("id")).put("name", r.s("name"))
                    .put("bankNumber", r.s("bankNumber").replace(" ", "")).put("bank", r.s("bank")).put("branch", r.s("branch")));
            return ok(null).put("msg", "添加成功");
        });
        s.on("deleteBank", true, r -> {
            JSONArray a = r.user.getJSONArray("banks");
            if (Store.byKey(a, "id", r.s("id")) == null) return fail("银行卡不存在");
            Store.removeByKey(a, "id", r.s("id"));
            return ok(null).put("msg", "删除成功");
        });
    }
}
