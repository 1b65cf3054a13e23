package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SIP account servlet (SipApi, /vdcs_hori): registration keeps the SIP account it is sent;
 * an account name it already holds is refused (code "1").
 */
final class AvEndpoints {

    private AvEndpoints() {
    }

    static void register(BackendStub b) {
        Map<String, JsonObject> sipAccounts = new HashMap<>(); // by name: phone, password
        b.route("/vdcs_hori/servlet/userRegisterServlet", req -> {
            JsonObject body = req.has("body") ? req.getAsJsonObject("body") : new JsonObject();
            String name = BackendStub.str(body, "registerAccount");
            if (name.isEmpty() || BackendStub.str(body, "password").isEmpty()) {
                return BackendStub.answer("005", "账号或密码为空");
            }
            JsonObject reply = BackendStub.answer("0", sipAccounts.containsKey(name) ? "账号已存在" : "注册成功");
            reply.addProperty("code", sipAccounts.putIfAbsent(name, body.deepCopy()) == null ? "0" : "1");
            return reply;
        });
    }
}
