/*
 * Fetches the recommended activity used for sharing the app. The request body has no fields of its
 * own. Response exposes the name, type, description and link both as public fields and through
 * getters and setters.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

public class GetShareInfo extends BaseAspReq {
	public static final String ADDRESS = "/ehealth.portalapi/api/Activity/GetRecommendActivityInfo";

	private BodyReqNetBody body;

	public GetShareInfo() {
		// Creates an empty body, so the body field is never null even though there is nothing to
		// send.
		this.body = new BodyReqNetBody();
	}

	// 请求参数(body)
	private static class BodyReqNetBody extends BaseNetReqBody {
		/**
		 * Empty constructor, so any content comes from BaseNetReqBody.
		 */
		public BodyReqNetBody() {
		}
	}

	/**
	 * Static nested class, so it can be created without a GetShareInfo instance.
	 */
	public static class Response extends BaseAspResp {

		/**
		 * These fields are public as well as having accessors, so writes can bypass the setters.
		 */
		public String ActivityName; // APP推广
		public String ActivityType; // 2
		public String ActivityDescription; // 赶快来一起体验智能医疗-预约挂号/购药/咨询/签约医生—唇腭裂服务平台
		public String ActivityUrl; // 分享的链接，分享的时候需要展示短链接

		public String getActivityName() {
			return ActivityName;
		}

		public void setActivityName(String activityName) {
			ActivityName = activityName;
		}

		public String getActivityType() {
			return ActivityType;
		}

		public void setActivityType(String activityType) {
			ActivityType = activityType;
		}

		public String getActivityDescription() {
			return ActivityDescription;
		}

		public void setActivityDescription(String activityDescription) {
			ActivityDescription = activityDescription;
		}

		public String getActivityUrl() {
			return ActivityUrl;
		}

		public void setActivityUrl(String activityUrl) {
			ActivityUrl = activityUrl;
		}
	}
}
