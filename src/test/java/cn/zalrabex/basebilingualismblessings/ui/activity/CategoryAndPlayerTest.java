package cn.zalrabex.basebilingualismblessings.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.host.AppTestRunner;
import cn.zalrabex.host.Host;

import java.util.Map;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class CategoryAndPlayerTest {

    private static ChildActivity openCategory(int aFlag) {
        // The category is chosen by the "flag" extra. Its value is also what the player and the
        // play-time report receive.
        return Robolectric.buildActivity(ChildActivity.class, new Intent().putExtra("flag", aFlag)).setup().get();
    }

    private static View item(ChildActivity aActivity, int aPosition) {
        RecyclerView lList = (RecyclerView) aActivity.findViewById(R.id.child_rv);
        return lList.findViewHolderForAdapterPosition(aPosition).itemView;
    }

    /**
     * Compares the player's source with the one Robolectric records for the asset's file
     * descriptor, which is keyed by its start offset.
     */
    private static void assertPlaying(TvActivity1 aActivity, String aAsset) throws Exception {
        MediaPlayer lPlayer = Host.field(aActivity, "mMediaPlayer");
        long lOffset = aActivity.getAssets().openFd(aAsset).getStartOffset();
        assertEquals(DataSource.toDataSource("asset@" + lOffset), shadowOf(lPlayer).getDataSource());
        assertTrue(lPlayer.isPlaying());
    }

    @Test
    public void listLocksFromPositionOneAndOpensThePlayerOrTheBuyFrame() {
        ChildActivity lActivity = openCategory(3);
        RecyclerView lList = (RecyclerView) lActivity.findViewById(R.id.child_rv);
        // Category 3 lists 7 items. Only position 0 is unlocked.
        assertEquals(7, lList.getAdapter().getItemCount());
        assertEquals(View.GONE, item(lActivity, 0).findViewById(R.id.item_child_lock_view).getVisibility());
        assertEquals(View.VISIBLE, item(lActivity, 1).findViewById(R.id.item_child_lock_view).getVisibility());

        Host.tap(item(lActivity, 0));
        ShadowActivity.IntentForResult lStarted = shadowOf(lActivity).getNextStartedActivityForResult();
        assertEquals(TvActivity1.class.getName(), lStarted.intent.getComponent().getClassName());
        assertEquals(3, lStarted.intent.getIntExtra("flag", -1));
        // The player's index is the list position plus one, so position 0 opens index 1 with
        // locking from index 1.
        assertEquals(1, lStarted.intent.getIntExtra("index", -1));
        assertEquals(1, lStarted.intent.getIntExtra("showLockStartIndex", -1));

        View lBuyFrame = lActivity.findViewById(R.id.child_buy_frame_rl);
        Host.tap(item(lActivity, 2));
        // A locked item starts nothing and shows the buy frame.
        assertNull(shadowOf(lActivity).getNextStartedActivityForResult());
        assertEquals(View.VISIBLE, lBuyFrame.getVisibility());
        // The first back closes the frame and the second back finishes the list.
        lActivity.onBackPressed();
        assertEquals(View.GONE, lBuyFrame.getVisibility());
        assertFalse(lActivity.isFinishing());
        lActivity.onBackPressed();
        assertTrue(lActivity.isFinishing());
    }

    @Test
    public void closingThePlayerReportsItsPlayTimeForTheCategory() throws Exception {
        AppServer lServer = Host.startServer();
        try {
            ChildActivity lList = openCategory(2);
            Host.tap(item(lList, 0));
            // Destroying the player is what triggers the report.
            Robolectric.buildActivity(TvActivity1.class, shadowOf(lList).getNextStartedActivityForResult().intent).setup().destroy();
            Host.waitFor("the play-time report", () -> !lServer.getPlayTimes().isEmpty());
            Map<String, String> lReport = lServer.getPlayTimes().get(0);
            assertEquals(1, lServer.getPlayTimes().size());
            // appId carries the category flag, 2 here.
            assertEquals("2", lReport.get("appId"));
            assertEquals("2", lReport.get("state"));
            assertTrue(Long.parseLong(lReport.get("runTime")) >= 0);
        } finally {
            lServer.stop();
        }
    }

    @Test
    public void dragOverAnItemIsNoTap() {
        ChildActivity lActivity = openCategory(0);
        // By the test's name, these touches are drags, and neither may act as a tap.
        Host.touch(item(lActivity, 0), 0, 60);
        Host.touch(item(lActivity, 1), 60, 0);
        assertNull(shadowOf(lActivity).getNextStartedActivity());
        assertEquals(View.GONE, lActivity.findViewById(R.id.child_buy_frame_rl).getVisibility());
    }

    @Test
    public void playerShowsAndPlaysTheItemAndStepsThroughTheCategory() throws Exception {
        TvActivity1 lPlayer = Robolectric.buildActivity(TvActivity1.class, new Intent().putExtra("flag", 2).putExtra("index", 1)
                .putExtra("showLockStartIndex", Integer.MAX_VALUE)).setup().get();
        assertTrue(((ImageView) lPlayer.findViewById(R.id.book)).getDrawable() instanceof BitmapDrawable);
        assertPlaying(lPlayer, "2/mic/01 (1).mp3");

        Host.tap(lPlayer.findViewById(R.id.painting_tool_previous));
        assertEquals("已经是第一张了", ShadowToast.getTextOfLatestToast());

        Host.tap(lPlayer.findViewById(R.id.painting_voice_en_cb));
        // The chosen voice carries over to the next item, so 1-2 becomes 2-2 after next.
        assertPlaying(lPlayer, "2/mic_chip/1-2.mp3");
        Host.tap(lPlayer.findViewById(R.id.painting_tool_next));
        assertPlaying(lPlayer, "2/mic_chip/2-2.mp3");
        Host.tap(lPlayer.findViewById(R.id.painting_voice_child_cb));
        assertPlaying(lPlayer, "2/mic_chip/2-3.mp3");
        Host.tap(lPlayer.findViewById(R.id.painting_voice_all_cb));
        assertPlaying(lPlayer, "2/mic/01 (2).mp3");

        lPlayer.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        lPlayer.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Two right presses move from 2 to 4. Next then finds no more items, so category 2 has 4.
        assertPlaying(lPlayer, "2/mic/01 (4).mp3");
        Host.tap(lPlayer.findViewById(R.id.painting_tool_next));
        assertEquals("已经是最后一张了", ShadowToast.getTextOfLatestToast());
        lPlayer.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertPlaying(lPlayer, "2/mic/01 (3).mp3");
    }

    @Test
    public void playerPausesAndResumesWithTheScreen() throws Exception {
        org.robolectric.android.controller.ActivityController<TvActivity1> lController = Robolectric.buildActivity(TvActivity1.class,
                new Intent().putExtra("flag", 1).putExtra("index", 3)).setup();
        MediaPlayer lPlayer = Host.field(lController.get(), "mMediaPlayer");
        // Pausing the activity stops playback, and resuming restarts the same asset.
        lController.pause();
        assertFalse(lPlayer.isPlaying());
        lController.resume();
        assertPlaying(lController.get(), "1/mic/01 (3).mp3");
    }

    @Test
    public void nextOntoALockedItemReturnsToTheListWhichOffersTheBuyFrame() {
        ChildActivity lList = openCategory(1);
        Host.tap(item(lList, 0));
        ShadowActivity.IntentForResult lStarted = shadowOf(lList).getNextStartedActivityForResult();
        TvActivity1 lPlayer = Robolectric.buildActivity(TvActivity1.class, lStarted.intent).setup().get();

        Host.tap(lPlayer.findViewById(R.id.painting_tool_next));
        // Next onto locked index 2 finishes the player with SELECT_LOCK_ITEM_MSG instead of
        // playing.
        assertTrue(lPlayer.isFinishing());
        assertEquals(TvActivity1.SELECT_LOCK_ITEM_MSG, shadowOf(lPlayer).getResultCode());

        // Passing that result back to the list opens the buy frame.
        shadowOf(lList).receiveResult(lStarted.intent, TvActivity1.SELECT_LOCK_ITEM_MSG, null);
        assertEquals(View.VISIBLE, lList.findViewById(R.id.child_buy_frame_rl).getVisibility());
    }
}
