/*
 * Acts as the public entry point for downloads of one bean class. getDLUtil caches one instance
 * per Class in a static map, and each instance forwards task, pause, callback and stop calls to
 * the NDLCenter for the same class. Batch methods forward each bean in list order. Methods that
 * change tasks are synchronized on the instance, while register, unregister and stop are not.
 */
package cn.sytalor.http.ud.dl.download.impl;

import cn.sytalor.http.ud.dl.download.bean.DLBean;
import cn.sytalor.http.ud.dl.download.contracts.IDLCallback;
import cn.sytalor.http.ud.dl.download.contracts.IDLCenter;
import cn.sytalor.http.ud.dl.download.contracts.IDLUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义下载工具
 */

public class NDLUtil<D extends DLBean> implements IDLUtil<D> {

    private static NDLUtil sDLUtil;

    /**
     * Raw-typed cache keyed by bean class, only touched inside the synchronized static getDLUtil.
     */
    private static final HashMap<Class ,NDLUtil> CONTAINER
            = new HashMap<>();

    private Class<D> mClassType;

    /**
     * Returns the cached util for the class, or creates and stores one. A key mapped to null is
     * handled like an absent key.
     */
    public static synchronized <D extends DLBean> NDLUtil<D> getDLUtil(Class<D> classType) {
        NDLUtil<D> util;
        if (CONTAINER.containsKey(classType)) {
            @SuppressWarnings("unchecked")
            NDLUtil<D> temp = CONTAINER.get(classType);
            if (temp != null) {
                util = temp;
            } else {
                util = new NDLUtil<>(classType);
                CONTAINER.put(classType,util);
            }
        } else {
            util = new NDLUtil<>(classType);
            CONTAINER.put(classType,util);
        }
        return util;
    }

    private NDLUtil(Class<D> classType) {
        mClassType = classType;
    }

    @Override
    public int getMaxQueue() {
        // Fixed at 3, the same number of download threads that NDLWorker starts for each class.
        return 3;
    }

    public static synchronized NDLUtil<DLBean> getUtil() {
        return getDLUtil(DLBean.class);
    }

    @Override
    public synchronized void addTask(D bean) {
        IDLCenter<D> center = getCenter();
        center.addTask(bean);
    }

    /**
     * For a list [a, b], a is queued before b, and the worker skips any bean already queued. An
     * empty list does nothing, and a null list throws NullPointerException.
     */
    @Override
    public synchronized void addTasks(List<D> beans) {
        D temp;
        for(Iterator<D> iterator = beans.iterator(); iterator.hasNext();) {
            temp = iterator.next();
            IDLCenter<D> center = getCenter();
            center.addTask(temp);
        }
    }

    /**
     * Goes through center.onCancel to the worker. The worker removes a bean that is still queued;
     * for any other bean it posts a DLEvent with state 1.
     */
    @Override
    public synchronized void cancelTask(D bean) {
        IDLCenter<D> center = getCenter();
        center.onCancel(bean);
    }

    /**
     * Cancels each bean in list order, in the same way as cancelTask.
     */
    @Override
    public synchronized void cancelTasks(List<D> beans) {
        D temp;
        for(Iterator<D> iterator = beans.iterator(); iterator.hasNext();) {
            temp = iterator.next();
            IDLCenter<D> center = getCenter();
            center.onCancel(temp);
        }
    }

    @Override
    public synchronized void manualStart(D bean) {
        getCenter().manualStart(bean);
    }

    @Override
    public synchronized void manualStart(String uniqueKey) {

        getCenter().manualStart(getCenter().findBeanByKey(uniqueKey));
    }

    /**
     * Pauses by the bean's unique key, so a null bean throws NullPointerException before the
     * center is reached.
     */
    @Override
    public synchronized void pause(D bean) {
        getCenter().pause(bean.getUniqueKey());
    }

    @Override
    @Deprecated
    public synchronized void pause(String uniqueKey) {
        getCenter().pause(uniqueKey);
    }

    /**
     * Resolves the center on every call instead of keeping a reference.
     */
    private IDLCenter<D> getCenter() {
        return NDLCenter.getCenter(mClassType);
    }

    @Override
    public void register(IDLCallback<D> callback) {
        getCenter().register(callback);
    }

    @Override
    public void unregister(IDLCallback<D> callback) {
        getCenter().unregister(callback);
    }


    @Override
    public void stop() {
        getCenter().stop();
    }
}
