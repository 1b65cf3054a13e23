package cn.sytalor.smartmedical.ui;

/**
 * Told of the signed doctors' data (nothing hosts the page).
 */
public interface DoctorDataListener {
}
