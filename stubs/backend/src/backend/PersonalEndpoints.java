package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The personal centre's endpoints of the backend stand-in: my QR code, changing the bound phone
 * (its SMS code is AccountEndpoints' getRandomCode), the message-mode setting, feedback and its
 * replies, the app's recommend (share) activity, patients and the wallet, answered from the
 * accounts it holds.
 */
final class PersonalEndpoints {

    private PersonalEndpoints() {
    }

    static void register(BackendStub b) {
        // The QR code and referral code of the user whose PortalId is asked; the picture holds the code.
        b.portal("PersonInfo/GetPortalQRCodeInfo", req -> {
            JsonObject a = byPortalId(b, BackendStub.str(body(req), "PortalId"));
            if (a == null) {
                return BackendStub.answer("008", "用户不存在");
            }
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("PersonRefferalCode", AccountEndpoints.referralCode(a));
            reply.addProperty("PersonQRCodeUrl", b.url() + "/files/qrcode/" + AccountEndpoints.referralCode(a) + ".png");
            return reply;
        });
        // Code "0" changed (the account logs in by the new phone from then on), "1" refused with its reason.
        b.route("/ehr.appservice/PersonInfo.aspx?command=updatePhoneNumber", req -> {
            JsonObject body = body(req);
            JsonObject a = byPortalId(b, BackendStub.str(body, "personid"));
            String phone = BackendStub.str(body, "phonenumber");
            String reason = a == null ? "用户不存在"
                    : byField(b, "Telephone", phone) != null ? "该手机号码已注册"
                    : !BackendStub.str(body, "checkcode").equals(b.sentCodes.get(phone)) ? "验证码错误"
                    : !BackendStub.str(body, "oldpassword").equals(BackendStub.str(a, "Password")) ? "原密码错误" : null;
            JsonObject reply = BackendStub.answer("0", reason == null ? "修改成功" : reason);
            reply.addProperty("code", reason == null ? "0" : "1");
            if (reason == null) {
                a.addProperty("Telephone", phone);
                b.sentCodes.remove(phone);
            }
            return reply;
        });
        // The message mode of the account ("1" on until it is set), by its PortalId sent as personid.
        b.route("/ehr.appservice/PersonInfo.aspx?command=getMessageMode", req -> {
            JsonObject a = byPortalId(b, BackendStub.str(body(req), "personid"));
            if (a == null) {
                return BackendStub.answer("008", "用户不存在");
            }
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("messagemode", a.has("MessageMode") ? BackendStub.str(a, "MessageMode") : "1");
            return reply;
        });
        b.route("/ehr.appservice/PersonInfo.aspx?command=setMessageMode", req -> {
            JsonObject body = body(req);
            JsonObject a = byPortalId(b, BackendStub.str(body, "personid"));
            String flag = BackendStub.str(body, "flag");
            if (a == null || !flag.matches("[01]")) {
                return BackendStub.answer("1", "设置失败");
            }
            a.addProperty("MessageMode", flag);
            return BackendStub.answer("0", "设置成功");
        });
        // Feedback by PortalId (seed "feedback", replies given there): Type "0" all, "1" replied,
        // "2" waiting for a reply; saving adds one waiting; reading a reply marks it read.
        JsonObject feedback = b.seed.has("feedback") ? b.seed.getAsJsonObject("feedback").deepCopy() : new JsonObject();
        b.route("/ehealth.rest/AccountRestV2.aspx/GetFeedBackInfo", req -> {
            String portalId = BackendStub.str(req, "PortalId");
            String type = BackendStub.str(req, "Type");
            JsonArray list = new JsonArray();
            for (JsonElement e : feedback.has(portalId) ? feedback.getAsJsonArray(portalId) : new JsonArray()) {
                String replied = BackendStub.str(e.getAsJsonObject(), "IsFeedBack");
                if ("0".equals(type) || ("1".equals(type) == "1".equals(replied))) {
                    list.add(e.deepCopy());
                }
            }
            JsonObject reply = doctorStyle("0");
            reply.add("FeedBackList", list);
            return reply;
        });
        b.route("/ehealth.rest/AccountRestV2.aspx/SaveFeedBackInfo", req -> {
            String portalId = BackendStub.str(req, "PortalId");
            if (byPortalId(b, portalId) == null || (BackendStub.str(req, "Content").isEmpty()
                    && BackendStub.str(req, "PicturePath").isEmpty())) {
                return doctorStyle("1");
            }
            if (!feedback.has(portalId)) {
                feedback.add(portalId, new JsonArray());
            }
            JsonObject f = new JsonObject();
            f.addProperty("Id", portalId + "-" + System.nanoTime());
            f.addProperty("Content", BackendStub.str(req, "Content"));
            f.addProperty("PicturePath", BackendStub.str(req, "PicturePath"));
            f.addProperty("CreatedDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            f.addProperty("IsFeedBack", "0");
            f.addProperty("IsRead", "1");
            feedback.getAsJsonArray(portalId).add(f);
            return doctorStyle("0");
        });
        b.route("/ehealth.rest/AccountRestV2.aspx/SetFeedBackInfoStatus", req -> {
            for (java.util.Map.Entry<String, JsonElement> user : feedback.entrySet()) {
                for (JsonElement e : user.getValue().getAsJsonArray()) {
                    if (BackendStub.str(e.getAsJsonObject(), "Id").equals(BackendStub.str(req, "MessageId"))) {
                        e.getAsJsonObject().addProperty("IsRead", BackendStub.str(req, "MessageStatus"));
                        return doctorStyle("0");
                    }
                }
            }
            return doctorStyle("1");
        });
        // The activity the app is recommended with (seed "recommend"), for a logged-in user.
        b.portal("Activity/GetRecommendActivityInfo", req -> {
            if (b.accountOf(req) == null || !b.seed.has("recommend")) {
                JsonObject reply = BackendStub.answer("0", "暂无推荐活动");
                reply.addProperty("code", "1");
                return reply;
            }
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("code", "0");
            b.seed.getAsJsonObject("recommend").entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
            return reply;
        });
        registerPatients(b);
        registerWallet(b);
    }

    /**
     * The patients (就诊人) of the request's user (by token): the user first (selfInfo, its MemberId
     * the PortalId), then the members it saved, a page of PageSize at PageNumber; SaveTreatMember
     * Type "1" adds (no MemberId) or changes one (the user itself: its name and ID card), "0" removes one.
     * This one handler also serves the patient choice of an inquiry.
     */
    static void registerPatients(BackendStub b) {
        JsonObject patients = new JsonObject();
        b.seed.add("treatMembers", patients); // the inquiry and the store's ID-card lookup of a walk-in patient read them
        b.portal("User/GetTreatMemberList", req -> {
            JsonObject a = b.accountOf(req);
            if (a == null) {
                return BackendStub.answer("008", "请重新登录");
            }
            JsonObject body = body(req);
            String portalId = BackendStub.str(a, "PortalId");
            JsonArray all = patients.has(portalId) ? patients.getAsJsonArray(portalId) : new JsonArray();
            int size = body.has("PageSize") ? body.get("PageSize").getAsInt() : 21;
            int from = Math.max(0, body.has("PageNumber") ? body.get("PageNumber").getAsInt() - 1 : 0) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                page.add(all.get(i).deepCopy());
            }
            JsonObject self = new JsonObject();
            String idCard = BackendStub.str(a, "IdCard");
            self.addProperty("MemberId", portalId);
            self.addProperty("MemberName", BackendStub.str(a, "PersonName"));
            String gender = BackendStub.str(a, "Gender");
            self.addProperty("Sex", "1".equals(gender) ? "男" : "2".equals(gender) ? "女" : gender);
            self.addProperty("IdCard", idCard);
            self.addProperty("Mobile", BackendStub.str(a, "Telephone"));
            if (idCard.length() == 18) {
                self.addProperty("MemberDob", idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14));
                self.addProperty("MemberAge", LocalDateTime.now().getYear() - Integer.parseInt(idCard.substring(6, 10)));
                self.addProperty("AgeText", self.get("MemberAge").getAsInt() + "岁");
            }
            JsonArray selfInfo = new JsonArray();
            selfInfo.add(self);
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("code", "0");
            reply.add("selfInfo", selfInfo);
            reply.add("memberList", page);
            return reply;
        });
        b.portal("User/SaveTreatMember", req -> {
            JsonObject body = body(req);
            String portalId = BackendStub.str(body, "PortalId");
            if (byPortalId(b, portalId) == null) {
                return BackendStub.answer("008", "用户不存在");
            }
            if (!patients.has(portalId)) {
                patients.add(portalId, new JsonArray());
            }
            JsonArray members = patients.getAsJsonArray(portalId);
            String memberId = BackendStub.str(body, "MemberId");
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("MemberId", memberId);
            if (memberId.equals(portalId) && "1".equals(BackendStub.str(body, "Type"))) {
                byPortalId(b, portalId).addProperty("PersonName", BackendStub.str(body, "MemberName"));
                byPortalId(b, portalId).addProperty("IdCard", BackendStub.str(body, "IdCard"));
                reply.addProperty("code", "0");
                return reply;
            }
            for (int i = 0; i < members.size(); i++) {
                if (BackendStub.str(members.get(i).getAsJsonObject(), "MemberId").equals(memberId)) {
                    if ("0".equals(BackendStub.str(body, "Type"))) {
                        members.remove(i);
                    } else {
                        members.set(i, member(body, memberId));
                    }
                    reply.addProperty("code", "0");
                    return reply;
                }
            }
            if (!"1".equals(BackendStub.str(body, "Type")) || !memberId.isEmpty()) {
                reply.addProperty("code", "1");
                reply.addProperty("reason", "就诊人不存在");
                return reply;
            }
            members.add(member(body, portalId + "-" + System.nanoTime()));
            reply.addProperty("code", "0");
            reply.add("MemberId", members.get(members.size() - 1).getAsJsonObject().get("MemberId"));
            return reply;
        });
    }

    /**
     * The wallet of the request's user (by token). GetBalance answers the balance seed "balances" holds
     * (which a payment from the wallet lowers) and adds what these endpoints keep: the bank card bound
     * (SetBankInfo Type "1" binds, "2" unbinds), the withdrawal under review (WithdrawCash, at most
     * the available balance, which it blocks), and the records (GetIncomeInfoList Type "1" the
     * income of seed "incomes" by PortalId, "2" the withdrawals, Status "1" while under review). Banks: seed "banks".
     */
    static void registerWallet(BackendStub b) {
        JsonObject balances = b.seed.has("balances") ? b.seed.getAsJsonObject("balances") : new JsonObject();
        JsonObject incomes = b.seed.has("incomes") ? b.seed.getAsJsonObject("incomes") : new JsonObject();
        JsonObject wallets = new JsonObject();
        java.util.function.Function<JsonObject, JsonObject> walletOf = a -> {
            String portalId = BackendStub.str(a, "PortalId");
            if (!wallets.has(portalId)) {
                JsonObject w = new JsonObject();
                w.add("withdrawals", new JsonArray());
                wallets.add(portalId, w);
            }
            return wallets.getAsJsonObject(portalId);
        };
        b.portal("PersonInfo/GetBalance", req -> {
            JsonObject a = b.accountOf(req);
            if (a == null) {
                return BackendStub.answer("008", "请重新登录");
            }
            JsonObject w = walletOf.apply(a);
            java.math.BigDecimal blocked = java.math.BigDecimal.ZERO;
            for (JsonElement e : w.getAsJsonArray("withdrawals")) {
                if ("1".equals(BackendStub.str(e.getAsJsonObject(), "Status"))) {
                    blocked = blocked.add(new java.math.BigDecimal(BackendStub.str(e.getAsJsonObject(), "Amount")));
                }
            }
            String account = BackendStub.str(a, "Account");
            java.math.BigDecimal balance = new java.math.BigDecimal(balances.has(account) ? BackendStub.str(balances, account) : "0.00");
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("code", "0");
            reply.addProperty("Balance", balance.setScale(2).toPlainString());
            reply.addProperty("AvailableBalance", balance.subtract(blocked).setScale(2).toPlainString());
            reply.addProperty("BlockedBalance", blocked.setScale(2).toPlainString());
            reply.addProperty("HasBankInfo", w.has("CardNo") ? "1" : "0");
            reply.addProperty("HasReviewingWithDraw", blocked.signum() > 0 ? "1" : "0");
            for (String key : new String[]{"CardholderName", "CardNo", "BankType", "BankName", "SubbranchBankName"}) {
                if (w.has(key)) {
                    reply.add(key, w.get(key));
                }
            }
            return reply;
        });
        b.portal("PersonInfo/GetBankInfo", req -> {
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("code", "0");
            reply.add("Bank", b.seed.has("banks") ? b.seed.get("banks") : new JsonArray());
            return reply;
        });
        b.portal("PersonInfo/SetBankInfo", req -> {
            JsonObject a = b.accountOf(req);
            if (a == null) {
                return BackendStub.answer("008", "请重新登录");
            }
            JsonObject body = body(req);
            JsonObject w = walletOf.apply(a);
            String[] keys = {"CardholderName", "CardNo", "BankType", "BankName", "SubbranchBankName"};
            JsonObject reply = BackendStub.answer("0", "");
            if ("1".equals(BackendStub.str(body, "Type"))) {
                for (String key : keys) {
                    if (BackendStub.str(body, key).isEmpty()) {
                        reply.addProperty("code", "1");
                        reply.addProperty("reason", "银行卡信息不完整");
                        return reply;
                    }
                }
                for (String key : keys) {
                    w.addProperty(key, BackendStub.str(body, key));
                }
            } else {
                for (String key : keys) {
                    w.remove(key);
                }
            }
            reply.addProperty("code", "0");
            return reply;
        });
        b.portal("PersonInfo/WithdrawCash", req -> {
            JsonObject a = b.accountOf(req);
            if (a == null) {
                return BackendStub.answer("008", "请重新登录");
            }
            JsonObject w = walletOf.apply(a);
            JsonArray withdrawals = w.getAsJsonArray("withdrawals");
            java.math.BigDecimal amount = new java.math.BigDecimal(BackendStub.str(body(req), "Amount"));
            String account = BackendStub.str(a, "Account");
            java.math.BigDecimal balance = new java.math.BigDecimal(balances.has(account) ? BackendStub.str(balances, account) : "0.00");
            String refused = !w.has("CardNo") ? "请先绑定银行卡"
                    : withdrawals.size() > 0 && "1".equals(BackendStub.str(withdrawals.get(withdrawals.size() - 1).getAsJsonObject(), "Status")) ? "您有提现申请正在审核中"
                    : amount.compareTo(balance) > 0 ? "提现金额超出可提现金额" : null;
            JsonObject reply = BackendStub.answer("0", refused == null ? "" : refused);
            reply.addProperty("code", refused == null ? "0" : "1");
            if (refused == null) {
                JsonObject record = new JsonObject();
                record.addProperty("OperationId", "W" + System.nanoTime());
                record.addProperty("Date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                record.addProperty("Amount", amount.setScale(2).toPlainString());
                record.addProperty("Status", "1"); // 处理中
                record.addProperty("Reason", "提现至" + BackendStub.str(w, "BankName"));
                withdrawals.add(record);
            }
            return reply;
        });
        b.portal("PersonInfo/GetIncomeInfoList", req -> {
            JsonObject a = b.accountOf(req);
            if (a == null) {
                return BackendStub.answer("008", "请重新登录");
            }
            String portalId = BackendStub.str(a, "PortalId");
            JsonObject reply = BackendStub.answer("0", "");
            reply.addProperty("code", "0");
            reply.add("InfoList", "1".equals(BackendStub.str(body(req), "Type"))
                    ? (incomes.has(portalId) ? incomes.getAsJsonArray(portalId).deepCopy() : new JsonArray())
                    : walletOf.apply(a).getAsJsonArray("withdrawals").deepCopy());
            return reply;
        });
    }

    private static JsonObject member(JsonObject body, String memberId) {
        JsonObject m = new JsonObject();
        m.addProperty("MemberId", memberId);
        for (String key : new String[]{"MemberName", "Sex", "IdCard", "Mobile", "MemberDob"}) {
            m.addProperty(key, BackendStub.str(body, key));
        }
        String dob = BackendStub.str(body, "MemberDob");
        if (dob.matches("\\d{4}-.*")) {
            m.addProperty("MemberAge", LocalDateTime.now().getYear() - Integer.parseInt(dob.substring(0, 4)));
        } else if (BackendStub.str(body, "MemberAge").matches("\\d+")) { // a store's walk-in patient gives the age alone
            m.addProperty("MemberAge", body.get("MemberAge").getAsInt());
        }
        if (m.has("MemberAge")) {
            m.addProperty("AgeText", m.get("MemberAge").getAsInt() + "岁");
        }
        return m;
    }

    /** The reply frame of the old rest services (FeedBack...): ReturnID "0" handled. */
    private static JsonObject doctorStyle(String returnId) {
        JsonObject o = new JsonObject();
        o.addProperty("ReturnID", returnId);
        o.addProperty("Messages", "0".equals(returnId) ? "" : "操作失败");
        return o;
    }

    private static JsonObject body(JsonObject req) {
        return req.has("body") ? req.getAsJsonObject("body") : new JsonObject();
    }

    private static JsonObject byPortalId(BackendStub b, String portalId) {
        return byField(b, "PortalId", portalId);
    }

    private static JsonObject byField(BackendStub b, String key, String value) {
        for (JsonObject a : b.accounts.values()) {
            if (!value.isEmpty() && value.equals(BackendStub.str(a, key))) {
                return a;
            }
        }
        return null;
    }
}
