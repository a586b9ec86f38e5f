// Stands in for the app's backend: a replacement written for tests and local runs.
package stubserver;

import static stubserver.BackendServer.fail;
import static stubserver.BackendServer.ok;

import java.security.SecureRandom;
import org.json.JSONObject;

/** SMS codes, logins, passwords, phone change, account deletion, version check, service numbers. */
final class LoginRoutes {
    private static final SecureRandom RND = new SecureRandom();

    static boolean phoneOk(String p) { return p.matches("1\\d{10}"); }

    static String pwCheck(String pw) { return pw.length() < 6 || pw.length() > 20 ? "密码长度为6-20位" : null; }

    /** Checks and uses up the last code sent to that phone; null when it matches, else the message. */
    static String useCode(Store st, String phone, String code) {
        if (code.isEmpty()) return "请输入验证码";
        String[] c = st.codes.get(phone);
        if (c == null) return "请先获取验证码";
        if (System.currentTimeMillis() - Long.parseLong(c[2]) > 300000) { st.codes.remove(phone); return "验证码已过期，请重新获取"; }
        if (!c[0].equals(code)) return "验证码错误";
        st.codes.remove(phone);
        return null;
    }

    static void register(BackendServer s) {
        Store st = s.st;
        s.on("send_code", false, r -> {
            String phone = r.s("phone"), type = r.s("type");
            if (!phoneOk(phone)) return fail("请输入正确的手机号");
            JSONObject owner = st.users.get(phone);
            switch (type) {
                case "2": break;
                case "3": if (owner == null) return fail("该手机号未注册"); break;
                case "1": case "4": case "5":
                    if (r.user == null) return new JSONObject().put("code", "401").put("msg", "请先登录");
                    if (!type.equals("5") && !phone.equals(r.user.getString("mobile"))) return fail("手机号与当前账号不一致");
                    if (type.equals("5") && owner != null) return fail("该手机号已被注册");
                    break;
                default: return fail("验证码类型有误");
            }
            String code = String.format("%06d", RND.nextInt(1000000));
            st.codes.put(phone, new String[]{code, type, String.valueOf(System.currentTimeMillis())});
            st.lastCode.put(phone, code);
            // The code is only printed to standard output here. No text message is sent, even
            // though the reply says "验证码已发送" (code sent).
            System.out.println("[SMS] to " + phone + " (type " + type + "): 验证码 " + code);
            return ok(null).put("msg", "验证码已发送");
        });
        s.on("check_code", false, r -> {
            String phone = r.s("phone"), err = useCode(st, phone, r.s("code"));
            if (err != null) return fail(err);
            st.verified.put(phone, System.currentTimeMillis());
            return ok(null).put("msg", "验证成功");
        });
        s.on("login_bycode", false, r -> {
            String phone = r.s("phone");
            if (!phoneOk(phone)) return fail("请输入正确的手机号");
            String err = useCode(st, phone, r.s("code"));
            if (err != null) return fail(err);
            JSONObject u = st.users.get(phone);
            return ok(st.login(u == null ? st.newUser(phone) : u)).put("msg", "登录成功");
        });
        s.on("login", false, r -> {
            JSONObject u = st.users.get(r.s("mobile"));
            if (u == null) return fail("该手机号未注册");
            if (u.optString("password").isEmpty()) return fail("该账号未设置登录密码，请使用验证码登录");
            if (!u.getString("password").equals(r.s("password"))) return fail("密码错误");
            return ok(st.login(u)).put("msg", "登录成功");
        });
        s.on("set_password_and_load", false, r -> {
            String phone = r.s("mobile"), pw = r.s("password");
            JSONObject u = st.users.get(phone);
            if (u == null) return fail("该手机号未注册");
            if (pwCheck(pw) != null) return fail(pwCheck(pw));
            if (!st.takeVerified(phone)) return fail("请先验证手机号");
            u.put("password", pw);
            return ok(st.login(u)).put("msg", "设置成功");
        });
        s.on("selectUser", true, r -> ok(Store.userData(r.user)));
        s.on("select_login", true, r -> ok(r.user.optString("password").isEmpty() ? 1 : 2));
        s.on("select_deal", true, r -> ok(r.user.optString("dealPassword").isEmpty() ? 1 : 2));
        for (String[] p : new String[][]{{"creat_login_password", "password", "登录"}, {"creat_deal_password", "dealPassword", "交易"},
                {"set_login_password", "password", "登录"}, {"set_deal_password", "dealPassword", "交易"}}) {
            boolean create = p[0].startsWith("creat");
            s.on(p[0], true, r -> {
                String pw = r.s("password");
                if (p[1].equals("dealPassword") ? !pw.matches("\\d{6}") : pwCheck(pw) != null)
                    return fail(p[1].equals("dealPassword") ? "交易密码为6位数字" : pwCheck(pw));
                if (create && !r.user.optString(p[1]).isEmpty()) return fail(p[2] + "密码已设置");
                if (!create && !st.takeVerified(r.user.getString("mobile"))) return fail("请先验证手机号");
                r.user.put(p[1], pw);
                return ok(null).put("msg", p[2] + "密码设置成功");
            });
        }
        s.on("user/set_mobile", true, r -> {
            String phone = r.s("mobile");
            if (!phoneOk(phone)) return fail("请输入正确的手机号");
            if (st.users.containsKey(phone)) return fail("该手机号已被注册");
            if (!st.takeVerified(phone)) return fail("请先验证手机号");
            String old = r.user.getString("mobile");
            st.users.remove(old);
            r.user.put("mobile", phone);
            st.users.put(phone, r.user);
            for (JSONObject m : st.meta.values()) {
                if (m.optString("owner").equals(old)) m.put("owner", phone);
                for (JSONObject b : Store.objs(m.getJSONArray("bids"))) if (b.getString("phone").equals(old)) b.put("phone", phone);
            }
            return ok(null).put("msg", "修改成功");
        });
        s.on("user/deleteUser", true, r -> {
            st.users.remove(r.user.getString("mobile"));
            st.tokens.values().removeIf(u -> u == r.user);
            return ok(null).put("msg", "账号已注销");
        });
        s.on("version/check_version", false, r -> {
            JSONObject v = st.d.getJSONObject("version");
            boolean up = v.getString("platform").equalsIgnoreCase(r.s("platform")) && v.getInt("insideVersionNum") > r.i("insideVersion", 0);
            JSONObject data = new JSONObject().put("is_update", up);
            if (up) data.put("versionDate", v);
            return ok(data);
        });
        s.on("getNumber", false, r -> ok(st.d.getJSONObject("numbers")));
    }
}
