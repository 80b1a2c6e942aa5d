/*
 * Keeps one shared Google Analytics tracker and uses it to send screen-view and event hits.
 * Callers get the single instance from getInstance and call init with a tracker XML resource id
 * before sending. Until init has run the tracker stays null, so both send methods do nothing. The
 * tracker is built on the first send from the FrameApp context. Exceptions from building it or
 * from sending are logged, not thrown.
 */
package cn.zalrabex.googleanalytics;

import cn.zalrabex.baseframe.frame.FrameApp;
import cn.zalrabex.baseframe.utils.LogUtil;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Google Analytics分析统计工具类
 */
public class GoogleAnalyticsManager {

    /**
     * TAG
     */
    public static final String TAG = GoogleAnalyticsManager.class.getName();

    /**
     * 对象
     */
    private static GoogleAnalyticsManager mManager;

    /**
     * Tracker Id
     */
    private Integer GLOBAL_TRACKER_XML_RES_ID;

    /**
     * 获取Tracker
     */
    private Tracker mTracker;

    /**
     * 设置为单例模式
     */
    private GoogleAnalyticsManager() {

    }

    /**
     * 获取单例模式的GoogleAnalyticsManager
     *
     * @return 单例对象
     */
    public static GoogleAnalyticsManager getInstance() {
        // The first test skips locking once the instance exists. The second test inside the lock
        // stops two racing threads from each building an instance.
        if (mManager == null) {
            synchronized (GoogleAnalyticsManager.class) {
                if (mManager == null) {
                    mManager = new GoogleAnalyticsManager();
                }
            }
        }
        return mManager;
    }

    /**
     * 初始化
     *
     * @param aGlobalTrackerXmlResId xml配置的主要的ID
     */
    public void init(int aGlobalTrackerXmlResId) {
        // This only stores the id, and the tracker is built lazily on the next send. A later init
        // call has no effect once a tracker has been created.
        GLOBAL_TRACKER_XML_RES_ID = aGlobalTrackerXmlResId;
    }

    /**
     * 获取默认的Tracker
     *
     * @return 若不需要统计时，返回null
     */
    private synchronized Tracker getDefaultTracker() {
        // This stays null while init has not been called or while newTracker keeps throwing, so
        // each send tries creation again.
        if (mTracker == null && GLOBAL_TRACKER_XML_RES_ID != null) {
            try {
                GoogleAnalytics lAnalytics = GoogleAnalytics.getInstance(FrameApp.getInstance());
                mTracker = lAnalytics.newTracker(GLOBAL_TRACKER_XML_RES_ID);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
        return mTracker;
    }

    /**
     * 发送Screen
     *
     * @param aScreenName Screen 名字
     */
    public void sendScreen(String aScreenName) {
        if (getDefaultTracker() != null) {
            try {
                mTracker.setScreenName(aScreenName);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    /**
     * 发送Event
     *
     * @param aCategory Category分类
     * @param aAction   Action标签
     */
    public void sendEvent(String aCategory, String aAction) {
        if (getDefaultTracker() != null) {
            try {
                mTracker.send(new HitBuilders.EventBuilder().setCategory(aCategory).setAction(aAction).build());
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

}
