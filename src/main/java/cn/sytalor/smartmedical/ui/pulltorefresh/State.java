package cn.sytalor.smartmedical.ui.pulltorefresh;

/**
 * The states of a pull: from rest, pulled, pulled far enough, refreshing.
 */
public enum State {
	RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
}
