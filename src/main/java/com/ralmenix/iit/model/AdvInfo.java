package com.ralmenix.iit.model;

/** An advert held on the device: its slot, its content and how often it was shown. */
public class AdvInfo {
	private String adSlotId;
	private String contentId;
	private int advCount;

	public String getAdSlotId() {
		return adSlotId;
	}

	public String getContentId() {
		return contentId;
	}

	public int getAdvCount() {
		return advCount;
	}
}
