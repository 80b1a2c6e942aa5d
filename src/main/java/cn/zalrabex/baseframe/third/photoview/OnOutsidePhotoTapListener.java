package cn.zalrabex.baseframe.third.photoview;

import android.widget.ImageView;

/**
 * Interface definition for a callback to be invoked when the ImageView
 * is tapped outside of the photo.
 *
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive taps on a ImageView that land outside of the actual photo.
     *
     * @param view - View the user tapped.
     */
    void onOutsidePhotoTap(ImageView view);
}
