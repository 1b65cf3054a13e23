package cn.sytalor.easy.callback;

/**
 * Hands one value back to the caller.
 */
public interface EasyCallback<T> {
    void onNext(T t);
}
