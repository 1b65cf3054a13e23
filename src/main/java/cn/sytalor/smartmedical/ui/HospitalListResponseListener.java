package cn.sytalor.smartmedical.ui;

/**
 * The find-hospital screen's search answer: as the hospital searches' (page 1 replaces the list).
 */
public class HospitalListResponseListener extends HospitalListCallback {

	public HospitalListResponseListener(MedicalHospitalActivity activity) {
		super(null, null, activity, null);
	}
}
