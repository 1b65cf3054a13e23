package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The older version's platform (/uums users, /chims user auth info) in the backend stand-in:
 * login, SMS codes and their check, new user, new password, user info, real-name state; the
 * personal tab's password and bound phone changes, profile update, real-name verification,
 * feedback, the statement and help pages; and the
 * configuration (file server: this stand-in; XMPP: prosody on 127.0.0.1:5222, domain
 * cluster.openfire, where a login makes sure the user's chat account exists; SIP: a
 * SipServerStub on loopback that knows these users; the newest app version, "appVersion" of
 * seedB). Users ("users" of seedB, by "account")
 * start from stubs/backend/seed-smartmedical.json; the SMS texts "sent" (codes, a new password)
 * are kept in BackendStub.sentCodes by phone.
 */
final class SmartMedicalEndpoints {

    private final BackendStub b;
    /** Users by their platform account; each holds its profile, password and current token. */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** The SIP server: the users' accounts and passwords. */
    private final SipServerStub sip;
    /** The feedback received (userId, sex, age, msg as sent), oldest first. */
    final java.util.List<JsonObject> advices = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Phones whose registration code was checked. */
    private final Set<String> checkedPhones = new HashSet<>();
    private final Random random = new Random();

    private SmartMedicalEndpoints(BackendStub b) {
        this.b = b;
        for (JsonElement e : b.seedB.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(BackendStub.str(u, "account"), u);
        }
        try {
            sip = SipServerStub.start(0, "talkback.local",
                    account -> users.containsKey(account) ? BackendStub.str(users.get(account), "password") : null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void stop() {
        sip.stop();
    }

    static SmartMedicalEndpoints register(BackendStub b) {
        SmartMedicalEndpoints p = new SmartMedicalEndpoints(b);
        b.route("/uums/servlet/userLoginServlet", p::login);
        b.route("/uums/servlet/getRandomCodeServlet", req -> p.sendCode(req, false));
        b.route("/uums/servlet/getRandomCodeForPasswordServlet", req -> p.sendCode(req, true));
        b.route("/uums/servlet/checkRandomCodeServlet", p::checkCode);
        b.route("/uums/servlet/addNewUserServlet", p::addUser);
        b.route("/uums/servlet/findPasswordServlet", p::newPassword);
        b.route("/uums/servlet/searchUserInfoServlet", p::userInfo);
        b.route("/uums/servlet/getAllConfigsServlet", p::configs);
        b.route("/chims/servlet/getUserAuthInfo", p::authInfo);
        b.route("/uums/servlet/updateUserPasswordServlet", p::changePassword);
        b.route("/uums/servlet/changeUserPhoneServlet", p::changePhone);
        b.route("/uums/servlet/updateUserInfoServlet", p::updateUserInfo);
        b.route("/chims/servlet/saveOrUpdateUserAuthInfo", p::saveAuthInfo);
        b.route("/chims/servlet/addUserAdivceRsponseServlet", p::advice);
        return p;
    }

    /** The help topics' pages (index.jsp?img=TOPIC), as the help list names them. */
    private static final Map<String, String> HELP = Map.of(
            "register", "在登录页点击注册，输入手机号码并获取验证码，设置密码后即可登录。",
            "appointment", "在医疗页选择医院和科室，选择医生的出诊时间，确认后即预约成功。",
            "selfexam", "在健康页进入健康自检，选择测量项目，按说明连接设备后开始测量。",
            "gesture", "在我的-更多设置中开启手势锁，绘制两次相同的手势即设置成功。");

    /** GET of the statement page (/chims/mobilePage/announce.jsp) or a help page; else 404. */
    static void page(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String text = null;
        if (path.equals("/chims/mobilePage/announce.jsp")) {
            text = "<h3>声明</h3><p>本应用提供的健康信息仅供参考，不能代替医生的诊断和治疗。</p>";
        } else if (path.equals("/chims/andoird_client_help/index.jsp") && HELP.containsKey(query.replaceFirst("^img=", ""))) {
            text = "<p>" + HELP.get(query.replaceFirst("^img=", "")) + "</p>";
        }
        byte[] bytes = text == null ? new byte[0]
                : ("<html><head><meta charset=\"utf-8\"></head><body>" + text + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(text == null ? 404 : 200, text == null ? -1 : bytes.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject body(JsonObject req) {
        return req.has("body") && req.get("body").isJsonObject() ? req.getAsJsonObject("body") : new JsonObject();
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (!phone.isEmpty() && phone.equals(BackendStub.str(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    /** The user of that platform account or phone, or null. */
    JsonObject user(String accountOrPhone) {
        JsonObject u = users.get(accountOrPhone);
        return u != null ? u : byPhone(accountOrPhone);
    }

    /** The user whose current token the header carries, or null. */
    JsonObject userOf(JsonObject req) {
        String token = BackendStub.str(req.has("header") ? req.getAsJsonObject("header") : null, "token");
        for (JsonObject u : users.values()) {
            if (!token.isEmpty() && token.equals(BackendStub.str(u, "token"))) {
                return u;
            }
        }
        return null;
    }

    /** By platform account or phone, and password: a new token. */
    private JsonObject login(JsonObject req) {
        JsonObject body = body(req);
        String account = BackendStub.str(body, "account");
        JsonObject u = users.containsKey(account) ? users.get(account) : byPhone(account);
        if (u == null || !BackendStub.str(body, "password").equals(BackendStub.str(u, "password"))) {
            return BackendStub.answer("1", "帐号或密码错误");
        }
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        ChatEndpoints.ensureAccount(BackendStub.str(u, "account"), BackendStub.str(u, "password"));
        JsonObject reply = BackendStub.answer("0", "登录成功");
        reply.addProperty("token", BackendStub.str(u, "token"));
        reply.addProperty("userAccount", BackendStub.str(u, "account"));
        reply.addProperty("userId", BackendStub.str(u, "userId"));
        reply.addProperty("mobile", BackendStub.str(u, "mobile"));
        return reply;
    }

    /** A registration code only to a new phone, a new-password code only to a registered one. */
    private JsonObject sendCode(JsonObject req, boolean forPassword) {
        String phone = BackendStub.str(body(req), "phone");
        boolean known = byPhone(phone) != null;
        if (!forPassword && known) {
            return BackendStub.answer("1", "获取验证码失败，手机号码已被注册");
        }
        if (forPassword && !known) {
            return BackendStub.answer("1", "获取验证码失败，该手机号码未注册");
        }
        b.sentCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        checkedPhones.remove(phone);
        return BackendStub.answer("0", "验证码已发送");
    }

    private boolean codeMatches(JsonObject body) {
        String phone = BackendStub.str(body, "phone");
        return b.sentCodes.containsKey(phone) && b.sentCodes.get(phone).equals(BackendStub.str(body, "randomCode"));
    }

    private JsonObject checkCode(JsonObject req) {
        JsonObject body = body(req);
        if (!codeMatches(body)) {
            return BackendStub.answer("1", "验证码错误");
        }
        checkedPhones.add(BackendStub.str(body, "phone"));
        return BackendStub.answer("0", "验证通过");
    }

    /** Codes of AddNewUserResponse: "0" made (its userAccount), "1" phone exists, "2" code not checked. */
    private JsonObject addUser(JsonObject req) {
        JsonObject body = body(req);
        String phone = BackendStub.str(body, "phone");
        JsonObject reply = BackendStub.answer("0", "");
        if (byPhone(phone) != null) {
            reply.addProperty("code", "1");
        } else if (!checkedPhones.remove(phone)) {
            reply.addProperty("code", "2");
        } else {
            String account = String.valueOf(10658635 + users.size() * 7);
            JsonObject u = new JsonObject();
            u.addProperty("account", account);
            u.addProperty("userId", String.valueOf(5001 + users.size()));
            u.addProperty("mobile", phone);
            u.addProperty("password", BackendStub.str(body, "password"));
            u.addProperty("nickName", BackendStub.str(body, "nickName"));
            u.addProperty("authState", "3");
            users.put(account, u);
            reply.addProperty("code", "0");
            reply.addProperty("userAccount", account);
        }
        return reply;
    }

    /** A right code: a new password, texted to the phone (sentCodes). */
    private JsonObject newPassword(JsonObject req) {
        JsonObject body = body(req);
        JsonObject u = byPhone(BackendStub.str(body, "phone"));
        if (u == null || !codeMatches(body)) {
            return BackendStub.answer("1", "验证码错误");
        }
        String password = "pw" + String.format("%06d", random.nextInt(1000000));
        u.addProperty("password", password);
        b.sentCodes.put(BackendStub.str(u, "mobile"), password);
        return BackendStub.answer("0", "新密码已通过短信发送");
    }

    private JsonObject userInfo(JsonObject req) {
        JsonObject u = userOf(req);
        if (u == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        JsonObject obj = new JsonObject();
        for (String key : new String[] {"userId", "name", "nickName", "gender", "birthday", "mobile",
                "sfzh", "avatarUrl"}) {
            obj.addProperty(key, BackendStub.str(u, key));
        }
        obj.addProperty("userAccount", BackendStub.str(u, "account"));
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("obj", obj);
        return reply;
    }

    /** The signed-in user's profile as sent (body.obj); an empty picture address keeps the avatar. */
    private JsonObject updateUserInfo(JsonObject req) {
        JsonObject u = userOf(req);
        if (u == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        JsonObject body = body(req);
        JsonObject obj = body.has("obj") && body.get("obj").isJsonObject() ? body.getAsJsonObject("obj") : new JsonObject();
        u.addProperty("name", BackendStub.str(obj, "userName"));
        u.addProperty("nickName", BackendStub.str(obj, "nickName"));
        u.addProperty("gender", BackendStub.str(obj, "sex"));
        u.addProperty("birthday", BackendStub.str(obj, "birthday"));
        u.addProperty("sfzh", BackendStub.str(obj, "sfzh"));
        if (!BackendStub.str(obj, "imagePath").isEmpty()) {
            u.addProperty("avatarUrl", BackendStub.str(obj, "imagePath"));
        }
        return BackendStub.answer("0", "保存成功");
    }

    /** The signed-in user's password, for the right old one. */
    private JsonObject changePassword(JsonObject req) {
        JsonObject u = userOf(req);
        if (u == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        JsonObject body = body(req);
        if (!BackendStub.str(body, "oldPassword").equals(BackendStub.str(u, "password"))) {
            return BackendStub.answer("1", "原密码错误");
        }
        u.addProperty("password", BackendStub.str(body, "newPassword"));
        return BackendStub.answer("0", "密码修改成功");
    }

    /** Codes of UpdateMoblieNumResponse: "0" changed, "1" wrong password, "2" phone registered, "3" no phone, "5" code not checked. */
    private JsonObject changePhone(JsonObject req) {
        JsonObject u = userOf(req);
        if (u == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        JsonObject body = body(req);
        String phone = BackendStub.str(body, "phone");
        JsonObject reply = BackendStub.answer("0", "");
        if (!BackendStub.str(body, "password").equals(BackendStub.str(u, "password"))) {
            reply.addProperty("code", "1");
        } else if (phone.isEmpty()) {
            reply.addProperty("code", "3");
        } else if (byPhone(phone) != null) {
            reply.addProperty("code", "2");
        } else if (!checkedPhones.remove(phone)) {
            reply.addProperty("code", "5");
        } else {
            u.addProperty("mobile", phone);
            reply.addProperty("code", "0");
        }
        return reply;
    }

    /** Feedback, signed in or not; an empty message is refused. */
    private JsonObject advice(JsonObject req) {
        JsonObject body = body(req);
        if (BackendStub.str(body, "msg").trim().isEmpty()) {
            return BackendStub.answer("1", "反馈内容不能为空");
        }
        advices.add(body);
        return BackendStub.answer("0", "");
    }

    /**
     * Real-name verification sent (body.obj: sfzImgPaths, sfzh): being checked ("0"); codes of
     * IdentityAuthenticationResponse: "0" taken, "1" the user is verified already.
     */
    private JsonObject saveAuthInfo(JsonObject req) {
        JsonObject u = userOf(req);
        if (u == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        JsonObject body = body(req);
        JsonObject obj = body.has("obj") && body.get("obj").isJsonObject() ? body.getAsJsonObject("obj") : new JsonObject();
        JsonObject reply = BackendStub.answer("0", "");
        if ("1".equals(BackendStub.str(u, "authState"))) {
            reply.addProperty("code", "1");
            return reply;
        }
        u.addProperty("authState", "0");
        u.addProperty("sfzImgPaths", BackendStub.str(obj, "sfzImgPaths"));
        if (!BackendStub.str(obj, "sfzh").isEmpty()) {
            u.addProperty("sfzh", BackendStub.str(obj, "sfzh"));
        }
        reply.addProperty("code", "0");
        return reply;
    }

    private JsonObject authInfo(JsonObject req) {
        JsonObject u = userOf(req);
        if (u == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        JsonObject obj = new JsonObject();
        obj.addProperty("userId", BackendStub.str(u, "userId"));
        obj.addProperty("name", BackendStub.str(u, "name"));
        obj.addProperty("sfzh", BackendStub.str(u, "sfzh"));
        obj.addProperty("authState", BackendStub.str(u, "authState"));
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("obj", obj);
        return reply;
    }

    private JsonObject configs(JsonObject req) {
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("fileServerUrl", b.url());
        reply.addProperty("xmppServer", "127.0.0.1");
        reply.addProperty("xmppPort", 5222);
        reply.addProperty("xmppDomain", "cluster.openfire");
        reply.addProperty("sipServer", "127.0.0.1");
        reply.addProperty("sipPort", sip.port());
        reply.addProperty("sipDomain", sip.domain());
        JsonObject version = b.seedB.getAsJsonObject("appVersion");
        reply.addProperty("versionCode", version.get("versionCode").getAsInt());
        reply.addProperty("versionName", BackendStub.str(version, "versionName"));
        return reply;
    }
}
