package cn.sytalor.smartmedical.protocol.bean;

/**
 * A free question asked (a service log of type mftw): its illness type, the question, when, its
 * state (0 unanswered, 1 being answered, 2 ended), the doctor answering and the evaluation.
 */
public class FreeAskServiceBean {

	private String serviceLogId;
	private String illnessTypeName;
	private String problem;
	private String applyTime;
	private String serviceStatus;
	private String serviceProviderAccount;
	private String serviceProviderName;
	private String serviceProviderHeadImage;
	private int evaluateStatus;
	private String evaluationStar;
	private String evaluationContent;

	public String getServiceLogId() {
		return serviceLogId;
	}

	public String getIllnessTypeName() {
		return illnessTypeName;
	}

	public String getProblem() {
		return problem;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public String getServiceStatus() {
		return serviceStatus;
	}

	public String getServiceProviderAccount() {
		return serviceProviderAccount;
	}

	public String getServiceProviderName() {
		return serviceProviderName;
	}

	public String getServiceProviderHeadImage() {
		return serviceProviderHeadImage;
	}

	public int getEvaluateStatus() {
		return evaluateStatus;
	}

	public String getEvaluationStar() {
		return evaluationStar;
	}

	public String getEvaluationContent() {
		return evaluationContent;
	}
}
