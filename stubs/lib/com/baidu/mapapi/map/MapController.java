/* Stand-in for the Baidu Maps SDK's map controller: holds what the plain map view draws. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    private final MapView view;
    GeoPoint center;
    int zoom = 12;

    MapController(MapView view) {
        this.view = view;
    }

    public void enableClick(boolean enabled) {
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        view.invalidate();
    }

    public void setCenter(GeoPoint point) {
        center = point;
        view.invalidate();
    }

    public GeoPoint getCenter() {
        return center;
    }
}
