/*
 * Schedules GetDownloadCommand downloads process-wide, letting at most three run at once and
 * telling commands apart by KeyMD5. start() either runs a command or appends it to a
 * first-in-first-out waiting list. stop() and this manager's own onFinished callback move a
 * command into the history map and then promote the head of the waiting list. The manager attaches
 * itself as a callback only when it actually starts a command, and detaches when that command
 * finishes.
 */
package cn.zalrabex.baseframe.server.download;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class GetDownloadManager implements GetDownloadCommand.ICallback {
    // 同时最大下载队列数
    private static final int MAX_DOWNLOADING_SIZE = 3;
    private static GetDownloadManager mInstance;
    // 下载中列表
    private Map<String, GetDownloadCommand> mDownloadingMap;
    // 下载历史列表（已结束或已停止）
    private Map<String, GetDownloadCommand> mHistoryMap;
    // 等待列表
    private ArrayList<GetDownloadCommand> mWaitingList;

    private GetDownloadManager() {
        this.mDownloadingMap = new HashMap<>();
        this.mHistoryMap = new HashMap<>();
        this.mWaitingList = new ArrayList<>();
    }

    /**
     * Builds the single instance on first call; the second null check inside the class lock stops
     * two racing first calls from each creating a manager.
     */
    public static GetDownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (GetDownloadManager.class) {
                if (mInstance == null)
                    mInstance = new GetDownloadManager();
            }
        }
        return mInstance;
    }

    /**
     * 开始执行下载命令
     *
     * @param aCommand
     */
    public void start(GetDownloadCommand aCommand) {
        if (aCommand != null) {
            // Dropping the key from history first means findHistory no longer reports a restarted
            // command as ended.
            mHistoryMap.remove(aCommand.getKeyMD5());
            // A key that is already running skips the limit and is started again; that start()
            // does nothing while its request is live. A command already queued keeps its one place.
            if (mDownloadingMap.size() >= MAX_DOWNLOADING_SIZE &&
                    !mDownloadingMap.containsKey(aCommand.getKeyMD5())) {
                if (!findWaiting(aCommand)) {
                    mWaitingList.add(aCommand);
                }
            } else {
                mDownloadingMap.put(aCommand.getKeyMD5(), aCommand);
                // addCallback ignores duplicates, so a restart never registers the manager twice;
                // its onFinished is what later frees this slot.
                aCommand.addCallback(this);
                aCommand.start();
            }
        }
    }

    /**
     * 停止执行下载命令
     *
     * @param aCommand
     * @param aRemoveCallback    :       执行 remove 对应的 Callback
     */
    public void stop(GetDownloadCommand aCommand, GetDownloadCommand.ICallback aRemoveCallback) {
        stop(aCommand, aRemoveCallback, false);
    }

    /**
     * 停止执行下载命令
     *
     * @param aCommand
     * @param aRemoveCallback       :   执行 remove 对应的 Callback
     * @param aRemoveTag            :   是否移除 Tag
     */
    public void stop(GetDownloadCommand aCommand, GetDownloadCommand.ICallback aRemoveCallback, boolean aRemoveTag) {
        if (aCommand != null) {
            aCommand.stop(aRemoveCallback, aRemoveTag);
            mDownloadingMap.remove(aCommand.getKeyMD5());
            // The downloading map is cleared by key, but the waiting list is matched by the
            // command object itself.
            mWaitingList.remove(aCommand);
            mHistoryMap.put(aCommand.getKeyMD5(), aCommand);

            // A stop frees at most one slot, so one waiting command is promoted; start() re-checks
            // the limit for it.
            if (mDownloadingMap.size() < MAX_DOWNLOADING_SIZE && mWaitingList.size() > 0) {
                start(mWaitingList.remove(0));
            }
        }
    }

    /**
     * 退出下载命令
     */
    public void exit() {
        // exit() on each command drops all of its callbacks, this manager included, so their later
        // finishes never reach onFinished and they are put into history here instead.
        Map<String, GetDownloadCommand> lDownloadingMapTmp = new HashMap<>(mDownloadingMap);
        mDownloadingMap.clear();
        for (Map.Entry<String, GetDownloadCommand> entry : lDownloadingMapTmp.entrySet()) {
            entry.getValue().exit();
        }
        mHistoryMap.putAll(lDownloadingMapTmp);

        // The waiting list is cleared only after this loop, because removing from it while
        // iterating would throw ConcurrentModificationException.
        for (GetDownloadCommand lDownloadCommand : mWaitingList) {
            lDownloadCommand.exit();
            mHistoryMap.put(lDownloadCommand.getKeyMD5(), lDownloadCommand);
        }
        mWaitingList.clear();
    }

    /**
     * 是否下载成功
     *
     * @param aCommand
     * @return
     */
    public boolean isDownloaded(GetDownloadCommand aCommand) {
        return (aCommand != null) && aCommand.isDownloaded();
    }

    /**
     * 通过唯一标识 KeyMD5 查找有无下载命令
     *
     * @param aKeyMD5
     * @return
     */
    public GetDownloadCommand find(String aKeyMD5) {
        if (TextUtils.isEmpty(aKeyMD5)) {
            return null;
        }
        // Lookup order is waiting, then downloading, then history, so a key held in more than one
        // place resolves to the earlier one.
        GetDownloadCommand lResult = findWaiting(aKeyMD5);
        if (lResult == null) {
            lResult = findDownloading(aKeyMD5);
        }
        if (lResult == null) {
            lResult = findHistory(aKeyMD5);
        }
        return lResult;
    }

    /**
     * 通过唯一标识 KeyMD5 查找下载中命令
     *
     * @param aKeyMD5
     * @return
     */
    public GetDownloadCommand findDownloading(String aKeyMD5) {
        return (TextUtils.isEmpty(aKeyMD5) ? null : mDownloadingMap.get(aKeyMD5));
    }

    /**
     * 查找当前下载命令是否存在等待队列中
     *
     * @param aCommand
     * @return
     */
    public boolean findWaiting(GetDownloadCommand aCommand) {
        // contains uses equals, which GetDownloadCommand does not override in the code here, so
        // this matches the same object, not merely the same KeyMD5.
        return (aCommand != null && mWaitingList.contains(aCommand));
    }

    /**
     * 通过唯一标识 KeyMD5 查找是否存在等待队列中
     *
     * @param aKeyMD5
     * @return
     */
    public GetDownloadCommand findWaiting(String aKeyMD5) {
        if (!TextUtils.isEmpty(aKeyMD5)) {
            for (GetDownloadCommand lCommand : mWaitingList) {
                if (aKeyMD5.equals(lCommand.getKeyMD5())) {
                    return lCommand;
                }
            }
        }
        return null;
    }

    /**
     * 通过唯一标识 KeyMD5 查找下载历史队列
     *
     * @param aKeyMD5
     * @return
     */
    public GetDownloadCommand findHistory(String aKeyMD5) {
        return (TextUtils.isEmpty(aKeyMD5) ? null : mHistoryMap.get(aKeyMD5));
    }

    /**
     * Apart from onFinished, the manager leaves every event empty; only the finish changes its
     * bookkeeping.
     */
    @Override
    public void onWaiting(GetDownloadCommand aCommand) {

    }

    @Override
    public void onStarted(GetDownloadCommand aCommand) {

    }

    @Override
    public void onLoading(GetDownloadCommand aCommand, long aTotal, long aCurrent, int aProgress, boolean aIsDownloading) {

    }

    @Override
    public void onSuccess(GetDownloadCommand aCommand, File aResult) {

    }

    @Override
    public void onError(GetDownloadCommand aCommand, Throwable aEx, boolean aIsOnCallback) {

    }

    @Override
    public void onCancelled(GetDownloadCommand aCommand, Callback.CancelledException aEx) {

    }

    @Override
    public void onFinished(GetDownloadCommand aCommand) {
        // Removing itself mid-notification is allowed because the command walks a copy of its
        // callback list. Example: with three running and two waiting, one finish leaves two
        // running, and the first waiting command is started to make three again.
        aCommand.removeCallback(this);
        mDownloadingMap.remove(aCommand.getKeyMD5());
        mHistoryMap.put(aCommand.getKeyMD5(), aCommand);
        if (mDownloadingMap.size() < MAX_DOWNLOADING_SIZE && mWaitingList.size() > 0) {
            start(mWaitingList.remove(0));
        }
    }
}
