package cn.sytalor.smartmedical.service;

/**
 * Told that the network changed (the screen checks it again).
 */
public interface NetworkRefreshListener {
    void refreshNetwork();
}
