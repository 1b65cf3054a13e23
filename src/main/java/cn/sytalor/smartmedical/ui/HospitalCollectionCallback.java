package cn.sytalor.smartmedical.ui;

/**
 * Told how many favourite hospitals are listed.
 */
public interface HospitalCollectionCallback {

	void onCountChanged(int count);
}
