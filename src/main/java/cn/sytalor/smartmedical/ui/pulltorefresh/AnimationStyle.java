package cn.sytalor.smartmedical.ui.pulltorefresh;

/**
 * The look of the loading layouts; this copy has one.
 */
public enum AnimationStyle {
	ROTATE
}
