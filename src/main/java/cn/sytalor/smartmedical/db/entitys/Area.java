package cn.sytalor.smartmedical.db.entitys;

/**
 * A district of the local region table; fatherID is its city's id.
 */
public class Area {

	private int areaID;
	private String area;
	private int fatherID;

	public int getAreaID() {
		return areaID;
	}

	public String getArea() {
		return area;
	}
}
