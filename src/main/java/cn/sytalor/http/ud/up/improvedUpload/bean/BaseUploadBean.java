/*
 * Serializable holder for one upload task. On the input side it carries the target URL, headers,
 * query parameters, form fields, the local file path and a compression flag. The upload code fills
 * in the file size, the uploaded bytes and the server reply. The uniqueKey identifies the task in
 * cancel and callback paths: setFilePath copies the path into it when no key is set, and isMe
 * compares a given key against it.
 */
package cn.sytalor.http.ud.up.improvedUpload.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class BaseUploadBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 上传文件的url 不用管他的服务种类
     */
    private String uploadUrl;

    /**
     * headers：放在请求头里的内容
     */
    private Map<String, String> headers;

    /**
     * localUrl：本地上传文件的地址
     */
    private String filePath;

    /**
     * uniqueKey：上传的标识，上传失败回调中会使用
     * 最好以项目id+用户token+当前时间毫秒计数作为基准
     * 尽量保证是唯一值，用于区分每次上传，这个值若是不设置，就用文件的地址来替代
     */
    private String uniqueKey;

    /**
     * queryParams：用于拼接在uploadurl中的内容，会以a=1&b=2拼接在uploadurl后面，和params区别用于这个也会拼接在url问号的地方；
     * 要去掉提交用formData就好
     * 和params区别用于这个也会拼接在url问号的地方；建议使用参数
     */
    private Map<String, String> queryParams;

    /**
     * 文件是否需要压缩，压缩不会影响原文件，只是会复制一份压缩文件出来，上传的文件是压缩文件
     */
    private boolean needCompress = true;

    /**
     * params：用于拼接在filePath的form数据里面的内容，会以a=1和b=2默认放在form data 里面
     * 和queryParams的区别是这个会在form表单里面，这个采用的方式和filedata放在了一起
     * 而queryParams采用直接url拼接，不属于formData来处理
     */
    private Map<String, String> formData;

    /**
     * 上传过程中的返回内容
     */
    private String uploadResult;

    /**
     * 文件大小
     */
    private long fileSize;
    /**
     * 已上传大小
     */
    private long uploadSize;


    public Map<String, String> getFormData() {
        return formData;
    }

    public void setFormData(Map<String, String> formData) {
        this.formData = formData;
    }

    public void setNeedCompress(boolean needCompress) {
        this.needCompress = needCompress;
    }

    public boolean isNeedCompress() {
        return needCompress;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setUploadSize(long uploadSize) {
        this.uploadSize = uploadSize;
    }

    public void setUploadResult(String uploadResult) {
        this.uploadResult = uploadResult;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getUploadSize() {
        return uploadSize;
    }

    public String getUploadResult() {
        return uploadResult;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * The path becomes the key only while uniqueKey is null or empty, so later path changes, such
     * as swapping in a compressed copy, leave an existing key alone. Example:
     * setFilePath("/a.png") on a fresh bean gives uniqueKey "/a.png", and a following
     * setFilePath("/b.png") keeps "/a.png". setUniqueKey always overwrites, whatever the order.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
        if (TextUtils.isEmpty(uniqueKey)) {
            this.uniqueKey = filePath;
        }
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getQueryParams() {
        return queryParams;
    }

    /**
     * Compares the argument with the stored key using String.equals, so a null argument throws
     * NullPointerException while a null stored key just yields false.
     */
    public boolean isMe(String uniqueKey) {
        return uniqueKey.equals(this.uniqueKey);
    }


}
