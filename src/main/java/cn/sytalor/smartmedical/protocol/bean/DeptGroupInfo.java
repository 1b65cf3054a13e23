package cn.sytalor.smartmedical.protocol.bean;

import java.util.List;

/**
 * A group of the platform's base departments (内科 …) with the departments in it; shown by its
 * name.
 */
public class DeptGroupInfo {

	private String code;
	private String name;
	private List<DeptBean> children;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public List<DeptBean> getChildren() {
		return children;
	}

	@Override
	public String toString() {
		return name;
	}
}
