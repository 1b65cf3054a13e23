/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): result of multiple-picture mode.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class ImageMultipleResultEvent extends BaseResultEvent {

    private final List<MediaBean> result;

    public ImageMultipleResultEvent(List<MediaBean> result) {
        this.result = result;
    }

    public List<MediaBean> getResult() {
        return result;
    }

    public int getCount() {
        return result == null ? 0 : result.size();
    }
}
