package cn.sytalor.smartmedical.protocol.bean;

/**
 * A hospital's service package of its package list: its name and price.
 */
public class HospitalPackageBean {

	private String name;
	private double price;

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}
}
