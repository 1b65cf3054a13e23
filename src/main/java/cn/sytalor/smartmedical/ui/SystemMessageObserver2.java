package cn.sytalor.smartmedical.ui;

/**
 * A system message came or changed: see ChatObserver (the free question's counter).
 */
public class SystemMessageObserver2 extends ChatObserver {

	public SystemMessageObserver2(FreeAskActivity activity) {
		super(activity);
	}
}
