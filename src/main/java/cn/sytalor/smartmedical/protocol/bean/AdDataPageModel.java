/*
 * Holds the ads list. It starts empty, so getAdDataBeanList gives null only after null is passed
 * to the setter.
 */
package cn.sytalor.smartmedical.protocol.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The advertisements answer of /chims/servlet/searchAdvertises.
 */
public class AdDataPageModel {

	private List<AdDataBean> AdDataBeanList = new ArrayList<AdDataBean>();

	public List<AdDataBean> getAdDataBeanList() {
		return AdDataBeanList;
	}

	public void setAdDataBeanList(List<AdDataBean> adDataBeanList) {
		AdDataBeanList = adDataBeanList;
	}
}
