/*
 * Receives the result of an upload whose key starts with a packet id. A successful server response
 * is turned into message content, and the stored message is then either sent over the connection
 * with this callback's type or marked failed in the provider. Subclasses change only contentOf to
 * parse a different response, and the public constructor fixes the type to 1.
 */
package cn.sytalor.smartmedical.service;

import com.google.gson.Gson;
import com.jalnerex.ehealth.user.apiBean.FilesUploadResult;
import com.jalnerex.ehealth.user.utils.UploadUtil2;

/**
 * 语音上传完成（/fms/filesUpload, key "packetId;length"）：sends the stored voice message, its content
 * the file's address on the server and its length; a failed upload marks the message failed (3).
 */
public class FileUploadCallback implements UploadUtil2.OnUploadProcessListener {
    final XMPPService service;
    final int type;

    public FileUploadCallback(XMPPService service) {
        this(service, 1);
    }

    FileUploadCallback(XMPPService service, int type) {
        this.service = service;
        this.type = type;
    }

    @Override
    public void initUpload(String tag, int fileSize) {
    }

    @Override
    public void onUploadProcess(String tag, String taskId, int uploadSize, int fileSize) {
    }

    @Override
    public void onUploadDone(String key, int responseCode, String message) {
        // The packet id is the part before the first ';', so "p1;12" gives "p1"; a key without ';'
        // is used whole.
        String packetId = key.split(";")[0];
        String content = null;
        try {
            if (responseCode == UploadUtil2.UPLOAD_SUCCESS_CODE) {
                content = contentOf(message, key);
            }
        } catch (RuntimeException e) {
            content = null;
        }
        if (content != null && service.isConnected()) {
            service.getConnectionManager().sendTypeMessage(packetId, type, content);
        } else {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("delivery_status", 3);
            service.getContentResolver().update(cn.sytalor.smartmedical.db.ChatProvider.CONTENT_URI, values,
                    "packet_id = ?", new String[]{packetId});
        }
    }

    /** The server's address of the file and the length that the key carries. */
    String contentOf(String response, String key) {
        FilesUploadResult result = new Gson().fromJson(response, FilesUploadResult.class);
        // For example, key "p1;12" gives length "12" and content "<path>;12", while a key without
        // ';' gives length "0".
        String length = key.indexOf(';') != -1 ? key.substring(key.indexOf(';') + 1) : "0";
        return result.getList().get(0).getPath() + ";" + length;
    }
}
