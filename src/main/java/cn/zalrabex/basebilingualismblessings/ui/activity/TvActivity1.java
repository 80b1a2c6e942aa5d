/*
 * Shows one picture from the app's assets for an item in a category and plays its matching audio
 * track, with previous and next moves driven by on-screen buttons or the D-pad and four mutually
 * exclusive voice checkboxes choosing the track. Navigation and voice changes all funnel through
 * checkReleaseMediaPlayer followed by playNew, so at most one MediaPlayer is held in mMediaPlayer
 * at a time. mPlayState is shared with the lifecycle hooks, which pause on pause/stop and restart
 * on start/resume unless playback already completed or the activity was destroyed. Moving forward
 * onto a locked item ends the activity with a result code, and destruction reports the viewing
 * time with an HTTP GET.
 */
package cn.zalrabex.basebilingualismblessings.ui.activity;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.baseframe.data.ScreenManager;
import cn.zalrabex.baseframe.utils.InfoUtil;
import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.baseframe.utils.ViewUtil;
import cn.zalrabex.statisticsproxy.StaticsProxy;

import java.io.InputStream;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TvActivity1 extends BaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    public static final String TAG = TvActivity1.class.getName();

    /**
     * Result code handed back to the caller by doPay when the user tries to move onto a locked
     * item.
     */
    public static final int SELECT_LOCK_ITEM_MSG = 20;

    /**
     * 播放时长统计的地址
     */
    public static String mCollectBaseUrl = "http://stats.example";

    @Override
    protected int getLayoutID() {
        return R.layout.tv_activity1;
    }

    private ImageView mBookIV;

    private View mPreviousView;
    private View mNextView;

    private CheckBox mAllCB;
    private CheckBox mZhCB;
    private CheckBox mEnCB;
    private CheckBox mChildCB;

    private View mBackView;

    /**
     * Category number taken from the "flag" extra; it is the top-level asset folder for both
     * pictures and audio.
     */
    private int mClassifyIndex;
    /**
     * mItemIndex is 1-based and names the current picture and track; mItemCount is the number of
     * files in the category's mic folder and stays 0 if listing fails, which makes every forward
     * move report the last item.
     */
    private int mItemIndex, mItemCount;
    private int mWidth, mHeight;

    @Override
    protected void initChildrenView() {
        super.initChildrenView();
        mBookIV = (ImageView) findViewById(R.id.book);

        mPreviousView = findViewById(R.id.painting_tool_previous);
        mNextView = findViewById(R.id.painting_tool_next);
        mAllCB = (CheckBox) findViewById(R.id.painting_voice_all_cb);
        mZhCB = (CheckBox) findViewById(R.id.painting_voice_zh_cb);
        mEnCB = (CheckBox) findViewById(R.id.painting_voice_en_cb);
        mChildCB = (CheckBox) findViewById(R.id.painting_voice_child_cb);

        mBackView = findViewById(R.id.painting_back);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mWidth = ScreenManager.getInstance().getWidthHasVirtualKey();
        mHeight = ScreenManager.getInstance().getHeightHasVirtualKey();
        mClassifyIndex = getIntent().getIntExtra("flag", 0);
        mShowLockIndex = getIntent().getIntExtra("showLockStartIndex", 1);
        try {
            // Counting the mic folder sets the upper bound for navigation, so each item is
            // expected to have exactly one file there.
            mItemCount = getAssets().list(mClassifyIndex + "/mic").length;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        mBackView.setOnClickListener(this);
        mPreviousView.setOnClickListener(this);
        mNextView.setOnClickListener(this);
        mAllCB.setOnClickListener(this);
        mZhCB.setOnClickListener(this);
        mEnCB.setOnClickListener(this);
        mChildCB.setOnClickListener(this);
        mStartTime=new Date().getTime();
        ViewUtil.addTouchAnim(mBackView);
        ViewUtil.addTouchAnim(mPreviousView);
        ViewUtil.addTouchAnim(mNextView);
        ViewUtil.addTouchAnim(mAllCB);
        ViewUtil.addTouchAnim(mZhCB);
        ViewUtil.addTouchAnim(mEnCB);
        ViewUtil.addTouchAnim(mChildCB);
    }

    private MediaPlayer mMediaPlayer;
    // 0 playing, 1 completed, 2 paused by lifecycle, -1 destroyed
    private int mPlayState = 0;

    private void checkReleaseMediaPlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            } finally {
                // Released in finally, since stop throws on a player that never got prepared;
                // clearing the field keeps later calls a no-op.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    private void playNew() {
        // The picture path is built from category and item, e.g. category 2, item 4 gives
        // "2/pic/4.jpg"; a missing file leaves lBitmap null and clears the image view.
        String lPicName = mClassifyIndex + "/pic/" + mItemIndex + ".jpg";
        BitmapFactory.Options lOptions = new BitmapFactory.Options();
        lOptions.outHeight = mHeight;
        lOptions.outWidth = mWidth;
        Bitmap lBitmap = null;
        try (InputStream lPicStream = getResources().getAssets().open(lPicName)) {
            lBitmap = BitmapFactory.decodeStream(lPicStream,
                    new Rect(0, 0, 0, 0), lOptions);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        mBookIV.setImageBitmap(lBitmap);

        try {
            mMediaPlayer = new MediaPlayer();
            int lVoiceType = getCheckVoiceType();
            // Type 0 uses the full track, e.g. "2/mic/01 (4).mp3", while types 1 to 3 use a
            // per-voice clip, e.g. English on item 4 gives "2/mic_chip/4-2.mp3".
            String lMusicName = lVoiceType == 0 ? (mClassifyIndex + "/mic/01 (" + mItemIndex + ").mp3") : (mClassifyIndex + "/mic_chip/" + mItemIndex + "-" + lVoiceType + ".mp3");
            AssetFileDescriptor lMusicDescriptor = getAssets().openFd(lMusicName);
            mMediaPlayer.setDataSource(lMusicDescriptor.getFileDescriptor(), lMusicDescriptor.getStartOffset(), lMusicDescriptor.getLength());
            // The descriptor can be closed once setDataSource has taken its file descriptor,
            // offset and length.
            lMusicDescriptor.close();
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mPlayState = 0;
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            checkReleaseMediaPlayer();
        }
    }

    private int getCheckVoiceType() {
        // Chinese maps to 1, English to 2 and child voice to 3; the "all" box and the
        // all-unchecked state both map to 0.
        return mZhCB.isChecked() ? 1 : mEnCB.isChecked() ? 2 : mChildCB.isChecked() ? 3 : 0;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Clearing every checkbox makes the next playNew pick the full track, and state 1 stops
        // onChildrenStart and onChildrenResume from replaying the finished item.
        checkReleaseMediaPlayer();
        closeOtherVoice(null);
        mPlayState = 1;
    }

    /**
     * First item index that counts as locked; with the default of 1 every forward move is treated
     * as locked.
     */
    private int mShowLockIndex = 1;

    public void play(boolean aIsNext) {
        // The bounds are checked before the lock so the end-of-list messages ("already the last
        // one" / "already the first one") still appear on a locked list.
        if (aIsNext && mItemIndex >= mItemCount) {
            InfoUtil.show("已经是最后一张了");
        } else if (!aIsNext && mItemIndex <= 1) {
            InfoUtil.show("已经是第一张了");
        } else {
            // Only forward moves are gated, e.g. with a lock index of 5, moving from item 3 to 4
            // plays normally but moving on from item 4 calls doPay, since 4 + 1 >= 5.
            if (aIsNext && mItemIndex + 1 >= mShowLockIndex) {
                doPay();
            } else {
                if (aIsNext) {
                    mItemIndex++;
                } else {
                    mItemIndex--;
                }

                // The old player is released before playNew creates a new one, otherwise two
                // tracks would play together and the first would never be freed.
                checkReleaseMediaPlayer();

                playNew();
            }
        }
    }

    private void doPay() {
        // Finishing right after setResult hands the caller the code SELECT_LOCK_ITEM_MSG instead
        // of opening the next item here.
        setResult(SELECT_LOCK_ITEM_MSG);
        finish();
    }


    @Override
    protected void onCreateAfter() {
        super.onCreateAfter();
        mItemIndex = getIntent().getIntExtra("index", 1);
        // Clamps the starting index to 1.
        if (mItemIndex < 1) {
            mItemIndex = 1;
        }
        playNew();
    }

    private void checkPauseMediaPlayer() {
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    private void checkStartMediaPlayer() {
        if (mMediaPlayer != null) {
            try {
                if (!mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        } else if (mPlayState != -1) {
            playNew();
        }
    }

    @Override
    protected void onChildrenStart() {
        super.onChildrenStart();
        // Restart only while playing or paused by the lifecycle; a completed item (state 1) stays
        // silent until the user acts.
        if (mPlayState == 0 || mPlayState == 2) {
            checkStartMediaPlayer();
        }
    }

    @Override
    protected void onChildrenResume() {
        super.onChildrenResume();
        if (mPlayState == 0 || mPlayState == 2) {
            checkStartMediaPlayer();
        }
    }

    @Override
    protected void onChildrenPause() {
        super.onChildrenPause();
        checkPauseMediaPlayer();
        // Only a playing item becomes "paused by lifecycle"; state 1 is kept so a completed item
        // is not restarted on return.
        if (mPlayState == 0) {
            mPlayState = 2;
        }
    }

    @Override
    protected void onChildrenStop() {
        super.onChildrenStop();
        checkPauseMediaPlayer();
        if (mPlayState == 0) {
            mPlayState = 2;
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right are consumed with true so they only navigate; every other key goes to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                play(false);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                play(true);
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int lViewId = view.getId();
        if (lViewId == R.id.painting_back) {
            onBackPressed();
            // Each control logs the same tap to two analytics calls: an event code and a Google
            // category/label pair.
            StaticsProxy.onEventForSinoAndUmeng("04_07");
            StaticsProxy.onEventForGoogle("播放页", "返回");
        } else if (lViewId == R.id.painting_tool_previous) {
            play(false);
            StaticsProxy.onEventForSinoAndUmeng("04_01");
            StaticsProxy.onEventForGoogle("播放页", "上一个");
        } else if (lViewId == R.id.painting_tool_next) {
            play(true);
            StaticsProxy.onEventForSinoAndUmeng("04_02");
            StaticsProxy.onEventForGoogle("播放页", "下一个");
        } else if (lViewId == R.id.painting_voice_all_cb) {
            // The clicked box is forced checked even if the tap just unchecked it, and the current
            // item restarts from the start in the chosen voice.
            closeOtherVoice(mAllCB);
            checkReleaseMediaPlayer();
            playNew();
            StaticsProxy.onEventForSinoAndUmeng("04_03");
            StaticsProxy.onEventForGoogle("播放页", "重播");
        } else if (lViewId == R.id.painting_voice_zh_cb) {
            closeOtherVoice(mZhCB);
            checkReleaseMediaPlayer();
            playNew();
            StaticsProxy.onEventForSinoAndUmeng("04_04");
            StaticsProxy.onEventForGoogle("播放页", "中文");
        } else if (lViewId == R.id.painting_voice_en_cb) {
            closeOtherVoice(mEnCB);
            checkReleaseMediaPlayer();
            playNew();
            StaticsProxy.onEventForSinoAndUmeng("04_05");
            StaticsProxy.onEventForGoogle("播放页", "英文");
        } else if (lViewId == R.id.painting_voice_child_cb) {
            closeOtherVoice(mChildCB);
            checkReleaseMediaPlayer();
            playNew();
            StaticsProxy.onEventForSinoAndUmeng("04_06");
            StaticsProxy.onEventForGoogle("播放页", "童声");
        }
    }

    /**
     * Acts like a radio group: exactly the passed box ends up checked, and passing null unchecks
     * all four.
     */
    private void closeOtherVoice(CheckBox aCurCheckBox) {
        mAllCB.setChecked(aCurCheckBox == mAllCB);
        mZhCB.setChecked(aCurCheckBox == mZhCB);
        mEnCB.setChecked(aCurCheckBox == mEnCB);
        mChildCB.setChecked(aCurCheckBox == mChildCB);
    }

    /**
     * Set in initEvent and used only on destroy to measure how long the screen was open.
     */
    private long mStartTime;
    @Override
    protected void onChildrenDestroy() {
        super.onChildrenDestroy();
        checkReleaseMediaPlayer();
        // State -1 keeps checkStartMediaPlayer from building a new player after teardown.
        mPlayState = -1;

        // runTime is whole seconds truncated by integer division, e.g. 95,400 ms since mStartTime
        // is sent as 95.
        String lUrl = mCollectBaseUrl + "/statistics/Collect?appId="
                + mClassifyIndex + "&state=2&runTime="
                + ((new Date().getTime()-mStartTime)/1000)
                + "&channel_id=YOUR_CHANNEL_ID&category_id=62&isAlbum=0&device=android";
        RequestParams params = new RequestParams(lUrl);
        // The request does not wait for a reply and the activity does not depend on it; only a
        // successful reply is logged, and errors and cancellations are ignored.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i(TAG, lUrl);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
