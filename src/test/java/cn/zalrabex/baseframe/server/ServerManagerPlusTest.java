/*
 * Drives ServerManagerPlus against the loopback server that the Host.Server rule starts before
 * each test and stops after it. The request helper builds a manager whose callback fills a
 * three-slot array. It then pumps the main looper until the status slot is set, so each call
 * returns only once an answer has arrived or the wait has failed. The tests check that failures
 * reach onFail, that changeResultClass picks the bean type the data is parsed into, and that api 4
 * succeeds once UserManager holds the session key from a login answer.
 */
package cn.zalrabex.baseframe.server;

import cn.zalrabex.baseframe.server.entity.IServerDataBean;
import cn.zalrabex.baseframe.server.entity.ServerResultBean;
import cn.zalrabex.exframe.server.ServerDataBean;
import cn.zalrabex.host.AppTestRunner;
import cn.zalrabex.host.Host;
import cn.zalrabex.user.UserManager;
import cn.zalrabex.user.UserServerDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ServerManagerPlusTest {

    @Rule
    public final Host.Server mServer = new Host.Server();

    /** The answer of one request: [0] the result bean, [1] the data bean, [2] "ok" or "fail". */
    private static Object[] request(Class<? extends IServerDataBean> aResultClass, int aApiIndex, Map<String, String> aParams) {
        // Slot [2] stays null until a callback runs, and that is what waitFor polls; onFail leaves
        // slot [1] null.
        Object[] lAnswer = new Object[3];
        ServerManagerPlus lServer = new ServerManagerPlus(new ServerManagerPlus.ICallback() {
            @Override
            public void onSuccess(String aTag, ServerResultBean aResult, IServerDataBean aData, Object... aObjects) {
                lAnswer[0] = aResult;
                lAnswer[1] = aData;
                lAnswer[2] = "ok";
            }

            @Override
            public void onFail(String aTag, ServerResultBean aResult, Object... aObjects) {
                lAnswer[0] = aResult;
                lAnswer[2] = "fail";
            }
        });
        // A null class keeps whatever result class the manager starts with.
        if (aResultClass != null) {
            lServer.changeResultClass(aResultClass);
        }
        lServer.request(aApiIndex, aParams);
        // Answers arrive on the main looper, so the wait must idle that looper; a plain sleep
        // would never see the callback.
        Host.waitFor("the answer", () -> lAnswer[2] != null);
        return lAnswer;
    }

    @Test
    public void failureFlagAndDeadServerReachOnFail() {
        // With no stored user, api 4 comes back carrying failure flag 101001, and the result bean
        // is still handed to onFail.
        Object[] lAnswer = request(null, 4, null);
        assertEquals("fail", lAnswer[2]);
        assertEquals(101001, ((ServerResultBean) lAnswer[0]).getFlag());

        // Nothing listens on loopback port 1, so the connection fails before any result exists and
        // onFail gets a null bean; the rule resets the URL for the next test.
        ServerManagerPlus.mBaseUrl = "http://127.0.0.1:1";
        lAnswer = request(null, 0, null);
        assertEquals("fail", lAnswer[2]);
        assertNull(lAnswer[0]);
    }

    @Test
    public void resultClassDecidesTheBeanAndTheSessionKeyTravels() {
        Object[] lApps = request(null, 0, null);
        assertEquals("Colour Garden", ((ServerDataBean) lApps[1]).getApp_one().getApp_name());
        assertEquals(3, ((ServerDataBean) lApps[1]).getApp_list().size());

        Map<String, String> lParams = new HashMap<>();
        lParams.put("openid", "openid-7");
        lParams.put("username", "Seven");
        // Passing UserServerDataBean makes the login answer parse into that type instead of the
        // default ServerDataBean.
        Object[] lLogin = request(UserServerDataBean.class, 3, lParams);
        UserServerDataBean lUser = (UserServerDataBean) lLogin[1];
        assertEquals("Seven", lUser.getUser_data().getUsername());

        // Storing the login's session key is what lets the api 4 call below succeed, unlike the
        // call made with no user in the other test.
        UserManager.getInstance().setUserInfo(new UserManager.UserInfo(lUser.getSession_key(), "1", "Seven", "", "", "", "0", "", "", "1"));
        Object[] lIsBuy = request(null, 4, null);
        assertEquals("ok", lIsBuy[2]);
        assertEquals(0, ((ServerDataBean) lIsBuy[1]).getIs_buy());
        // markBought changes server state for that openid, so a fresh request now reports 1, while
        // lIsBuy still holds the earlier answer.
        mServer.get().markBought("openid-7");
        assertEquals(1, ((ServerDataBean) request(null, 4, null)[1]).getIs_buy());
        assertTrue(((ServerResultBean) lIsBuy[0]).isSuccess());
    }
}
