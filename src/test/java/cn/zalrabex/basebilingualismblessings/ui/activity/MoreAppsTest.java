/*
 * Checks the app list page and the app detail page against a local server started for each test by
 * the Host.Server rule. openMore builds the list screen and waits for the list to load in the
 * background. The tests cover several things. The server's entries fill the list, and details
 * links pass a serialized MoreItemRootData to MoreDetailActivity. The privacy page loads in a
 * dialog only while a network is active. Quick taps on the version label turn on logging and then
 * the test host, but a pause between taps resets the count. A detail page downloads an apk with a
 * progress bar that a second copy of the page joins, and a market address opens the market
 * instead.
 */
package cn.zalrabex.basebilingualismblessings.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.basebilingualismblessings.model.MoreItemRootData;
import cn.zalrabex.baseframe.server.ServerManagerPlus;
import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.host.AppTestRunner;
import cn.zalrabex.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class MoreAppsTest {

    /**
     * JUnit starts and stops this server around each test; get() gives access to its base URL for
     * building expected addresses.
     */
    @Rule
    public final Host.Server mServer = new Host.Server();

    private static MoreActivity openMore() {
        MoreActivity lActivity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        RecyclerView lList = (RecyclerView) lActivity.findViewById(R.id.more_rv);
        // The list fills in the background, so callers get the activity only once the adapter has
        // at least one item.
        Host.waitFor("the app list", () -> lList.getAdapter().getItemCount() > 0);
        return lActivity;
    }

    @Test
    public void serverListFillsThePageAndDetailsOpenTheApp() {
        MoreActivity lActivity = openMore();
        RecyclerView lList = (RecyclerView) lActivity.findViewById(R.id.more_rv);
        // The server lists three apps, and the list shows all of them.
        assertEquals(3, lList.getAdapter().getItemCount());
        assertEquals("v1.0.3", ((TextView) lActivity.findViewById(R.id.more_version_tv)).getText().toString());
        View lItem = lList.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Night Sky", ((TextView) lItem.findViewById(R.id.item_more_name_tv)).getText().toString());
        // A width above zero shows the row has been measured and laid out, not only bound.
        assertTrue(lItem.findViewById(R.id.item_more_name_tv).getWidth() > 0);

        Host.tap(lItem.findViewById(R.id.item_more_big_image_iv));
        // Tapping the big image starts nothing; only the details link opens the detail page.
        assertNull(shadowOf(lActivity).getNextStartedActivity());
        Host.tap(lItem.findViewById(R.id.item_more_details_tv));
        Intent lIntent = shadowOf(lActivity).getNextStartedActivity();
        assertEquals(MoreDetailActivity.class.getName(), lIntent.getComponent().getClassName());
        // The detail page gets the whole entry as a Serializable extra under "data", including
        // cross, previews and the target address.
        MoreItemRootData lData = (MoreItemRootData) lIntent.getSerializableExtra("data");
        assertEquals("2", lData.getId());
        assertEquals(1, lData.getCross());
        assertEquals(3, lData.getPreviews().size());
        assertEquals("market://details?id=example.nightsky", lData.getUrl());

        Host.tap(lActivity.findViewById(R.id.more_top_go_tv));
        // The top go link opens the entry with id 1.
        assertEquals("1", ((MoreItemRootData) shadowOf(lActivity).getNextStartedActivity().getSerializableExtra("data")).getId());
    }

    @Test
    public void privacyPolicyNeedsTheNetwork() {
        MoreActivity lActivity = openMore();
        Host.tap(lActivity.findViewById(R.id.more_privacy_policy_tv));
        ViewGroup lPage = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The WebView is the first child of the first child of the dialog's content view.
        WebView lWebView = (WebView) ((ViewGroup) lPage.getChildAt(0)).getChildAt(0);
        // Only the prefix is checked, because the lang_id value depends on the language of the
        // device.
        assertTrue(shadowOf(lWebView).getLastLoadedUrl().startsWith(mServer.get().getBaseUrl() + "/Monster/Privacy/privacy?lang_id="));
        ShadowDialog.getLatestDialog().dismiss();

        ConnectivityManager lConnectivity = (ConnectivityManager) lActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the privacy link shows the no-network toast instead of opening
        // the page.
        shadowOf(lConnectivity).setActiveNetworkInfo(null);
        Host.tap(lActivity.findViewById(R.id.more_privacy_policy_tv));
        assertEquals(lActivity.getString(R.string.info_no_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionTapsSwitchLogsAndServerOnlyWhenQuickEnough() {
        MoreActivity lActivity = openMore();
        // Sets a release host first so the later switch to the test host can be seen in the base
        // URL.
        ServerManagerPlus.mBaseUrl = "http://api.release.vendor.example";
        View lVersion = lActivity.findViewById(R.id.more_version_tv);
        for (int i = 0; i < 17; i++) {
            lVersion.performClick();
        }
        // After 17 quick taps the five-second gap resets the count, so the tap that follows does
        // not turn logging on.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        lVersion.performClick();
        assertFalse(LogUtil.isOutShow);

        // Another run of 17 quick taps within the time limit turns logging on.
        for (int i = 0; i < 17; i++) {
            lVersion.performClick();
        }
        assertTrue(LogUtil.isOutShow);
        assertEquals("开启Log", ShadowToast.getTextOfLatestToast());
        // Three more quick taps swap the release host for the test host and show a second toast.
        for (int i = 0; i < 3; i++) {
            lVersion.performClick();
        }
        assertEquals("http://api.test.vendor.example", ServerManagerPlus.mBaseUrl);
        assertEquals("开启测试环境", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a detail intent whose pictures point at the test server. aPreviews keeps that many of
     * the three preview addresses through Arrays.copyOf. The description holds a literal
     * backslash-n, which the page shows as a line break.
     */
    private MoreDetailActivity openDetail(String aId, int aCross, int aPreviews, String aUrl) {
        String lBase = mServer.get().getBaseUrl() + "/files/";
        String lPreview = lBase + "preview_" + aId + "_";
        MoreItemRootData lData = new MoreItemRootData(aId, aCross, lBase + "big_" + aId + ".png", lBase + "icon_" + aId + ".png", "App " + aId,
                "line one\\nline two", Arrays.asList(Arrays.copyOf(new String[]{lPreview + "1.png", lPreview + "2.png", lPreview + "3.png"}, aPreviews)),
                aUrl, "example.app" + aId);
        return Robolectric.buildActivity(MoreDetailActivity.class, new Intent().putExtra("data", lData)).setup().get();
    }

    @Test
    public void detailDownloadsWithProgressAndAsksToInstall() {
        MoreDetailActivity lActivity = openDetail("1", 0, 2, mServer.get().getBaseUrl() + "/files/colourgarden.apk");
        assertEquals("line one\nline two", ((TextView) lActivity.findViewById(R.id.more_detail_describe_content_tv)).getText().toString());
        // With cross 0 the preview list is twice sw360_124dp tall; the market entry below uses
        // cross 1, which gives twice sw360_216dp.
        assertEquals((int) (2 * lActivity.getResources().getDimension(R.dimen.sw360_124dp)),
                lActivity.findViewById(R.id.more_detail_content_rv).getLayoutParams().height);
        TextView lDownload = (TextView) lActivity.findViewById(R.id.more_detail_download_tv);
        assertEquals(lActivity.getString(R.string.more_app_download), lDownload.getText().toString());

        // Starts the download of the apk served by the test server.
        lDownload.performClick();
        // the same details reopened while the download runs join it after the download manager
        MoreDetailActivity lAgain = Robolectric.buildActivity(MoreDetailActivity.class, lActivity.getIntent()).create().get();
        assertEquals(View.VISIBLE, lAgain.findViewById(R.id.more_detail_download_pb).getVisibility());
        Intent[] lInstall = new Intent[1];
        // The one-element array lets the lambda hand the captured install intent out to the test.
        Host.waitFor("the install request", () -> (lInstall[0] = shadowOf(lActivity).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", lInstall[0].getType());
        assertEquals(32 * 1024, new File(lInstall[0].getData().getPath()).length());
        // When the download ends the button comes back, now reading open, with progress at 100.
        Host.waitFor("the end of the download", () -> lDownload.getVisibility() == View.VISIBLE);
        assertEquals(lActivity.getString(R.string.more_app_open), lDownload.getText().toString());
        assertEquals(100, ((ProgressBar) lActivity.findViewById(R.id.more_detail_download_pb)).getProgress());
        // The second page also hears the end, hides its bar and shows its button again.
        Host.waitFor("the end heard by the reopened details", () -> lAgain.findViewById(R.id.more_detail_download_pb).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, lAgain.findViewById(R.id.more_detail_download_tv).getVisibility());
    }

    @Test
    public void detailWithAMarketAddressOpensTheMarket() {
        MoreDetailActivity lActivity = openDetail("2", 1, 3, "market://details?id=example.app2");
        assertEquals((int) (2 * lActivity.getResources().getDimension(R.dimen.sw360_216dp)),
                lActivity.findViewById(R.id.more_detail_content_rv).getLayoutParams().height);
        Host.tap(lActivity.findViewById(R.id.more_detail_download_tv));
        Intent lIntent = shadowOf(lActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, lIntent.getAction());
        assertEquals("market://details?id=example.app2", lIntent.getDataString());
    }
}
