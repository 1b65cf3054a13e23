package cn.sytalor.smartmedical.ui;

/**
 * The signed doctors' page's owner (nothing hosts the page).
 */
public interface DoctorFragmentCallback {
}
