package com.ralmenix.vdoortr.core.network.util;

/**
 * HTTP request methods; toString gives the name used by HttpURLConnection.setRequestMethod.
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD
}
