/*
 * Runs uploads on three long-lived worker threads that share one queue of beans. upload only
 * enqueues a bean. Each worker polls the queue under its monitor and waits up to 100 ms when the
 * queue is empty. It then builds the request through RequestFactory, runs it on the shared upload
 * client, and reports finish, failure or cancel to UploadCenterImpl. The isCancel flag stops every
 * worker, and each worker publishes its current bean and call so cancelAllTask can reach in-flight
 * work.
 */
package cn.sytalor.http.ud.up.improvedUpload.impl;

import cn.sytalor.http.ud.factory.OkHttpClientProvider;
import cn.sytalor.http.ud.up.improvedUpload.bean.BaseUploadBean;
import cn.sytalor.http.ud.up.improvedUpload.contracts.IImprovedUpload;
import cn.sytalor.http.ud.up.improvedUpload.contracts.IUploadCenter;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 新的上传模式：三个线程轮询队列上传
 */
class NUploadImpl implements IImprovedUpload {
    private static final String TAG = "NUploadImpl";
    private static volatile NUploadImpl sUploadImpl;
    private final ConcurrentLinkedQueue<BaseUploadBean> mUploadBeans = new ConcurrentLinkedQueue<>();
    private volatile boolean isCancel = false;
    private UploadThread[] mUploadTheaPool;

    public static NUploadImpl getInstance() {
        if (sUploadImpl == null) {
            synchronized (TAG) {
                if (sUploadImpl == null) {
                    sUploadImpl = new NUploadImpl();
                }
            }
        }
        return sUploadImpl;
    }

    /**
     * The three workers start as soon as the singleton is created, so they are already polling
     * before the first bean arrives.
     */
    private NUploadImpl() {
        mUploadTheaPool = new UploadThread[3];
        mUploadTheaPool[0] = new UploadThread();
        mUploadTheaPool[1] = new UploadThread();
        mUploadTheaPool[2] = new UploadThread();
        for (UploadThread thread : mUploadTheaPool) {
            thread.start();
        }
    }

    @Override
    public synchronized <T extends BaseUploadBean> void upload(T uploadBean) {
        // No notify is sent here, so an idle worker picks the bean up on its next timed wake, at
        // most about 100 ms later.
        synchronized (mUploadBeans) {
            mUploadBeans.add(uploadBean);
        }
    }

    @Override
    public boolean cancelTask(String uniqueKey) {
        synchronized (mUploadBeans) {
            BaseUploadBean removeBean = null;
            for (BaseUploadBean mUploadBean : mUploadBeans) {
                if (uniqueKey.equals(mUploadBean.getUniqueKey())) {
                    removeBean = mUploadBean;
                    break;
                }
            }
            if (removeBean != null) {
                return mUploadBeans.remove(removeBean);
            }
            return false;
        }
    }

    @Override
    public <T extends BaseUploadBean> boolean cancelTask(T bean) {
        // Matches by reference, not by key, and removes the bean only while it is still queued;
        // the notify wakes one waiting worker.
        boolean isRemove = false;
        synchronized (mUploadBeans) {
            for (BaseUploadBean b : mUploadBeans) {
                if (bean == b) {
                    isRemove = true;
                    break;
                }
            }
            if (isRemove) {
                isRemove = mUploadBeans.remove(bean);
            }
            mUploadBeans.notify();
        }
        return isRemove;
    }

    @Override
    public void cancelAllTask() {
        isCancel = true;
        for (UploadThread thread : mUploadTheaPool) {
            thread.cancelTask();
        }
        //还在队列中、尚未开始的任务直接通知取消
        synchronized (mUploadBeans) {
            for (BaseUploadBean bean :
                    mUploadBeans) {
                getCenter().onCancel(bean.getUniqueKey());
            }
            mUploadBeans.clear();
        }
        // Dropping the singleton lets the next getInstance build a new instance with three fresh
        // workers and the flag cleared.
        mUploadTheaPool = null;
        sUploadImpl = null;
    }

    /**
     * 获取中心对象
     */
    private IUploadCenter getCenter() {
        return UploadCenterImpl.getCenter();
    }

    private class UploadThread extends Thread {
        /**
         * Volatile so that cancelAllTask, running on another thread, sees the bean and call this
         * worker is handling; both are null while the worker is idle.
         */
        private volatile BaseUploadBean mBean;
        private volatile Call mCall;

        @Override
        public void run() {
            while (!isCancel) {
                synchronized (mUploadBeans) {
                    if (!mUploadBeans.isEmpty()) {
                        mBean = mUploadBeans.poll();
                    } else {
                        try {
                            mUploadBeans.wait(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Rechecked after releasing the lock, so a bean polled just as cancellation began
                // is reported as cancelled instead of uploaded.
                if (isCancel) {
                    if (mBean != null) {
                        getCenter().onCancel(mBean);
                    }
                    break;
                } else if (mBean != null) {
                    upload(mBean);
                }
            }
        }

        private void upload(BaseUploadBean bean) {
            this.mBean = bean;
            try {
                OkHttpClient client = OkHttpClientProvider.getUploadClient();
                Request req = RequestFactory.getReq(mBean);
                if (req != null) {
                    mCall = client.newCall(req);
                    Response response = mCall.execute();
                    // Only status 200 counts as success. Any other code, including other 2xx
                    // codes, closes the response and reports a message such as "上传失败，code = 404".
                    if (response.code() == 200) {
                        ResponseBody body = response.body();
                        if (body == null) {
                            getCenter().onFailure(mBean, "上传失败，回参为null");
                        } else {
                            String bodyString = body.string();
                            getCenter().onFinish(mBean, bodyString);
                        }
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
                mBean = null;
                mCall = null;
            }
        }

        private void cancelTask() {
            // An idle worker has nothing to cancel. Otherwise listeners hear onCancel first, and
            // then the call is cancelled, which makes the blocked execute throw.
            if (mBean == null) {
                return;
            }
            getCenter().onCancel(mBean);
            if (mCall != null) {
                mCall.cancel();
            }
        }

    }
}
