package cn.sytalor.smartmedical.db.entitys;

/**
 * A province of the local region table.
 */
public class Province {

	private int provinceID;
	private String province;

	public int getProvinceID() {
		return provinceID;
	}

	public String getProvince() {
		return province;
	}
}
