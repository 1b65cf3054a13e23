package cn.sytalor.smartmedical.protocol.bean;

/**
 * An advertisement of the banners: its picture, its title and the page it opens.
 */
public class AdDataBean {

	private String advertUrl;
	private String picAddress;
	private String title;

	public String getAdvertUrl() {
		return advertUrl;
	}

	public void setAdvertUrl(String advertUrl) {
		this.advertUrl = advertUrl;
	}

	public String getPicAddress() {
		return picAddress;
	}

	public void setPicAddress(String picAddress) {
		this.picAddress = picAddress;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
