package cn.sytalor.smartmedical.ui;

import cn.sytalor.smartmedical.protocol.bean.FreeAskServiceBean;

/**
 * A free question of the history: illness type, question, when, state and its word's index
 * (0 已结束, 1 待回复, 2 处理中).
 */
public class FreeAskRecord {

	String illnessTypeName;
	String problem;
	String applyTime;
	int status;
	int state;
	FreeAskServiceBean bean;

	public FreeAskRecord(FreeAskHistoryActivity activity) {
	}
}
