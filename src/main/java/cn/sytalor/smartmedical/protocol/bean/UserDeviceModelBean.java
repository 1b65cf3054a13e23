package cn.sytalor.smartmedical.protocol.bean;

/**
 * One of the user's measuring devices and the family member its measurements are saved to
 * (relativesId; "" unspecified, the user's own id for the user).
 */
public class UserDeviceModelBean {
	private String id;
	private String masterId;
	private String deviceType;
	private String deviceModel;
	private String relativesId;

	public String getId() {
		return id;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getRelativesId() {
		return relativesId;
	}

	public void setRelativesId(String relativesId) {
		this.relativesId = relativesId;
	}
}
