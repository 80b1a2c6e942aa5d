/*
 * Forwards app lifecycle and event calls to up to three analytics back ends, Sino through
 * TcStatInterface, Umeng through MobclickAgent and Google through GoogleAnalyticsManager, using
 * only static state. A back end is first requested in mStaticsTypes through setStaticsConfig,
 * putStaticsConfig, setSinoConfig or setGoogleConfig. It then moves into mInitializedStaticsTypes
 * when init or its own init method finds its configuration present. Every forwarding method checks
 * only the initialized list, so calls made before init, or for a type never requested, are dropped
 * without notice. Because setStaticsConfig clears both lists, init has to run again after it.
 */
package cn.zalrabex.statisticsproxy;

import android.content.Context;
import android.text.TextUtils;

import cn.zalrabex.baseframe.frame.FrameApp;
import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.googleanalytics.GoogleAnalyticsManager;
import cn.zalrabex.statistics.core.TcStatInterface;
import cn.zalrabex.statistics.util.StaticsConfig;
import cn.zalrabex.statisticsproxy.sino.SinoUpload;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Summary 代理
 */
public class StaticsProxy {

    public static final String TAG = StaticsProxy.class.getName();

    /**
     * 文件名称
     */
    private static String mJsonFileName;

    /**
     * global_tracker.xml 文件id
     */
    private static Integer mGlobalTrackerXmlResId;

    // 需要执行的统计
    private static List<StaticsType> mStaticsTypes = new ArrayList<StaticsType>();

    // 已经初始化过的统计
    private static List<StaticsType> mInitializedStaticsTypes = new ArrayList<StaticsType>();

    /**
     * 类内部共通配置
     */

    public static void setSinoConfig(String aJsonFileName) {
        // Only the file name is stored here; Sino starts later in initForSino, which returns early
        // while this is empty.
        mJsonFileName = aJsonFileName;
        putStaticsConfig(StaticsType.SINO);
    }

    /**
     * The value is kept in an Integer field so initForGoogle can tell a never-set id (null) from
     * any real id.
     */
    public static void setGoogleConfig(int aGlobalTrackerXmlResId) {
        mGlobalTrackerXmlResId = aGlobalTrackerXmlResId;
        putStaticsConfig(StaticsType.GOOGLE);
    }

    /**
     * 统计配置 aStaticsTypes 执行的统计类型
     */
    public static void setStaticsConfig(StaticsType... aStaticsTypes) {
        // Clearing the initialized list as well means back ends already started count as not
        // started, and their calls are skipped, until init runs again.
        mStaticsTypes.clear();
        mInitializedStaticsTypes.clear();
        // A null or empty argument leaves no back end requested.
        if (aStaticsTypes != null && aStaticsTypes.length > 0) {
            mStaticsTypes.addAll(Arrays.asList(aStaticsTypes));
        }
    }

    /** 添加配置 */
    public static void putStaticsConfig(StaticsType aStaticsTypes) {
        // Duplicates are ignored, so calling setSinoConfig twice keeps a single SINO entry; the
        // initialized list is not touched here.
        if (aStaticsTypes != null && !hasStatics(aStaticsTypes)) {
            mStaticsTypes.add(aStaticsTypes);
        }
    }

    /**
     * 初始化
     */
    public static void init() {
        // Each per-type method acts only when its type is requested and not yet initialized, so a
        // repeated init starts nothing twice.
        initForSino();
        initForUmeng();
        initForGoogle();
    }

    /**
     * Summary user_分析 初始化
     */
    public static void initForSino() {
        if (hasStatics(StaticsType.SINO) && !hasInitedStatics(StaticsType.SINO)) {

            // When the name is missing, SINO is not marked initialized, so calling setSinoConfig
            // and then init again can still start it.
            if (TextUtils.isEmpty(mJsonFileName)) {
                LogUtil.i(TAG, "Sino初始化失败, 请检查配置");
                return;
            }

            LogUtil.i(TAG, "Sino初始化");
            // The mark is set before the initialize call, so it does not depend on how that call
            // turns out.
            putInitedStatics(StaticsType.SINO);

            // 日志开关跟随 LogUtil
            StaticsConfig.DEBUG = LogUtil.isOutShow;
            //初始化方法
            TcStatInterface.initialize(FrameApp.getInstance(), mJsonFileName, new SinoUpload());

            //设置发送模式(非必须)
            TcStatInterface.setUploadPolicy(TcStatInterface.UploadPolicy.UPLOAD_POLICY_DEVELOPMENT, 30);
        }
    }

    /**
     * 友盟 初始化。
     */
    public static void initForUmeng() {
        // Umeng needs no configuration here: being requested is enough to mark it, after which
        // MobclickAgent calls are forwarded.
        if (hasStatics(StaticsType.UMENG) && !hasInitedStatics(StaticsType.UMENG)) {

            LogUtil.i(TAG, "Umeng初始化");
            putInitedStatics(StaticsType.UMENG);
        }
    }

    /**
     * google 初始化
     */
    public static void initForGoogle() {
        if (hasStatics(StaticsType.GOOGLE) && !hasInitedStatics(StaticsType.GOOGLE)) {

            // As with Sino, a missing id leaves GOOGLE unmarked so a later init can still start
            // it.
            if (mGlobalTrackerXmlResId == null) {
                LogUtil.i(TAG, "Google初始化失败, 请检查配置");
                return;
            }

            LogUtil.i(TAG, "Google初始化");
            putInitedStatics(StaticsType.GOOGLE);

            GoogleAnalyticsManager.getInstance().init(mGlobalTrackerXmlResId);
        }
    }

    /**
     * onResume
     */
    public static void onResume(Context aContext) {
        // Each back end is called in the order Sino, Umeng, Google, and each skips itself if it is
        // not initialized.
        onResumeForSino(aContext);
        onResumeForUmeng(aContext);
        onResumeForGoogle(aContext);

    }

    /**
     * onPause
     */
    public static void onPause(Context aContext) {
        onPauseForSino(aContext);
        onPauseForUmeng(aContext);
        onPauseForGoogle(aContext);
    }

    /***********
     * 事件统计
     ***********/

    public static void onEvent(String aPageID, String aActionID) {
        // Example: onEvent("50", "50") sends the event name "50_50" with no parameters to Sino and
        // Umeng, and the category "page:50" with the action "action:50" to Google.
        onEventForSinoAndUmeng(aPageID + StaticsBaseConstants.SEPARATOR + aActionID, null, null);
        onEventForGoogle("page:" + aPageID, "action:" + aActionID);
    }

    /** Sino user分析 针对Sino和友盟的统计 */
    public static void onEventForSinoAndUmeng(String aEventName) {
        onEventForSinoAndUmeng(aEventName, null, null);
    }

    /** Sino user分析 针对Sino和友盟的统计 */
    public static void onEventForSinoAndUmeng(String aEventName, String aKey, String aValue) {
        HashMap<String, String> lParams = null;
        // A map is built when either the key or the value is non-empty, so a value with an empty
        // key still yields a one-entry map; when both are empty, the no-parameter path is taken.
        if (!TextUtils.isEmpty(aKey) || !TextUtils.isEmpty(aValue)) {
            lParams = new HashMap<String, String>();
            lParams.put(aKey, aValue);
        }
        onEventForSinoAndUmeng(aEventName, lParams);
    }

    /** Sino user分析 针对Sino和友盟的统计 */
    public static void onEventForSinoAndUmeng(String aEventName, HashMap<String, String> aParams) {
        // A null or empty map falls through to the no-parameter overload of each back end.
        if (aParams != null && !aParams.isEmpty()) {
            if (hasInitedStatics(StaticsType.SINO)) {
                TcStatInterface.onEvent(aEventName, aParams);
            }
            if (hasInitedStatics(StaticsType.UMENG)) {
                MobclickAgent.onEvent(FrameApp.getInstance(), aEventName, aParams);
            }
        } else {
            if (hasInitedStatics(StaticsType.SINO)) {
                TcStatInterface.onEvent(aEventName);
            }
            if (hasInitedStatics(StaticsType.UMENG)) {
                MobclickAgent.onEvent(FrameApp.getInstance(), aEventName);
            }
        }
    }


    /**
     * google 统计
     * {@link GoogleAnalyticsManager#sendScreen(String)}
     */
    public static void onScreenForGoogle(String aScreenName) {
        if (hasInitedStatics(StaticsType.GOOGLE)) {
            GoogleAnalyticsManager.getInstance().sendScreen(aScreenName);
        }
    }

    /**
     * google 统计
     * {@link GoogleAnalyticsManager#sendEvent(String, String)}
     */
    public static void onEventForGoogle(String aCategory, String aAction) {
        if (hasInitedStatics(StaticsType.GOOGLE)) {
            GoogleAnalyticsManager.getInstance().sendEvent(aCategory, aAction);
        }
    }

    /** 设置页面参数 SINo */
    public static void setPageParamsForSino(HashMap<String, String> aDataMap) {
        // Parameters given before Sino is initialized are dropped, not kept for later.
        if (hasInitedStatics(StaticsType.SINO)) {
            TcStatInterface.setPageParameter(aDataMap);
        }
    }

    /***********
     * Statics判断方法
     ***********/

    /**
     * 是否包含某个statis
     */
    public static boolean hasStatics(StaticsType aStaticsTypes) {
        return (mStaticsTypes != null && aStaticsTypes != null && mStaticsTypes.contains(aStaticsTypes));
    }

    /**
     * 是否这个统计已经初始化了
     */
    public static boolean hasInitedStatics(StaticsType aStaticsTypes) {
        return (mInitializedStaticsTypes != null && aStaticsTypes != null
                && mInitializedStaticsTypes.contains(aStaticsTypes));
    }

    /**
     * 把某个统计，放到已经初始化的统计里
     */
    private static void putInitedStatics(StaticsType aStaticsTypes) {
        // Keeps each type at most once in the initialized list.
        if (aStaticsTypes != null && !hasInitedStatics(aStaticsTypes)) {
            mInitializedStaticsTypes.add(aStaticsTypes);
        }
    }

    /**********
     * onResume/Pause
     ***********/

    public static void onResumeForSino(Context aContext) {
        // Page start here pairs with recordPageEnd in onPauseForSino; both are skipped until SINO
        // is initialized.
        if (hasInitedStatics(StaticsType.SINO)) {
            LogUtil.i(TAG, "onResumeForSino 执行");
            TcStatInterface.recordPageStart(aContext);
        }
    }

    public static void onResumeForUmeng(Context aContext) {
        if (hasInitedStatics(StaticsType.UMENG)) {
            LogUtil.i(TAG, "onResumeForUmeng 执行");
            MobclickAgent.onResume(aContext);
        }
    }

    /**
     * Google only logs on resume; GoogleAnalyticsManager receives no lifecycle call here.
     */
    public static void onResumeForGoogle(Context aContext) {
        if (hasInitedStatics(StaticsType.GOOGLE)) {
            LogUtil.i(TAG, "onResumeForGoogle 执行");
        }
    }

    public static void onPauseForSino(Context aContext) {
        if (hasInitedStatics(StaticsType.SINO)) {
            LogUtil.i(TAG, "onPauseForSino 执行");
            TcStatInterface.recordPageEnd();
        }
    }

    public static void onPauseForUmeng(Context aContext) {
        if (hasInitedStatics(StaticsType.UMENG)) {
            LogUtil.i(TAG, "onPauseForUmeng 执行");
            MobclickAgent.onPause(aContext);
        }

    }

    /**
     * Like its resume counterpart, this only logs.
     */
    public static void onPauseForGoogle(Context aContext) {
        if (hasInitedStatics(StaticsType.GOOGLE)) {
            LogUtil.i(TAG, "onPauseForGoogle 执行");
        }
    }

}
