/* Stand-in for the Baidu Maps SDK's address answer: the point asked; no address is had here. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

    public GeoPoint geoPt;
    public String strAddr;
}
