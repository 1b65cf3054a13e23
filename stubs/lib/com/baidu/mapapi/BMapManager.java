/*
 * Stand-in for the Baidu Maps SDK's BMapManager (com.baidu.mapapi): the map service is not had
 * here. The older version keeps one in its Application; its map screen inits it with a key listener.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    /** No key check is served: the listener is kept and never told anything. */
    public boolean init(MKGeneralListener listener) {
        return true;
    }
}
