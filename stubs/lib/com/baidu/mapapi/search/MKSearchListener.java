/* Stand-in for the Baidu Maps SDK's search listener: the one answer the older version asks for. */
package com.baidu.mapapi.search;

public interface MKSearchListener {

    void onGetAddrResult(MKAddrInfo result, int error);
}
