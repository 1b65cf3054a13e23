package cn.sytalor.smartmedical.service;

import com.google.gson.Gson;
import com.jalnerex.ehealth.user.apiBean.ImagesUploadResult;

/**
 * 图片上传完成（/fms/imagesUpload, key packetId）：sends the stored picture message, its content the
 * thumbnail's and the picture's addresses on the server ("thumbnail;original").
 */
public class ImageUploadCallback extends FileUploadCallback {

    public ImageUploadCallback(XMPPService service) {
        super(service, 2);
    }

    @Override
    String contentOf(String response, String key) {
        ImagesUploadResult.ImageItem item = new Gson().fromJson(response, ImagesUploadResult.class).getList().get(0);
        return item.getT_path() + ";" + item.getO_path();
    }
}
