/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): told about selections in multiple-picture mode.
 */
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IMultiImageCheckedListener {

    void selectedImg(Object t, boolean isChecked);

    void selectedImgMax(Object t, boolean isChecked, int maxSize);
}
