/*
 * Builds the POST request for one bean: its headers, the upload URL with query parameters
 * appended, optional compression that rewrites the bean's path, extra form fields, and one file
 * part named "file". Returns null when the URL cannot become an HttpUrl.
 */
package cn.sytalor.http.ud.up.improvedUpload.impl;

import cn.sytalor.core.util.CoreSimpleImageCompressUtil;
import cn.sytalor.http.ud.up.improvedUpload.bean.BaseUploadBean;

import java.io.File;
import java.net.URI;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * RequestFactory 每次请求的request都包装再这个里
 */
class RequestFactory {

    private static final String JPEG_FORMAT = ".jpg";

    //上传文件的表单key统一为file
    private static final String FLAG_FLAG = "file";

    /**
     * 获取请求的API
     *
     * @return okhttp请求的实体
     */
    static Request getReq(BaseUploadBean uploadBean) {
        //构造header 放在请求头，一般都是token；如果业务有需要也可以放在formdata中
        //这块写成放在requset的header里面
        Request.Builder builder = new Request.Builder();
        if (uploadBean.getHeaders() != null) {
            Set<Map.Entry<String, String>> entrySet = uploadBean.getHeaders().entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        //文件处理是否是jpg格式的文件
        boolean isImage = uploadBean.getFilePath().endsWith(JPEG_FORMAT);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        // The check is a case-sensitive ".jpg" suffix. "a.jpg" gets the explicit
        // multipart/form-data type with a UTF-8 charset, while "a.JPG" and "a.png" get
        // MultipartBody.FORM.
        if (isImage) {
            MediaType mediaType = MediaType.parse("multipart/form-data;charset=utf-8");
            //media type解析失败时退回FORM类型
            if (mediaType == null) {
                bodyBuilder.setType(MultipartBody.FORM);
            } else {
                bodyBuilder.setType(mediaType);
            }
        } else {
            bodyBuilder.setType(MultipartBody.FORM);
        }


        // URI.create throws on malformed syntax, which the caller's catch reports as a failure.
        // HttpUrl.get returns null for a URI it cannot convert, and that case returns null here,
        // which callers report as a path error.
        HttpUrl url = HttpUrl.get(URI.create(uploadBean.getUploadUrl()));
        if (url == null)
        {
            return null;
        }

        //同时上传额外参数，这里添加uri参数
        if (uploadBean.getQueryParams() != null && uploadBean.getQueryParams().size() > 0) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            Set<Map.Entry<String, String>> entrySet = uploadBean.getQueryParams().entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            url = urlBuilder.build();
        }

        builder.url(url);

        //压缩文件，先压缩再获取文件相关信息
        if (CoreSimpleImageCompressUtil.isImage(uploadBean.getFilePath()) && uploadBean.isNeedCompress()) {
            String compressPath = CoreSimpleImageCompressUtil.compress(uploadBean.getFilePath());
            uploadBean.setFilePath(compressPath);
        }

        //formdata表单
        if (uploadBean.getFormData() != null && uploadBean.getFormData().size() > 0) {
            Set<Map.Entry<String, String>> entrySet = uploadBean.getFormData().entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        UploadRequestBody body = UploadRequestBody.obtainBody
                (
                        MediaType.parse("application/octet-stream"),
                        uploadBean
                );

        //这里的key统一修改为file；压缩后路径可能变化，按当前路径重新判断
        if (uploadBean.getFilePath().endsWith(JPEG_FORMAT)) {
            File file = new File(uploadBean.getFilePath());
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
            bodyBuilder.addFormDataPart(FLAG_FLAG, file.getName(), fileBody);
        } else {
            File file = new File(uploadBean.getFilePath());
            bodyBuilder.addFormDataPart(FLAG_FLAG, file.getName(), body);
        }

        MultipartBody bodyReq = bodyBuilder.build();
        builder.post(bodyReq);

        return builder.build();
    }


}
