/*
 * Stand-in for the Baidu Maps SDK's BMapManager (com.baidu.mapapi): the map service is not had
 * here. The older version keeps one in its Application; nothing of it is called at start.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }
}
