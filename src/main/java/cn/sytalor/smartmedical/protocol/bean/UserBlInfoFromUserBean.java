package cn.sytalor.smartmedical.protocol.bean;

import java.util.List;

/**
 * A medical record the user added: where, when, what kind, the diagnosis and the photos attached
 * (each with its thumbnail).
 */
public class UserBlInfoFromUserBean {

	private String hospitalName;
	private String operDate;
	private String typeName;
	private String diagName;
	private List<Attach> attachList;

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getOperDate() {
		return operDate;
	}

	public void setOperDate(String operDate) {
		this.operDate = operDate;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getDiagName() {
		return diagName;
	}

	public void setDiagName(String diagName) {
		this.diagName = diagName;
	}

	public List<Attach> getAttachList() {
		return attachList;
	}

	public void setAttachList(List<Attach> attachList) {
		this.attachList = attachList;
	}

	/** A photo attached: the picture and its thumbnail, as paths on the file server. */
	public static class Attach {
		private String path;
		private String thumPath;

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getThumPath() {
			return thumPath;
		}

		public void setThumPath(String thumPath) {
			this.thumPath = thumPath;
		}
	}
}
