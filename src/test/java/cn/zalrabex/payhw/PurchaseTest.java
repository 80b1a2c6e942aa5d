/*
 * Drives the purchase of a locked item in a category list in Robolectric, with the host's server
 * rule answering and the same openid set as a system property before every test. Without a user, a
 * buy first starts the login, then the pay screen, whose order the server keeps under the pay
 * intent's request id; results travel by hand from cashier to pay screen to list. The other tests
 * check that server answers clear a stored user or unlock the item, and that opening the main
 * screen fetches the buy state.
 */
package cn.zalrabex.payhw;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.basebilingualismblessings.toolkit.LockBuyManager;
import cn.zalrabex.basebilingualismblessings.ui.activity.ChildActivity;
import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.bilingualismblessings.ui.HuaweiMainActivity;
import cn.zalrabex.host.AppTestRunner;
import cn.zalrabex.host.Host;
import cn.zalrabex.login.HWLoginActivity;
import cn.zalrabex.paybase.DefaultGenericPayListener;
import cn.zalrabex.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import com.huawei.hms.support.api.pay.PayCashierActivity;

import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class PurchaseTest {

    private static final String OPENID = "openid-buyer";

    @Rule
    public final Host.Server mServer = new Host.Server();

    @Before
    public void setUp() {
        // Set before each test, so the order and markBought in every test use this same openid.
        System.setProperty("hms.account.openid", OPENID);
    }

    @After
    public void tearDown() {
        System.clearProperty("hms.account.openid");
    }

    private static ChildActivity openCategory() {
        // Every test opens the list with extra flag 0, so position 1 is the same item throughout.
        return Robolectric.buildActivity(ChildActivity.class, new Intent().putExtra("flag", 0)).setup().get();
    }

    private static int lockOf(ChildActivity aActivity, int aPosition) {
        RecyclerView lList = (RecyclerView) aActivity.findViewById(R.id.child_rv);
        // VISIBLE means the item is still locked and GONE that it is unlocked, as the tests
        // assert.
        return lList.findViewHolderForAdapterPosition(aPosition).itemView.findViewById(R.id.item_child_lock_view).getVisibility();
    }

    private static void buy(ChildActivity aActivity) {
        // The item at position 1 is tapped before the buy button; the lock checks look at that
        // same position.
        Host.tap(((RecyclerView) aActivity.findViewById(R.id.child_rv)).findViewHolderForAdapterPosition(1).itemView);
        Host.tap(aActivity.findViewById(R.id.child_buy_iv));
    }

    private static void login() {
        // Logs in with no screen waiting for the result; it returns once UserManager holds a user.
        Robolectric.buildActivity(HWLoginActivity.class).setup();
        Host.waitFor("the login", () -> UserManager.getInstance().getUserInfo() != null);
    }

    @Test
    public void buyWithoutUserLogsInFirstThenOrdersAndTheUnpaidCashierCancelsAndStaysLocked() {
        ChildActivity lList = openCategory();
        buy(lList);
        // With no user stored, the buy starts the login screen for a result instead of paying.
        ShadowActivity.IntentForResult lLoginStart = shadowOf(lList).getNextStartedActivityForResult();
        assertEquals(HWLoginActivity.class.getName(), lLoginStart.intent.getComponent().getClassName());
        HWLoginActivity lLogin = Robolectric.buildActivity(HWLoginActivity.class, lLoginStart.intent).setup().get();
        Host.waitFor("the login", lLogin::isFinishing);
        // The login's own result code is passed back, so the list goes on with whatever the login
        // ended with.
        shadowOf(lList).receiveResult(lLoginStart.intent, shadowOf(lLogin).getResultCode(), null);

        ShadowActivity.IntentForResult[] lPayStart = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda hand the started intent out of the wait.
        Host.waitFor("the pay screen", () -> (lPayStart[0] = shadowOf(lList).getNextStartedActivityForResult()) != null);
        assertEquals(HuaweiPayActivity.class.getName(), lPayStart[0].intent.getComponent().getClassName());
        // The pay intent's request id finds the order on the server; its openid, pay type and
        // amount must match what the pay screen was given.
        Map<String, Object> lOrder = mServer.get().getOrder(lPayStart[0].intent.getStringExtra(HuaweiPayActivity.REQUEST_ID));
        assertEquals(OPENID, lOrder.get("openid"));
        assertEquals("huaweipay", lOrder.get("pay_type"));
        assertEquals(lOrder.get("amount"), lPayStart[0].intent.getStringExtra(HuaweiPayActivity.AMOUNT));

        HuaweiPayActivity lPay = Robolectric.buildActivity(HuaweiPayActivity.class, lPayStart[0].intent).setup().get();
        ShadowActivity.IntentForResult[] lCashierStart = new ShadowActivity.IntentForResult[1];
        Host.waitFor("the cashier", () -> (lCashierStart[0] = shadowOf(lPay).getNextStartedActivityForResult()) != null);
        assertEquals(PayCashierActivity.class.getName(), lCashierStart[0].intent.getComponent().getClassName());
        // the host hands the cashier's result back to the pay screen, and the pay screen's to the list
        PayCashierActivity lCashier = Robolectric.buildActivity(PayCashierActivity.class, lCashierStart[0].intent).setup().get();
        shadowOf(lPay).receiveResult(lCashierStart[0].intent, shadowOf(lCashier).getResultCode(), shadowOf(lCashier).getResultIntent());
        // Nothing is paid in the cashier, so the pay screen finishes with PAY_CANCEL.
        assertTrue(lPay.isFinishing());
        assertEquals(HuaweiPayActivity.PAY_CANCEL, shadowOf(lPay).getResultCode());
        // Info logs are switched on before the list gets the result, so the pay listener's cancel
        // message reaches ShadowLog for the check below.
        LogUtil.isOutShow = true;
        shadowOf(lList).receiveResult(lPayStart[0].intent, shadowOf(lPay).getResultCode(), null);
        assertTrue(ShadowLog.getLogsForTag(DefaultGenericPayListener.TAG).stream().anyMatch(aLog -> aLog.msg.equals("支付取消")));
        // A cancelled payment leaves buy state 0 and the item locked.
        assertEquals(0, LockBuyManager.getInstance().getBuyState());
        assertEquals(View.VISIBLE, lockOf(lList, 1));
    }

    @Test
    public void serverFlagsClearAStaleUserOrUnlockABoughtOne() {
        // A user is stored before the buy; the server's answer to the buy clears it, and neither
        // login nor pay is started.
        UserManager.getInstance().setUserInfo(new UserManager.UserInfo("stale-session", "9", "x", "", "", "", "0", "", "", "1"));
        ChildActivity lList = openCategory();
        buy(lList);
        Host.waitFor("the stale user to be cleared", () -> UserManager.getInstance().getUserInfo() == null);
        assertNull(shadowOf(lList).getNextStartedActivityForResult());

        login();
        // With the openid marked as a buyer, the next buy unlocks the item, setting buy state 1
        // and hiding the lock.
        mServer.get().markBought(OPENID);
        buy(lList);
        Host.waitFor("the unlock", () -> LockBuyManager.getInstance().getBuyState() == 1);
        assertEquals(View.GONE, lockOf(lList, 1));
    }

    @Test
    public void boughtStateOnTheServerUnlocksWhenTheMainScreenAsks() {
        login();
        mServer.get().markBought(OPENID);
        // Only the main screen is opened; its request sets buy state 1, and a list opened
        // afterwards shows the item unlocked.
        Robolectric.buildActivity(HuaweiMainActivity.class).setup();
        Host.waitFor("the buy state", () -> LockBuyManager.getInstance().getBuyState() == 1);
        assertEquals(View.GONE, lockOf(openCategory(), 1));
    }
}
