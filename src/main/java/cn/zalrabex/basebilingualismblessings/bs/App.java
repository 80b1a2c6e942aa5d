/*
 * Application base that plays a looping background track while any activity is visible, keeps the
 * on/off music preference, sets up statistics, and downloads and installs an update package.
 * onCreate creates the player and initializes statistics. It then registers lifecycle callbacks
 * that count started activities and call playOrPauseMusic when the count moves from 0 to 1 and
 * from 1 to 0. The music preference lives in the static mMusicState, is loaded lazily from
 * SPManager and is written back only when it changes. checkVersion keeps at most one
 * GetDownloadCommand alive, drives a progress notification from its callbacks and clears all
 * download state in onFinished.
 */
package cn.zalrabex.basebilingualismblessings.bs;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.baseframe.data.SPManager;
import cn.zalrabex.baseframe.frame.FrameApp;
import cn.zalrabex.baseframe.server.download.GetDownloadCommand;
import cn.zalrabex.baseframe.utils.AppUtil;
import cn.zalrabex.statisticsproxy.StaticsProxy;
import cn.zalrabex.statisticsproxy.StaticsType;
import cn.zalrabex.user.UserManager;

import java.io.File;

import org.xutils.common.Callback;

public abstract class App extends FrameApp {

    public static final int MUSIC_CLOSE = 0;
    public static final int MUSIC_OPEN = 1;
    /**
     * Sentinel meaning the preference has not yet been read from storage; the first getMusicState
     * call replaces it.
     */
    public static final int MUSIC_DEFAULT = -1;
    public static boolean isCheckedVersion = false;
    private static int mMusicState = MUSIC_DEFAULT;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Notification id used by every notify and cancel call of the update download, so each
     * progress update replaces the same notification.
     */
    private int mCheckVersionTag = 666;
    /**
     * Non-null while an update download is in progress; checkVersion ignores calls until
     * onFinished clears it.
     */
    private GetDownloadCommand mCheckVersionCommand;

    private MediaPlayer mMusicPlayer;
    private int mCount;
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    @Override
    public void onCreate() {
        super.onCreate();
        // The player must exist before the callbacks are registered below, because the first
        // onActivityStarted calls playOrPauseMusic, which uses it.
        mMusicPlayer = MediaPlayer.create(this, R.raw.bgm); //设置要播放的背景音乐
        mMusicPlayer.setLooping(true);
        initStatics();
        initActivityLifecycleCallbacks();
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
    }

    private void initActivityLifecycleCallbacks() {
        if (mActivityLifecycleCallbacks == null) {
            mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    mCount++;
                    // Counting starts and stops rather than resumes keeps the music running when
                    // one activity hands over to another. The next activity starts before the
                    // previous one stops, so the count goes 1, 2, 1 and never reaches 0.
                    if (mCount == 1) {
                        playOrPauseMusic(true);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    mCount--;
                    // Only the last stop, which brings the count back to 0, pauses the track.
                    if (mCount == 0) {
                        playOrPauseMusic(false);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };
        }
    }

    protected void initStatics() {
        StaticsProxy.setSinoConfig("stat_id_bilingualism_blessings.json");
        StaticsProxy.putStaticsConfig(StaticsType.UMENG);
        StaticsProxy.init();
    }

    public void setMusicState(int aMusicState) {
        // Writes only on a change, so setting the current value costs no storage access.
        if (getMusicState() != aMusicState) {
            mMusicState = aMusicState;
            SPManager lSPManager = new SPManager();
            lSPManager.applyInt("music_state", mMusicState);
            lSPManager.destroy();
        }
    }

    public int getMusicState() {
        // On this lazy load an absent key yields MUSIC_OPEN, so music is on when nothing has been
        // saved yet.
        if (mMusicState == MUSIC_DEFAULT) {
            SPManager lSPManager = new SPManager();
            mMusicState = lSPManager.getInt("music_state", MUSIC_OPEN);
            lSPManager.destroy();
        }
        return mMusicState;
    }


    public abstract IConfigAdapter getConfigAdapter();

    public void switchMusicState() {
        // Example: state CLOSE becomes OPEN and the following call starts the player. State OPEN
        // becomes CLOSE and the same call pauses it, since playOrPauseMusic pauses whenever the
        // stored state is not OPEN.
        setMusicState(getMusicState() == App.MUSIC_CLOSE ? App.MUSIC_OPEN : App.MUSIC_CLOSE);
        playOrPauseMusic(true);
    }

    public void playOrPauseMusic(boolean aPlay) {
        // Plays only when the preference is OPEN and the caller asks to play; every other
        // combination pauses. The isPlaying checks keep repeated calls from restarting or
        // re-pausing the player.
        if (getMusicState() == App.MUSIC_OPEN && aPlay) {
            if (!mMusicPlayer.isPlaying()) {
                mMusicPlayer.start();
            }
        } else {
            if (mMusicPlayer.isPlaying()) {
                mMusicPlayer.pause();
            }
        }
    }

    public static App getInstance() {
        // Casts the framework's stored application instance; this holds only when the running
        // Application is a subclass of App.
        return (App) mApp;
    }

    @Override
    public String getUserSessionKey() {
        // Returns null when UserManager holds no user info.
        return UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo().getSession_key() : null;
    }


    public void checkVersion(String aUrl) {
        // A blank URL, or a download already running, makes the call do nothing.
        if (mCheckVersionCommand == null && !TextUtils.isEmpty(aUrl)) {
            GetDownloadCommand.ICallback lCallback = new GetDownloadCommand.ICallback() {
                @Override
                public void onWaiting(GetDownloadCommand aCommand) {
                }

                @Override
                public void onStarted(GetDownloadCommand aCommand) {
                }

                @Override
                public void onLoading(GetDownloadCommand aCommand, long aTotal, long aCurrent, int aProgress, boolean aIsDownloading) {

                    // The builder and manager are created on the first progress callback, and the
                    // first notify shows 0 progress before the real value is set below.
                    if (mBuilder == null) {
                        mBuilder = new NotificationCompat.Builder(App.this);
                        mBuilder.setSmallIcon(R.drawable.ic_launcher);
                        mBuilder.setContentTitle(getString(R.string.app_name));
                        mBuilder.setProgress(100, 0, false);
                    }

                    if (mNotificationManager == null) {
                        mNotificationManager = (NotificationManager) App.this.getSystemService(NOTIFICATION_SERVICE);
                        mNotificationManager.notify(mCheckVersionTag, mBuilder.build());
                    }
                    // Example: aProgress 42 shows a bar at 42 of 100 with the text 42%.
                    mBuilder.setProgress(100, aProgress, false);
                    mBuilder.setContentText(aProgress + "%");
                    mNotificationManager.notify(mCheckVersionTag, mBuilder.build());
                }

                @Override
                public void onSuccess(GetDownloadCommand aCommand, File aResult) {
                    if (aCommand.getSaveFile().exists()) {
                        AppUtil.install(App.getInstance(), aCommand.getSaveFile());
                    }
                }

                @Override
                public void onError(GetDownloadCommand aCommand, Throwable aEx, boolean aIsOnCallback) {
                }

                @Override
                public void onCancelled(GetDownloadCommand aCommand, Callback.CancelledException aEx) {
                }

                @Override
                public void onFinished(GetDownloadCommand aCommand) {
                    // Clearing every field here lets the next checkVersion call start a new
                    // download and build a new notification.
                    if (mCheckVersionCommand != null) {
                        mCheckVersionCommand.exit();
                        mCheckVersionCommand = null;
                    }
                    if (mNotificationManager != null) {
                        mNotificationManager.cancel(mCheckVersionTag);
                        mNotificationManager = null;
                    }
                    mBuilder = null;
                }
            };

            mCheckVersionCommand = new GetDownloadCommand(aUrl, null, lCallback);

            // A file that is already downloaded is installed straight away, and the command is
            // released without starting a transfer.
            if (mCheckVersionCommand.isDownloaded()) {
                AppUtil.install(getInstance(), mCheckVersionCommand.getSaveFile());
                mCheckVersionCommand.exit();
                mCheckVersionCommand = null;
            } else {
                mCheckVersionCommand.start();
            }
        }
    }


}
