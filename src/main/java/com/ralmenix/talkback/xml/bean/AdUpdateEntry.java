/*
 * One advert to fetch from an update notice: a content id, a priority and a location. The fields
 * are set and read through plain setters and getters, with no checks and no defaults beyond Java's
 * null and zero.
 */
package com.ralmenix.talkback.xml.bean;

/** One advert to fetch, as listed in adUpdateNotifyInfo. */
public class AdUpdateEntry {
	private String contentId;
	private int priority;
	private String location;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
