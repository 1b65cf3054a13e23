package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * The chat part's endpoints of the backend stand-in. User/AddXMPPUser makes the XMPP account of a
 * user (UserId = portal id: u1_&lt;id&gt;) or of a doctor (DoctorId: d1_&lt;id&gt;) on the loopback prosody
 * (127.0.0.1:5222, VirtualHost cluster.openfire, .ci/prosody.cfg.lua) by in-band registration, with
 * the password the app derives: MD5 of the account, upper case (XmppOperationUtil.saveAccountInfo).
 */
public final class ChatEndpoints {

    static final String XMPP_HOST = "127.0.0.1";
    static final int XMPP_PORT = 5222;
    static final String XMPP_DOMAIN = "cluster.openfire";

    private ChatEndpoints() {
    }

    static void register(BackendStub b) {
        b.portal("User/AddXMPPUser", req -> addXmppUser(b, req));
        b.portal("DrugStore/GetSouthVisitList", req -> inquiries(b, req));
        b.portal("Visit/GetMyDoctorList", req -> myDoctors(b, req));
        b.route("/connector/consultationTeam/getMyConsultation", req -> myConsultations(b, req));
        b.portal("Visit/GetVisitPatientDetail", req -> patientDetail(b, req));
    }

    /** C7: the patient and illness description of one of the asking account's inquiries. */
    private static JsonObject patientDetail(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("1", "登录验证失效");
        }
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("inquiries")) {
            JsonObject o = e.getAsJsonObject();
            if (BackendStub.str(o, "OrderId").equals(BackendStub.str(body, "OrderId"))
                    && BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId"))) {
                JsonObject reply = BackendStub.answer("0", "");
                reply.addProperty("PatientName", BackendStub.str(o, "PatientName"));
                reply.addProperty("PatientGender", BackendStub.str(o, "PatientSex"));
                reply.addProperty("AgeText", BackendStub.str(o, "PatientAge"));
                reply.addProperty("HealthInfo", BackendStub.str(o, "HealthInfo"));
                reply.addProperty("Allergy", BackendStub.str(o, "Allergy"));
                return reply;
            }
        }
        return BackendStub.answer("1", "未找到问诊信息");
    }

    /** C11: the asking account's specialist-team consultations, paged by pageNum/pageSize. */
    private static JsonObject myConsultations(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("003", "登录已失效，请重新登录");
        }
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        int page = body.has("pageNum") ? body.get("pageNum").getAsInt() : 1;
        int size = body.has("pageSize") && body.get("pageSize").getAsInt() > 0 ? body.get("pageSize").getAsInt() : 10;
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        int n = 0;
        for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("consultations")) {
            JsonObject o = e.getAsJsonObject();
            if (BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId"))
                    && n++ / size == page - 1) {
                list.add(o.deepCopy());
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("data", list);
        return reply;
    }

    /** C12: the doctors of the asking account's inquiries (ongoing or ended), each once, all on page 1. */
    private static JsonObject myDoctors(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("1", "登录验证失效");
        }
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        java.util.Map<String, JsonObject> doctors = new java.util.LinkedHashMap<>();
        if (BackendStub.str(body, "PageNumber").matches("0?|1")) {
            for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("inquiries")) {
                JsonObject o = e.getAsJsonObject();
                if (BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId"))) {
                    JsonObject d = new JsonObject();
                    for (String k : new String[]{"DoctorId", "DoctorName", "Department", "Occupation", "WorkingHospital"}) {
                        d.addProperty(k, BackendStub.str(o, k));
                    }
                    doctors.putIfAbsent(BackendStub.str(o, "DoctorId"), d);
                }
            }
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        doctors.values().forEach(list::add);
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("pageCount", 1);
        reply.add("DoctorList", list);
        return reply;
    }

    /**
     * My inquiries of the account that asks: filter "0" those not ended, "1" the ended ones
     * (status 7 completed, 8 closed); all on page 1, a page size of 0 meaning no limit.
     */
    private static JsonObject inquiries(BackendStub b, JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return BackendStub.answer("1", "登录验证失效");
        }
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        boolean ended = "1".equals(BackendStub.str(body, "OrderStateFilter"));
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        if (BackendStub.str(body, "PageNumber").matches("0?|1")) {
            for (com.google.gson.JsonElement e : b.seed.getAsJsonArray("inquiries")) {
                JsonObject o = e.getAsJsonObject();
                String status = BackendStub.str(o, "VisitStatus");
                if (BackendStub.str(o, "PortalId").equals(BackendStub.str(account, "PortalId"))
                        && ended == ("7".equals(status) || "8".equals(status))) {
                    list.add(o.deepCopy());
                }
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("listVisitOrder", list);
        return reply;
    }

    private static JsonObject addXmppUser(BackendStub b, JsonObject request) {
        JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
        String doctorId = BackendStub.str(body, "DoctorId");
        String userId = BackendStub.str(body, "UserId");
        if (doctorId.isEmpty() && userId.isEmpty()) {
            return BackendStub.answer("1", "缺少用户");
        }
        String account = doctorId.isEmpty() ? "u1_" + userId : "d1_" + doctorId;
        if (!ensureAccount(account, passwordOf(account))) {
            return BackendStub.answer("1", "注册聊天账号失败");
        }
        for (JsonObject a : b.accounts.values()) {
            if (userId.equals(BackendStub.str(a, "PortalId"))) {
                a.addProperty("IsXmppRegistered", "1");
            }
        }
        return BackendStub.answer("0", "");
    }

    /** The password the app logs in with: MD5 of the account, hex, upper case. */
    public static String passwordOf(String account) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(account.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5)).toUpperCase(Locale.ROOT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers the account in band; one already there counts when its password logs in. */
    public static boolean ensureAccount(String account, String password) {
        XMPPTCPConnection c = new XMPPTCPConnection(config());
        try {
            c.connect();
            try {
                AccountManager.getInstance(c).createAccount(account, password);
                return true;
            } catch (Exception exists) {
                c.login(account, password, "stub");
                return c.isAuthenticated();
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                c.disconnect();
            } catch (Exception ignored) {
                // closing only
            }
        }
    }

    static ConnectionConfiguration config() {
        ConnectionConfiguration config = new ConnectionConfiguration(XMPP_HOST, XMPP_PORT, XMPP_DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        config.setSendPresence(true);
        return config;
    }
}
