package cn.sytalor.smartmedical.util;

import com.jalnerex.ehealth.user.utils.UploadUtil2;

import java.io.File;
import java.util.Map;

/**
 * 上传图片、语音、视频到文件服务器（/fms/imagesUpload、/fms/filesUpload）：the user app's UploadUtil2
 * under the older version's name. The callback gets the caller's key back with the server's answer.
 */
public class ImageUploader extends UploadUtil2 {

    public void setUploadCallback(OnUploadProcessListener callback) {
        setOnUploadProcessListener(callback);
    }

    public void setCallback(OnUploadProcessListener callback) {
        setOnUploadProcessListener(callback);
    }

    public void setUploadListener(OnUploadProcessListener callback) {
        setOnUploadProcessListener(callback);
    }

    public void setOnUploadListener(OnUploadProcessListener callback) {
        setOnUploadProcessListener(callback);
    }

    public void upload(File file, String key, String url, Map<String, String> params) {
        uploadFile(file, key, url, params);
    }

    public void upload(String path, String key, String url, Map<String, String> params) {
        uploadFile(new File(path), key, url, params);
    }

    /** A picture to the file server's /fms/imagesUpload; the file server takes no owner, so userId is not sent. */
    public void uploadImage(File file, String key, int userId, Map<String, String> params) {
        uploadFile(file, key, cn.sytalor.smartmedical.SmartMedicalApplication.getInstance().getImageUploadUrl(), params);
    }
}
