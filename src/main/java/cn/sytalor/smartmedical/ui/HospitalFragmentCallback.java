package cn.sytalor.smartmedical.ui;

/**
 * The signed hospitals' page's owner (nothing hosts the page).
 */
public interface HospitalFragmentCallback {
}
