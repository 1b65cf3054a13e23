package cn.sytalor.smartmedical.ui;

/**
 * A cell of a free question's grids: a picture or recording added (type 0) or the add button
 * (type 1); the picture shown, or the recording's length.
 */
public class GridItem {

	int type;
	String image;
	String audioText;

	public GridItem(FreeAskActivity activity) {
	}
}
