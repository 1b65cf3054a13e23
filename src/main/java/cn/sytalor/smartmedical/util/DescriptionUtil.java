package cn.sytalor.smartmedical.util;

/**
 * A doctor's or department's introduction as a page shows it: trimmed, or 暂无介绍 for none.
 */
public final class DescriptionUtil {

	private DescriptionUtil() {
	}

	public static String format(String description) {
		return description == null || description.trim().isEmpty() ? "暂无介绍" : description.trim();
	}
}
