/*
 * Shows a horizontal list of recommended apps and one featured app whose big image fills the top
 * banner, both filled from a single ServerManagerPlus request started in initEvent. The request
 * callback turns each server AppBean into a MoreItemRootData, keeping the featured one in
 * mRecommendData and refilling mDataList, the list given to the adapter at setup. Tapping the
 * banner button or a list item's details view sends that item to MoreDetailActivity under the
 * "data" extra. Repeated taps on the version label drive two hidden switches, one for debug
 * logging and one for the server base address.
 */
package cn.zalrabex.basebilingualismblessings.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.basebilingualismblessings.model.MoreItemRootData;
import cn.zalrabex.basebilingualismblessings.ui.adapter.MoreRecyclerViewAdapter;
import cn.zalrabex.baseframe.frame.BaseConfig;
import cn.zalrabex.baseframe.server.ServerManagerPlus;
import cn.zalrabex.baseframe.server.entity.IServerDataBean;
import cn.zalrabex.baseframe.server.entity.ServerResultBean;
import cn.zalrabex.baseframe.third.tookit.XUtilsManager;
import cn.zalrabex.baseframe.toolkit.NExecute;
import cn.zalrabex.baseframe.ui.view.GeneralRecyclerView;
import cn.zalrabex.baseframe.utils.DialogUtil;
import cn.zalrabex.baseframe.utils.ImageUtil;
import cn.zalrabex.baseframe.utils.InfoUtil;
import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.baseframe.utils.SigningUtil;
import cn.zalrabex.baseframe.utils.SystemUtil;
import cn.zalrabex.baseframe.utils.ViewUtil;
import cn.zalrabex.exframe.server.ServerDataBean;
import cn.zalrabex.statistics.util.StaticsConfig;
import cn.zalrabex.statisticsproxy.StaticsProxy;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity implements View.OnClickListener, GeneralRecyclerView.OnItemChildViewClickListener {
    /**
     * Used as the log tag when the logging switch fires.
     */
    public static final String TAG = MoreActivity.class.getName();

    private View                        mBackView;
    private View                        mTopGoView;
    private View                        mPrivacyPolicyView;
    private ImageView                   mTopBgView;
    private GeneralRecyclerView         mRecyclerView;
    private TextView                    mVersionView;

    private MoreRecyclerViewAdapter     mAdapter;
    private List<MoreItemRootData>      mDataList;
    /**
     * Stays null until a successful response carries an app_one entry; until then a tap on the
     * banner button does nothing.
     */
    private MoreItemRootData            mRecommendData;

    /**
     * Both counters are created on the first version tap and then kept for the activity's life, so
     * every later tap reaches the same instances.
     */
    private NExecute                    mLogSwitchExecute;
    private NExecute                    mServerSwitchExecute;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_more;
    }

    @Override
    protected void initChildrenView() {
        super.initChildrenView();

        mBackView           = findViewById(R.id.more_back);
        mTopBgView          = (ImageView) findViewById(R.id.more_top_bg_iv);
        mTopGoView          = findViewById(R.id.more_top_go_tv);
        mPrivacyPolicyView  = findViewById(R.id.more_privacy_policy_tv);
        mRecyclerView       = (GeneralRecyclerView) findViewById(R.id.more_rv);
        mVersionView        = (TextView) findViewById(R.id.more_version_tv);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        mBackView.setOnClickListener(this);
        mTopGoView.setOnClickListener(this);
        mPrivacyPolicyView.setOnClickListener(this);
        mVersionView.setOnClickListener(this);

        // The label reads "v" plus the manifest meta-data value "sino_api_version", and it is also
        // the hidden tap target for switchExecute.
        String lVersion = "v" + SystemUtil.getMetaValue("sino_api_version");
        mVersionView.setText(lVersion);

        LinearLayoutManager lLayoutManager = new LinearLayoutManager(this);
        lLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(lLayoutManager);
        // Starts empty; the request callback fills this same list in place and then calls
        // notifyDataSetChanged.
        mDataList = new ArrayList<>();
        mAdapter = new MoreRecyclerViewAdapter(this, mDataList);
        mRecyclerView.setAdapter(mAdapter);
        // Only taps on the child view with id item_more_details_tv reach onItemChildViewClick, not
        // taps on the rest of the item.
        mRecyclerView.setOnItemChildViewClickListener(this, R.id.item_more_details_tv);

        // Started only after the adapter is attached, so the callback can refill mDataList and
        // notify the adapter.
        requestNetData();

        ViewUtil.addTouchAnim(mBackView);
        ViewUtil.addTouchAnim(mTopGoView);
    }

    private void requestNetData() {
        // onSuccess ignores a response whose data bean is not a ServerDataBean, and onFail is
        // empty, so on failure the banner stays blank and the list stays empty.
        ServerManagerPlus lServerManagerPlus = new ServerManagerPlus(new ServerManagerPlus.ICallback() {
            @Override
            public void onSuccess(String aTag, ServerResultBean aServerResultBean, IServerDataBean aIServerDataBean, Object... aObjects) {
                ServerDataBean lServerDataBean = null;
                if (aIServerDataBean instanceof ServerDataBean) {
                    lServerDataBean = (ServerDataBean) aIServerDataBean;
                }

                if (lServerDataBean != null) {
                    ServerDataBean.AppBean lRecommendBean = lServerDataBean.getApp_one();
                    if (lRecommendBean != null) {
                        mRecommendData = new MoreItemRootData(
                                lRecommendBean.getId(),
                                lRecommendBean.getCross(),
                                lRecommendBean.getBig_img(),
                                lRecommendBean.getIcon(),
                                lRecommendBean.getApp_name(),
                                lRecommendBean.getApp_desc(),
                                lRecommendBean.getApp_imgs(),
                                lRecommendBean.getDown_url(),
                                lRecommendBean.getPack_name()
                        );

                        ImageUtil.load(MoreActivity.this, mTopBgView, mRecommendData.getImage());
                    }

                    // The list is replaced only when app_list has at least one entry; a null or
                    // empty list keeps what is shown. Clearing first stops a repeated success from
                    // appending duplicates.
                    if (lServerDataBean.getApp_list() != null && lServerDataBean.getApp_list().size() > 0) {
                        mDataList.clear();
                        for (ServerDataBean.AppBean lAppBean : lServerDataBean.getApp_list()) {
                            mDataList.add(new MoreItemRootData(
                                    lAppBean.getId(),
                                    lAppBean.getCross(),
                                    lAppBean.getBig_img(),
                                    lAppBean.getIcon(),
                                    lAppBean.getApp_name(),
                                    lAppBean.getApp_desc(),
                                    lAppBean.getApp_imgs(),
                                    lAppBean.getDown_url(),
                                    lAppBean.getPack_name()
                            ));
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(String aTag, ServerResultBean aServerResultBean, Object... aObjects) {
            }
        });

        lServerManagerPlus.request(0, null);
    }

    @Override
    public void onClick(View view) {
        int lViewId = view.getId();
        if (lViewId == R.id.more_back) {
            finish();
        } else if (lViewId == R.id.more_top_go_tv) {
            // Guards against a tap before the featured app has loaded.
            if (mRecommendData != null) {
                goDetail(mRecommendData);
            }
        } else if (lViewId == R.id.more_privacy_policy_tv) {
            DialogUtil.showPrivacyPolicy(this, R.mipmap.base_back_icon);

            // 统计
            StaticsProxy.onEventForSinoAndUmeng("03_03");
            StaticsProxy.onEventForGoogle("更多下载", "隐私政策");
        } else if (lViewId == R.id.more_version_tv) {
            // Every version tap feeds both counters, so one run of taps can set off either switch
            // or both.
            switchExecute();
        }
    }

    private void switchExecute() {
        if (mLogSwitchExecute == null) {
            mLogSwitchExecute = new NExecute(
                    BaseConfig.SWITCH_LOG_CHICK_COUNT,
                    BaseConfig.SWITCH_LOG_CHICK_TOTAL_TIME);
        }

        if (mServerSwitchExecute == null) {
            mServerSwitchExecute = new NExecute(
                    BaseConfig.SWITCH_SERVER_URL_CHICK_COUNT,
                    BaseConfig.SWITCH_SERVER_URL_CHICK_TOTAL_TIME);
        }

        // When the log switch fires, the same new value of LogUtil.isOutShow is copied into
        // StaticsConfig.DEBUG and XUtilsManager so all three stay in step. A toast then shows the
        // new state, and the package name and MD5 signature are logged.
        if (mLogSwitchExecute.execute()) {
            LogUtil.isOutShow = !LogUtil.isOutShow;
            StaticsConfig.DEBUG = LogUtil.isOutShow;
            XUtilsManager.setDebug(LogUtil.isOutShow);

            InfoUtil.show(LogUtil.isOutShow ? "开启Log" : "关闭Log");

            LogUtil.i(TAG, "Pack = " + SystemUtil.getPackageName() + ", MD5 = " + SigningUtil.getCurSignInfo("MD5"));
        }

        if (mServerSwitchExecute.execute()) {
            // If the base address equals the release value it becomes the test value; any other
            // value, the test one included, becomes the release value. The field is static, so the
            // change lasts for the rest of the process, and the toast reads the new value.
            ServerManagerPlus.mBaseUrl = ServerManagerPlus.mBaseUrl.equals("http://api.release.vendor.example") ? "http://api.test.vendor.example" : "http://api.release.vendor.example";
            InfoUtil.show(ServerManagerPlus.mBaseUrl.equals("http://api.test.vendor.example") ? "开启测试环境" : "恢复正式环境");
        }
    }

    private void goDetail(MoreItemRootData aData) {
        Intent lIntent = new Intent(this, MoreDetailActivity.class);
        // MoreDetailActivity reads this extra with getSerializableExtra and fills nothing unless
        // it gets a MoreItemRootData back.
        lIntent.putExtra("data", aData);
        startActivity(lIntent);
    }

    @Override
    public void onItemChildViewClick(RecyclerView aRecyclerView, RecyclerView.ViewHolder aViewHolder, View aChildView, int aPosition, float aRawX, float aRawY) {
        // aPosition indexes mDataList directly, and the statistics events that follow carry the
        // same item's id.
        goDetail(mDataList.get(aPosition));

        // 统计
        StaticsProxy.onEventForSinoAndUmeng("03_01", "appId", mDataList.get(aPosition).getId());
        StaticsProxy.onEventForGoogle("更多下载", "查看详情app" + mDataList.get(aPosition).getId());
    }
}
