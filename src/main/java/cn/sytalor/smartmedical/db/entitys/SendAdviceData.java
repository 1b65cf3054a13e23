package cn.sytalor.smartmedical.db.entitys;

/**
 * The feedback sent to the platform (the body of UserAdivceRsponse).
 */
public class SendAdviceData {
	public String userId;
	public String sex;
	public String age;
	public String msg;
}
