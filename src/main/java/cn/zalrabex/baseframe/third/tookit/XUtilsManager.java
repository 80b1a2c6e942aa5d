/*
 * Starts xUtils through x.Ext with the application and turns its debug mode on only when
 * LogUtil.isOutShow is set.
 */
package cn.zalrabex.baseframe.third.tookit;

import android.app.Application;

import cn.zalrabex.baseframe.utils.LogUtil;

import org.xutils.x;

/**
 * 框架初始化工具类
 */

public class XUtilsManager {

    public static void init(Application aApplication) {
        x.Ext.init(aApplication);
        if (LogUtil.isOutShow) {
            setDebug(LogUtil.isOutShow);
        }
    }

    public static void setDebug(boolean debug) {
        x.Ext.setDebug(debug);
    }
}
