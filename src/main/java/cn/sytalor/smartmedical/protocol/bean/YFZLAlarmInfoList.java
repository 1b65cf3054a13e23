package cn.sytalor.smartmedical.protocol.bean;

import cn.sytalor.smartmedical.db.entitys.ZztjAlarmInfo;

import java.util.List;

/**
 * One page of the user's alarms (/chims/servlet/searchUserErrorZztjMessageList) with the number of
 * pages there are.
 */
public class YFZLAlarmInfoList {
	private int pageCount;
	private List<ZztjAlarmInfo> atAlarmList;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<ZztjAlarmInfo> getAtAlarmList() {
		return atAlarmList;
	}

	public void setAtAlarmList(List<ZztjAlarmInfo> atAlarmList) {
		this.atAlarmList = atAlarmList;
	}
}
