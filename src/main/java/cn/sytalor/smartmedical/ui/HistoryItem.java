package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.FreeAskServiceBean;

/**
 * A free question asked, as listed: illness type, question, when, state and its word's index
 * (0 已结束, 1 待回复, 2 处理中).
 */
public class HistoryItem {

	String illnessTypeName;
	String problem;
	String applyTime;
	int status;
	int statusLabel;
	FreeAskServiceBean bean;

	public HistoryItem(FreeAskActivity activity) {
	}
}
