/*
 * Defines a small publish/subscribe scheme. Messages implement XHLink, and each subscriber decides
 * in its constructor whether delivery is posted through CoreMainHandler. The router keeps two
 * separate registries: subscribers registered without a key are reached only by sendMsg(msg), and
 * those registered under a key only by sendMsg(msg, tag) with that key.
 */
package com.jalnerex.ehealth.commonlib.irouter;

import cn.sytalor.core.util.CoreMainHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * XHContract
 * XHPublisher publisher 上送
 * XHSubscriber subscriber 接收
 */

public interface XHContract {

    interface XHPublisher<T extends XHLink>{
        public void sendMsg(T msg);
        public void sendMsg(T msg,String tag);
    }

    interface XHLink {
    }

    /**
     * @param <T> 消息内容
     */
    abstract class XHSubscriber<T extends XHLink> {

        /**
         * Runs during base-class construction, before subclass field initializers, so an override
         * that reads subclass fields sees their default values.
         */
        protected XHSubscriber(){
            setRunOnMainThread();
        }

        protected boolean runOnMainThread = false;

        /**
         * When runOnMainThread is set, handleMsg is wrapped in a Runnable and posted through
         * CoreMainHandler instead of being called on the sender's thread.
         */
        public final void handOutMsg(final T msg){
            if (runOnMainThread) {
                CoreMainHandler.getInstance()
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                handleMsg(msg);
                            }
                        });
            }else {
                handleMsg(msg);
            }
        }

        protected abstract void handleMsg(T msg);


        public final void handOutMsg(final T msg,final String tag){
            if (runOnMainThread) {
                CoreMainHandler.getInstance()
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                handleMsg(msg,tag);
                            }
                        });
            }else {
                handleMsg(msg,tag);
            }
        }

        protected abstract void handleMsg(T msg, String tag);

        protected abstract void setRunOnMainThread();
    }

    class XHRouter<T extends XHLink,E extends XHSubscriber<T>>{

        /**
         * SUBSCRIBER_MAP holds keyless subscribers keyed by their hash code as text. LIST_MAP
         * holds a list of subscribers for each caller-chosen key.
         */
        private final ConcurrentHashMap<String,E> SUBSCRIBER_MAP = new ConcurrentHashMap<>(1);
        private final ConcurrentHashMap<String,List<E>> LIST_MAP = new ConcurrentHashMap<>(1);

        public synchronized E  register(E subscriber) {//subscriber
            // Subscribers with equal hash codes share one key, so the later one replaces the
            // earlier. The return value is whatever was stored under that key before, or null.
            String tag = subscriber.hashCode()+"";
            return SUBSCRIBER_MAP.put(tag, subscriber);
        }

        public E register(E subscriber, String key) {
            synchronized (LIST_MAP) {
                // Creates the list on the first use of a key. A duplicate, judged by equals, is
                // not added, and the subscriber is returned either way.
                if (LIST_MAP.get(key)==null) {
                    LIST_MAP.put(key, new ArrayList<E>());
                }

                if (LIST_MAP.get(key).contains(subscriber)){
                    return subscriber;
                }

                LIST_MAP.get(key).add(subscriber);

                return subscriber;
            }
        }


        public void unregister(E subscriber) {
            // Removes whatever is stored under this hash code, even a different object that has
            // the same hash.
            String tag = subscriber.hashCode()+"";
            SUBSCRIBER_MAP.remove(tag);
        }

        public void unregister(String key) {
            synchronized (LIST_MAP) {
                if (LIST_MAP.containsKey(key)) {
                    LIST_MAP.remove(key);
                }
            }
        }

        public void unregister(E subscriber, String key) {
            synchronized (LIST_MAP) {
                if (LIST_MAP.containsKey(key)) {
                    List<E> list = LIST_MAP.get(key);
                    if (list.contains(subscriber)) {
                        list.remove(subscriber);
                    }
                }
            }
        }


        public synchronized void sendMsg(T msg) {

            for (Map.Entry<String, E> entry : SUBSCRIBER_MAP.entrySet()) {
                entry.getValue().handOutMsg(msg);
            }
        }

        public synchronized void sendMsg(T msg,String tag) {
            List<E> list;
            synchronized (LIST_MAP) {
                list = LIST_MAP.get(tag);
                if (list == null) {
                    return;
                }
                // Delivery runs over a copy taken under the LIST_MAP lock, so handlers that
                // register or unregister for this key don't disturb the loop. A key with no list
                // sends nothing.
                list = new ArrayList<E>(list);
            }
            for (E subscriber : list) {
                subscriber.handOutMsg(msg,tag);
            }
        }

    }

}
