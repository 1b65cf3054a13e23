/*
 * Older upload engine that hands each bean to a fixed pool of three threads. upload records the
 * file's length in the bean. A runnable then builds the request with RequestFactory, executes it
 * on the shared upload client and reports finish or failure to UploadCenterImpl. Per-task
 * cancellation is not supported, and cancelling all shuts the pool down and drops the singleton.
 */
package cn.sytalor.http.ud.up.improvedUpload.impl;

import cn.sytalor.http.ud.factory.OkHttpClientProvider;
import cn.sytalor.http.ud.up.improvedUpload.bean.BaseUploadBean;
import cn.sytalor.http.ud.up.improvedUpload.contracts.IImprovedUpload;
import cn.sytalor.http.ud.up.improvedUpload.contracts.IUploadCenter;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 上传的具体实现，使用线程池执行上传任务
 */
@Deprecated
class UploadImpl implements IImprovedUpload {
    private static volatile UploadImpl sUploadImpl;
    private ExecutorService mCacheExecutor = Executors.newFixedThreadPool(3);

    static UploadImpl getImpl() {
        if (sUploadImpl == null) {
            synchronized (UploadImpl.class) {
                if (sUploadImpl == null) {
                    sUploadImpl = new UploadImpl();
                }
            }
        }
        return sUploadImpl;
    }

    private UploadImpl() {
    }

    @Override
    public <T extends BaseUploadBean> void upload(T uploadBean) {
        // File.length gives 0 for a missing file, so a missing file yields fileSize 0 here rather
        // than an error.
        uploadBean.setFileSize(new File(uploadBean.getFilePath()).length());
        mCacheExecutor.execute(new UploadRunnable(uploadBean));
    }

    @Override
    public <T extends BaseUploadBean> boolean cancelTask(T bean) {
        // Always false: queued runnables cannot be picked out by bean or by key.
        return false;
    }

    @Override
    public boolean cancelTask(String uniqueKey) {
        return false;
    }

    @Override
    public void cancelAllTask() {
        // shutdownNow interrupts running tasks and discards queued ones without any callbacks;
        // clearing the singleton lets getImpl build a new pool.
        mCacheExecutor.shutdownNow();
        sUploadImpl = null;
    }

    /**
     * 获取中心对象
     */
    private IUploadCenter getCenter() {
        return UploadCenterImpl.getCenter();
    }

    private class UploadRunnable implements Runnable {
        private BaseUploadBean mBean;
        private Call mCall;

        private UploadRunnable(BaseUploadBean bean) {
            mBean = bean;
        }

        @Override
        public void run() {
            try {
                OkHttpClient client = OkHttpClientProvider.getUploadClient();
                Request req = RequestFactory.getReq(mBean);
                if (req != null) {
                    mCall = client.newCall(req);
                    Response response = mCall.execute();
                    // Only 200 counts as success, and the reply body is read as a string and
                    // passed to listeners. Exceptions, including a cancelled call, become
                    // onFailure with the exception's message.
                    if (response.code() == 200) {
                        getCenter().onFinish(mBean, response.body().string());
                    } else {
                        response.close();
                        getCenter().onFailure(mBean, "上传失败，code = " + String.valueOf(response.code()));
                    }
                } else {
                    getCenter().onFailure(mBean, "文件上传路径错误！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                getCenter().onFailure(mBean, e.getMessage());
            } finally {
                mCall = null;
            }
        }
    }
}
