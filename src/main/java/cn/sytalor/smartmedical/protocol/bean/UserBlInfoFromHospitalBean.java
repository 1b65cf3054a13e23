/*
 * Holds one hospital medical record as plain fields with getters and setters, with its orders kept
 * as a list of nested Order objects that each name the doctor and the item.
 */
package cn.sytalor.smartmedical.protocol.bean;

import java.util.List;

/**
 * A medical record from a hospital (type "3"): where, when, what kind, the diagnosis and the
 * doctor's orders.
 */
public class UserBlInfoFromHospitalBean {

	private String hospitalName;
	private String operDate;
	private String typeName;
	private String diagName;
	/**
	 * Null until it is set or filled from JSON, so callers that walk it must handle null as well
	 * as an empty list.
	 */
	private List<Order> yzlist;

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

	/**
	 * Returns the list itself, not a copy, so a caller's changes show in this record.
	 */
	public List<Order> getYzlist() {
		return yzlist;
	}

	public void setYzlist(List<Order> yzlist) {
		this.yzlist = yzlist;
	}

	/** 医嘱: one order and the doctor who gave it. */
	public static class Order {
		/**
		 * Plain strings with no checks; either may be null.
		 */
		private String docName;
		private String itemName;

		public String getDocName() {
			return docName;
		}

		public void setDocName(String docName) {
			this.docName = docName;
		}

		public String getItemName() {
			return itemName;
		}

		public void setItemName(String itemName) {
			this.itemName = itemName;
		}
	}
}
