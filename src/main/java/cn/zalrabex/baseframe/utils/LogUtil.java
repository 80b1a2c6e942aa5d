package cn.zalrabex.baseframe.utils;

import android.util.Log;

import cn.zalrabex.baseframe.frame.BaseConfig;

/**
 * 日志工具类
 */
public class LogUtil {

    /**
     * Whether info logs are printed. It starts as BaseConfig.DEBUG; MoreActivity toggles it at run
     * time.
     */
    public static boolean isOutShow = BaseConfig.DEBUG;

    /**
     * Printed only while isOutShow is true.
     */
    public static void i(String aTag, String aMsg) {
        if (isOutShow) {
            Log.i(aTag, String.valueOf(aMsg));
        }
    }

    /**
     * Errors are always printed, with their stack trace.
     */
    public static void e(String aTag, Throwable aThrowable) {
        Log.e(aTag, String.valueOf(aThrowable), aThrowable);
    }
}
