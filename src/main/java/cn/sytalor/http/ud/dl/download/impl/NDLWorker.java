/*
 * Runs the downloads for one bean class. Each worker starts three DLThread threads that take beans
 * from a shared pending queue and run one DLRunnable per bean. A DLRunnable reads the stored
 * database record for the bean's key. From it, it either reports a complete file, resumes with a
 * Range header, or starts fresh, then runs the OkHttp request and turns DLSaveImpl's
 * SaveFileStatus into center callbacks. Pause, and cancel of a bean that is not queued, are only
 * announced as DLEvent objects on the default EventBus. stop halts the threads and removes the
 * worker from the static map.
 */
package cn.sytalor.http.ud.dl.download.impl;

import android.text.TextUtils;

import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.http.ud.db.UDDBHelper;
import cn.sytalor.http.ud.db.entity.DLDBEntity;
import cn.sytalor.http.ud.dl.download.bean.DLBean;
import cn.sytalor.http.ud.dl.download.contracts.IDLCenter;
import cn.sytalor.http.ud.dl.download.contracts.IDLWorker;
import cn.sytalor.http.ud.dl.download.enums.SaveFileStatus;
import cn.sytalor.http.ud.dl.download.event.DLEvent;
import cn.sytalor.http.ud.factory.OkHttpClientProvider;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 单例 业务层 即 下载处理者
 *
 */

class NDLWorker<D extends DLBean> implements IDLWorker<D> {

    private static final String TAG = "NDLWorker";

    /**
     * Holds one worker per bean class. It is filled by the synchronized static getWorker and
     * emptied by stop.
     */
    private static final HashMap<Class<? extends DLBean> ,NDLWorker<? extends DLBean>> CONTAINER
            = new HashMap<>();

    private Class<D> mClassType;

    /**
     * Holds pending beans. Threads lock on this queue and wait on it; download adds without
     * notify, so an idle thread sees a new bean within its next 50 ms wait.
     */
    private final ConcurrentLinkedQueue<D> mDLBeans =
            new ConcurrentLinkedQueue<>();

    /**
     * Holds beans currently being downloaded, so stop can post a pause event for each one.
     */
    private final ConcurrentLinkedQueue<D> mWorkingBeans =
            new ConcurrentLinkedQueue<>();

    /**
     * 工作线程类
     */

    private class DLThread extends Thread {

        /**
         * Set by stop. The loop checks it both before waiting and after taking a bean.
         */
        private boolean isCancel = false;

        @Override
        public void run() {
            super.run();
            // Takes at most one bean while holding the queue lock, or waits up to 50 ms when the
            // queue is empty. The download itself runs outside the lock so other threads can take
            // beans meanwhile.
            while (!isCancel) {
                D bean = null;
                synchronized (mDLBeans) {
                    if (!mDLBeans.isEmpty()) {
                        bean = mDLBeans.poll();
                    } else {
                        try {
                            mDLBeans.wait(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // If stop ran between polling and this check, the bean is reported through
                // center.onCancel instead of being downloaded.
                if (bean != null && !isCancel) {
                    mWorkingBeans.add(bean);
                    // Runs on this thread, so each thread downloads one bean at a time and three
                    // threads give at most three downloads at once.
                    getRunnable(bean).run();
                    mWorkingBeans.remove(bean);
                } else {
                    if (isCancel && bean != null) {
                        getCenter().onCancel(bean);
                    }
                }
            }
        }
    }

    private DLThread[] threads = new NDLWorker.DLThread[3];

    /**
     * The threads start before mClassType is assigned. They only use it through getCenter once
     * they have taken a bean, which can only be added after construction finishes.
     */
    private NDLWorker(Class<D> classType) {
        initThreadPool();
        mClassType = classType;
    }

    /**
     * Uses the same lookup-or-create rule as the center: a key mapped to null counts as absent.
     */
    static synchronized <D extends DLBean> NDLWorker<D> getWorker(Class<D> classType) {
        NDLWorker<D> worker;
        if (CONTAINER.containsKey(classType)) {
            @SuppressWarnings("unchecked")
            NDLWorker<D> temp = (NDLWorker<D>) CONTAINER.get(classType);
            if (temp != null) {
                worker = temp;
            } else {
                worker = new NDLWorker<>(classType);
                CONTAINER.put(classType,worker);
            }
        } else {
            worker = new NDLWorker<>(classType);
            CONTAINER.put(classType,worker);
        }
        return worker;
    }

    private void initThreadPool() {
        for (int i = 0; i < 3; i++) {
            DLThread thread = new DLThread();
            thread.start();
            threads[i] = thread;
        }
    }

    @Override
    @Deprecated
    public synchronized void download(D bean) {
        // contains uses the bean's equals, so a bean already pending is not queued again.
        if (!mDLBeans.contains(bean)) {
            mDLBeans.add(bean);
        }
    }

    /**
     * Only posts a DLEvent with the key and state 2. A bean still waiting in mDLBeans stays
     * queued.
     */
    @Override
    public void pause(String uniqueKey) {
        DLEvent event = new DLEvent();
        event.setUniqueKey(uniqueKey);
        event.setState(2);
        EventBus.getDefault().post(event);
    }

    @Override
    public synchronized void start(D bean) {}

    /**
     * The queue lock keeps threads from polling the bean between the contains check and its
     * removal. A removed bean is reported through center.onCancel; any other bean gets a DLEvent
     * with state 1.
     */
    @Override
    public synchronized void cancel(D bean) {
        boolean cancel = false;
        synchronized (mDLBeans) {
            if (mDLBeans.contains(bean)) {
                mDLBeans.remove(bean);
                getCenter().onCancel(bean);
                cancel = true;
            }
            if (!cancel) {
                DLEvent event = new DLEvent();
                event.setUniqueKey(bean.getUniqueKey());
                event.setState(1);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Threads leave their loop at the next check, so a download already running continues until
     * its runnable returns. Queued beans are reported as paused before the queue is cleared.
     * Removing this worker from CONTAINER makes the next getWorker call create a new one.
     */
    @Override
    public void stop() {
        synchronized (mDLBeans) {
            for (DLThread thread: threads) {
                thread.isCancel = true;
            }
            for (D bean: mDLBeans) {
                getCenter().onPause(bean);
            }
            mDLBeans.clear();
            threads = null;
            CONTAINER.remove(mClassType);
        }
        // Running beans receive the same state 2 event that pause posts.
        synchronized (mWorkingBeans) {
            for (D bean : mWorkingBeans) {
                DLEvent event = new DLEvent();
                event.setUniqueKey(bean.getUniqueKey());
                event.setState(2);
                EventBus.getDefault().post(event);
            }
        }
    }


    private IDLCenter<D> getCenter() {
        return NDLCenter.getCenter(mClassType);
    }

    private DLRunnable getRunnable(D bean) {
        return new DLRunnable(bean);
    }

    /**
     * 下载执行类
     */
    private class DLRunnable implements Runnable {

        private D mBean;

        private DLSaveImpl<D> mSaveImpl;

        private DLRunnable(D bean) {
            mBean = bean;
        }

        @Override
        public void run() {
            Response response = null;
            try {
                // onStart is inside the try, so an exception from a callback is handled like a
                // failed download.
                getCenter().onStart(mBean);
                OkHttpClient client = OkHttpClientProvider.getDownloadClient();
                DLDBEntity dbEntity = UDDBHelper.getHelper()
                        .getEntity(mBean.getUniqueKey());
                Request.Builder builder = new Request.Builder();
                //非空，数据库中已经有下载记录了
                if (dbEntity != null) {
                    //文件下载完成
                    if (dbEntity.getDlStatus() == 4) {
                        File file = new File(dbEntity.getSaveFile());
                        if (file.exists()) {
                            if (file.length() == dbEntity.getFileSize()) {
                                getCenter().onFinish(mBean);
                                return;
                            } else {
                                //文件完整性不对，重新下载
                                CoreLogUtil.i(TAG, file.getAbsolutePath()
                                        + " 删除结果是 = " + file.delete());
                                dbEntity.setCurrentSize(0L);
                                dbEntity.setDlStatus(0);
                            }
                        } else {
                            //本地文件不存在
                            dbEntity.setCurrentSize(0L);
                            dbEntity.setDlStatus(0);
                        }
                    } else if (dbEntity.getDlStatus() == 2) {
                        //设置断点下载
                        builder.addHeader("RANGE", "bytes=" +
                                        String.valueOf(dbEntity.getCurrentSize()) + "-");
                    } else {
                        //其他情况数据库实体置空，下载全新的文件
                        dbEntity = null;
                    }
                }
                Request request = builder.url(mBean.getDlUrl())
                        .build();
                Call downloadCall = client.newCall(request);
                response = downloadCall.execute();
                //是否支持断点下载，响应头Accept-Ranges非空即支持
                String range = response.headers().get("Accept-Ranges");
                // Any non-empty Accept-Ranges value, including "none", marks the bean as ranged.
                mBean.setRange(!TextUtils.isEmpty(range));
                mSaveImpl = DLSaveImpl.newImpl(mClassType);
                int respCode = response.code();
                CoreLogUtil.i(TAG, "respCode = " + respCode);
                // A 206 or 200 response goes to save. Any other code sets the record's status to
                // -1 and reports failure.
                if (respCode == 206 || respCode == 200) {
                    SaveFileStatus saveFileStatus = mSaveImpl.save(response, mBean, dbEntity);
                    switch(saveFileStatus) {
                        case PAUSE:
                            getCenter().onPause(mBean);
                            break;
                        case CANCEL:
                            // center.cancel notifies the callbacks and also asks the worker to
                            // cancel the bean.
                            getCenter().cancel(mBean);
                            break;
                        case FAILURE:
                            getCenter().onFailure(mBean);
                            break;
                        case SUCCESS:
                            getCenter().onFinish(mBean);
                            break;
                    }
                } else {
                    UDDBHelper.getHelper().updateDLStatus(mBean.getUniqueKey(), -1);
                    getCenter().onFailure(mBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                UDDBHelper.getHelper().updateDLStatus(mBean.getUniqueKey(), -1);
                getCenter().onFailure(mBean);
            } finally {
                // Closes the body whenever a response was received. The early return for a
                // finished file happens before any request, so response is still null there.
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            }
        }
    }


}
