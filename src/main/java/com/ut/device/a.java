package com.ut.device;

/**
 * Told the AID once it has been fetched: code 0 success, 1 failure.
 */
public interface a {
    void a(int code, String aid);
}
