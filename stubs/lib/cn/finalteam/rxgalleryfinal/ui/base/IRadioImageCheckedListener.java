/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): told the crop result of single-picture mode.
 */
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {

    void cropAfter(Object t);

    boolean isActivityFinish();
}
