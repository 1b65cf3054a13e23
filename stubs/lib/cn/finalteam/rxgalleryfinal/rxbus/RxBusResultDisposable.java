/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): receiver of the picking result; onEvent runs on the main thread.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T t) throws Exception;

    /**
     * Delivers a result, logging (not throwing) what onEvent throws.
     */
    @SuppressWarnings("unchecked")
    public final void deliver(Object event) {
        try {
            onEvent((T) event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
