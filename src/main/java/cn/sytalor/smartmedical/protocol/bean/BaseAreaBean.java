package cn.sytalor.smartmedical.protocol.bean;

/**
 * A province, city or district of the area pickers: its code and name.
 */
public class BaseAreaBean {

	private String code;
	private String name;

	public BaseAreaBean(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
