/*
 * Streams a local file to an OkHttp request sink in fixed 16 KiB chunks and reports progress and
 * failures to the upload center. The constructor measures the file once: if it exists, that length
 * becomes the content length and is also stored on the bean, and otherwise the length stays at -1.
 * writeTo writes and flushes each chunk, adds the byte count to a running total stored on the
 * bean, and calls updateStatus after every chunk. Any exception during the copy is reported
 * through onFailure rather than thrown, and the file source is closed in every case.
 */
package cn.sytalor.http.ud.up.improvedUpload.impl;

import cn.sytalor.http.ud.up.improvedUpload.bean.BaseUploadBean;
import cn.sytalor.http.ud.up.improvedUpload.contracts.IUploadCenter;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

class UploadRequestBody extends RequestBody {

    /**
     * UploadRequestBody的TAG
     */
    private static final String TAG = "UploadRequestBody";

    /**
     * 需要上传的bean
     */
    private BaseUploadBean mBean;

    /**
     * okhttp的MediaType
     */
    private MediaType mMediaType;

    /**
     * 待上传文件
     */
    private File mSource;

    /**
     * Stays -1 when the file was missing at construction, which OkHttp reads as an unknown body
     * length.
     */
    private long mContentLength = -1L;

    private UploadRequestBody(MediaType mediaType, BaseUploadBean bean) {
        mBean = bean;
        mMediaType = mediaType;
        mSource = new File(bean.getFilePath());
        // The bean's file size is set only here, so it is left untouched when the path is missing
        // or is a directory.
        if(fileExists()){
            mContentLength = mSource.length();
            bean.setFileSize(mContentLength);
        }
    }

    public static UploadRequestBody obtainBody(MediaType mediaType, BaseUploadBean baseBean) {
        return new UploadRequestBody(mediaType, baseBean);
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return mMediaType;
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink){
        // A missing file writes no bytes; only a failure while closing the sink reaches the
        // center.
        if(!fileExists()){
            try {
                sink.close();
            } catch (IOException e) {
                e.printStackTrace();
                IUploadCenter center = getCenter();
                center.onFailure(mBean, e.getMessage());
            }
            return;
        }

        Source source = null;
        try {
            long currentReadLength = 0;
            source = Okio.source(mSource);
            long read;
            Buffer buffer = new Buffer();
            int size = getUploadSize();
            // Each read moves at most size bytes into the buffer, and sink.write drains exactly
            // that many, so the buffer is empty again at the start of each pass.
            while ((read = source.read(buffer, size)) != -1) {
                sink.write(buffer, read);
                sink.flush();
                // Running total of bytes sent; a 40 KiB file gives totals of 16384, 32768 and
                // 40960, so updateStatus is called three times.
                currentReadLength += read;

                mBean.setUploadSize(currentReadLength);

                IUploadCenter center = getCenter();
                center.updateStatus(mBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            IUploadCenter center = getCenter();
            center.onFailure(mBean, e.getMessage());
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    private boolean fileExists() {
        // A directory at the path counts as missing, as does a path that does not exist.
        return mSource != null && (mSource.exists() && mSource.isFile());
    }

    @Override
    public long contentLength() {
        return mContentLength;
    }

    private IUploadCenter getCenter(){
        return UploadCenterImpl.getCenter();
    }

    private int getUploadSize() {
        // 16 * 1024 = 16384 bytes per read.
        return 16 * 1024;
    }
}
