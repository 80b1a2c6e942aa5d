/*
 * Shows one MoreItemRootData received under the "data" extra: icon, name, description, a grid of
 * preview images, and one action button whose label and effect depend on the item's url. An empty
 * url hides the button. A url that does not start with "http" leads to the installed app or the
 * app market. An http url is downloaded through GetDownloadManager into <external
 * storage>/<package name>/Download and then installed. onCreateAfter builds mDownloadCommand, or
 * adopts a queued or running one with the same key, and registers this activity as its callback;
 * onChildrenDestroy removes it. The button and the progress bar swap visibility as downloads
 * start, stop and finish.
 */
package cn.zalrabex.basebilingualismblessings.ui.activity;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.basebilingualismblessings.model.MoreItemRootData;
import cn.zalrabex.basebilingualismblessings.ui.adapter.MoreDetailRecyclerViewAdapter;
import cn.zalrabex.baseframe.server.download.GetDownloadCommand;
import cn.zalrabex.baseframe.server.download.GetDownloadManager;
import cn.zalrabex.baseframe.ui.model.ScrollEnabledGridLayoutManager;
import cn.zalrabex.baseframe.ui.view.GeneralRecyclerView;
import cn.zalrabex.baseframe.utils.AppUtil;
import cn.zalrabex.baseframe.utils.ImageUtil;
import cn.zalrabex.baseframe.utils.ViewUtil;
import cn.zalrabex.statisticsproxy.StaticsProxy;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class MoreDetailActivity extends BaseActivity implements View.OnClickListener, GetDownloadCommand.ICallback {

    private View                                mBackView;
    private ImageView                           mIconView;
    private TextView                            mNameView;
    private TextView                            mDescribeView;
    private TextView                            mDownloadView;
    private ProgressBar                         mProgressView;
    private GeneralRecyclerView                 mRecyclerView;

    /**
     * Kept as a field because onCreateAfter changes the span count once the item is known.
     */
    private ScrollEnabledGridLayoutManager      mLayoutManager;
    private MoreDetailRecyclerViewAdapter       mAdapter;

    /**
     * Set only for http urls, and may be replaced by a command the download manager already holds.
     */
    private GetDownloadCommand                  mDownloadCommand;
    private MoreItemRootData                    mData;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_more_detail;
    }

    @Override
    protected void initChildrenView() {
        super.initChildrenView();

        mBackView       = findViewById(R.id.more_detail_back);
        mIconView       = (ImageView) findViewById(R.id.more_detail_icon_iv);
        mNameView       = (TextView) findViewById(R.id.more_detail_name_tv);
        mDescribeView   = (TextView) findViewById(R.id.more_detail_describe_content_tv);
        mDownloadView   = (TextView) findViewById(R.id.more_detail_download_tv);
        mProgressView   = (ProgressBar) findViewById(R.id.more_detail_download_pb);
        mRecyclerView   = (GeneralRecyclerView) findViewById(R.id.more_detail_content_rv);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        mBackView.setOnClickListener(this);
        mDownloadView.setOnClickListener(this);
        mProgressView.setOnClickListener(this);

        // One vertical span with scrolling turned off and the list unfocusable; onCreateAfter sets
        // the list's height so every preview shows at once.
        mLayoutManager = new ScrollEnabledGridLayoutManager(this, 1);
        mLayoutManager.setScrollEnabled(false);
        mLayoutManager.setOrientation(ScrollEnabledGridLayoutManager.VERTICAL);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MoreDetailRecyclerViewAdapter(this, new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        ViewUtil.addTouchAnim(mBackView);
    }

    @Override
    protected void onCreateAfter() {
        super.onCreateAfter();

        Serializable lData = getIntent().getSerializableExtra("data");

        // A missing extra, or one of another type, leaves mData null and the views unfilled.
        if (lData instanceof MoreItemRootData) {
            mData = (MoreItemRootData) lData;

            ImageUtil.load(this, mIconView, mData.getIcon());
            mNameView.setText(mData.getName());
            // Turns the two-character sequence backslash-n in the text into real line breaks.
            mDescribeView.setText(mData.getDescribe().replace("\\n", "\n"));
            if (mData.getPreviews().size() > 0) {
                // Cross 0 stacks previews one per row; cross 1 pairs them two per row, with
                // integer division rounding the row count up. For example, 3 previews give 3 rows
                // of the 124dp dimension when cross is 0, and (3+1)/2 = 2 rows of the 216dp
                // dimension when cross is 1.
                float lItemHeight = getResources().getDimension(mData.getCross() == 0 ? R.dimen.sw360_124dp : R.dimen.sw360_216dp);
                float lTotalHeight = mData.getCross() == 0
                        ? (mData.getPreviews().size() * lItemHeight)
                        : ((mData.getPreviews().size() + 1) / 2 * lItemHeight);
                ViewGroup.LayoutParams lLayoutParams = mRecyclerView.getLayoutParams();
                lLayoutParams.height = (int) lTotalHeight;
                mRecyclerView.setLayoutParams(lLayoutParams);
            }

            // Two spans for cross 1, matching the row count used for the height above.
            if (mData.getCross() == 1) {
                mLayoutManager.setSpanCount(2);
            }
            mAdapter.setDataList(mData.getPreviews(), mData.getCross());

            if (TextUtils.isEmpty(mData.getUrl())){
                mDownloadView.setVisibility(View.GONE);
            } else if (!mData.getUrl().startsWith("http")){
                mDownloadView.setText(AppUtil.canOpenApp(this, mData.getPackName()) ? R.string.more_app_open : R.string.more_app_download);
            } else {
                // The command is keyed by the url, and its keyMD5 is used to find an identical
                // download already known to the manager.
                mDownloadCommand = new GetDownloadCommand(
                        mData.getUrl(),
                        new File(Environment.getExternalStorageDirectory(), getPackageName() + "/Download"),
                        this,
                        mData.getUrl());

                // Checks the waiting queue first, then running downloads. If a match is found, the
                // shared instance replaces the new command, so progress and stop act on the real
                // download, and this activity is added as a further callback.
                GetDownloadCommand lDownloadingCommand = GetDownloadManager.getInstance().findWaiting(mDownloadCommand.getKeyMD5());
                if (lDownloadingCommand == null) {
                    lDownloadingCommand = GetDownloadManager.getInstance().findDownloading(mDownloadCommand.getKeyMD5());
                }
                if (lDownloadingCommand != null) {
                    mDownloadCommand = lDownloadingCommand;
                    mDownloadCommand.addCallback(this);

                    mProgressView.setVisibility(View.VISIBLE);
                    mDownloadView.setVisibility(View.GONE);

                    mProgressView.setProgress(mDownloadCommand.getProgress());
                } else {
                    // When no download is active, the label says open if the app is installed or
                    // the file has already been downloaded.
                    mDownloadView.setText(AppUtil.canOpenApp(this, mData.getPackName()) || mDownloadCommand.isDownloaded() ? R.string.more_app_open : R.string.more_app_download);
                }
            }
        }
    }

    @Override
    protected void onChildrenResume() {
        super.onChildrenResume();

        // Recomputed on every resume, so returning from an installer can turn the label to open.
        // Visibility is forced only in the open case; otherwise it is left alone, so a running
        // download keeps its bar.
        boolean lIsOpen = AppUtil.canOpenApp(this, mData.getPackName())
                || (mDownloadCommand != null && mDownloadCommand.isDownloaded());

        if (lIsOpen) {
            mDownloadView.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
        }
        mDownloadView.setText(lIsOpen ? R.string.more_app_open : R.string.more_app_download);
    }

    @Override
    public void onClick(View view) {
        int lViewId = view.getId();
        if (lViewId == R.id.more_detail_back) {
            finish();
        } else if (lViewId == R.id.more_detail_download_pb) {
            // Tapping the progress bar stops the download and brings the button back.
            GetDownloadManager.getInstance().stop(mDownloadCommand, null);

            mDownloadView.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
        } else if (lViewId == R.id.more_detail_download_tv) {
            // 统计
            StaticsProxy.onEventForSinoAndUmeng("03_02", "appId", mData.getId());
            StaticsProxy.onEventForGoogle("更多下载", "下载或打开app" + mData.getId());

            // An installed app takes precedence over the url. A non-http url goes to openAppMarket
            // with the package name. An http url installs the saved file if it is already
            // downloaded, or else shows the bar at the current progress, out of 100, and starts
            // the download.
            if (!TextUtils.isEmpty(mData.getUrl())) {
                if (AppUtil.canOpenApp(this, mData.getPackName())) {
                    AppUtil.openApp(this, mData.getPackName());
                } else if (!mData.getUrl().startsWith("http")){
                    AppUtil.openAppMarket(this, mData.getPackName(), mData.getUrl());
                } else {
                    if (mDownloadCommand.isDownloaded()) {
                        AppUtil.install(this, mDownloadCommand.getSaveFile());
                    } else {
                        mProgressView.setVisibility(View.VISIBLE);
                        mDownloadView.setVisibility(View.GONE);

                        mProgressView.setMax(100);
                        mProgressView.setProgress(mDownloadCommand.getProgress());

                        GetDownloadManager.getInstance().start(mDownloadCommand);
                    }
                }
            }
        }
    }

    @Override
    public void onWaiting(GetDownloadCommand aCommand) {

    }

    @Override
    public void onStarted(GetDownloadCommand aCommand) {

    }

    @Override
    public void onLoading(GetDownloadCommand aCommand, long aTotal, long aCurrent, int aProgress, boolean aIsDownloading) {
        // The reported percentage is used directly as the bar value.
        mProgressView.setProgress(aProgress);
    }

    @Override
    public void onSuccess(GetDownloadCommand aCommand, File aResult) {
        // Installs only when the saved file is really on disk.
        if (aCommand.getSaveFile().exists()) {
            AppUtil.install(this, aCommand.getSaveFile());
        }
    }

    @Override
    public void onError(GetDownloadCommand aCommand, Throwable aEx, boolean aIsOnCallback) {

    }

    @Override
    public void onCancelled(GetDownloadCommand aCommand, org.xutils.common.Callback.CancelledException aEx) {

    }

    @Override
    public void onFinished(GetDownloadCommand aCommand) {
        // Whatever the outcome, the button comes back, with its label taken from the command's
        // downloaded state.
        mDownloadView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        mDownloadView.setText(mDownloadCommand.isDownloaded() ? R.string.more_app_open : R.string.more_app_download);
    }

    @Override
    protected void onChildrenDestroy() {
        // Stops a shared command from calling back into this destroyed activity; the null check
        // covers items that never created one.
        if (mDownloadCommand != null) {
            mDownloadCommand.removeCallback(this);
        }
        super.onChildrenDestroy();
    }
}
