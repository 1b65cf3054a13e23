package cn.sytalor.smartmedical.util;

/**
 * A choice of a picker popup: the word shown and its value.
 */
public class FilterItem {

	public String name;
	public String value;

	@Override
	public String toString() {
		return name;
	}
}
