/*
 * Keeps one download center per bean class, which sends download lifecycle events to registered
 * callbacks and passes task commands to the worker for the same class. getCenter creates each
 * center on first use and caches it in a static map. Each center holds an ordered set of
 * callbacks, and every access to that set synchronizes on the set itself. addTask, manualStart,
 * pause, onCancel, removeTask and stop delegate to NDLWorker for mClassType. onStart, onFinish,
 * onFailure, onPause, update and cancel notify the callbacks, and update does so through an RxJava
 * observable.
 */
package cn.sytalor.http.ud.dl.download.impl;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.http.ud.dl.download.bean.DLBean;
import cn.sytalor.http.ud.dl.download.contracts.IDLCallback;
import cn.sytalor.http.ud.dl.download.contracts.IDLCenter;
import cn.sytalor.http.ud.dl.download.contracts.IDLWorker;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 自定义下载中心 处理业务层
 */
class NDLCenter<D extends DLBean> implements IDLCenter<D> {

    private static final String TAG = "NDLCenter";

    /**
     * Holds one center per bean class and is only read or written inside the synchronized static
     * getCenter.
     */
    private static final HashMap<Class<? extends DLBean>, NDLCenter<? extends DLBean>> CONTAINER
            = new HashMap<>();

    /**
     * LinkedHashSet runs callbacks in registration order and holds each callback once; all reads
     * and writes lock on this set.
     */
    private final Set<IDLCallback<D>> mCallbacks = new LinkedHashSet<>();

    private Class<D> mClassType;

    private NDLCenter(Class<D> classType) {
        mClassType = classType;
    }

    /**
     * A class mapped to null is handled like an absent key. For example, the first call with
     * DLBean.class creates and stores a center, and every later call returns that same instance.
     */
    static synchronized <D extends DLBean> NDLCenter<D> getCenter(Class<D> classType) {
        NDLCenter<D> center;
        if (CONTAINER.containsKey(classType)) {
            @SuppressWarnings("unchecked")
            NDLCenter<D> temp = (NDLCenter<D>) CONTAINER.get(classType);
            if (temp != null) {
                center = temp;
            } else {
                center = new NDLCenter<>(classType);
                CONTAINER.put(classType,center);
            }
        } else {
            center = new NDLCenter<>(classType);
            CONTAINER.put(classType,center);
        }
        return center;
    }

    static synchronized NDLCenter getCenter() {
        return getCenter(DLBean.class);
    }

    @Override
    @Deprecated
    public D findBeanByKey(String uniqueKey) {
        return null;
    }

    @Override
    public void onStart(final D bean) {
        synchronized (mCallbacks) {
            for (IDLCallback<D> callback: mCallbacks) {
                callback.onStart(bean);
            }
        }
    }

    @Override
    public synchronized void addTask(D bean) {
        IDLWorker<D> worker = getWorker();
        worker.download(bean);
    }

    @Override
    public synchronized void manualStart(D bean) {
        getWorker().start(bean);
    }

    /**
     * Callbacks run inside the observable's subscribe, using the transformer from
     * RxScheduler.ioIoScheduler. The long argument is not passed on to the callbacks.
     */
    @Override
    public void update(final D bean, long l) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                synchronized (mCallbacks) {
                    for (IDLCallback<D> callback: mCallbacks) {
                        callback.update(bean);
                    }
                }
            }
        }).compose(RxScheduler.<Object>ioIoScheduler())
                .subscribe();
    }

    @Override
    public void onFinish(final D bean) {
        synchronized (mCallbacks) {
            for (IDLCallback<D> callback: mCallbacks) {
                callback.onFinish(bean);
            }
        }
    }

    @Override
    public void onFailure(final D bean) {
        synchronized (mCallbacks) {
            for (IDLCallback<D> callback: mCallbacks) {
                callback.onFailure(bean);
            }
        }
    }

    @Override
    public void onPause(final D bean) {
        synchronized (mCallbacks) {
            for (IDLCallback<D> callback: mCallbacks) {
                callback.onPause(bean);
            }
        }
    }

    @Override
    public void pause(String uniqueKey) {
        IDLWorker<D> worker = getWorker();
        worker.pause(uniqueKey);
    }

    /**
     * Does not notify callbacks itself; it goes straight to the worker, just as removeTask does.
     */
    @Override
    public void onCancel(D bean) {
        IDLWorker<D> worker = getWorker();
        worker.cancel(bean);
    }


    @Override
    public void removeTask(D bean) {
        IDLWorker<D> worker = getWorker();
        worker.cancel(bean);
    }

    /**
     * The contains check keeps a callback from being registered twice, so it is notified only once
     * per event.
     */
    @Override
    public void register(IDLCallback<D> callback) {
        synchronized (mCallbacks) {
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    @Override
    public void unregister(IDLCallback<D> callback) {
        synchronized (mCallbacks) {
            boolean b = mCallbacks.remove(callback);
            CoreLogUtil.i(TAG, "移除结果是 " + b);
        }
    }

    /**
     * First calls onCancel on every callback, then asks the worker to cancel the bean. Both steps
     * run while the callback lock is held.
     */
    @Override
    public void cancel(final D bean) {
        synchronized (mCallbacks) {
            for (IDLCallback<D> callback: mCallbacks) {
                callback.onCancel(bean);
            }
            removeTask(bean);
        }
    }

    @Override
    public void stop() {
        IDLWorker<D> worker = getWorker();
        worker.stop();
    }

    /**
     * Looks up the worker on every call. Once the worker's stop has removed it from its map, the
     * next call builds a new worker with new threads.
     */
    private IDLWorker<D> getWorker() {
        return NDLWorker.getWorker(mClassType);
    }
}
