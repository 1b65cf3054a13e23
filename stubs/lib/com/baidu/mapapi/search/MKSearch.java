/*
 * Stand-in for the Baidu Maps SDK's search: no geocoding service is had here. A reverse geocode
 * answers at once with the point asked and no address.
 */
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int reverseGeocode(GeoPoint point) {
        MKAddrInfo info = new MKAddrInfo();
        info.geoPt = point;
        if (listener != null) {
            listener.onGetAddrResult(info, 0);
        }
        return 0;
    }

    public void destory() {
        listener = null;
    }
}
