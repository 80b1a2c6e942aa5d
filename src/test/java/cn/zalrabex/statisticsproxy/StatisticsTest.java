/*
 * Checks that statistics records reach the host's server in reports, each a JSON object with a
 * header and a records array. A tap on the main screen's menu view and its pause produce an event
 * and a page record. With the SINO type, StaticsProxy sends events only after init and only while
 * its config file can be read, and a record made during an upload still arrives. stored searches
 * every report, so checks poll it through Host.waitFor until the record appears.
 */
package cn.zalrabex.statisticsproxy;

import cn.zalrabex.baseframe.utils.SystemUtil;
import cn.zalrabex.bilingualismblessings.R;
import cn.zalrabex.bilingualismblessings.ui.HuaweiMainActivity;
import cn.zalrabex.host.AppTestRunner;
import cn.zalrabex.host.Host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class StatisticsTest {

    @Rule
    public final Host.Server mServer = new Host.Server();

    /** The first stored record of that type and name, with its report's header under "header". */
    private JSONObject stored(String aType, String aName) {
        // Reports are scanned in the server's order and the first matching record wins; null means
        // none matched yet.
        for (String lReport : mServer.get().getStatistics()) {
            JSONObject lJson = JSON.parseObject(lReport);
            for (Object lRecord : lJson.getJSONArray("records")) {
                JSONObject lObject = (JSONObject) lRecord;
                if (aType.equals(lObject.getString("type")) && aName.equals(lObject.getString("name"))) {
                    // Each call parses the reports anew, so attaching the header to the record
                    // changes nothing the server keeps.
                    lObject.put("header", lJson.getJSONObject("header"));
                    return lObject;
                }
            }
        }
        return null;
    }

    @Test
    public void clickAndPageReachTheServerInAReportWithItsHeader() {
        ActivityController<HuaweiMainActivity> lController = Robolectric.buildActivity(HuaweiMainActivity.class).setup();
        Host.tap(lController.get().findViewById(R.id.main_menu_set_view));
        Host.waitFor("the click's report", () -> stored("event", "01_01") != null);
        // The header carries the channel, the device id from SystemUtil.getOnlyFlag and the
        // network state.
        JSONObject lHeader = stored("event", "01_01").getJSONObject("header");
        assertEquals("HUAWEI", lHeader.getString("channelnum"));
        assertEquals(SystemUtil.getOnlyFlag(), lHeader.getJSONObject("deviceinfo").getString("device_id"));
        assertTrue(lHeader.getJSONObject("networkinfo").getBooleanValue("connected"));
        // The same tap is also logged under the GAv4 tag with its action, category and tracking
        // id.
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(aLog -> aLog.msg.contains("&ea=设置")
                && aLog.msg.contains("&ec=主页") && aLog.msg.contains("&tid=UA-000000-0")));

        // Pausing the main screen ends its page, which is then reported with a duration of at
        // least 0.
        lController.pause();
        Host.waitFor("the page's report", () -> stored("page", "HuaweiMainActivity") != null);
        assertTrue(stored("page", "HuaweiMainActivity").getLongValue("duration") >= 0);
    }

    @Test
    public void aRecordMadeWhileAReportIsOnItsWayFollowsWhenItSucceeds() {
        StaticsProxy.setStaticsConfig(StaticsType.SINO);
        StaticsProxy.init();
        StaticsProxy.onEventForSinoAndUmeng("first");
        // This event follows the first at once, while the first report may still be on its way;
        // the wait passes only once it is stored too.
        StaticsProxy.onEventForSinoAndUmeng("during_upload");
        Host.waitFor("the record made during the upload", () -> stored("event", "during_upload") != null);
    }

    @Test
    public void nothingIsSentBeforeInitAndAMissingConfigLeavesSinoOff() {
        StaticsProxy.setStaticsConfig(StaticsType.SINO);
        StaticsProxy.onEventForSinoAndUmeng("before_init");
        StaticsProxy.init();
        StaticsProxy.onEventForSinoAndUmeng("after_init");
        Host.waitFor("the report", () -> stored("event", "after_init") != null);
        // Checked after after_init has arrived, so an event made before init is not held and sent
        // later either.
        assertNull(stored("event", "before_init"));

        StaticsProxy.setStaticsConfig(StaticsType.SINO);
        // With a config name that isn't in the assets, init leaves SINO off and no_config is lost;
        // setting the readable name and calling init again brings reporting back.
        StaticsProxy.setSinoConfig("missing.json");
        StaticsProxy.init();
        StaticsProxy.onEventForSinoAndUmeng("no_config", "k", "v");
        StaticsProxy.setStaticsConfig(StaticsType.SINO);
        StaticsProxy.setSinoConfig("stat_id_bilingualism_blessings.json");
        StaticsProxy.init();
        StaticsProxy.onEventForSinoAndUmeng("config_back");
        Host.waitFor("the report", () -> stored("event", "config_back") != null);
        // Checked after config_back has arrived, so a no_config record held and sent later would
        // be caught.
        assertNull(stored("event", "no_config"));
    }
}
