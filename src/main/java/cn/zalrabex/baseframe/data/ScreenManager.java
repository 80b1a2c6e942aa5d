/*
 * Reports the full pixel size of the default display, including space taken by system bars such as
 * the navigation keys, through one shared instance that reads fresh metrics on every call.
 */
package cn.zalrabex.baseframe.data;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.zalrabex.baseframe.frame.FrameApp;

/**
 * 屏幕尺寸管理类
 */
public class ScreenManager {

    private static ScreenManager mManager;

    private ScreenManager() {
    }

    /**
     * Created on the first call, and every later call returns that same instance.
     */
    public static ScreenManager getInstance() {
        if (mManager == null) {
            mManager = new ScreenManager();
        }
        return mManager;
    }

    /**
     * 屏幕真实宽度（像素，含虚拟按键）
     */
    public int getWidthHasVirtualKey() {
        return getRealMetrics().widthPixels;
    }

    /**
     * 屏幕真实高度（像素，含虚拟按键）
     */
    public int getHeightHasVirtualKey() {
        return getRealMetrics().heightPixels;
    }

    /**
     * getRealMetrics, unlike getMetrics, does not subtract system decoration, and new metrics are
     * read on each call so a rotation shows up at once.
     */
    private DisplayMetrics getRealMetrics() {
        DisplayMetrics lMetrics = new DisplayMetrics();
        WindowManager lWindowManager = (WindowManager) FrameApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
        lWindowManager.getDefaultDisplay().getRealMetrics(lMetrics);
        return lMetrics;
    }
}
