/*
 * Holds two path strings, oPath and tPath. Unlike the two picture beans in this package, it is not
 * Parcelable.
 */
package cn.sytalor.smartmedical.protocol.bean;

/**
 * 图标的logo
 */
public class HealthyMallServiceItemLogoBean {
	private String oPath;
	private String tPath;
	public String getoPath() {
		return oPath;
	}
	public void setoPath(String oPath) {
		this.oPath = oPath;
	}
	public String gettPath() {
		return tPath;
	}
	public void settPath(String tPath) {
		this.tPath = tPath;
	}
}
