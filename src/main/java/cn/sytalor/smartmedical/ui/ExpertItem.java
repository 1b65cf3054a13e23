package cn.sytalor.smartmedical.ui;

/**
 * An expert one may queue for: the queue's length, the doctor and where he works; whether one
 * queues.
 */
public class ExpertItem {

	String queueInfo;
	String doctorName;
	String doctorTitle;
	String department;
	String hospital;
	String specialty;
	boolean queued;

	public ExpertItem(ExpertAskBuyFragment fragment) {
	}
}
