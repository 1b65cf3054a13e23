package cn.sytalor.smartmedical.db.entitys;

/**
 * A city of the local region table; fatherID is its province's id.
 */
public class City {

	private int cityID;
	private String city;
	private int fatherID;

	public int getCityID() {
		return cityID;
	}

	public String getCity() {
		return city;
	}
}
