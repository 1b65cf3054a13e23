package cn.sytalor.smartmedical.ui;

/**
 * The find-doctor screen's doctor page: the medical tab's doctor search.
 */
public class DoctorFragment extends MedicalDoctorFragment {
}
