/*
 * Builds the request that saves a record entry: hospital code and name, record number, visit time,
 * attachment type, diagnosis and a list of attachments. Each attachment pairs an original picture
 * with its thumbnail, and the constructor puts everything into an inner body held in an
 * Object-typed field.
 */
package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;

/**
 * 保存个人健康档案
 */
public class SaveJkdaMainfo extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/saveJkdaMaInfo";

	private Object body;

	public SaveJkdaMainfo(String id, String hospitalCode, String hospitalName,
			String jkdaNum, String visitTime, String attachType,
			String diagName, List<Attach> attchs) {
		super();
		body = new RequestBody(this, id, hospitalCode, hospitalName, jkdaNum,
				visitTime, attachType, diagName, attchs);
	}

	public static class Attach {
		public String oriPicture;	//原图
		public String thumPicture;	//缩略图
		
		/**
		 * This constructor leaves both picture fields null, so they have to be set directly
		 * through the public fields.
		 */
		public Attach() {}

		public Attach(String oriPicture, String thumPicture) {
			super();
			this.oriPicture = oriPicture;
			this.thumPicture = thumPicture;
		}
	}

	class RequestBody {
		final SaveJkdaMainfo owner; 
		
		String id; 
		String hospitalCode; // 医院编码
		String hospitalName; // 医院名称
		String jkdaNum; // 档案编号
		String visitTime; // 就诊时间
		String attachType; // 数字对应相应的图片，1病历首页，2 病程记录，3 门诊记录，4 入院记录，5 出院记录，6手术记录，7检验报告， 8专科检查报告，9门诊处方
		String diagName; // 诊断
		List<Attach> attachs;

		/**
		 * This constructor sets only the owner and leaves every data field null; the message
		 * constructor uses the full one below.
		 */
		public RequestBody(SaveJkdaMainfo mainfo) {
			super();
			this.owner = mainfo;
		}

		public RequestBody(SaveJkdaMainfo mainfo, String id,
				String hospitalCode, String hospitalName, String jkdaNum,
				String visitTime, String attachType, String diagName,
				List attachs) {
			owner = mainfo;
			this.id = id;
			this.hospitalCode = hospitalCode;
			this.hospitalName = hospitalName;
			this.jkdaNum = jkdaNum;
			this.visitTime = visitTime;
			this.attachType = attachType;
			this.diagName = diagName;
			this.attachs = attachs;
		}
	}
}
