/*
 * Small in-process publish and subscribe kit: a publisher hands XHLink messages to an XHRouter,
 * which fans them out to registered XHSubscribers, and each subscriber either runs handleMsg
 * directly or posts it through CoreMainHandler. The router keeps two separate registries: untagged
 * subscribers, reached only by sendMsg(replace), and one list per tag, reached only by
 * sendMsg(replace, tag). Subscribers stay registered until explicitly unregistered.
 */
package cn.sytalor.http.ud.up.upload.contract;

import cn.sytalor.core.util.CoreMainHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public interface XHContract {

    interface XHLink {

    }

    abstract class XHSubscriber<T extends XHLink> {

        /**
         * The field initializer runs before the constructor body, so the value chosen in
         * setRunOnMainThread replaces this false.
         */
        protected boolean runOnMainThread = false;

        protected XHSubscriber() {
            setRunOnMainThread();
        }

        /**
         * When posting, handleMsg runs later and the sender returns at once; otherwise it runs
         * synchronously on the sender's thread while the router's lock is still held.
         */
        public final void handOutMsg(final T replace) {
            if (runOnMainThread) {
                CoreMainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        handleMsg(replace);
                    }
                });
            } else {
                handleMsg(replace);
            }
        }

        public final void handOutMsg(final T replace, final String tag) {
            if (runOnMainThread) {
                CoreMainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        handleMsg(replace, tag);
                    }
                });
            } else {
                handleMsg(replace, tag);
            }
        }

        protected abstract void handleMsg(T replace);

        protected abstract void handleMsg(T replace, String tag);

        protected abstract void setRunOnMainThread();

    }


    class XHRouter<T extends XHLink, E extends XHSubscriber<T>> {

        /**
         * Untagged subscribers are keyed by the decimal string of hashCode, so two subscribers
         * with equal hash codes share one slot.
         */
        private final ConcurrentHashMap<String, E> SUBSCRIBER_MAP;
        private final ConcurrentHashMap<String, List<E>> LIST_MAP;

        {
            SUBSCRIBER_MAP = new ConcurrentHashMap<>(1);
            LIST_MAP = new ConcurrentHashMap<>(1);
        }

        /**
         * Returns the subscriber previously stored under the same key, or null if there was none.
         */
        public synchronized E register(E subscriber) {
            String mark = subscriber.hashCode() + "";
            return SUBSCRIBER_MAP.put(mark, subscriber);
        }

        public E register(E subscriber, String tag) {
            synchronized (LIST_MAP) {
                if (LIST_MAP.get(tag) == null) {
                    List<E> list = new ArrayList<>();
                    LIST_MAP.put(tag, list);
                }

                // contains compares with equals, so registering an already listed subscriber adds
                // nothing and still returns it.
                if (LIST_MAP.get(tag).contains(subscriber)) {
                    return subscriber;
                }

                LIST_MAP.get(tag).add(subscriber);

                return subscriber;
            }
        }

        /**
         * Removes whatever is stored under this object's hash-code key.
         */
        public void unregister(E subscriber) {
            String mark = subscriber.hashCode() + "";
            SUBSCRIBER_MAP.remove(mark);
        }

        /**
         * Drops the whole list for the tag, disconnecting every subscriber under it.
         */
        public void unregister(String tag) {
            synchronized (LIST_MAP) {
                if (LIST_MAP.containsKey(tag)) {
                    LIST_MAP.remove(tag);
                }
            }
        }

        public void unregister(E subscriber, String tag) {
            synchronized (LIST_MAP) {
                if (LIST_MAP.containsKey(tag)) {
                    List<E> subscribers = LIST_MAP.get(tag);
                    if (subscribers.contains(subscriber)) {
                        subscribers.remove(subscriber);
                    }
                }
            }
        }

        public synchronized void sendMsg(T replace) {
            for (Map.Entry<String, E> entry : SUBSCRIBER_MAP.entrySet()) {
                entry.getValue().handOutMsg(replace);
            }
        }

        public synchronized void sendMsg(T replace, String tag) {
            List<E> list = null;
            synchronized (LIST_MAP) {
                if (LIST_MAP.containsKey(tag)) {
                    // The list is copied under the lock and dispatched outside it, so handlers may
                    // register or unregister on this tag during delivery without a
                    // ConcurrentModificationException.
                    list = new ArrayList<>(LIST_MAP.get(tag));
                }
            }
            // An unknown tag delivers nothing.
            if (list != null) {
                for (E e : list) {
                    e.handOutMsg(replace, tag);
                }
            }
        }

    }


    interface XHPublisher<T extends XHLink> {

        void sendMsg(T replace);

        void sendMsg(T replace, String tag);

    }

}
