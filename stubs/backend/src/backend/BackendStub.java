package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * Stand-in for the app's HTTP backends (the .Net portal of AspApi and AsyncHttpClientUtils, and
 * later the Java connector, NJava, Yxj and the file server): one small JDK HTTP server on a
 * loopback port with in-memory state. It answers only the endpoints the program calls,
 * computed from what the app sends and what it holds; accounts and banners start from
 * stubs/backend/seed.json. Runs and tests point the app at it through the SERVER_*_HTTP settings
 * that ServerConfigSettingActivity writes.
 */
public final class BackendStub {

    private final HttpServer server;
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();
    /** Accounts by Account; each holds its profile fields and its current token. */
    final Map<String, JsonObject> accounts = new HashMap<>();
    final JsonObject seed;
    /** The older version's seed (stubs/backend/seed-smartmedical.json): its users, hospitals, goods … */
    final JsonObject seedB;
    /** The older version's users, their sessions and its SIP server. */
    private final SmartMedicalEndpoints smartMedical;
    /** The last SMS code the stand-in "sent" to each phone (User/GetCheckCode), which login and register check. */
    public final Map<String, String> sentCodes = new HashMap<>();
    /** Tokens a later login of their account replaced (the account logged in elsewhere). */
    private final Set<String> replacedTokens = new HashSet<>();

    private BackendStub(int port) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile().toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seedB = JsonParser.parseString(new String(Files.readAllBytes(new File(seedFile().getParentFile(),
                "seed-smartmedical.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject().deepCopy();
            accounts.put(account.get("Account").getAsString(), account);
        }
        portal("User/UserLogin", this::userLogin);
        portal("Health/GetPortalSlideInfo", this::portalSlideInfo);
        AccountEndpoints.register(this);
        RecordsEndpoints.register(this);
        KitsEndpoints.register(this);
        AvEndpoints.register(this);
        DoctorEndpoints.register(this);
        ChatEndpoints.register(this);
        MallEndpoints mall = MallEndpoints.register(this);
        PersonalEndpoints.register(this);
        smartMedical = SmartMedicalEndpoints.register(this);
        SmartMedicalChatEndpoints.register(this, smartMedical);
        ShopEndpoints shop = ShopEndpoints.register(this);
        HospitalEndpoints.register(this).orderRoutes(this, shop);
        HealthEndpoints.register(this);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/files/", exchange -> KitsEndpoints.file(this, exchange));
        server.createContext("/ehealth.rest/FileUploadApi.ashx", exchange -> KitsEndpoints.upload(this, exchange));
        server.createContext("/fms/imagesUpload", exchange -> KitsEndpoints.fmsUpload(this, exchange, true));
        server.createContext("/fms/filesUpload", exchange -> KitsEndpoints.fmsUpload(this, exchange, false));
        server.createContext("/payByAnother", mall::payByAnother);
        server.createContext("/mms/servlet/payRequest", shop::payRequest);
        server.createContext("/ehealth.rest/H5/", exchange -> KitsEndpoints.page(exchange));
        server.createContext("/chims/mobilePage/", SmartMedicalEndpoints::page);
        server.createContext("/chims/andoird_client_help/", SmartMedicalEndpoints::page);
        server.start();
    }

    /** Starts on the given loopback port (0: any free port). */
    public static BackendStub start(int port) throws IOException {
        return new BackendStub(port);
    }

    /** The prefix the app's SERVER_*_HTTP settings take, e.g. http://127.0.0.1:8090. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        smartMedical.stop();
    }

    /** The older version's user whose current token the request's header carries, or null. */
    JsonObject accountOfB(JsonObject request) {
        return smartMedical.userOf(request);
    }

    private static File seedFile() {
        return stubFile("seed.json");
    }

    /** A file of stubs/backend, e.g. "H5/ContractInfo.html". */
    static File stubFile(String path) {
        return new File(System.getProperty("basedir", "."), "stubs/backend/" + path);
    }

    /** A .Net portal api, e.g. "User/UserLogin" (paths are matched without regard to case). */
    void portal(String api, Function<JsonObject, JsonObject> handler) {
        route("/ehealth.portalapi/api/" + api, handler);
    }

    /** The handler a part registered so far for a portal api, or null. */
    Function<JsonObject, JsonObject> portalHandler(String api) {
        return routes.get(("/ehealth.portalapi/api/" + api).toLowerCase(Locale.ROOT));
    }

    /** Any other path, e.g. "/connector/service/getServiceList", or one with its query, "/x.aspx?command=y". */
    void route(String path, Function<JsonObject, JsonObject> handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    /** The account whose current token the request's header carries, or null. */
    JsonObject accountOf(JsonObject request) {
        String token = str(request.has("header") ? request.getAsJsonObject("header") : null, "token");
        for (JsonObject a : accounts.values()) {
            if (!token.isEmpty() && token.equals(str(a, "token"))) {
                return a;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
        String query = exchange.getRequestURI().getQuery();
        Function<JsonObject, JsonObject> handler = query == null ? null
                : routes.get(path + "?" + query.toLowerCase(Locale.ROOT));
        handler = handler != null ? handler : routes.get(path);
        JsonObject reply;
        int status = 200;
        if (handler == null) {
            status = 404;
            reply = answer("005", "no such endpoint: " + path);
        } else {
            JsonObject request;
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            }
            synchronized (this) {
                reply = replacedTokens.contains(str(request.has("header") ? request.getAsJsonObject("header") : null, "token"))
                        && !path.endsWith("/user/userlogin") ? null : handler.apply(request);
            }
            if (reply == null) { // logged in elsewhere: each client gets the answer it ends a login on
                String agent = String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")).toLowerCase(Locale.ROOT);
                reply = answer(path.startsWith("/connector/") ? "003" : "0", "您的账号已在其他地方登录，请重新登录");
                status = !path.startsWith("/connector/") && agent.startsWith("okhttp") ? 401 : 200;
                reply.addProperty("code", "-10");
            }
        }
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The portal's reply frame: result "0" when the request was handled, reason to show. */
    static JsonObject answer(String result, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("reason", reason);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * Password login by account or phone, or by phone and the SMS code last sent to it; with no
     * password and no code (the splash's silent login) the header token must be the one the account
     * was last given. Code "0" logs in, "1" refuses, "-1" a token that a later login of the account
     * replaced (the splash ends the login on it).
     */
    private JsonObject userLogin(JsonObject request) {
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        String token = str(request.has("header") ? request.getAsJsonObject("header") : null, "token");
        String name = str(body, "Account").isEmpty() ? str(body, "Telephone") : str(body, "Account");
        JsonObject account = accounts.get(name);
        if (account == null) {
            for (JsonObject a : accounts.values()) {
                if (str(a, "Telephone").equals(name)) {
                    account = a;
                }
            }
        }
        String password = str(body, "Password");
        String checkCode = str(body, "CheckCode");
        boolean ok = account != null && (!password.isEmpty()
                ? password.equals(str(account, "Password"))
                : !checkCode.isEmpty() ? checkCode.equals(sentCodes.get(name))
                : !token.isEmpty() && token.equals(str(account, "token")));
        JsonObject reply = answer("0", ok ? "登录成功" : checkCode.isEmpty() ? "账号或密码错误" : "验证码错误");
        if (!ok) {
            reply.addProperty("code", password.isEmpty() && checkCode.isEmpty() && replacedTokens.contains(token) ? "-1" : "1");
            return reply;
        }
        if (account.has("token")) {
            replacedTokens.add(str(account, "token"));
        }
        account.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        for (Map.Entry<String, JsonElement> e : account.entrySet()) {
            if (!"Password".equals(e.getKey())) {
                reply.add(e.getKey(), e.getValue());
            }
        }
        reply.addProperty("code", "0");
        reply.addProperty("fileServerUrl", url() + "/");
        reply.addProperty("xmpp_server", "127.0.0.1");
        reply.addProperty("xmpp_port", "5222");
        reply.addProperty("xmpp_domain", "cluster.openfire");
        return reply;
    }

    /** The home banner: the slides it holds, their pictures and links served by the stand-in. */
    private JsonObject portalSlideInfo(JsonObject request) {
        JsonObject reply = answer("0", "");
        JsonArray slides = seed.getAsJsonArray("slides").deepCopy();
        for (JsonElement e : slides) {
            for (String key : new String[]{"ImagePath", "LinkUrl"}) {
                if (str(e.getAsJsonObject(), key).startsWith("/")) {
                    e.getAsJsonObject().addProperty(key, url() + str(e.getAsJsonObject(), key));
                }
            }
        }
        reply.add("list", slides);
        return reply;
    }

    /** Runs on its own: {@code BackendStub [port]} (default 8090), until stopped. */
    public static void main(String[] args) throws IOException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend stand-in at " + stub.url());
    }
}
