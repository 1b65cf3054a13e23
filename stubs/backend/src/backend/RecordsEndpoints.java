/*
 * Registers handlers on BackendStub for the health-record paths. Most handlers first look up the
 * account from the request with accountOf, answer "1" with a re-login message when it finds none,
 * and otherwise answer from the seed's "records" entry for the account's PortalId. Calendar
 * readings, bound devices and self-test readings live only in this object's maps, keyed by
 * PortalId; self-test readings start from the seed's "selfExams" on first use. Saved calendar
 * readings and self-test readings are each marked against fixed normal ranges. The visit,
 * medical-history and video handlers do not check for an account.
 */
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
 * records and prescriptions (seed "records", by PortalId), the devices bound by serial number,
 * self-test readings (HealthExam.aspx, by hand or from a meter) and the pill box's doses.
 * Every answer is for the account whose token the request carries.
 */
final class RecordsEndpoints {

    private final BackendStub b;
    /** Calendar readings and bound devices by PortalId. */
    private final Map<String, List<JsonObject>> calendar = new HashMap<>();
    private final Map<String, List<JsonObject>> devices = new HashMap<>();
    private final Map<String, List<JsonObject>> exams = new HashMap<>();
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
        b.route("/ehr.appservice/HealthExam.aspx?command=saveHealthExamInfo", req -> r.saveExams(req, false));
        b.route("/ehr.appservice/HealthExam.aspx?command=saveHealthExamInfoWithList", req -> r.saveExams(req, true));
        b.portal("PersonInfo/GetDrugListByBoxes", req -> r.list(req, "drugBox", "drugListByBox"));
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

    /** The account's records of a kind: all of them, or ten a page when the request sends its PageNumber. */
    private JsonObject list(JsonObject request, String kind, String key) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonArray all = seeded(BackendStub.str(account, "PortalId"), kind);
        JsonArray shown = all;
        if (body(request).has("PageNumber")) {
            int page = Math.max(1, body(request).get("PageNumber").getAsInt());
            shown = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
                shown.add(all.get(i));
            }
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add(key, shown);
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
        e.addProperty("ColorFlag", colorFlag(e));
        mine.add(e);
        return BackendStub.answer("0", "保存成功");
    }

    /** Normal ranges of the calendar's systolic, diastolic, pulse, fasting sugar and temperature. */
    private static final String[] FLAGGED = {"BpLeft1", "BpLeft2", "Pulse", "Fbg", "Temperature"};
    private static final double[][] CALENDAR_NORMAL = {{90, 139}, {60, 89}, {60, 100}, {3.9, 6.1}, {36.0, 37.3}};

    /** "0#" and, for each FLAGGED value, "0" normal (or none), "2" above its range, "3" below, "#"-joined. */
    private static String colorFlag(JsonObject reading) {
        StringBuilder flag = new StringBuilder("0");
        for (int i = 0; i < FLAGGED.length; i++) {
            flag.append('#').append(judge(BackendStub.str(reading, FLAGGED[i]), CALENDAR_NORMAL[i]));
        }
        return flag.toString();
    }

    /** "2" for a number above the range, "3" below it, else "0" (no range, or not a number). */
    private static String judge(String value, double[] range) {
        if (range == null || !value.matches("\\d+(\\.\\d+)?")) {
            return "0";
        }
        double v = Double.parseDouble(value);
        return v > range[1] ? "2" : v < range[0] ? "3" : "0";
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

    /**
     * Ten visits a page, newest first as seeded; no more pages gives an empty Obj. OrderDayFilter
     * "1" keeps today's, "2" the last 7 days', "3" the last month's, "4" those from BeginTime to EndTime.
     */
    private JsonObject chartList(JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        java.time.LocalDate today = java.time.LocalDate.now();
        String filter = BackendStub.str(body, "OrderDayFilter");
        String from = "1".equals(filter) ? today.toString() : "2".equals(filter) ? today.minusDays(6).toString()
                : "3".equals(filter) ? today.minusMonths(1).toString() : "4".equals(filter) ? BackendStub.str(body, "BeginTime") : "";
        String to = "4".equals(filter) ? BackendStub.str(body, "EndTime") : "";
        JsonArray all = new JsonArray();
        for (JsonElement v : seeded(BackendStub.str(account, "PortalId"), "visits")) {
            String day = BackendStub.str(v.getAsJsonObject(), "VisitDate");
            day = day.substring(0, Math.min(10, day.length()));
            if (day.compareTo(from) >= 0 && (to.isEmpty() || day.compareTo(to) <= 0)) {
                all.add(v);
            }
        }
        int page = Math.max(1, body.has("PageNumber") ? body.get("PageNumber").getAsInt() : 1);
        JsonArray obj = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
            obj.add(all.get(i));
        }
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("Obj", obj);
        return reply;
    }

    /** A visit's record or prescription by VisitId (ReturnID "0" for the prescription's reader), from the seeded visits or an inquiry's. */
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
        JsonArray inquiries = new JsonArray(); // else the visit of an inquiry (its OrderId), as its chat and drug orders name it
        inquiries.addAll(b.seed.getAsJsonArray("inquiries"));
        inquiries.addAll(b.seed.getAsJsonObject("videoInquiry").getAsJsonArray("orders"));
        for (JsonElement e : inquiries) {
            JsonObject o = e.getAsJsonObject();
            if (BackendStub.str(o, "OrderId").equals(visitId)) {
                StringBuilder rx = new StringBuilder();
                for (JsonElement d : b.seed.getAsJsonArray("drugOrders")) {
                    for (JsonElement drug : BackendStub.str(d.getAsJsonObject(), "VisitId").equals(visitId)
                            ? d.getAsJsonObject().getAsJsonArray("drugs") : new JsonArray()) {
                        JsonObject g = drug.getAsJsonObject();
                        rx.append("<p>").append(BackendStub.str(g, "DrugName")).append(' ').append(BackendStub.str(g, "DrugNameModel"))
                                .append(" ×").append(BackendStub.str(g, "Fqty")).append(BackendStub.str(g, "AmountFor")).append("</p>");
                    }
                }
                JsonObject reply = BackendStub.answer("0", "");
                reply.addProperty("ReturnID", "0");
                reply.addProperty(key, "EmrInfo".equals(field) ? "<p>主诉：" + BackendStub.str(o, "HealthInfo") + "</p>"
                        : rx.length() > 0 ? rx.toString() : "<p>暂无处方</p>");
                return reply;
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
        reply.addProperty("PersonGender", "1".equals(BackendStub.str(account, "Gender")) ? "男" : "2".equals(BackendStub.str(account, "Gender")) ? "女" : "");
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

    /** The account's self-test readings, newest first; the seed's "selfExams" (CheckValue and ResultState "#"-joined, time first) to begin with. */
    private List<JsonObject> examsOf(JsonObject account) {
        return exams.computeIfAbsent(BackendStub.str(account, "PortalId"), k -> {
            List<JsonObject> l = new ArrayList<>();
            seeded(k, "selfExams").forEach(e -> l.add(e.getAsJsonObject()));
            return l;
        });
    }

    /**
     * checktype "0" (the self-test page): the blood-pressure and blood-sugar readings and the latest
     * of each other type; another checktype: its readings from begintime to endtime, ten a page.
     * Each type's normal / abnormal counts either way.
     */
    private JsonObject selfExams(JsonObject request) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        String type = BackendStub.str(body, "checktype");
        String begin = BackendStub.str(body, "begintime");
        String end = BackendStub.str(body, "endtime");
        JsonArray readings = new JsonArray();
        JsonObject bean = new JsonObject();
        int[][] counts = new int[2][EXAM_KEYS.length];
        for (JsonObject e : examsOf(account)) {
            int t = Integer.parseInt(BackendStub.str(e, "CheckType"));
            String day = BackendStub.str(e, "CheckDate").substring(0, 10);
            if (!begin.isEmpty() && day.compareTo(begin) < 0 || !end.isEmpty() && day.compareTo(end) > 0) {
                continue;
            }
            counts[BackendStub.str(e, "ResultState").matches("[0#]*") ? 0 : 1][t - 1]++;
            if ("0".equals(type) && t > 2 && !bean.has(EXAM_FIELDS[t - 1])) {
                bean.addProperty(EXAM_FIELDS[t - 1], BackendStub.str(e, "CheckValue"));
                bean.addProperty(EXAM_FIELDS[t - 1] + "State", BackendStub.str(e, "ResultState"));
            } else if ("0".equals(type) ? t <= 2 : type.equals(String.valueOf(t))) {
                readings.add(e.deepCopy());
            }
        }
        for (int i = 0; i < EXAM_KEYS.length; i++) {
            bean.addProperty(EXAM_KEYS[i] + "NormalTime", String.valueOf(counts[0][i]));
            bean.addProperty(EXAM_KEYS[i] + "AbNormalTime", String.valueOf(counts[1][i]));
        }
        int page = Math.max(1, BackendStub.str(body, "pagenumber").matches("\\d+") ? Integer.parseInt(BackendStub.str(body, "pagenumber")) : 1);
        JsonArray shown = new JsonArray();
        for (int i = "0".equals(type) ? 0 : (page - 1) * 10; i < readings.size() && ("0".equals(type) || i < page * 10); i++) {
            shown.add(readings.get(i));
        }
        bean.add("PersonCheckFormatBean", shown);
        bean.addProperty("PageCount", (readings.size() + 9) / 10);
        JsonObject obj = new JsonObject();
        obj.add("resutlBean", bean);
        JsonObject reply = BackendStub.answer("0", "");
        reply.add("obj", obj);
        return reply;
    }

    /** Self-test types "1" to "10": the keys of their counts and the fields of their latest reading. */
    private static final String[] EXAM_KEYS = {"Bp", "Fbg", "Bmi", "Temp", "Waist", "Ua", "Chole", "Hemo", "BlO", "Urinalysis"};
    private static final String[] EXAM_FIELDS = {"", "", "Bmi", "Temperature", "WaistAndHip", "Ua", "Cholesterol", "Hemoglobin", "BloodOxygen", "Urinalysis"};
    /**
     * Normal ranges of each type's values, in the order of the app's items after the time: blood
     * pressure (systolic, diastolic, heart rate), blood sugar (fasting or before a meal; after a
     * meal it is AFTER_MEAL), BMI (height, weight, index), temperature, waist and hip (no one
     * range), uric acid, cholesterol, hemoglobin, blood oxygen (saturation, pulse rate), urinalysis
     * (pH the fifth, specific gravity the seventh; the others are read as "-" or "+"). A value
     * above is state "2", below "3", a "+" of urinalysis "1".
     */
    private static final double[][][] NORMAL = {{{90, 139}, {60, 89}, {60, 100}}, {{3.9, 6.1}},
            {null, null, {18.5, 23.9}}, {{36.0, 37.3}}, {}, {{0.15, 0.42}}, {{2.8, 5.2}}, {{11.0, 16.0}},
            {{95, 100}, {60, 100}}, {null, null, null, null, {4.5, 8.0}, null, {1.003, 1.030}}};
    private static final double[] AFTER_MEAL = {4.2, 7.5};

    /** One reading (personid, checkdate yyyy-MM-dd HH:mm:ss, checkvalue "#"-joined without the time, checktype); a reply "0" when all were kept. */
    private String saveExam(JsonObject account, JsonObject item) {
        String date = BackendStub.str(item, "checkdate");
        String type = BackendStub.str(item, "checktype");
        String[] values = BackendStub.str(item, "checkvalue").split("#");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}(:\\d{2})?") || !type.matches("[1-9]|10") || values[0].isEmpty()) {
            return "检测数据不完整";
        }
        date = date.length() == 16 ? date + ":00" : date;
        // the meal a sugar reading belongs to, by its time, as the app's self-test page sorts them
        int hms = Integer.parseInt(date.substring(11).replace(":", ""));
        boolean afterMeal = hms > 80000 && (hms <= 100000 || hms > 120000 && hms <= 150000 || hms > 180000 && hms <= 200000);
        StringBuilder state = new StringBuilder("0");
        for (int i = 0; i < values.length; i++) {
            int t = Integer.parseInt(type) - 1;
            double[] range = t == 1 && afterMeal ? AFTER_MEAL : i < NORMAL[t].length ? NORMAL[t][i] : null;
            state.append('#').append(t == 9 && values[i].contains("+") ? "1" : judge(values[i], range));
        }
        JsonObject e = new JsonObject();
        e.addProperty("ExamId", "E" + (examsOf(account).size() + 1));
        e.addProperty("CheckType", type);
        e.addProperty("CheckDate", date);
        e.addProperty("CheckValue", date.substring(5, 16) + "#" + String.join("#", values));
        e.addProperty("ResultState", state.toString());
        List<JsonObject> mine = examsOf(account);
        int at = 0;
        while (at < mine.size() && BackendStub.str(mine.get(at), "CheckDate").compareTo(date) > 0) {
            at++;
        }
        mine.add(at, e);
        return null;
    }

    private JsonObject saveExams(JsonObject request, boolean list) {
        JsonObject account = b.accountOf(request);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject body = body(request);
        JsonArray items = list && body.has("list") ? body.getAsJsonArray("list") : new JsonArray();
        if (!list) {
            items.add(body);
        }
        if (items.size() == 0) {
            return BackendStub.answer("1", "没有可上传的数据");
        }
        for (JsonElement item : items) {
            String error = saveExam(account, item.getAsJsonObject());
            if (error != null) {
                return BackendStub.answer("1", error);
            }
        }
        return BackendStub.answer("0", "保存成功");
    }
}
