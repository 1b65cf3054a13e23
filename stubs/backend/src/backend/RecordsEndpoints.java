package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Health records: the health calendar (HealthCalendar.aspx; its commands share one path, so the
 * body's fields tell them apart), health interventions, follow-ups, exam reports, outpatient
 * records and prescriptions (seed "records", by PortalId), and the devices bound by serial number.
 * Every answer is for the account whose token the request carries.
 */
final class RecordsEndpoints {

    private final BackendStub b;
    /** Calendar readings and bound devices by PortalId. */
    private final Map<String, List<JsonObject>> calendar = new HashMap<>();
    private final Map<String, List<JsonObject>> devices = new HashMap<>();
    private int nextExamId = 1;

    private RecordsEndpoints(BackendStub b) {
        this.b = b;
    }

    static void register(BackendStub b) {
        RecordsEndpoints r = new RecordsEndpoints(b);
        b.route("/ehr.appservice/HealthCalendar.aspx", r::healthCalendar);
        b.portal("User/GetHealthIntervention", req -> r.list(req, "interventions", "list"));
        b.portal("PersonInfo/GetFollowupList", req -> r.list(req, "followups", "Obj"));
        b.portal("PersonInfo/GetFollowupDetail", r::followupDetail);
        b.portal("PersonInfo/GetExamReportDetail", r::examReport);
        b.portal("PersonInfo/GetChartList", r::chartList);
        b.portal("PersonInfo/GetMedsheetDetail", req -> r.visit(req, "EmrInfo", "rxContent"));
        b.route("/ehealth.rest/ChartRestV2.aspx/GetMedsheetDetail", req -> r.visit(req, "RxInfo", "HtmlContent"));
        b.portal("PersonInfo/GetEquipmentList", r::equipmentList);
        b.portal("PersonInfo/BindEquipment", r::bindEquipment);
        b.portal("PersonInfo/GetPersonInfo", r::personInfo);
        b.route("/ehealth.rest/EhrRestV2.aspx/GetMedicalHistoryInfo", r::medicalHistory);
        b.portal("Health/GetMyMedicalList", req -> r.list(req, "myMedical", "listMyMedical"));
        b.portal("Health/GetMyMedicalDetail", r::myMedicalDetail);
        b.route("/connector/videoManagement/getVideoList", r::videoList);
        b.route("/ehr.appservice/HealthExam.aspx?command=getHealthExamInfo", r::selfExams);
    }

    private static JsonObject body(JsonObject request) {
        return request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
    }

    /** The seed's records of one kind for a PortalId. */
    private JsonObject records(String portalId) {
        JsonObject all = b.seed.getAsJsonObject("records");
        return all != null && all.has(portalId) ? all.getAsJsonObject(portalId) : new JsonObject();
    }

    private JsonArray seeded(String portalId, String kind) {
        JsonObject r = records(portalId);
        return r.has(kind) ? r.getAsJsonArray(kind).deepCopy() : new JsonArray();
    }

    private static JsonObject notLoggedIn() {
        return BackendStub.answer("1", "登录已失效，请重新登录");
    }

    private JsonObject list(JsonObject request, String kind, String key) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add(key, seeded(BackendStub.str(account, "PortalId"), kind));
        return reply;
    }

    private JsonObject healthCalendar(JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        List<JsonObject> mine = calendar.computeIfAbsent(BackendStub.str(account, "PortalId"), k -> new ArrayList<>());
        JsonObject body = body(request);
        if (body.has("paramtype")) {
            return saveReading(mine, body);
        }
        if (body.has("examid")) {
            boolean removed = mine.removeIf(e -> BackendStub.str(e, "ExamId").equals(BackendStub.str(body, "examid")));
            return BackendStub.answer(removed ? "0" : "1", removed ? "删除成功" : "记录不存在");
        }
        String day = BackendStub.str(body, "paramsdate");
        TreeSet<String> days = new TreeSet<>();
        JsonArray obj = new JsonArray();
        for (JsonObject e : mine) {
            String date = BackendStub.str(e, "VisitalSignDate");
            days.add(date.substring(0, 10));
            if (date.startsWith(day)) {
                obj.add(e.deepCopy());
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("obj", obj);
        reply.addProperty("DateFlag", String.join("#", days));
        return reply;
    }

    /** paramtype "1" adds a reading, "2" replaces the one of examId; checkdate is yyyy-MM-dd HH:mm. */
    private JsonObject saveReading(List<JsonObject> mine, JsonObject body) {
        String checkdate = BackendStub.str(body, "checkdate");
        if (!checkdate.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
            return BackendStub.answer("1", "检测时间格式不正确");
        }
        JsonObject e = new JsonObject();
        if ("2".equals(BackendStub.str(body, "paramtype"))) {
            String examId = BackendStub.str(body, "examId");
            if (!mine.removeIf(x -> BackendStub.str(x, "ExamId").equals(examId))) {
                return BackendStub.answer("1", "记录不存在");
            }
            e.addProperty("ExamId", examId);
        } else {
            e.addProperty("ExamId", String.valueOf(nextExamId++));
        }
        e.addProperty("VisitalSignDate", checkdate + ":00");
        String[][] fields = {{"BpLeft1", "bpleft1"}, {"BpLeft2", "bpleft2"}, {"Fbg", "fbg"}, {"Pulse", "pulse"},
                {"Weight", "weight"}, {"Temperature", "temperature"}, {"MoodState", "moodstate"},
                {"Sport", "sport"}, {"Cacation", "cacation"}, {"Symptom", "symptom"}};
        for (String[] f : fields) {
            e.addProperty(f[0], BackendStub.str(body, f[1]));
        }
        e.addProperty("EditFlag", "1");
        e.addProperty("ColorFlag", "0");
        mine.add(e);
        return BackendStub.answer("0", "保存成功");
    }

    private JsonObject followupDetail(JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        for (JsonElement f : seeded(BackendStub.str(account, "PortalId"), "followups")) {
            JsonObject o = f.getAsJsonObject();
            if (BackendStub.str(o, "PersonId").equals(BackendStub.str(body, "PersonId"))
                    && BackendStub.str(o, "FollowupDate").equals(BackendStub.str(body, "FollowupDate"))) {
                JsonObject reply = o.getAsJsonObject("Detail").deepCopy();
                reply.addProperty("result", "0");
                reply.addProperty("reason", "");
                reply.addProperty("PersonName", BackendStub.str(account, "PersonName"));
                return reply;
            }
        }
        return BackendStub.answer("1", "没有该随访记录");
    }

    private JsonObject examReport(JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject reply = BackendStub.answer("0", "");
        JsonObject r = records(BackendStub.str(account, "PortalId"));
        if (r.has("examReport")) {
            for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("examReport").entrySet()) {
                reply.add(e.getKey(), e.getValue().deepCopy());
            }
            reply.addProperty("PersonName", BackendStub.str(account, "PersonName"));
        }
        return reply;
    }

    /** Ten visits a page, newest first as seeded; no more pages gives an empty Obj. */
    private JsonObject chartList(JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonArray all = seeded(BackendStub.str(account, "PortalId"), "visits");
        int page = Math.max(1, body(request).has("PageNumber") ? body(request).get("PageNumber").getAsInt() : 1);
        JsonArray obj = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            obj.add(all.get(i));
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("Obj", obj);
        return reply;
    }

    /** A visit's record or prescription by VisitId (ReturnID "0" for the prescription's reader), from the seeded visits. */
    private JsonObject visit(JsonObject request, String field, String key) {
        JsonObject body = request.has("body") ? body(request) : request;
        String visitId = BackendStub.str(body, "VisitId");
        for (JsonObject account : b.accounts.values()) {
            for (JsonElement v : seeded(BackendStub.str(account, "PortalId"), "visits")) {
                if (BackendStub.str(v.getAsJsonObject(), "VisitId").equals(visitId)) {
                    JsonObject reply = BackendStub.answer("0", "");
                    reply.addProperty("ReturnID", "0");
                    reply.addProperty(key, BackendStub.str(v.getAsJsonObject(), field));
                    return reply;
                }
            }
        }
        return BackendStub.answer("1", "没有该就诊记录");
    }

    private JsonObject equipmentList(JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        devices.getOrDefault(BackendStub.str(account, "PortalId"), new ArrayList<>()).forEach(list::add);
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("Equipmentlist", list);
        return reply;
    }

    /** IsConfirm "1" binds the serial number (a serial bound to someone else is refused), "-1" unbinds it. */
    private JsonObject bindEquipment(JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        String sn = BackendStub.str(body, "EqipmentSn");
        List<JsonObject> mine = devices.computeIfAbsent(BackendStub.str(account, "PortalId"), k -> new ArrayList<>());
        JsonObject reply = BackendStub.answer("0", "");
        if ("-1".equals(BackendStub.str(body, "IsConfirm"))) {
            boolean removed = mine.removeIf(d -> BackendStub.str(d, "EqipmentSn").equals(sn));
            reply.addProperty("code", removed ? "0" : "1");
            reply.addProperty("reason", removed ? "解绑成功" : "该设备未绑定");
            return reply;
        }
        for (List<JsonObject> owned : devices.values()) {
            for (JsonObject d : owned) {
                if (BackendStub.str(d, "EqipmentSn").equals(sn)) {
                    reply.addProperty("code", "1");
                    reply.addProperty("reason", "该设备已被绑定");
                    return reply;
                }
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("EqipmentSn", sn);
        d.addProperty("EquipType", "血糖仪");
        d.addProperty("EquipId", String.valueOf(mine.size() + 1));
        mine.add(d);
        reply.addProperty("code", "0");
        reply.addProperty("bindFlag", "1");
        reply.addProperty("reason", "绑定成功");
        return reply;
    }

    /** The account's profile; MedicalHistory "-1" when the seed holds no medical history for it. */
    private JsonObject personInfo(JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.addProperty("PersonId", BackendStub.str(account, "PersonId"));
        reply.addProperty("PersonName", BackendStub.str(account, "PersonName"));
        reply.addProperty("PersonGender", "0".equals(BackendStub.str(account, "Gender")) ? "男" : "女");
        reply.addProperty("Telephone", BackendStub.str(account, "Telephone"));
        reply.addProperty("MedicalHistory",
                seeded(BackendStub.str(account, "PortalId"), "medicalHistory").size() == 0 ? "-1" : "1");
        return reply;
    }

    /** The medical history of the PersonId sent (the doctor-style reply: ReturnID "0"). */
    private JsonObject medicalHistory(JsonObject request) {
        String personId = BackendStub.str(request, "PersonId");
        for (JsonObject account : b.accounts.values()) {
            if (!personId.isEmpty() && personId.equals(BackendStub.str(account, "PersonId"))) {
                JsonObject reply = new JsonObject();
                reply.addProperty("ReturnID", "0");
                reply.add("MedicalHistoryList", seeded(BackendStub.str(account, "PortalId"), "medicalHistory"));
                return reply;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ReturnID", "1");
        reply.addProperty("Messages", "没有该居民");
        return reply;
    }

    /** One of the account's own medical records by OrderId, with the patient's name. */
    private JsonObject myMedicalDetail(JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        for (JsonElement m : seeded(BackendStub.str(account, "PortalId"), "myMedical")) {
            JsonObject o = m.getAsJsonObject();
            if (BackendStub.str(o, "OrderId").equals(BackendStub.str(body(request), "OrderId"))) {
                JsonObject reply = o.getAsJsonObject("Detail").deepCopy();
                reply.addProperty("result", "0");
                reply.addProperty("code", "0");
                reply.addProperty("reason", "");
                reply.addProperty("OrderId", BackendStub.str(o, "OrderId"));
                reply.addProperty("VisitId", BackendStub.str(o, "VisitId"));
                reply.addProperty("Diagnosis", BackendStub.str(o, "Diagnosis"));
                reply.addProperty("PatientName", BackendStub.str(account, "PersonName"));
                return reply;
            }
        }
        JsonObject reply = BackendStub.answer("0", "没有该病历");
        reply.addProperty("code", "1");
        return reply;
    }

    /** The seed's videos of the type asked ("1" remote teaching, "2" chronic-disease classes), a page at a time. */
    private JsonObject videoList(JsonObject request) {
        JsonObject body = body(request);
        int page = Math.max(1, body.has("pageNum") ? body.get("pageNum").getAsInt() : 1);
        int size = body.has("pageSize") && body.get("pageSize").getAsInt() > 0 ? body.get("pageSize").getAsInt() : 10;
        List<JsonElement> ofType = new ArrayList<>();
        JsonArray all = b.seed.has("videos") ? b.seed.getAsJsonArray("videos") : new JsonArray();
        for (JsonElement v : all) {
            if (BackendStub.str(v.getAsJsonObject(), "type").equals(BackendStub.str(body, "type"))) {
                ofType.add(v.deepCopy());
            }
        }
        JsonArray data = new JsonArray();
        ofType.subList(Math.min(ofType.size(), (page - 1) * size), Math.min(ofType.size(), page * size)).forEach(data::add);
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("data", data);
        return reply;
    }

    /** The account's device self-test readings (seed "selfExams"; CheckValue and ResultState "#"-joined), with the normal / abnormal counts of blood pressure. */
    private JsonObject selfExams(JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonArray readings = seeded(BackendStub.str(account, "PortalId"), "selfExams");
        int normal = 0;
        for (JsonElement e : readings) {
            normal += BackendStub.str(e.getAsJsonObject(), "ResultState").matches("[0#]*") ? 1 : 0;
        }
        JsonObject bean = new JsonObject();
        bean.add("PersonCheckFormatBean", readings);
        bean.addProperty("BpNormalTime", String.valueOf(normal));
        bean.addProperty("BpAbNormalTime", String.valueOf(readings.size() - normal));
        JsonObject obj = new JsonObject();
        obj.add("resutlBean", bean);
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("obj", obj);
        return reply;
    }
}
