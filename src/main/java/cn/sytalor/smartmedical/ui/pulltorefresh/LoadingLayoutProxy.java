package cn.sytalor.smartmedical.ui.pulltorefresh;

import java.util.HashSet;

/**
 * The loading layouts of one pull-to-refresh view, each told of a state change together.
 */
public class LoadingLayoutProxy {

	private final HashSet<LoadingLayout> layouts = new HashSet<LoadingLayout>();

	public void addLayout(LoadingLayout layout) {
		if (layout != null) {
			layouts.add(layout);
		}
	}

}
