/*
 * Receives drag, fling and scale gestures as plain float values, without view or event objects.
 */
package cn.zalrabex.baseframe.third.photoview;

interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
