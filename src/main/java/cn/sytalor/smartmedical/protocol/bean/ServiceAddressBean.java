/*
 * Plain holder for a service address made of a province, a city, an area and a list of towns, all
 * as BaseAreaBean. It has only getters and setters, with no null handling or copying.
 */
package cn.sytalor.smartmedical.protocol.bean;

import java.util.List;

public class ServiceAddressBean {
	private BaseAreaBean province;
	private BaseAreaBean city;
	private BaseAreaBean area;
	/**
	 * Stored and returned as the same list reference, so changes through getTowns alter this bean.
	 */
	private List<BaseAreaBean> towns;

	public BaseAreaBean getProvince() {
		return province;
	}

	public void setProvince(BaseAreaBean province) {
		this.province = province;
	}

	public BaseAreaBean getCity() {
		return city;
	}

	public void setCity(BaseAreaBean city) {
		this.city = city;
	}

	public BaseAreaBean getArea() {
		return area;
	}

	public void setArea(BaseAreaBean area) {
		this.area = area;
	}

	public List<BaseAreaBean> getTowns() {
		return towns;
	}

	public void setTowns(List<BaseAreaBean> towns) {
		this.towns = towns;
	}

}
