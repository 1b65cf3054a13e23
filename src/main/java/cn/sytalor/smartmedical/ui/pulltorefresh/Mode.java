/*
 * Tells for each pull mode whether the user may pull and which loading layouts, header or footer,
 * are shown.
 */
package cn.sytalor.smartmedical.ui.pulltorefresh;

/**
 * Which ends of a pull-to-refresh view may be pulled.
 */
public enum Mode {
	DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

	public boolean permitsPullToRefresh() {
		return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
	}

	public boolean showHeaderLoadingLayout() {
		return this == PULL_FROM_START || this == BOTH;
	}

	public boolean showFooterLoadingLayout() {
		// MANUAL_REFRESH_ONLY shows a footer but permits no pull.
		return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
	}
}
