package cn.zalrabex.baseframe.server.download;

import android.os.Environment;
import android.text.TextUtils;

import cn.zalrabex.baseframe.frame.SingleManager;
import cn.zalrabex.baseframe.utils.EncodeUtil;
import cn.zalrabex.baseframe.utils.FileUtil;
import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.baseframe.utils.SystemUtil;
import cn.zalrabex.baseframe.utils.UrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One download of one URL into one file, passing every request event on to its registered
 * callbacks. Commands are told apart by KeyMD5, not by object. Each event walks a copy of the
 * callbacks, since a callback may remove itself, stop() or exit() the command while it is told.
 */
public class GetDownloadCommand implements Callback.ProgressCallback<File> {
    private static final String TAG = GetDownloadCommand.class.getName();
    // 文件名称保留类型
    private int mFileNameType = 0;
    // 下载路径
    private String mUrl;
    // 下载文件存放目录
    private File mSaveDir;
    // 下载文件存放名称
    private String mFileName;
    // 下载文件存放 File
    private File mSaveFile;
    //  下载时的唯一标识 KeyMD5
    private String mKeyMD5;
    // 用户自定义 Tag
    private Object mTag;
    // 回调列表
    private List<ICallback> mCallbacks;
    // 下载进度
    private int mProgress;
    // 取消操作
    private Callback.Cancelable mCancelable;
    // 已停止但还未收到 onFinished 的请求数
    private int mStoppedRequests;

    /**
     * @param aUrl          :           下载路径
     * @param aSaveDir      :           下载文件存放目录
     * @param aFileName     :           下载文件存放名称
     * @param aFileNameType :           文件名称类型（1：使用 KeyMD5；0：KeyMD5_ 加 Url 中的文件名）
     * @param aCallback     :           回调
     * @param aTag          :           用户自定义 Tag
     */
    public GetDownloadCommand(String aUrl, File aSaveDir, String aFileName, int aFileNameType, ICallback aCallback, Object aTag) {
        this.mUrl = aUrl;
        this.mSaveDir = aSaveDir;
        if (this.mSaveDir == null) {
            this.mSaveDir = getDefaultDownloadDir();
        }
        // The key is built from the URL, the resolved directory and the file name as passed,
        // before any name is derived below, so a null and an empty name give the same key.
        mKeyMD5 = makeKeyMD5(this.mUrl, this.mSaveDir, aFileName);

        this.mFileNameType = aFileNameType;
        // Type 1 always names the file by the key. With no name given, type 0 puts "<key>_" before
        // the URL's file name, e.g. "<key>_a.apk" for ".../a.apk", and any other type uses the
        // URL's file name alone. A given name is kept for every type but 1.
        if (this.mFileNameType == 1) {
            aFileName = mKeyMD5;
        } else if(TextUtils.isEmpty(aFileName)) {
            aFileName = (this.mFileNameType == 0 ? mKeyMD5+"_" : "") + FileUtil.getFileNameFromUrl(this.mUrl);
        }
        this.mFileName = aFileName;

        this.mSaveFile = new File(this.mSaveDir, this.mFileName);

        LogUtil.i(TAG, "---------" + ">> " + mKeyMD5 + " >- " + "Create Command mSaveFile = "+mSaveFile + ", aUrl = "+aUrl +", mSaveDir.exists = "+mSaveDir.exists());

        this.mCallbacks = new ArrayList<>();
        addCallback(aCallback, aTag);
    }
    public GetDownloadCommand(String aUrl, File aSaveDir, String aFileName, ICallback aCallback, Object aTag) {
        this(aUrl, aSaveDir, aFileName, 0, aCallback, aTag);
    }
    public GetDownloadCommand(String aUrl, File aSaveDir, int aFileNameType, ICallback aCallback, Object aTag) {
        this(aUrl, aSaveDir, null, aFileNameType, aCallback, aTag);
    }
    public GetDownloadCommand(String aUrl, File aSaveDir, ICallback aCallback, Object aTag) {
        this(aUrl, aSaveDir, null, aCallback, aTag);
    }
    public GetDownloadCommand(String aUrl, File aSaveDir, ICallback aCallback) {
        this(aUrl, aSaveDir, null, aCallback, null);
    }
    public GetDownloadCommand(String aUrl, File aSaveDir) {
        this(aUrl, aSaveDir, null, null, null);
    }
    public GetDownloadCommand(String aUrl, File aSaveDir, String aFileName) {
        this(aUrl, aSaveDir, aFileName, null, null);
    }
    public GetDownloadCommand(String aUrl, File aSaveDir, String aFileName, ICallback aCallback) {
        this(aUrl, aSaveDir, aFileName, aCallback, null);
    }
    /**
     * 开始执行下载命令
     */
    public void start() {
        // A live request is never issued twice; calling start() again while it runs only logs.
        if (!isDownloadEnd()) {
            LogUtil.i(TAG, "---------" + ">> " + mKeyMD5 + " >- " + "正在下载 ");
        } else {
            // Only the request URL is encoded; mUrl stays as given for the key and getUrl().
            RequestParams lParams = new RequestParams(UrlUtil.encode(mUrl));
            lParams.setSaveFilePath(mSaveFile.toString());
            // Resume continues a partial file at the same path. With renaming off the result
            // always lands at mSaveFile, which getSaveFile() and isDownloaded() rely on.
            lParams.setAutoResume(true);
            lParams.setAutoRename(false);
            lParams.setExecutor(SingleManager.DOWNLOAD_EXECUTOR);
            lParams.setCancelFast(true);
            mCancelable = x.http().get(lParams, this);
        }
    }
    /**
     * 停止执行下载命令
     */
    public void stop() {
        stop(null, false);
    }
    /**
     * 停止执行下载命令
     * @param aRemoveCallback       :   执行 remove 对应的 Callback
     * @param aRemoveTag            :   是否移除 Tag
     */
    public void stop(ICallback aRemoveCallback, boolean aRemoveTag) {
        // Clearing the handle makes isDownloadEnd() true at once, so start() may issue a new
        // request; the stopped request's finish, which comes later, leaves that one alone. Only
        // the given callback is dropped; the others stay attached.
        if (mCancelable != null) {
            mCancelable.cancel();
            mCancelable = null;
            mStoppedRequests++;
        }
        if (aRemoveCallback != null) {
            mCallbacks.remove(aRemoveCallback);
        }
        if (aRemoveTag) {
            mTag = null;
        }
    }
    /**
     * 退出下载命令
     */
    public void exit() {
        // Unlike stop(), every callback and the tag are dropped, so no listener hears any later
        // event of this command.
        if (mCancelable != null) {
            mCancelable.cancel();
            mCancelable = null;
            mStoppedRequests++;
        }
        mCallbacks.clear();
        mTag = null;
    }
    /**
     * 是否下载结束
     * @return
     */
    public boolean isDownloadEnd() {
        // Also true before the first start(), since no request exists yet.
        return mCancelable == null || mCancelable.isCancelled();
    }

    @Override
    public void onWaiting() {
        LogUtil.i(TAG, "---------" + ">> " + mKeyMD5 + " >- " + "onWaiting");
        if (mCallbacks.size() > 0) {
            for (ICallback lCallback : new ArrayList<>(mCallbacks)) {
                lCallback.onWaiting(this);
            }
        }
    }
    @Override
    public void onStarted() {
        LogUtil.i(TAG, "---------" + ">> " + mKeyMD5 + " >- " + "onStarted");
        if (mCallbacks.size() > 0) {
            for (ICallback lCallback : new ArrayList<>(mCallbacks)) {
                lCallback.onStarted(this);
            }
        }
    }
    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Whole percent, truncated, e.g. 512 of 2048 bytes gives 25. A total of 0 gives 0 instead
        // of dividing by zero.
        mProgress = total == 0 ? 0 : (int) ((100 * current) / total);
        LogUtil.i(TAG, "---------" + ">> " + mKeyMD5 + " >- " + "onLoading isDownloading = " + isDownloading+", Progress =  "+mProgress+", current/total = "+current+"/"+total);
        if (mCallbacks.size() > 0) {
            for (ICallback lCallback : new ArrayList<>(mCallbacks)) {
                lCallback.onLoading(this, total, current, mProgress, isDownloading);
            }
        }
    }
    @Override
    public void onSuccess(File result) {
        LogUtil.i(TAG, "---------" + ">> " + mKeyMD5 + " >- " + "onSuccess result = " + result);
        if (mCallbacks.size() > 0) {
            for (ICallback lCallback : new ArrayList<>(mCallbacks)) {
                lCallback.onSuccess(this, result);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.i(TAG, "---------" + ">> " + mKeyMD5 + " >- " + "onError isOnCallback = " + isOnCallback);
        LogUtil.e(TAG, ex);
        if (mCallbacks.size() > 0) {
            for (ICallback lCallback : new ArrayList<>(mCallbacks)) {
                lCallback.onError(this, ex, isOnCallback);
            }
        }
    }
    @Override
    public void onCancelled(Callback.CancelledException cex) {
        LogUtil.i(TAG, "---------" + ">> " + mKeyMD5 + " >- " + "onCancelled");
        LogUtil.e(TAG, cex);
        if (mCallbacks.size() > 0) {
            for (ICallback lCallback : new ArrayList<>(mCallbacks)) {
                lCallback.onCancelled(this, cex);
            }
        }
    }
    @Override
    public void onFinished() {
        LogUtil.i(TAG, "---------" + ">> " + mKeyMD5 + " >- " + "onFinished");
        // A stopped request's finish that comes after start() has issued a new request is dropped,
        // so the new one keeps its handle and its listeners hear only its own finish.
        if (mStoppedRequests > 0) {
            mStoppedRequests--;
            if (mCancelable != null) {
                return;
            }
        }
        // Cleared before the listeners run, so inside onFinished the command already counts as
        // ended and can be started again.
        mCancelable = null;
        if (mCallbacks.size() > 0) {
            for (ICallback lCallback : new ArrayList<>(mCallbacks)) {
                lCallback.onFinished(this);
            }
        }
    }

    /**
     * 获取唯一标识 KeyMD5
     * @return
     */
    public String getKeyMD5() {
        return mKeyMD5;
    }
    /**
     * 添加回调以及设置 Tag
     * @param aCallback     :           回调
     * @param aResetTag     :           用户自定义 Tag
     */
    public void addCallback(ICallback aCallback, Object aResetTag) {
        // The tag is always overwritten, with null too, even when the callback is null or already
        // present.
        addCallback(aCallback);
        setTag(aResetTag);
    }
    /**
     * 添加回调
     * @param aCallback
     */
    public void addCallback(ICallback aCallback) {
        // Null and duplicate callbacks are ignored, so each listener is told once per event.
        if (aCallback != null && !this.mCallbacks.contains(aCallback)) {
            this.mCallbacks.add(aCallback);
        }
    }
    /**
     * 移除指定回调
     * @param aCallback
     */
    public void removeCallback(ICallback aCallback) {
        if (aCallback != null) {
            this.mCallbacks.remove(aCallback);
        }
    }
    /**
     * 移除所有回调
     */
    public void removeCallbacks() {
        this.mCallbacks.clear();
    }
    /**
     * 设置用户自定义 Tag
     * @param aTag
     */
    public void setTag(Object aTag) {
        this.mTag = aTag;
    }

    /**
     * 获取存放文件路径 Dir
     * @return
     */
    public File getSaveDir() {
        return mSaveDir;
    }
    /**
     * 获取存放文件名称
     * @return
     */
    public String getFileName() {
        return mFileName;
    }
    /**
     * 获取存放文件路径 File
     * @return
     */
    public File getSaveFile() {
        return mSaveFile;
    }
    /**
     * 获取用户自定义 Tag
     * @return
     */
    public Object getTag() {
        return mTag;
    }
    /**
     * 获取下载路径
     * @return
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 获取所有回调
     * @return
     */
    public List<ICallback> getCallbacks() {
        // The live list, not a copy; changing it changes who is notified.
        return mCallbacks;
    }

    /**
     * 获取下载进度
     * @return
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * 是否下载完成
     * @return
     */
    public boolean isDownloaded() {
        // While a request is live, only a progress of 100 counts as done; otherwise this only
        // checks that the file exists.
        return ((mCancelable != null && mProgress != 100) ? false : mSaveFile.exists());
    }

    public interface ICallback {
        /**
         * 回调：等待中
         *
         * @param aCommand
         */
        void onWaiting(GetDownloadCommand aCommand);
        /**
         * 回调：开始
         *
         * @param aCommand
         */
        void onStarted(GetDownloadCommand aCommand);
        /**
         * 回调：进行中
         *
         * @param aCommand
         * @param aTotal
         * @param aCurrent
         * @param aProgress
         * @param aIsDownloading
         */
        void onLoading(GetDownloadCommand aCommand, long aTotal, long aCurrent, int aProgress, boolean aIsDownloading);
        /**
         * 回调：成功
         *
         * @param aCommand
         * @param aResult
         */
        void onSuccess(GetDownloadCommand aCommand, File aResult);
        /**
         * 回调：失败
         *
         * @param aCommand
         * @param aEx
         * @param aIsOnCallback
         */
        void onError(GetDownloadCommand aCommand, Throwable aEx, boolean aIsOnCallback);
        /**
         * 回调：取消
         *
         * @param aCommand
         * @param aCex
         */
        void onCancelled(GetDownloadCommand aCommand, Callback.CancelledException aCex);
        /**
         * 回调：结束
         *
         * @param aCommand
         */
        void onFinished(GetDownloadCommand aCommand);
    }

    /**
     * 获取默认的下载存放路径
     * @return
     */
    public static File getDefaultDownloadDir() {
        // <external storage>/<package name>/Download, used whenever no directory is given.
        return new File(Environment.getExternalStorageDirectory().getPath(), SystemUtil.getPackageName() + "/Download");
    }

    public static String makeKeyMD5(String aUrl, File aSaveDir, String aFileName) {
        // The directory enters as its path string. The same URL, directory and name always give
        // the same key.
        return EncodeUtil.encodeMD5(aUrl + (aSaveDir) + ((aFileName == null) ? "" : aFileName));
    }
}
