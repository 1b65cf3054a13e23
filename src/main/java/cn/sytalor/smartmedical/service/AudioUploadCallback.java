package cn.sytalor.smartmedical.service;

/**
 * 视频上传完成（/fms/filesUpload, key "packetId;length"）：sends the stored video message (type 7).
 */
public class AudioUploadCallback extends FileUploadCallback {

    public AudioUploadCallback(XMPPService service) {
        super(service, 7);
    }
}
