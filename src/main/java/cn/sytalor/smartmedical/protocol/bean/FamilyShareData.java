package cn.sytalor.smartmedical.protocol.bean;

/**
 * A person the records are shared with.
 */
public class FamilyShareData {
	private String familyName;

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}
}
