/*
 * Holds one follow-up record: person id, record id, chronic type code and name, who performed it
 * and when. All are strings with plain getters and setters and no checks.
 */
package com.jalnerex.ehealth.user.bean;

//复查记录bean
public class FollowupBean {
	private String PersonId;
	private String FollowupId;
	private String ChronicType;
	private String ChronicTypeName;
	private String FollowupBy;
	/**
	 * Date kept as text; parse it before comparing or sorting follow-ups.
	 */
	private String FollowupDate;
	public String getPersonId() {
		return PersonId;
	}
	public void setPersonId(String personId) {
		PersonId = personId;
	}
	public String getFollowupId() {
		return FollowupId;
	}
	public void setFollowupId(String followupId) {
		FollowupId = followupId;
	}
	public String getChronicType() {
		return ChronicType;
	}
	public void setChronicType(String chronicType) {
		ChronicType = chronicType;
	}
	public String getChronicTypeName() {
		return ChronicTypeName;
	}
	public void setChronicTypeName(String chronicTypeName) {
		ChronicTypeName = chronicTypeName;
	}
	public String getFollowupBy() {
		return FollowupBy;
	}
	public void setFollowupBy(String followupBy) {
		FollowupBy = followupBy;
	}
	public String getFollowupDate() {
		return FollowupDate;
	}
	public void setFollowupDate(String followupDate) {
		FollowupDate = followupDate;
	}
	
	
	
}
