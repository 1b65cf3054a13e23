/*
 * Static helpers for request parameters: building a map with reserved "_api_" keys and an optional
 * signature, parsing a URL's query into a map, encoding a map back into a query on a URL, and
 * merging maps. Parsing and merging both pass values through decodeValue, so they URL-decode and
 * reject null values only when encode is true.
 */
package com.pingan.ai.request.biap;

import com.alibaba.csb.sdk.security.SignUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class BiapHealper {

    /**
     * Reserved keys written by newParamsMap. Caller entries with these names are overwritten or
     * removed.
     */
    public static final String SIGNATURE_KEY = "_api_signature";
    public static final String SECRET_KEY = "_api_secret_key";
    public static final String API_NAME_KEY = "_api_name";
    public static final String VERSION_KEY = "_api_version";
    public static final String TIMESTAMP_KEY = "_api_timestamp";
    public static final String ACCESS_KEY = "_api_access_key";

    /**
     * oriParams is copied, so the caller's map is left untouched, and a timestamp is always added.
     * A signature is added only when accessKey is non-null. For example, {a=1}, apiName "x",
     * version null and accessKey "k" give a, _api_name, _api_timestamp, _api_access_key, then
     * _api_signature.
     */
    public static Map newParamsMap(Map<String, String> oriParams, String apiName, String version, String accessKey, String secretKey) {
        Map map = new HashMap();
        if (oriParams != null) {
            map.putAll(oriParams);
        }

        if (apiName != null) {
            map.put(API_NAME_KEY, apiName);
        }

        if (version != null) {
            map.put(VERSION_KEY, version);
        }

        map.put(TIMESTAMP_KEY, String.valueOf(System.currentTimeMillis()));
        if (accessKey != null) {
            map.put(ACCESS_KEY, accessKey);
            // Any old signature and secret entry are dropped first, so they do not feed into the
            // new signature. The secret is passed only to sign and never stored in the returned
            // map.
            map.remove(SIGNATURE_KEY);
            map.remove(SECRET_KEY);
            System.currentTimeMillis();
            map.put(SIGNATURE_KEY, SignUtil.sign(map, secretKey));
        }

        return map;
    }

    /**
     * The query starts at the first "?" and is split on "&", and each pair is split at its first
     * "=". So "u?a=1&b=x=y" gives {a=1, b=x=y}. A pair with no "=" or an empty key throws, and so
     * does a bare "u?". For a repeated key, the last value wins.
     */
    public static Map<String, String> parseUrlParamsMap(String requestUrl, boolean encode) throws Exception {
        boolean hasParams = requestUrl.contains("?");
        Map<String, String> map = new HashMap();
        if (hasParams) {
            String paramsString = requestUrl.substring(requestUrl.indexOf("?") + 1);
            String[] params = paramsString.split("&");

            for (String p : params) {
                int indexOfEqual = p.indexOf("=");
                if (indexOfEqual <= 0) {
                    throw new Exception("bad request URL, url params error:" + requestUrl);
                }

                // There is no key yet to name in an error message, so an empty label is passed.
                String key = decodeValue("", p.substring(0, indexOfEqual), encode);
                map.put(key, decodeValue(key, p.substring(indexOfEqual + 1), encode));
            }
        }

        return map;
    }

    /**
     * URLDecoder turns "+" and "%20" into spaces. With encode false, the value is returned as
     * given, null included.
     */
    private static String decodeValue(String key, String value, boolean encode) throws Exception {
        if (encode) {
            if (value == null) {
                throw new Exception("bad params, the value for key {" + key + "} is null!");
            } else {
                return URLDecoder.decode(value);
            }
        } else {
            return value;
        }
    }

    /**
     * The URL is trimmed and the pairs are added in the map's iteration order. Keys and values are
     * form-encoded, so {a="x y"} gives "base?a=x+y". An empty map returns only the trimmed URL.
     */
    public static String generateAsEncodeRequestUrl(String requestUrl, Map<String, String> params) {
        String baseUrl = requestUrl.trim();
        StringBuffer sb = new StringBuffer();
        Iterator<Entry<String, String>> iterator = params.entrySet().iterator();

        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            if (sb.length() > 0) {
                sb.append("&");
            }

            if (entry.getValue() != null) {
                sb.append(URLEncoder.encode(entry.getKey()));
                sb.append("=");
                sb.append(URLEncoder.encode(entry.getValue()));
            }
        }

        if (sb.length() > 0) {
            baseUrl = baseUrl + "?" + sb.toString();
        }

        return baseUrl;
    }

    /**
     * Copies every entry into params, replacing existing keys. If a null value throws while encode
     * is true, the entries before it have already been merged.
     */
    public static void mergeParams(Map<String, String> params, Map<String, String> initiateParams, boolean encode) throws Exception {
        if (initiateParams != null) {
            Iterator<Entry<String, String>> iterator = initiateParams.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                String value = entry.getValue();
                value = decodeValue(entry.getKey(), value, encode);
                params.put(entry.getKey(), value);
            }
        }

    }
}
