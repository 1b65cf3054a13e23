/*
 * One row of an advert statistics report: the slot and content it counts, the number of
 * impressions and an alive flag. The fields start as null, zero and false and change only through
 * the setters, which check nothing.
 */
package com.ralmenix.talkback.xml.bean;

/** How often one advert was shown, as reported in adStatisticReportInfo. */
public class StatisticResultEntry {
	private String adSlotId;
	private String contentId;
	private int impressNumber;
	private boolean alive;

	public String getAdSlotId() {
		return adSlotId;
	}

	public void setAdSlotId(String adSlotId) {
		this.adSlotId = adSlotId;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public int getImpressNumber() {
		return impressNumber;
	}

	public void setImpressNumber(int impressNumber) {
		this.impressNumber = impressNumber;
	}

	public boolean isAlive() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}
}
