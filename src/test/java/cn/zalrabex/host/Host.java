/*
 * Supports the app's Robolectric tests in a fixed order. AppTestRunner calls beforeApplication
 * inside the sandbox before each test's Application exists. The Server rule then starts an
 * AppServer on loopback and points ServerManagerPlus and TvActivity1 at it, and tests block on
 * waitFor or drive views with touch and tap. Static fields from the previous test are overwritten
 * by reflection, so each test starts from the same singletons and URLs.
 */
package cn.zalrabex.host;

import android.os.Looper;

import cn.zalrabex.baseframe.server.ServerManagerPlus;
import cn.zalrabex.basebilingualismblessings.ui.activity.TvActivity1;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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
        // Every media source reports a length of 1000 ms and no preparation delay, so players
        // prepare without any audio being decoded.
        ShadowMediaPlayer.setMediaInfoProvider(aDataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // an asset opened by file descriptor is told by its offset in the resource package
        DataSource.setFileDescriptorTransform((aFd, aOffset) -> "asset@" + aOffset);
        // Each row holds a class name, a field, and the value to store. Class.forName resolves the
        // names through Host's own loader, which is the sandbox's because the runner calls the
        // bootstrapped Host. A missing class or field throws and fails the test.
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
                {"cn.zalrabex.basebilingualismblessings.ui.activity.TvActivity1", "mCollectBaseUrl", "http://stats.example"},
        };
        for (Object[] lStatic : lStatics) {
            Field lField = Class.forName((String) lStatic[0]).getDeclaredField((String) lStatic[1]);
            lField.setAccessible(true);
            lField.set(null, lStatic[2]);
        }
        // These two lists are emptied in place rather than replaced, so the list objects the class
        // holds stay the same.
        for (String lList : new String[]{"mStaticsTypes", "mInitializedStaticsTypes"}) {
            Field lField = Class.forName("cn.zalrabex.statisticsproxy.StaticsProxy").getDeclaredField(lList);
            lField.setAccessible(true);
            ((List<?>) lField.get(null)).clear();
        }
    }

    /** Starts the server replacement on loopback and points the app at it. */
    public static AppServer startServer() throws Exception {
        // The base URL set here overrides the release URL that beforeApplication stored.
        AppServer lServer = new AppServer(0, AppServer.DEFAULT_DATA);
        ServerManagerPlus.mBaseUrl = lServer.getBaseUrl();
        TvActivity1.mCollectBaseUrl = lServer.getBaseUrl();
        return lServer;
    }

    /** The server replacement for each test of a class: {@code @Rule public final Host.Server mServer = new Host.Server();} */
    public static class Server extends ExternalResource {
        private AppServer mServer;

        @Override
        protected void before() throws Exception {
            mServer = startServer();
        }

        @Override
        protected void after() {
            mServer.stop();
        }

        public AppServer get() {
            return mServer;
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String aWhat, BooleanSupplier aCondition) {
        // The deadline uses the wall clock, not the looper's clock, because the server answers on
        // real threads and real time has to pass.
        long lEnd = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < lEnd) {
            // Idling runs posted callbacks before the condition is checked, and the 10 ms sleep
            // lets network threads make progress between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            if (aCondition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the loop keeps running until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + aWhat);
    }

    /** A finger put down on the view's centre, moved by (aDx, aDy) and lifted, through the window. */
    public static void touch(View aView, float aDx, float aDy) {
        // Pending layout runs first, so sizes and screen locations are valid.
        shadowOf(Looper.getMainLooper()).idle();
        int[] lLocation = new int[2];
        aView.getLocationOnScreen(lLocation);
        // Centre in screen coordinates: a 100x40 view at (10,20) gives (60,40).
        float lX = lLocation[0] + aView.getWidth() / 2f;
        float lY = lLocation[1] + aView.getHeight() / 2f;
        View lDecor = aView.getRootView();
        long lTime = SystemClock.uptimeMillis();
        // Every event goes through the root view, as the window would deliver it, so parents can
        // take part through interception.
        dispatch(lDecor, MotionEvent.obtain(lTime, lTime, MotionEvent.ACTION_DOWN, lX, lY, 0));
        // A zero offset sends only DOWN and UP, which is a tap; otherwise two MOVEs go out, at
        // half and then the full offset, 50 ms apart.
        if (aDx != 0 || aDy != 0) {
            dispatch(lDecor, MotionEvent.obtain(lTime, lTime + 50, MotionEvent.ACTION_MOVE, lX + aDx / 2, lY + aDy / 2, 0));
            dispatch(lDecor, MotionEvent.obtain(lTime, lTime + 100, MotionEvent.ACTION_MOVE, lX + aDx, lY + aDy, 0));
        }
        dispatch(lDecor, MotionEvent.obtain(lTime, lTime + 150, MotionEvent.ACTION_UP, lX + aDx, lY + aDy, 0));
        // Idling again runs work the touch handlers posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View aView) {
        touch(aView, 0, 0);
    }

    private static void dispatch(View aDecor, MotionEvent aEvent) {
        int[] lLocation = new int[2];
        aDecor.getLocationOnScreen(lLocation);
        // Events are built in screen coordinates, so shifting them by the root's screen location
        // gives the root-local coordinates that dispatchTouchEvent expects.
        aEvent.offsetLocation(-lLocation[0], -lLocation[1]);
        aDecor.dispatchTouchEvent(aEvent);
        // The event is recycled once dispatched, so nothing may use it afterwards.
        aEvent.recycle();
    }

    /** A private field of the app's code, read as the test's window into it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object aObject, String aName) {
        try {
            Class<?> lClass = aObject.getClass();
            // The search starts at the runtime class and climbs through each superclass, so the
            // nearest declaration wins when a subclass hides a field of the same name.
            while (true) {
                try {
                    Field lField = lClass.getDeclaredField(aName);
                    lField.setAccessible(true);
                    return (T) lField.get(aObject);
                } catch (NoSuchFieldException e) {
                    lClass = lClass.getSuperclass();
                    if (lClass == null) {
                        // Once the chain runs out, the last NoSuchFieldException is thrown and
                        // wrapped below in an AssertionError that fails the test.
                        throw e;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
