package cn.sytalor.smartmedical.ui;

/**
 * A cell of a remote diagnosis request's grids: a picture or file added (type 0, its path) or the
 * add button (type 1); what it shows (imageUri).
 */
public class GridItem2 {

	int type;
	String imageUri;
	String path;

	public GridItem2(RemoteDiagnosisActionActivity activity) {
	}
}
