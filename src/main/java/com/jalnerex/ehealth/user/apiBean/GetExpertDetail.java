/*
 * Builds the request for one expert's details from a doctor id and describes the reply. The
 * constructor wraps the id in a RequestBody held in body. Response carries the doctor profile plus
 * nested visit data: PhotoVisitDetail is a PTVisit, and VideoVisitDetail is a VideoVisit holding
 * dated VideoQueue entries, each with its own VideoSection slots. Response also turns the raw
 * rating and flag strings into values ready for display or counting.
 */
package com.jalnerex.ehealth.user.apiBean;

import android.text.TextUtils;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;
import com.jalnerex.ehealth.commonlib.utils.StringUtils;

import java.util.List;

/**
 * 获取专家详情
 */
public class GetExpertDetail extends BaseAspReq {

    public static final String ADDRESS = "/ehealth.portalapi/api/Visit/GetExpertDetail";

    private RequestBody body;

    //<editor-fold desc="构造">
    public GetExpertDetail(String DoctorId) {
        this.body = new RequestBody(DoctorId);
    }
    //</editor-fold>

    //<editor-fold desc="请求类">

    private static class RequestBody extends BaseNetReqBody {
        private String DoctorId;

        public RequestBody(String DoctorId) {
            this.DoctorId = DoctorId;
        }
    }
    //</editor-fold>

    //<editor-fold desc="返回类">

    public static class Response extends BaseAspResp {

        public String DoctorName;
        public String DoctorImageUrl;
        public String Occupation;
        public String Major;
        public String Profession;
        public String Profile;
        public String HospitalId;
        public String HospitalName;
        public PTVisit PhotoVisitDetail;
        public VideoVisit VideoVisitDetail;
        /**
         * Package-private; callers read it through getRateScore or handleRateScore, and both treat
         * an empty value as zero.
         */
        String RateScore;      // 评分百分比
        String IsShowEvaluation; // 是否显示评价 1 显示
        private String OpenId;  // 有值则身份已认证

        /**
         * True when OpenId is non-null and non-empty, since TextUtils.isEmpty covers both cases.
         */
        public boolean isHasIdentityAuthentication() {
            return !TextUtils.isEmpty(OpenId);
        }

        public String getOpenId() {
            return OpenId;
        }

        /**
         * True only for exactly "1"; null, "0", " 1" or "01" all give false.
         */
        public boolean isShowEvaluation() {
            return IsShowEvaluation != null && "1".equals(IsShowEvaluation);
        }

        /**
         * Returns the StringUtils.handleNullStr result, or "0%" when that result is null or empty,
         * so the returned text is never null or empty.
         */
        public String getRateScore() {
            String tmpRateScore = StringUtils.handleNullStr(RateScore);
            if (TextUtils.isEmpty(tmpRateScore)) {
                return "0%";
            }
            return tmpRateScore;
        }

        /**
         * Removes every "%" from the handled value and parses the rest as an int. If the handled
         * value is "85%", the result is 85, and an empty value gives 0. A value such as "85.5%"
         * becomes "85.5", which Integer.valueOf rejects with a NumberFormatException.
         */
        public int handleRateScore() {
            String tmpRateScore = StringUtils.handleNullStr(RateScore);
            if (TextUtils.isEmpty(tmpRateScore)) {
                return 0;
            }
            return Integer.valueOf(tmpRateScore.replace("%", ""));
        }

    }

    public static class PTVisit {
        private String PriceDetail;
        private String OnLineNumbers;

        public String getPriceDetail() {
            return PriceDetail;
        }

        public String getOnLineNumbers() {
            return OnLineNumbers;
        }
    }

    public static class VideoVisit {

        private String PriceDetail;
        /**
         * This getter and those in VideoQueue return the stored list itself, which stays null if
         * it was never assigned.
         */
        private List<VideoQueue> OnLineList;

        public String getPriceDetail() {
            return PriceDetail;
        }

        public List<VideoQueue> getOnLineList() {
            return OnLineList;
        }

    }

    public static class VideoQueue {
        private String Date;
        private List<VideoSection> SectionList;


        public String getDate() {
            return Date;
        }

        public List<VideoSection> getSectionList() {
            return SectionList;
        }

    }

    public static class VideoSection {
        private String Section;
        private String OnLineNumbers;
        private String SectionId;

        public String getSection() {
            return Section;
        }

        public String getOnLineNumbers() {
            return OnLineNumbers;
        }

        public String getSectionId() {
            return SectionId;
        }
    }
    //</editor-fold>
}
