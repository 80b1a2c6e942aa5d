package cn.zalrabex.baseframe.third.photoview;

import android.view.MotionEvent;

/**
 * The signature matches onFling of the platform GestureDetector.OnGestureListener, so an existing
 * handler body there can be moved into an implementation unchanged.
 */
public interface OnSingleFlingListener {
    /**
     * Notified of a fling event when it occurs with the initial on down {@link MotionEvent}
     * and the matching up {@link MotionEvent}. The calculated velocity is supplied along
     * the x and y axis in pixels per second.
     *
     * @param e1 The first down motion event that started the fling.
     * @param e2 The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per
     *     second along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per
     *     second along the y axis.
     * @return true if the event is consumed, false
     * if the event is to be passed to the next handler.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
