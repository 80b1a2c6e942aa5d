/*
 * Shows toasts on the application context, so they work without an Activity. The resource variants
 * look up their text first and then use the String version.
 */
package cn.zalrabex.baseframe.utils;

import android.widget.Toast;

import cn.zalrabex.baseframe.R;
import cn.zalrabex.baseframe.frame.FrameApp;

/**
 * 提示信息工具类，Toast 显示在 Application 上下文中
 */
public class InfoUtil {

    public static void show(int aResId) {
        show(FrameApp.getInstance().getString(aResId));
    }

    public static void show(String aInfo) {
        Toast.makeText(FrameApp.getInstance(), aInfo, Toast.LENGTH_SHORT).show();
    }

    /**
     * 没有网络
     */
    public static void showNoNet() {
        show(R.string.info_no_net);
    }

    /**
     * 请求失败，请重试
     */
    public static void showRetry() {
        show(R.string.info_retry);
    }

    /**
     * 临时提示（调试用），显示时间较长
     */
    public static void showTmp(String aInfo) {
        // Uses LENGTH_LONG where every other method here uses LENGTH_SHORT.
        Toast.makeText(FrameApp.getInstance(), aInfo, Toast.LENGTH_LONG).show();
    }
}
