/*
 * Static view helpers that capture a view's drawing cache as a scaled bitmap, show or hide the
 * soft keyboard for a given view, and attach press and focus scale animations. The one-argument
 * thumbnail method picks a size and delegates to the sized variant. addEventAnim wires two shared
 * static listeners, each of which starts an animation loaded from the application context. Every
 * decorated view therefore shares the same listener instances, and any touch or focus listener it
 * had before is replaced.
 */
package cn.zalrabex.baseframe.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.zalrabex.baseframe.R;
import cn.zalrabex.baseframe.data.ScreenManager;
import cn.zalrabex.baseframe.frame.FrameApp;

/**
 * 视图工具包
 */

public class ViewUtil {
    /**
     * Tag passed to LogUtil when bitmap creation runs out of memory.
     */
    private static final String TAG = ViewUtil.class.getName();


    /**
     * 获取指定视图的缩略图
     */
    public static Bitmap getViewThumbnail(View aView) {
        // A view that has not been laid out reports 0 for width or height. In that case the screen
        // size including virtual keys is used instead, so createScaledBitmap never receives a zero
        // dimension.
        int lW = aView.getWidth();
        int lH = aView.getHeight();
        if (lW <= 0 || lH <= 0) {
            lW = ScreenManager.getInstance().getWidthHasVirtualKey();
            lH = ScreenManager.getInstance().getHeightHasVirtualKey();
        }
        return getViewThumbnail(aView, lW, lH);
    }

    /**
     * 获取指定视图的缩略图
     *
     * @param aDesiredWidth  指定获取的缩略图宽度
     * @param aDesiredHeight 指定获取的缩略图的高度
     */
    public static Bitmap getViewThumbnail(View aView, int aDesiredWidth, int aDesiredHeight) {
        // The drawing cache must be enabled before getDrawingCache can return a bitmap. The
        // finally block disables and destroys it whether scaling succeeds, returns null or runs
        // out of memory, so the cache is not kept alive.
        aView.setDrawingCacheEnabled(true);
        Bitmap lBitmap = null;
        try {

            // When no cache can be produced this stays null and the method returns null.
            Bitmap lDrawingCache = aView.getDrawingCache();
            if (lDrawingCache != null) {
                lBitmap = Bitmap.createScaledBitmap(lDrawingCache, aDesiredWidth, aDesiredHeight, true);
            }
        } catch (OutOfMemoryError e) {
            // Out-of-memory is logged and swallowed, so callers must expect a null bitmap.
            LogUtil.e(TAG, e);
        } finally {
            aView.setDrawingCacheEnabled(false);
            aView.destroyDrawingCache();
        }
        return lBitmap;
    }


    /**
     * 显示输入法
     */
    public static void showSoftInputFromWindow(Activity aActivity, EditText aEditText) {
        // The view must be focusable before requestFocus can give it focus, and the input method
        // only attaches to a focused editor.
        aEditText.setFocusable(true);
        aEditText.setFocusableInTouchMode(true);
        aEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) aActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(aEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏输入法
     *
     * @param aView 在指定的视图的基础上隐藏输入法
     */
    public static void hideSoftInputFromWindow(Activity aActivity, View aView) {
        InputMethodManager imm = (InputMethodManager) aActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the hide request to the window the view is attached to. Flag 0
        // requests no special hide behavior.
        imm.hideSoftInputFromWindow(aView.getWindowToken(), 0);
    }


    //============================视图动画============================
    /**
     * 为视图添加事件动画
     * @param aView 添加动画的视图控件
     */
    public static void addEventAnim(final View aView) {
        addTouchAnim(aView);
        addFocusAnim(aView);
    }


    /**
     * onTouch returns false, so the event still reaches the view's own handling and click
     * listeners keep firing. DOWN shrinks the view and UP restores it. CANCEL also restores it, so
     * an aborted gesture does not leave the view shrunk.
     */
    private static View.OnTouchListener mTouchEventAnimListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    loadSmallerDownAnimation(v);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    loadSmallerUpAnimation(v);
                    break;
            }
            return false;
        }
    };

    /**
     * Gaining focus plays the enlarge animation and losing focus plays the reverse.
     */
    private static View.OnFocusChangeListener mFocusEventAnimListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                loadLargerDownAnimation(v);
            } else {
                loadLargerUpAnimation(v);
            }
        }
    };

    public static void addTouchAnim(View aView) {
        aView.setOnTouchListener(mTouchEventAnimListener);
    }

    public static void addFocusAnim(View aView) {
        aView.setOnFocusChangeListener(mFocusEventAnimListener);
    }

    /**
     * 加载指定视图---缩小向下的动画
     */
    public  static void loadSmallerDownAnimation(View aView) {
        Animation lAnimDown = AnimationUtils.loadAnimation(FrameApp.getInstance(), R.anim.view_anim_smaller_down);
        aView.startAnimation(lAnimDown);
        // Fill-after keeps the view at the animation's final transform, so the pressed or focused
        // scale stays until the opposite animation replaces it.
        lAnimDown.setFillAfter(true);
    }

    /**
     * 加载指定视图==缩小向上的动画
     */
    public  static void loadSmallerUpAnimation(View aView) {
        Animation lAnimUp = AnimationUtils.loadAnimation(FrameApp.getInstance(), R.anim.view_anim_smaller_up);
        aView.startAnimation(lAnimUp);
        lAnimUp.setFillAfter(true);
    }

    /**
     * 加载指定视图---变大向下的动画
     */
    public static  void loadLargerDownAnimation(View aView) {
        Animation lAnimDown = AnimationUtils.loadAnimation(FrameApp.getInstance(), R.anim.view_anim_larger_down);
        aView.startAnimation(lAnimDown);
        lAnimDown.setFillAfter(true);
    }

    /**
     * 加载指定视图==变大向上的动画
     */
    public  static void loadLargerUpAnimation(View aView) {
        Animation lAnimUp = AnimationUtils.loadAnimation(FrameApp.getInstance(), R.anim.view_anim_larger_up);
        aView.startAnimation(lAnimUp);
        lAnimUp.setFillAfter(true);
    }
}
