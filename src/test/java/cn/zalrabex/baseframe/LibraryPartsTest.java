/*
 * Tests baseframe's singletons and widgets in Robolectric against the process-wide state they
 * share. This includes the xUtils database config, the font swap, network broadcasts turned into
 * observer states, and a camera manager running on shadow cameras. It also covers a camera picture
 * fitted to the screen, prompt and progress dialogs, tap versus long press in a pager, and
 * permission requests. The last test drives GetDownloadManager against a local socket that never
 * answers, so requests stay open while the test restarts, queues and cancels them. A small helper
 * hangs up calls until the stopped request releases its file lock.
 */
package cn.zalrabex.baseframe;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zalrabex.basebilingualismblessings.util.SPUtils;
import cn.zalrabex.baseframe.data.DBManager;
import cn.zalrabex.baseframe.data.ScreenManager;
import cn.zalrabex.baseframe.frame.CameraManager;
import cn.zalrabex.baseframe.frame.IObserver;
import cn.zalrabex.baseframe.server.download.GetDownloadCommand;
import cn.zalrabex.baseframe.server.download.GetDownloadManager;
import cn.zalrabex.baseframe.toolkit.FontManager;
import cn.zalrabex.baseframe.toolkit.NetworkStateManager;
import cn.zalrabex.baseframe.toolkit.NetworkStateReceiver;
import cn.zalrabex.baseframe.toolkit.PermissionManager;
import cn.zalrabex.baseframe.toolkit.ProgressDialogTool;
import cn.zalrabex.baseframe.ui.view.CustomPromptDialog;
import cn.zalrabex.baseframe.ui.view.GeneralViewPager;
import cn.zalrabex.baseframe.utils.CameraUtil;
import cn.zalrabex.host.AppTestRunner;
import cn.zalrabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.ProcessLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class LibraryPartsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void databaseIsNamedByTheManifestAndLogsAhead() throws Exception {
        DbManager lDb = DBManager.getInstance().getDB();
        assertEquals("sino_bilingualism_blessings.db", lDb.getDaoConfig().getDbName());
        // The database is at version 1 and has write-ahead logging turned on.
        assertEquals(1, lDb.getDatabase().getVersion());
        assertTrue(lDb.getDatabase().isWriteAheadLoggingEnabled());
    }

    @Test
    public void fontManagerPutsTheAssetFontInPlaceOfSansSerif() {
        Typeface lBefore = Typeface.SANS_SERIF;
        FontManager.init();
        // init replaces the static Typeface.SANS_SERIF field, so every later lookup of that field
        // gets the font from the app's assets.
        assertNotSame(lBefore, Typeface.SANS_SERIF);
    }

    @Test
    public void networkBroadcastsBecomeObserverStates() {
        List<Object> lStates = new ArrayList<>();
        IObserver lObserver = lStates::add;
        // Gets the registered receiver, which is also the observable the states come from.
        NetworkStateReceiver lReceiver = NetworkStateManager.getInstance().checkGetRegister();
        lReceiver.addObserver(lObserver);

        ConnectivityManager lConnectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(lConnectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the pending broadcasts before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING)));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(lConnectivity).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The four broadcasts map in order: a connected wifi network gives DETAIL_WIFI_AVAILABLE,
        // wifi disabled gives WIFI_STATE_DISABLED, a connecting wifi network gives
        // WIFI_STATE_UNCONNECTED, and no active network gives DETAIL_NO_NETWORK.
        assertEquals(java.util.Arrays.asList(NetworkStateReceiver.State.DETAIL_WIFI_AVAILABLE, NetworkStateReceiver.State.WIFI_STATE_DISABLED,
                NetworkStateReceiver.State.WIFI_STATE_UNCONNECTED, NetworkStateReceiver.State.DETAIL_NO_NETWORK), lStates);

        NetworkStateManager.getInstance().checkUnregister();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Once unregistered, the receiver gets no more broadcasts and the list stays at four.
        assertEquals(4, lStates.size());
    }

    @Test
    public void cameraOpensSwitchesLightsAndSizesItsPreview() {
        Camera.CameraInfo lBack = new Camera.CameraInfo();
        lBack.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo lFront = new Camera.CameraInfo();
        lFront.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 faces back and camera 1 faces front, and the flash feature is reported so the
        // torch can be used.
        ShadowCamera.addCameraInfo(0, lBack);
        ShadowCamera.addCameraInfo(1, lFront);
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);

        CameraManager lManager = CameraManager.getInstance();
        assertTrue(lManager.reOpenCamera());
        // The first switch turns the torch on and returns 1, and the second returns 2; each
        // switchCamera call returns the index it moved to, first 1 and then 0.
        assertEquals(1, lManager.switchLight());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, lManager.getCamera().getParameters().getFlashMode());
        assertEquals(2, lManager.switchLight());
        assertEquals(Integer.valueOf(1), lManager.switchCamera());
        assertEquals(Integer.valueOf(0), lManager.switchCamera());

        Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
        SurfaceView lSurface = new SurfaceView(lActivity);
        ((FrameLayout) lActivity.findViewById(android.R.id.content)).addView(lSurface);
        // Starting the preview resizes the surface to cover the screen while keeping the preview's
        // aspect ratio, within 0.02.
        lManager.startCameraPreview(lSurface, lSurface.getHolder());
        assertTrue(shadowOf(lManager.getCamera()).isPreviewing());
        Camera.Size lPreview = lManager.getCamera().getParameters().getPreviewSize();
        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) lSurface.getLayoutParams();
        int lScreenW = ScreenManager.getInstance().getWidthHasVirtualKey();
        int lScreenH = ScreenManager.getInstance().getHeightHasVirtualKey();
        assertTrue(lParams.width >= lScreenW && lParams.height >= lScreenH);
        assertEquals((float) lPreview.width / lPreview.height, (float) lParams.width / lParams.height, 0.02f);
        lManager.clearCamera();
        // clearCamera leaves the manager without a camera, so getCamera gives null.
        assertNull(lManager.getCamera());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureIsScaledAndCroppedToTheScreenAndMirroredForTheFrontCamera() {
        // An 800x400 picture, red on the left half and blue on the right, encoded as PNG bytes.
        Bitmap lPicture = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 400; y++) {
                lPicture.setPixel(x, y, x < 400 ? Color.RED : Color.BLUE);
            }
        }
        ByteArrayOutputStream lJpeg = new ByteArrayOutputStream();
        lPicture.compress(Bitmap.CompressFormat.PNG, 100, lJpeg);
        int lScreenW = ScreenManager.getInstance().getWidthHasVirtualKey();
        int lScreenH = ScreenManager.getInstance().getHeightHasVirtualKey();

        Bitmap lBack = CameraUtil.makeTakePictureAdaptiveScreen(lJpeg.toByteArray(), Camera.CameraInfo.CAMERA_FACING_BACK);
        // The back-camera result is exactly the screen size. The pixels checked at x = 2 and x =
        // width - 3 keep clear of the edges, so left stays red and right stays blue.
        assertEquals(lScreenW, lBack.getWidth());
        assertEquals(lScreenH, lBack.getHeight());
        assertEquals(Color.RED, lBack.getPixel(2, lScreenH / 2));
        assertEquals(Color.BLUE, lBack.getPixel(lScreenW - 3, lScreenH / 2));

        Bitmap lFront = CameraUtil.makeTakePictureAdaptiveScreen(lJpeg.toByteArray(), Camera.CameraInfo.CAMERA_FACING_FRONT);
        // For the front camera the same bytes come back mirrored, so blue is on the left and red
        // on the right.
        assertEquals(Color.BLUE, lFront.getPixel(2, lScreenH / 2));
        assertEquals(Color.RED, lFront.getPixel(lScreenW - 3, lScreenH / 2));
    }

    @Test
    public void promptAndProgressDialogs() {
        Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> lHeard = new ArrayList<>();
        // The dialog is built from a layout, and the given view id is the one whose tap dismisses
        // it.
        CustomPromptDialog lPrompt = new CustomPromptDialog(lActivity, cn.zalrabex.basebilingualismblessings.R.layout.dialog_prompt_text,
                cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_text_confirm);
        lPrompt.fastShow(new CustomPromptDialog.IOnActionListener() {
            @Override
            public void onDismiss(CustomPromptDialog aDialog, DialogInterface aDialogInterface) {
                lHeard.add("dismiss");
            }

            @Override
            public void onClick(CustomPromptDialog aDialog, View aClickView, int aClickViewID) {
                lHeard.add("click " + (aClickViewID == cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_text_confirm));
            }
        });
        Host.tap(lPrompt.findViewById(cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_text_cancel));
        // The cancel tap is not reported to the listener and does not close the dialog, which is
        // why the final list starts with the confirm click.
        assertTrue(lPrompt.isShowing());
        Host.tap(lPrompt.findViewById(cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_text_confirm));
        assertFalse(lPrompt.isShowing());
        // The confirm tap is reported first, then the dismiss.
        assertEquals(java.util.Arrays.asList("click true", "dismiss"), lHeard);

        ProgressDialogTool.show(lActivity, "Loading apps");
        android.app.Dialog lProgress = ShadowDialog.getLatestDialog();
        assertEquals("Loading apps", ((TextView) lProgress.findViewById(R.id.dialog_general_progress_info_tv)).getText().toString());
        ProgressDialogTool.show(lActivity, "Again");
        // A second show while one is already open reuses the same dialog instead of opening
        // another.
        assertEquals(lProgress, ShadowDialog.getLatestDialog());
        // dismiss returns true when it closes an open dialog and false when none is open.
        assertTrue(ProgressDialogTool.dismiss());
        assertFalse(ProgressDialogTool.dismiss());
    }

    @Test
    public void viewPagerTellsTapFromLongPress() {
        Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GeneralViewPager lPager = new GeneralViewPager(lActivity);
        lPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View aView, Object aObject) {
                return aView == aObject;
            }

            @Override
            public Object instantiateItem(android.view.ViewGroup aContainer, int aPosition) {
                View lView = new View(aContainer.getContext());
                aContainer.addView(lView);
                return lView;
            }
        });
        ((FrameLayout) lActivity.findViewById(android.R.id.content)).addView(lPager);
        // Both gestures below land on page 1, which is the page each listener reports.
        lPager.setCurrentItem(1);
        List<String> lHeard = new ArrayList<>();
        lPager.setOnItemClickListener((aPager, aPosition, aX, aY) -> lHeard.add("tap " + aPosition));
        lPager.setOnItemLongClickListener((aPager, aPosition, aX, aY) -> lHeard.add("long " + aPosition));

        long lNow = SystemClock.uptimeMillis();
        // A down and an up 100 ms later that move only 1 px count as a tap on the current page.
        lPager.onTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 50, 50, 0));
        lPager.onTouchEvent(MotionEvent.obtain(lNow, lNow + 100, MotionEvent.ACTION_UP, 51, 50, 0));
        lPager.onTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Holding for 800 ms lets the long-press timer fire on the main looper before the up at
        // 900 ms, so this gesture gives only a long press and no tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        lPager.onTouchEvent(MotionEvent.obtain(lNow, lNow + 900, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(java.util.Arrays.asList("tap 1", "long 1"), lHeard);
    }

    @Test
    public void permissionIsAskedOnlyWhileNotGranted() {
        Activity lActivity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] lPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionManager.checkPermission(lActivity, lPermissions, 7);
        // While the permission is not granted, the request is made with the given code 7.
        assertEquals(7, shadowOf(lActivity).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity lAgain = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionManager.checkPermission(lAgain, lPermissions, 8);
        // Once granted, a new check makes no request at all.
        assertNull(shadowOf(lAgain).getLastRequestedPermission());
    }

    @Test
    public void spUtilsMarksANameAsSeen() {
        // getIsExists is true for a name until putIsExists is called for it, then false; other
        // names are unaffected.
        assertTrue(SPUtils.getIsExists("guide"));
        SPUtils.putIsExists("guide");
        assertFalse(SPUtils.getIsExists("guide"));
        assertTrue(SPUtils.getIsExists("other"));
    }

    /** Notes the ends it hears; with aLeave it drops itself from the command when told of a cancel. */
    private static class EndListener implements GetDownloadCommand.ICallback {
        /**
         * Records the end events in the order they arrive.
         */
        private final List<String> mHeard = new ArrayList<>();
        private final boolean mLeave;

        EndListener(boolean aLeave) {
            mLeave = aLeave;
        }

        public void onWaiting(GetDownloadCommand aCommand) {}
        public void onStarted(GetDownloadCommand aCommand) {}
        public void onLoading(GetDownloadCommand aCommand, long aTotal, long aCurrent, int aProgress, boolean aIsDownloading) {}
        public void onSuccess(GetDownloadCommand aCommand, File aResult) {}
        public void onError(GetDownloadCommand aCommand, Throwable aEx, boolean aIsOnCallback) {}

        public void onCancelled(GetDownloadCommand aCommand, Callback.CancelledException aCex) {
            mHeard.add("cancelled");
            if (mLeave) {
                // Removes itself from the command's listeners while the command is still telling
                // them about the cancel.
                aCommand.removeCallback(this);
            }
        }

        public void onFinished(GetDownloadCommand aCommand) {
            // Only the listener that stayed registered records this call.
            mHeard.add("finished");
        }
    }

    @Test
    public void downloadManagerRestartsQueuesOnceAndTellsEveryListener() throws Exception {
        // a server that takes each connection and never answers, so every request stays live
        try (ServerSocket lSilent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            GetDownloadManager lManager = GetDownloadManager.getInstance();
            List<GetDownloadCommand> lCommands = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                // Four commands for different files on the silent server, all saved in the cache
                // directory.
                lCommands.add(new GetDownloadCommand("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                        + lSilent.getLocalPort() + "/files/" + i + ".apk", app().getCacheDir()));
            }
            try {
                // stopped, and started again once the stopped request has let go of the file: its late
                // end leaves the new one running
                GetDownloadCommand lFirst = lCommands.get(0);
                lManager.start(lFirst);
                // Waits up to ten seconds for the first request to connect before stopping it.
                lSilent.setSoTimeout(10000);
                try (Socket lStopped = lSilent.accept()) { // connected, so the request holds the file's lock
                    lManager.stop(lFirst, null);
                }
                // The restart must wait until the stopped request releases the file's lock, but
                // its end must still be queued when the command starts again.
                hangUpUntilFileIsFree(lSilent, lFirst.getSaveFile() + "_lock");
                lManager.start(lFirst);
                // Idling delivers the stopped request's late end; the command still has not ended
                // and is still the one found under its key.
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(lFirst.isDownloadEnd());
                assertSame(lFirst, lManager.findDownloading(lFirst.getKeyMD5()));

                // all three slots busy: a command started twice while it waits is queued once, so stopping it ends it
                lManager.start(lCommands.get(1));
                lManager.start(lCommands.get(2));
                lManager.start(lCommands.get(3));
                lManager.start(lCommands.get(3));
                // Commands 0, 1 and 2 fill the slots, so 3 waits. Stopping 3 and then freeing slot
                // 2 shows no second queued copy of 3 was started.
                lManager.stop(lCommands.get(3), null);
                lManager.stop(lCommands.get(2), null);
                assertNull(lManager.findDownloading(lCommands.get(3).getKeyMD5()));
                assertTrue(lCommands.get(3).isDownloadEnd());

                // a listener that drops itself when told of the cancel doesn't keep the next one from hearing it
                EndListener lLeaving = new EndListener(true);
                EndListener lStaying = new EndListener(false);
                lFirst.addCallback(lLeaving);
                lFirst.addCallback(lStaying);
                // Stopping lFirst tells both listeners of the cancel, in the order they were
                // added.
                lManager.stop(lFirst, null);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(java.util.Arrays.asList("cancelled", "finished"), lStaying.mHeard);
                assertEquals(java.util.Arrays.asList("cancelled"), lLeaving.mHeard);
            } finally {
                // exit stops every command, and idling delivers their ends before the silent
                // server closes.
                lManager.exit();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * Hangs up on every call to the silent server until no request holds the xUtils lock on a
     * download file. A stopped request lets the file go only when its connection ends, and the
     * HTTP client may call once more after a hang-up. Unlike Host.waitFor it leaves the main
     * looper alone, so the stopped request's end is still queued when the command starts again.
     */
    private static void hangUpUntilFileIsFree(ServerSocket aServer, String aLockName) throws IOException {
        // A 50 ms accept timeout makes the loop check the lock again about every 50 ms, until the
        // ten-second deadline.
        aServer.setSoTimeout(50);
        long lDeadline = System.currentTimeMillis() + 10000;
        ProcessLock lLock;
        // Loops until a valid lock is obtained, which shows no request still holds the file.
        while ((lLock = ProcessLock.tryLock(aLockName, true)) == null || !lLock.isValid()) {
            assertTrue("the stopped request still holds " + aLockName, System.currentTimeMillis() < lDeadline);
            try (Socket lCaller = aServer.accept()) {
                // closed at once
            } catch (SocketTimeoutException e) {
                // no call in this round
            }
        }
        // Releases the lock at once so the restarted command can take it.
        lLock.release();
    }
}
