/*
 * Response body of a file upload: the fields inherited from BaseAspResp plus a list of FileItem
 * entries, each holding a single path string.
 */
package com.jalnerex.ehealth.user.apiBean;

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import java.util.List;

/**
 * 文件(语音/视频)上传结果: each entry gives the stored path of one uploaded file.
 */
public class FilesUploadResult extends BaseAspResp {
    /**
     * Stays null until setList is called, so a response without a list yields null rather than an
     * empty list.
     */
    private List<FileItem> list;

    public List<FileItem> getList() {
        return list;
    }

    public void setList(List<FileItem> list) {
        this.list = list;
    }

    public static class FileItem {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
