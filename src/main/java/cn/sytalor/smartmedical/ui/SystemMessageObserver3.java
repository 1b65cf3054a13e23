package cn.sytalor.smartmedical.ui;

/**
 * A system message came or changed (a remote diagnosis answered): see ChatObserver2.
 */
public class SystemMessageObserver3 extends ChatObserver2 {

	public SystemMessageObserver3(RemoteDiagnosisActivity activity) {
		super(activity);
	}
}
