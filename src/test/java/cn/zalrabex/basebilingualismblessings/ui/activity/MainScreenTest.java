/*
 * Exercises the main screen against the App singleton and ChildUserManager. Background music plays
 * from App's private media player while a screen is started, and the settings switch flips it and
 * stores the choice under "music_state". Category cards open ChildActivity with a "flag" extra,
 * and the back key closes the settings menu before it finishes the screen. The login head and name
 * follow the manager's profile. The update test starts a local AppServer and follows the update
 * check through the prompt, the download (with the notification read on every progress step) and
 * the install intent; tearDown stops that server.
 */
package cn.zalrabex.basebilingualismblessings.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrabex.basebilingualismblessings.bs.App;
import cn.zalrabex.basebilingualismblessings.model.ChildUserManager;
import cn.zalrabex.baseframe.server.download.GetDownloadCommand;
import cn.zalrabex.bilingualismblessings.R;
import cn.zalrabex.bilingualismblessings.ui.HuaweiMainActivity;
import cn.zalrabex.exframe.view.customdialog.PromptTextDialog;
import cn.zalrabex.host.AppTestRunner;
import cn.zalrabex.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MainScreenTest {

    /**
     * Only the update test assigns this field, which is why tearDown checks it for null before
     * stopping the server.
     */
    private AppServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    /**
     * Compares pictures by the resource id that Robolectric records when a drawable is made from a
     * resource.
     */
    private static int imageRes(ImageView aView) {
        return shadowOf(aView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void musicPlaysWhileAScreenIsStartedAndTheSwitchFlipsAndKeepsIt() {
        ActivityController<HuaweiMainActivity> lController = Robolectric.buildActivity(HuaweiMainActivity.class).setup();
        HuaweiMainActivity lActivity = lController.get();
        // Reads App's private player field, so the same player object is checked before and after
        // each switch.
        MediaPlayer lMusic = Host.field(App.getInstance(), "mMusicPlayer");
        assertTrue(lMusic.isPlaying());
        assertTrue(lMusic.isLooping());

        Host.tap(lActivity.findViewById(R.id.main_menu_set_view));
        Host.tap(lActivity.findViewById(R.id.main_menu_music_switch_ll));
        assertFalse(lMusic.isPlaying());
        assertEquals(R.mipmap.main_music_switch_off_bg, imageRes((ImageView) lActivity.findViewById(R.id.main_menu_music_switch_iv)));
        // The fallback of -1 makes a missing "music_state" key fail the test instead of matching
        // by chance.
        assertEquals(App.MUSIC_CLOSE, lActivity.getSharedPreferences(lActivity.getPackageName(), 0).getInt("music_state", -1));

        Host.tap(lActivity.findViewById(R.id.main_menu_music_switch_ll));
        assertTrue(lMusic.isPlaying());
        assertEquals(R.mipmap.main_music_switch_on_bg, imageRes((ImageView) lActivity.findViewById(R.id.main_menu_music_switch_iv)));

        // Pausing and stopping the screen halts the music even though the switch was left on.
        lController.pause().stop();
        assertFalse(lMusic.isPlaying());
    }

    @Test
    public void cardOpensItsCategoryAndBackClosesTheMenuFirst() {
        HuaweiMainActivity lActivity = Robolectric.buildActivity(HuaweiMainActivity.class).setup().get();
        Host.tap(lActivity.findViewById(R.id.iv_3));
        // Card iv_3 starts ChildActivity with flag 2, which is read from the next started intent.
        Intent lIntent = shadowOf(lActivity).getNextStartedActivity();
        assertEquals(ChildActivity.class.getName(), lIntent.getComponent().getClassName());
        assertEquals(2, lIntent.getIntExtra("flag", -1));

        View lMenu = lActivity.findViewById(R.id.main_menu_frame_view);
        View lSet = lActivity.findViewById(R.id.main_menu_set_view);
        Host.tap(lSet);
        assertEquals(View.VISIBLE, lMenu.getVisibility());
        assertEquals(View.GONE, lSet.getVisibility());
        // The first back press only closes the open menu and brings the set button back; the
        // screen finishes only on the second press.
        lActivity.onBackPressed();
        assertEquals(View.GONE, lMenu.getVisibility());
        assertEquals(View.VISIBLE, lSet.getVisibility());
        assertFalse(lActivity.isFinishing());
        lActivity.onBackPressed();
        assertTrue(lActivity.isFinishing());
    }

    @Test
    public void headAndNameFollowTheChildProfile() {
        HuaweiMainActivity lActivity = Robolectric.buildActivity(HuaweiMainActivity.class).setup().get();
        TextView lName = (TextView) lActivity.findViewById(R.id.main_menu_login_name_tv);
        ImageView lHead = (ImageView) lActivity.findViewById(R.id.main_menu_login_head_iv);
        assertEquals(lActivity.getString(R.string.user_default_name), lName.getText().toString());
        assertEquals(R.mipmap.user_head_default_icon_unlogin, imageRes(lHead));

        // Views of an already running screen change as soon as the profile is set, with no
        // rebuild, so the screen observes the manager. Head index 2 selects user_head_default_2.
        ChildUserManager.getInstance().setUserInfo(new ChildUserManager.UserInfo(2, "Lily", "2020/01/02", 1));
        assertEquals("Lily", lName.getText().toString());
        assertEquals(R.mipmap.user_head_default_2, imageRes(lHead));
    }

    @Test
    public void newerVersionOnTheServerIsOfferedDownloadedAndInstalled() throws Exception {
        mServer = Host.startServer();
        HuaweiMainActivity lActivity = Robolectric.buildActivity(HuaweiMainActivity.class).setup().get();
        // The version check runs in the background, so the test waits until the latest dialog is
        // the update prompt.
        Host.waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() instanceof PromptTextDialog);
        PromptTextDialog lDialog = (PromptTextDialog) ShadowDialog.getLatestDialog();
        TextView lContent = lDialog.findViewById(cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_content_tv);
        // This text comes from the release notes in the test server's reply.
        assertEquals("1. New picture cards\n2. Smaller download", lContent.getText().toString());
        assertTrue(shadowOf(lDialog).isCancelable());

        lDialog.findViewById(cn.zalrabex.basebilingualismblessings.R.id.dialog_prompt_text_confirm).performClick();
        // joins the download after the app's own listener and reads what it notified for each progress
        List<String> lNotified = new ArrayList<>();
        NotificationManager lNotifications = (NotificationManager) lActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        ((GetDownloadCommand) Host.field(App.getInstance(), "mCheckVersionCommand")).addCallback((GetDownloadCommand.ICallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{GetDownloadCommand.ICallback.class}, (aProxy, aMethod, aArgs) -> {
                    if (aMethod.getName().equals("onLoading")) {
                        // aArgs[3] is the int progress argument of onLoading. Each entry pairs
                        // that progress with the text of the first posted notification.
                        Notification lShown = shadowOf(lNotifications).getAllNotifications().get(0);
                        lNotified.add(aArgs[3] + "% / " + lShown.extras.getCharSequence(Notification.EXTRA_TEXT));
                    }
                    // equals compares by identity so the command can find this callback in its
                    // list; the void callback methods simply get null.
                    return aMethod.getName().equals("equals") ? aProxy == aArgs[0] : null;
                }));
        final Intent[] lInstall = new Intent[1];
        Host.waitFor("the install request", () -> {
            // the queue also holds the storage permission request of the main screen
            for (Intent lNext; (lNext = shadowOf(App.getInstance()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(lNext.getAction())) {
                    lInstall[0] = lNext;
                }
            }
            return lInstall[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", lInstall[0].getType());
        File lApk = new File(lInstall[0].getData().getPath());
        // The saved file name carries the version offered by the server, and the served file is 32
        // KiB long.
        assertTrue(lApk.getName().endsWith("bilingualism_blessings_1.0.4.apk"));
        assertEquals(32 * 1024, lApk.length());
        assertFalse(lNotified.isEmpty());
        for (String lPair : lNotified) {
            // Every pair must match, so the notification text always reads exactly "N%" for the
            // progress N passed at that step.
            assertEquals(lPair.split(" / ")[0], lPair.split(" / ")[1]);
        }
        assertNotNull(lActivity);
    }
}
