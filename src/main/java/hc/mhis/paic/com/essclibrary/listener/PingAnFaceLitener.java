package hc.mhis.paic.com.essclibrary.listener;

import com.pingan.ai.request.biap.bean.CheckPhotoReultBean;

/**
 * Result of a face check.
 */
public interface PingAnFaceLitener {

    void onResult(CheckPhotoReultBean checkPhotoReultBean);
}
