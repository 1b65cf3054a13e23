package cn.sytalor.smartmedical.ui;

/**
 * Told how many favourite doctors are listed.
 */
public interface DoctorCollectionCallback {

	void onCountChanged(int count);
}
