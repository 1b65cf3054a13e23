/*
 * Receives drag offsets, a scale factor with its focus point, and fling velocities.
 */
package cn.sytalor.photo.listener;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
