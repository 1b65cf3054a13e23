/*
 * Requests the banner slides for one carousel of the portal and describes the list that comes
 * back. The int passed to the constructor picks the carousel, per the values noted on FType.
 * Response carries the banners as public fields with no accessors.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspReq;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseNetReqBody;

import java.io.Serializable;
import java.util.ArrayList;

public class GetPortalSlideInfo extends BaseAspReq {
	public static final String ADDRESS = "/ehealth.portalapi/api/Health/GetPortalSlideInfo";

	private BodyReqNetBody body;

	public GetPortalSlideInfo(int mType) {
		this.body = new BodyReqNetBody(mType);
	}

	// 请求参数(body)
	private static class BodyReqNetBody extends BaseNetReqBody {

		/**
		 * Not validated, so any int, including 0, is passed through.
		 */
		private int FType; // 首页轮播 1 发现轮播 2

		public BodyReqNetBody(int type) {
			FType = type;
		}
	}

	/**
	 * Has a fixed serialVersionUID, so compatible field additions still read back older serialized
	 * instances.
	 */
	public static class BannerInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String Id;
		public String ImagePath; // 图片地址
		public String Content; // 名字
		public String LinkUrl;
	}

	public static class Response extends BaseAspResp {
		/**
		 * Null unless assigned, so iterating it without a check can throw.
		 */
		public ArrayList<BannerInfo> list;
		public String CheckMsg;
	}
}
