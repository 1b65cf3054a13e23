package cn.sytalor.smartmedical.ui.pulltorefresh;

/**
 * The direction in which a pull-to-refresh view scrolls.
 */
public enum Orientation {
	VERTICAL, HORIZONTAL
}
