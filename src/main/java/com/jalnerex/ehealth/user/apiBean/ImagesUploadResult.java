/*
 * Response body of an image upload: the BaseAspResp fields plus a list of ImageItem entries, each
 * with two path strings, t_path and o_path, set and read as they are.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import java.util.List;

/**
 * 图片上传结果: each entry gives the thumbnail path (t_path) and the original path (o_path).
 */
public class ImagesUploadResult extends BaseAspResp {
    /**
     * Stays null until setList is called, so a response without a list gives null, not an empty
     * list.
     */
    private List<ImageItem> list;

    public List<ImageItem> getList() {
        return list;
    }

    public void setList(List<ImageItem> list) {
        this.list = list;
    }

    public static class ImageItem {
        /**
         * The underscore names are kept as they stand, so the getters and setters carry the same
         * underscores.
         */
        private String t_path;
        private String o_path;

        public String getT_path() {
            return t_path;
        }

        public void setT_path(String t_path) {
            this.t_path = t_path;
        }

        public String getO_path() {
            return o_path;
        }

        public void setO_path(String o_path) {
            this.o_path = o_path;
        }
    }
}
