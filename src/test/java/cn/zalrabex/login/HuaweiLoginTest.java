/*
 * Drives the login flow in Robolectric with the host's server rule in place. A user screen starts
 * the login screen for a result; the login finishes with code 100 and stores a user, and the same
 * chip then logs out. The account system properties are set inside a test and cleared in tearDown,
 * so a test that sets none sees no account. runLogin builds the login from an intent and returns
 * it once it is finishing, so callers can read its result.
 */
package cn.zalrabex.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.zalrabex.bilingualismblessings.R;
import cn.zalrabex.bilingualismblessings.ui.HuaweiUserActivity;
import cn.zalrabex.host.AppTestRunner;
import cn.zalrabex.host.Host;
import cn.zalrabex.user.UserManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class HuaweiLoginTest {

    @Rule
    public final Host.Server mServer = new Host.Server();

    @After
    public void tearDown() {
        // Both properties are cleared after every test so one test's account never reaches the
        // next; the no-account test depends on this.
        System.clearProperty("hms.account.openid");
        System.clearProperty("hms.account.name");
    }

    /** Runs the login screen the way the app started it and returns it once it has closed. */
    static HWLoginActivity runLogin(Intent aIntent) {
        // setup() takes the activity through create, start and resume, so the login runs on its
        // own; the wait makes its result code readable afterwards.
        HWLoginActivity lLogin = Robolectric.buildActivity(HWLoginActivity.class, aIntent).setup().get();
        Host.waitFor("the login screen to close", lLogin::isFinishing);
        return lLogin;
    }

    @Test
    public void deviceAccountLogsInThroughTheServerAndLogoutClearsTheUser() {
        System.setProperty("hms.account.openid", "openid-parent-1");
        System.setProperty("hms.account.name", "Parent One");
        HuaweiUserActivity lUser = Robolectric.buildActivity(HuaweiUserActivity.class).setup().get();
        TextView lChip = (TextView) lUser.findViewById(R.id.chip_login_tv);
        // Before any login the chip shows the login label.
        assertEquals(lUser.getString(R.string.user_login), lChip.getText().toString());

        Host.tap(lChip);
        // The shadow records the started login instead of launching it, so the test builds that
        // screen itself from the recorded intent.
        ShadowActivity.IntentForResult lStarted = shadowOf(lUser).getNextStartedActivityForResult();
        assertEquals(HWLoginActivity.class.getName(), lStarted.intent.getComponent().getClassName());
        HWLoginActivity lLogin = runLogin(lStarted.intent);
        // 100 is the code a successful login sets; the user screen is handed the same code below.
        assertEquals(100, shadowOf(lLogin).getResultCode());
        UserManager.UserInfo lInfo = UserManager.getInstance().getUserInfo();
        assertEquals("Parent One", lInfo.getUsername());
        // Only the session key's length, 32, is checked, not its value.
        assertEquals(32, lInfo.getSession_key().length());

        // Robolectric passes no result between activities, so it is handed back by hand; only then
        // does the chip switch to the logout label.
        shadowOf(lUser).receiveResult(lStarted.intent, 100, null);
        assertEquals(lUser.getString(R.string.user_logout), lChip.getText().toString());
        // The second tap on the same chip logs out, clearing the stored user and restoring the
        // login label.
        Host.tap(lChip);
        assertNull(UserManager.getInstance().getUserInfo());
        assertEquals(lUser.getString(R.string.user_login), lChip.getText().toString());
    }

    @Test
    public void noDeviceAccountClosesTheLoginAndChangesNothing() {
        // No account property is set here, so the login closes with RESULT_CANCELED and stores no
        // user.
        HWLoginActivity lLogin = runLogin(new Intent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lLogin).getResultCode());
        assertNull(UserManager.getInstance().getUserInfo());
    }
}
