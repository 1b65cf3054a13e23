package cn.sytalor.smartmedical.protocol.platform;

/**
 * 新增自主体检数据: a measurement typed in or sent on (/chims/servlet/newExamination). The
 * arguments are kept in the order the screens pass them; the blood pressure screen sends its time,
 * both pressures and the pulse, the others their value as the seventh.
 */
public class NewExaminationMessage extends BaseMessage {

	public static final String URL = "/chims/servlet/newExamination";

	private NewExaminationBody body;

	public NewExaminationMessage(String appId, String sfzh, String dataType, String userId,
			String atTime, String sp, String dp, String hr, String source, String remark) {
		body = new NewExaminationBody();
		body.appId = appId;
		body.sfzh = sfzh;
		body.dataType = dataType;
		body.userId = userId;
		body.atTime = atTime;
		body.sp = sp;
		body.dp = dp;
		body.hr = hr;
		body.source = source;
		body.remark = remark;
	}

	class NewExaminationBody extends BaseBody {
		String appId;
		String sfzh;
		String dataType;
		String userId;
		String atTime;
		String sp;
		String dp;
		String hr;
		String source;
		String remark;
	}
}
