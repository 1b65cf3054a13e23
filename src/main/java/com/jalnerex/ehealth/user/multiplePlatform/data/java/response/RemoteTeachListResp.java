/*
 * Lists remote teaching videos, each entry holding a title, a cover image reference and a video
 * address, all as text. The list and each entry pass values through unchanged.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.response;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import java.io.Serializable;
import java.util.List;

/**
 * 远程教学视频列表
 */
public class RemoteTeachListResp extends BaseJavaResp implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set; the getter returns the stored list reference.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        /**
         * The underscored field names give accessors such as getVideo_img and getVideo_url, so the
         * bean property names are video_img and video_url, unlike the camelCase used in the other
         * responses.
         */
        private String video_img;
        /**
         * Address text only; not validated as a URL.
         */
        private String video_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_img() {
            return video_img;
        }

        public void setVideo_img(String video_img) {
            this.video_img = video_img;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }
}
