package cn.sytalor.smartmedical;

import com.baidu.mapapi.MKGeneralListener;

import cn.sytalor.smartmedical.util.LogUtil;

/**
 * The map key's and the network's state, as the map manager reports them: logged.
 */
public class MapKeyListener implements MKGeneralListener {

	@Override
	public void onGetNetworkState(int error) {
		LogUtil.error("MapKeyListener", "network state " + error);
	}

	@Override
	public void onGetPermissionState(int error) {
		LogUtil.error("MapKeyListener", "key state " + error);
	}
}
