package cn.sytalor.smartmedical.ui;

/**
 * A picture or file sent with a remote diagnosis: its label (a picture's name, a file's icon) and
 * its path.
 */
public class AttachmentItem {

	String label;
	String value;

	public AttachmentItem(RemoteDiagnosisDetailActivity activity) {
	}
}
