package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The older version's health platform in the backend stand-in, for its health tab: a user's
 * alarms (abnormal readings) page by page, an alarm marked read, friends' alarms; the health
 * records (medical files) of a user page by page, by ids, one in detail, deleted; the basic health
 * file by id card; the health information types and articles; a user's measurements of one type,
 * measurements typed in, given to a member, sent in a chat; the family members of the user logged
 * in (listed, added, edited, deleted); the devices bound to a user, bound by serial number,
 * unbound; the user's devices and the member each saves to. Held in memory from
 * stubs/backend/seed-smartmedical.json ("alarms", "healthRecords", "patientCases", "jkzxTypes",
 * "jkzx", "zztj", "relatives", "devices", "deviceModels"); an alarm's "daysAgo" gives
 * its time counted back from now.
 */
final class HealthEndpoints {

    private final List<JsonObject> alarms = new ArrayList<>();
    private final List<JsonObject> records = new ArrayList<>();
    private final JsonArray cases;
    private final JsonArray types;
    /** The users' devices (seed "deviceModels", each under its user's id, "masterId"). */
    private final List<JsonObject> deviceModels = new ArrayList<>();
    private final JsonArray zztj;
    /** Health information articles, each of a type ("infoType"). */
    private final JsonArray articles;
    /** Measuring devices by serial number ("serialNum"), bound to a user ("userId") or not. */
    private final List<JsonObject> devices = new ArrayList<>();
    /** Family members, each under its user's id ("ownerId"). */
    private final List<JsonObject> relatives = new ArrayList<>();
    private int nextId = 7000;

    private final BackendStub b;

    private HealthEndpoints(BackendStub b) {
        this.b = b;
        JsonObject seed = b.seedB;
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        for (JsonElement e : seed.getAsJsonArray("alarms")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (a.has("daysAgo")) {
                a.addProperty("atTime", LocalDateTime.now().minusDays(a.remove("daysAgo").getAsLong()).format(f));
            }
            alarms.add(a);
        }
        for (JsonElement e : seed.getAsJsonArray("deviceModels")) {
            deviceModels.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("healthRecords")) {
            records.add(e.getAsJsonObject().deepCopy());
        }
        cases = seed.getAsJsonArray("patientCases");
        types = seed.getAsJsonArray("jkzxTypes");
        zztj = seed.getAsJsonArray("zztj");
        articles = seed.getAsJsonArray("jkzx");
        for (JsonElement e : seed.getAsJsonArray("devices")) {
            devices.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("relatives")) {
            relatives.add(e.getAsJsonObject().deepCopy());
        }
    }

    static void register(BackendStub b) {
        HealthEndpoints h = new HealthEndpoints(b);
        b.route("/chims/servlet/addRelatives", req -> h.saveRelative(req, true));
        b.route("/chims/servlet/editRelatives", req -> h.saveRelative(req, false));
        b.route("/chims/servlet/deleteRelatives", h::deleteRelative);
        b.route("/chims/servlet/searchUserDeviceModelListServlet", h::deviceModels);
        b.route("/chims/servlet/updateUserDeviceModelListServlet", h::saveDeviceModels);
        b.route("/chims/servlet/searchUserErrorZztjMessageList", h::alarmPage);
        b.route("/chims/servlet/userAtAlarmData", h::readAlarm);
        b.route("/chims/servlet/getUserErrorZztjMessage", h::alarm);
        b.route("/chims/servlet/doctorSearchFriendAlarmDataList", h::friendAlarms);
        b.route("/hrs/servlet/findUserBlList", h::recordPage);
        b.route("/hrs/servlet/findUserBlListByIds", h::recordsByIds);
        b.route("/hrs/servlet/deleteJkdaMaInfo", h::deleteRecord);
        b.route("/hrs/servlet/getUserBlInfo", h::recordDetail);
        b.route("/hrs/servlet/saveJkdaMaInfo", h::saveRecord);
        b.route("/chims/servlet/searchAllHospitals", req -> list(BackendStub.answer("0", ""), b.seedB.getAsJsonArray("hospitals")));
        b.route("/chims/servlet/viewPatientCaseJKDA", h::patientCase);
        b.route("/chims/servlet/searchJkzxTypeListServlet", req -> list(BackendStub.answer("0", ""), h.types));
        b.route("/chims/servlet/searchUserAllZztjMessageList", h::measurements);
        b.route("/chims/servlet/searchRelativesList", h::relatives);
        b.route("/chims/servlet/searchJkzxServlet", h::articlePage);
        b.route("/chims/servlet/viewJkzxDetailServlet", h::article);
        b.route("/chims/servlet/searchDeviceManageList", h::devicesOf);
        b.route("/chims/servlet/pcArBindDeviceManage", h::bindDevice);
        b.route("/chims/servlet/pcArReBindDeviceManage", h::unbindDevice);
        b.route("/chims/servlet/newExamination", h::newExamination);
        b.route("/chims/servlet/updateExamination", h::updateExamination);
        b.route("/chims/servlet/doctorSearchFriendDataList", h::friendData);
    }

    private static JsonObject body(JsonObject req) {
        return req.has("body") && req.get("body").isJsonObject() ? req.getAsJsonObject("body") : new JsonObject();
    }

    private static int num(JsonObject body, String key, int otherwise) {
        String v = BackendStub.str(body, key);
        return v.isEmpty() ? otherwise : Integer.parseInt(v);
    }

    private static JsonObject list(JsonObject reply, Iterable<? extends JsonElement> items) {
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        reply.add("list", list);
        return reply;
    }

    /** Page pageNum (from 1) of pageSize items, newest first as given. */
    private static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.min(all.size(), (Math.max(pageNum, 1) - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private List<JsonObject> alarmsOf(String userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : alarms) {
            if (userId.equals(BackendStub.str(a, "userId"))) {
                found.add(a);
            }
        }
        found.sort((x, y) -> BackendStub.str(y, "atTime").compareTo(BackendStub.str(x, "atTime")));
        return found;
    }

    private JsonObject alarmPage(JsonObject req) {
        JsonObject body = body(req);
        List<JsonObject> all = alarmsOf(BackendStub.str(body, "userId"));
        int pageSize = Math.max(1, num(body, "pageSize", 20));
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("pageCount", (all.size() + pageSize - 1) / pageSize);
        JsonArray list = new JsonArray();
        page(all, num(body, "pageNum", 1), pageSize).forEach(list::add);
        reply.add("atAlarmList", list);
        return reply;
    }

    private JsonObject readAlarm(JsonObject req) {
        JsonObject body = body(req);
        for (JsonObject a : alarms) {
            if (BackendStub.str(a, "id").equals(BackendStub.str(body, "id"))) {
                a.addProperty("alarmState", BackendStub.str(body, "alarmState"));
                return BackendStub.answer("0", "");
            }
        }
        return BackendStub.answer("1", "提醒不存在");
    }

    /** One alarm by its id (the old message centre's). */
    private JsonObject alarm(JsonObject req) {
        for (JsonObject a : alarms) {
            if (BackendStub.str(a, "id").equals(BackendStub.str(body(req), "id"))) {
                JsonObject reply = BackendStub.answer("0", "");
                reply.add("obj", a.deepCopy());
                return reply;
            }
        }
        return BackendStub.answer("1", "提醒不存在");
    }

    private JsonObject friendAlarms(JsonObject req) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject body = body(req);
        if (body.has("list")) {
            for (JsonElement e : body.getAsJsonArray("list")) {
                found.addAll(alarmsOf(BackendStub.str(e.getAsJsonObject(), "id")));
            }
        }
        return list(BackendStub.answer("0", ""), found);
    }

    private JsonObject recordPage(JsonObject req) {
        JsonObject body = body(req);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject r : records) {
            if (BackendStub.str(r, "userId").equals(BackendStub.str(body, "userId"))) {
                all.add(r);
            }
        }
        all.sort((x, y) -> BackendStub.str(y, "visitTime").compareTo(BackendStub.str(x, "visitTime")));
        int pageNum = num(body, "pageNum", 1);
        JsonObject reply = list(BackendStub.answer("0", ""), page(all, pageNum, Math.max(1, num(body, "pageSize", 20))));
        reply.addProperty("total", all.size());
        reply.addProperty("pageNum", pageNum);
        return reply;
    }

    private JsonObject recordsByIds(JsonObject req) {
        List<String> ids = Arrays.asList(BackendStub.str(body(req), "ids").split("[;,]"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : records) {
            if (ids.contains(BackendStub.str(r, "id"))) {
                found.add(r);
            }
        }
        return list(BackendStub.answer("0", ""), found);
    }

    private JsonObject deleteRecord(JsonObject req) {
        String id = BackendStub.str(body(req), "id");
        return records.removeIf(r -> BackendStub.str(r, "id").equals(id))
                ? BackendStub.answer("0", "删除成功") : BackendStub.answer("1", "病历不存在");
    }

    private JsonObject patientCase(JsonObject req) {
        String sfzh = BackendStub.str(body(req), "sfzh");
        for (JsonElement e : cases) {
            if (!sfzh.isEmpty() && sfzh.equals(BackendStub.str(e.getAsJsonObject(), "sfzh"))) {
                JsonObject reply = BackendStub.answer("0", "");
                reply.add("obj", e.deepCopy());
                return reply;
            }
        }
        return BackendStub.answer("1", "未找到该身份证号的健康档案");
    }

    private JsonObject measurements(JsonObject req) {
        JsonObject body = body(req);
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : zztj) {
            JsonObject m = e.getAsJsonObject();
            if (BackendStub.str(m, "userId").equals(BackendStub.str(body, "userId"))
                    && BackendStub.str(m, "zztjMessageType").equals(BackendStub.str(body, "zztjMessageType"))) {
                found.add(m);
            }
        }
        int pageNum = num(body, "pageNum", 1);
        JsonObject reply = list(BackendStub.answer("0", ""), page(found, pageNum, Math.max(1, num(body, "pageSize", 20))));
        reply.addProperty("pageNum", pageNum);
        return reply;
    }

    /** The family members of the user whose token the header carries, one page. */
    private JsonObject relatives(JsonObject req) {
        JsonObject user = b.accountOfB(req);
        if (user == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : relatives) {
            if (BackendStub.str(r, "ownerId").equals(BackendStub.str(user, "userId"))) {
                found.add(r);
            }
        }
        JsonObject body = body(req);
        return list(BackendStub.answer("0", ""), page(found, num(body, "pageNum", 1), Math.max(1, num(body, "pageSize", 20))));
    }

    /**
     * A measurement typed in: kept for the user and id card sent, time "now" if none; a blood
     * pressure (type 1) outside 90-139 / 60-89, a temperature (type 3) outside 36-37, is abnormal
     * (zzType "1"), else normal ("0"). The
     * answer's "obj" is the measurement kept.
     */
    private JsonObject newExamination(JsonObject req) {
        JsonObject body = body(req);
        String type = BackendStub.str(body, "dataType");
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(nextId++));
        m.addProperty("userId", BackendStub.str(body, "userId"));
        m.addProperty("sfzh", BackendStub.str(body, "sfzh"));
        m.addProperty("zztjMessageType", type);
        String at = BackendStub.str(body, "atTime");
        m.addProperty("atTime", at.isEmpty() ? LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) : at);
        String zzType = "0";
        if (type.equals("1")) {
            int sp = Integer.parseInt(BackendStub.str(body, "sp"));
            int dp = Integer.parseInt(BackendStub.str(body, "dp"));
            m.addProperty("sp", String.valueOf(sp));
            m.addProperty("dp", String.valueOf(dp));
            m.addProperty("hr", BackendStub.str(body, "hr"));
            zzType = sp < 90 || sp >= 140 || dp < 60 || dp >= 90 ? "1" : "0";
        } else {
            m.addProperty("sp", BackendStub.str(body, "dp"));
            if (type.equals("3")) {
                double t = Double.parseDouble(BackendStub.str(body, "dp"));
                zzType = t < 36 || t > 37 ? "1" : "0";
            }
        }
        m.addProperty("zzType", zzType);
        zztj.add(m);
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("obj", m.deepCopy());
        return reply;
    }

    /** A pushed measurement given to a family member (userId), or dropped (userId -1). */
    private JsonObject updateExamination(JsonObject req) {
        JsonObject body = body(req);
        for (int i = 0; i < zztj.size(); i++) {
            JsonObject m = zztj.get(i).getAsJsonObject();
            if (BackendStub.str(m, "id").equals(BackendStub.str(body, "id"))) {
                if (BackendStub.str(body, "userId").equals("-1")) {
                    zztj.remove(i);
                } else {
                    m.addProperty("userId", BackendStub.str(body, "userId"));
                }
                if (BackendStub.str(body, "dataType").equals("2") && !BackendStub.str(body, "code").isEmpty()) {
                    m.addProperty("zzType", BackendStub.str(body, "code")); // a blood glucose's grade, which the app works out from its meal state
                }
                return BackendStub.answer("0", "");
            }
        }
        return BackendStub.answer("1", "该测量数据不存在");
    }

    /** Measurements by id (those sent in a chat), of the type asked. */
    private JsonObject friendData(JsonObject req) {
        JsonObject body = body(req);
        List<String> ids = new ArrayList<>();
        if (body.has("list")) {
            for (JsonElement e : body.getAsJsonArray("list")) {
                ids.add(BackendStub.str(e.getAsJsonObject(), "id"));
            }
        }
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : zztj) {
            if (ids.contains(BackendStub.str(e.getAsJsonObject(), "id"))
                    && BackendStub.str(e.getAsJsonObject(), "zztjMessageType").equals(BackendStub.str(body, "dataType"))) {
                found.add(e);
            }
        }
        return list(BackendStub.answer("0", ""), found);
    }

    /** A page of the articles of one type, without their text. */
    private JsonObject articlePage(JsonObject req) {
        JsonObject body = body(req);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : articles) {
            if (BackendStub.str(e.getAsJsonObject(), "infoType").equals(BackendStub.str(body, "infoType"))) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.remove("content");
                found.add(a);
            }
        }
        return list(BackendStub.answer("0", ""), page(found, num(body, "pageNum", 1), Math.max(1, num(body, "pageSize", 10))));
    }

    private JsonObject article(JsonObject req) {
        for (JsonElement e : articles) {
            if (BackendStub.str(e.getAsJsonObject(), "id").equals(BackendStub.str(body(req), "id"))) {
                JsonObject reply = BackendStub.answer("0", "");
                reply.add("obj", e.deepCopy());
                return reply;
            }
        }
        return BackendStub.answer("1", "该资讯不存在");
    }

    private JsonObject devicesOf(JsonObject req) {
        JsonArray mine = new JsonArray();
        for (JsonObject d : devices) {
            if (BackendStub.str(d, "userId").equals(BackendStub.str(body(req), "userId"))) {
                JsonObject e = d.deepCopy();
                e.remove("userId");
                mine.add(e);
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("myBindingEquipment", mine);
        return reply;
    }

    private JsonObject device(JsonObject req) {
        for (JsonObject d : devices) {
            if (BackendStub.str(d, "serialNum").equalsIgnoreCase(BackendStub.str(body(req), "serial"))) {
                return d;
            }
        }
        return null;
    }

    private JsonObject bindDevice(JsonObject req) {
        JsonObject d = device(req);
        if (d == null) {
            return BackendStub.answer("1", "设备不存在，请检查序列号");
        }
        if (!BackendStub.str(d, "userId").isEmpty()) {
            return BackendStub.answer("1", "该设备已被绑定");
        }
        d.addProperty("userId", BackendStub.str(body(req), "userId"));
        return BackendStub.answer("0", "绑定成功");
    }

    private JsonObject unbindDevice(JsonObject req) {
        JsonObject d = device(req);
        if (d == null || !BackendStub.str(d, "userId").equals(BackendStub.str(body(req), "userId"))) {
            return BackendStub.answer("1", "未绑定该设备");
        }
        d.remove("userId");
        return BackendStub.answer("0", "解绑成功");
    }

    /**
     * A record the user typed, new or (with its id) changed: it belongs to the user, or to the
     * user's member whose id card or id is its number (jkdaNum); its pictures become "attachList".
     */
    private synchronized JsonObject saveRecord(JsonObject req) {
        JsonObject user = b.accountOfB(req);
        if (user == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        JsonObject body = body(req);
        String number = BackendStub.str(body, "jkdaNum");
        JsonObject owner = user;
        for (JsonObject r : relatives) {
            if (BackendStub.str(r, "ownerId").equals(BackendStub.str(user, "userId"))
                    && (number.equals(BackendStub.str(r, "sfzh")) || number.equals(BackendStub.str(r, "id")))) {
                owner = r;
            }
        }
        JsonObject record = null;
        for (JsonObject r : records) {
            if (BackendStub.str(r, "id").equals(BackendStub.str(body, "id"))) {
                record = r;
            }
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", String.valueOf(nextId++));
            record.addProperty("userId", BackendStub.str(owner, owner == user ? "userId" : "id"));
            record.addProperty("sfzh", BackendStub.str(owner, "sfzh"));
            records.add(record);
        }
        for (String key : new String[]{"hospitalCode", "hospitalName", "jkdaNum", "visitTime", "attachType", "diagName"}) {
            record.addProperty(key, BackendStub.str(body, key));
        }
        JsonArray attachList = new JsonArray();
        if (body.has("attachs")) {
            for (JsonElement e : body.getAsJsonArray("attachs")) {
                JsonObject a = new JsonObject();
                a.addProperty("path", BackendStub.str(e.getAsJsonObject(), "oriPicture"));
                a.addProperty("thumPath", BackendStub.str(e.getAsJsonObject(), "thumPicture"));
                attachList.add(a);
            }
        }
        record.add("attachList", attachList);
        return BackendStub.answer("0", "保存成功");
    }

    /** A record's detail ("obj"): the record, its visit time as "operDate". */
    private JsonObject recordDetail(JsonObject req) {
        for (JsonObject r : records) {
            if (BackendStub.str(r, "id").equals(BackendStub.str(body(req), "blId"))) {
                JsonObject reply = BackendStub.answer("0", "");
                JsonObject obj = r.deepCopy();
                obj.addProperty("operDate", BackendStub.str(r, "visitTime"));
                reply.add("obj", obj);
                return reply;
            }
        }
        return BackendStub.answer("1", "病历不存在");
    }

    /** The user's member of that id, or null. */
    private JsonObject relativeOf(JsonObject user, String id) {
        for (JsonObject r : relatives) {
            if (BackendStub.str(r, "ownerId").equals(BackendStub.str(user, "userId")) && BackendStub.str(r, "id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** A new member, or the user's member of the id sent, as sent; the default one is only one. */
    private synchronized JsonObject saveRelative(JsonObject req, boolean add) {
        JsonObject user = b.accountOfB(req);
        if (user == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        JsonObject body = body(req);
        JsonObject r = add ? new JsonObject() : relativeOf(user, BackendStub.str(body, "id"));
        if (r == null) {
            return BackendStub.answer("1", "该成员不存在");
        }
        if (add) {
            int next = 5101;
            for (JsonObject o : relatives) {
                next = Math.max(next, Integer.parseInt(BackendStub.str(o, "id")) + 1);
            }
            r.addProperty("ownerId", BackendStub.str(user, "userId"));
            r.addProperty("id", String.valueOf(next));
            r.addProperty("validateSfzh", "3");
            relatives.add(r);
        }
        for (String key : new String[] {"xm", "sex", "birthday", "mobile", "sfzh"}) {
            r.addProperty(key, BackendStub.str(body, key));
        }
        r.addProperty("nickName", BackendStub.str(body, "nickname"));
        r.addProperty("userName", BackendStub.str(body, "xm"));
        int isDefault = num(body, "isDefaultMember", 0);
        if (isDefault == 1) {
            for (JsonObject o : relatives) {
                if (BackendStub.str(o, "ownerId").equals(BackendStub.str(user, "userId"))) {
                    o.addProperty("isDefaultMember", 0);
                }
            }
        }
        r.addProperty("isDefaultMember", isDefault);
        return BackendStub.answer("0", add ? "添加成功" : "修改成功");
    }

    private synchronized JsonObject deleteRelative(JsonObject req) {
        JsonObject user = b.accountOfB(req);
        if (user == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        JsonObject r = relativeOf(user, BackendStub.str(body(req), "id"));
        if (r == null) {
            return BackendStub.answer("1", "该成员不存在");
        }
        relatives.remove(r);
        return BackendStub.answer("0", "删除成功");
    }

    /** The signed-in user's devices, in "list". */
    private synchronized JsonObject deviceModels(JsonObject req) {
        JsonObject user = b.accountOfB(req);
        if (user == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        JsonArray list = new JsonArray();
        for (JsonObject d : deviceModels) {
            if (BackendStub.str(d, "masterId").equals(BackendStub.str(user, "userId"))) {
                list.add(d);
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("list", list);
        return reply;
    }

    /** The member each of the user's devices sent (by "id") saves to. */
    private synchronized JsonObject saveDeviceModels(JsonObject req) {
        JsonObject user = b.accountOfB(req);
        if (user == null) {
            return BackendStub.answer("003", "授权超时，请重新登录");
        }
        JsonObject body = body(req);
        JsonArray sent = body.has("list") && body.get("list").isJsonArray() ? body.getAsJsonArray("list") : new JsonArray();
        for (JsonElement e : sent) {
            for (JsonObject d : deviceModels) {
                if (BackendStub.str(d, "masterId").equals(BackendStub.str(user, "userId"))
                        && BackendStub.str(d, "id").equals(BackendStub.str(e.getAsJsonObject(), "id"))) {
                    d.addProperty("relativesId", BackendStub.str(e.getAsJsonObject(), "relativesId"));
                }
            }
        }
        return BackendStub.answer("0", "保存成功");
    }
}
