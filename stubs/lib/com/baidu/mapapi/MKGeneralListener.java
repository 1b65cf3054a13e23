/* Stand-in for the Baidu Maps SDK's key and network listener (com.baidu.mapapi): the map service is not had here. */
package com.baidu.mapapi;

public interface MKGeneralListener {

    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
