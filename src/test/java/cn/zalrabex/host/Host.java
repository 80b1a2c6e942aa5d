package cn.zalrabex.host;

import android.os.Looper;

import cn.zalrabex.baseframe.server.ServerManagerPlus;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the tests: statics reset, media registration, the server replacement, and
 * waiting for answers that arrive on the main looper.
 */
public final class Host {

    private Host() {
    }

    /** Runs inside the sandbox before the Application of each test is created. */
    public static void beforeApplication() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(aDataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Object[][] lStatics = {
                {"cn.zalrabex.basebilingualismblessings.bs.App", "isCheckedVersion", false},
                {"cn.zalrabex.basebilingualismblessings.bs.App", "mMusicState", -1},
                {"cn.zalrabex.basebilingualismblessings.toolkit.LockBuyManager", "mInstance", null},
                {"cn.zalrabex.basebilingualismblessings.model.ChildUserManager", "mUserManager", null},
                {"cn.zalrabex.user.UserManager", "mUserManager", null},
                {"cn.zalrabex.statisticsproxy.StaticsProxy", "mJsonFileName", null},
                {"cn.zalrabex.statisticsproxy.StaticsProxy", "mGlobalTrackerXmlResId", null},
                {"cn.zalrabex.statistics.core.TcStatInterface", "mManager", null},
                {"cn.zalrabex.googleanalytics.GoogleAnalyticsManager", "mManager", null},
                {"com.google.android.gms.analytics.GoogleAnalytics", "mInstance", null},
                {"cn.zalrabex.baseframe.utils.SystemUtil", "mOnlyFlag", null},
                {"cn.zalrabex.baseframe.server.download.GetDownloadManager", "mInstance", null},
                {"cn.zalrabex.baseframe.toolkit.NetworkStateManager", "mManager", null},
                {"cn.zalrabex.baseframe.frame.CameraManager", "mManager", null},
                {"cn.zalrabex.baseframe.data.DBManager", "mManager", null},
                {"cn.zalrabex.baseframe.utils.LogUtil", "isOutShow", false},
                {"cn.zalrabex.baseframe.server.ServerManagerPlus", "mBaseUrl", "http://api.release.vendor.example"},
        };
        for (Object[] lStatic : lStatics) {
            Field lField = Class.forName((String) lStatic[0]).getDeclaredField((String) lStatic[1]);
            lField.setAccessible(true);
            lField.set(null, lStatic[2]);
        }
        for (String lList : new String[]{"mStaticsTypes", "mInitializedStaticsTypes"}) {
            Field lField = Class.forName("cn.zalrabex.statisticsproxy.StaticsProxy").getDeclaredField(lList);
            lField.setAccessible(true);
            ((List<?>) lField.get(null)).clear();
        }
    }

    /** Starts the server replacement on loopback and points the app at it. */
    public static AppServer startServer() throws Exception {
        AppServer lServer = new AppServer(0, AppServer.DEFAULT_DATA);
        ServerManagerPlus.mBaseUrl = lServer.getBaseUrl();
        return lServer;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String aWhat, BooleanSupplier aCondition) {
        long lEnd = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < lEnd) {
            shadowOf(Looper.getMainLooper()).idle();
            if (aCondition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + aWhat);
    }
}
