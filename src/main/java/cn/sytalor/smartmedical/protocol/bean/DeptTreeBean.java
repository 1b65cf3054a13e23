package cn.sytalor.smartmedical.protocol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A department of a hospital's department tree, with its sub-departments.
 */
public class DeptTreeBean implements Serializable {

	private String code;
	private String name;
	private List<DeptTreeBean> children;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public List<DeptTreeBean> getChildren() {
		return children;
	}
}
