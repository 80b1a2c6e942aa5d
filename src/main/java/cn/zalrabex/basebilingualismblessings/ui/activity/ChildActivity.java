/*
 * Shows one category of image items in a four-column grid, chosen by the "flag" extra, and sends
 * each tap either to TvActivity1 or to a purchase overlay. The buy state read from LockBuyManager
 * sets the lock threshold given to the adapter and passed on to TvActivity1. The activity observes
 * LockBuyManager so that a purchase or a state change redraws the grid. Paying may first need the
 * login screen, and mWaitBuy holds the pending purchase until onChildrenActivityResult sees the
 * login result.
 */
package cn.zalrabex.basebilingualismblessings.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.basebilingualismblessings.bs.App;
import cn.zalrabex.basebilingualismblessings.toolkit.LockBuyManager;
import cn.zalrabex.basebilingualismblessings.ui.adapter.ChildRecyclerViewAdapter;
import cn.zalrabex.baseframe.frame.IObserver;
import cn.zalrabex.baseframe.ui.view.GeneralRecyclerView;
import cn.zalrabex.baseframe.utils.ViewUtil;
import cn.zalrabex.statisticsproxy.StaticsProxy;
import cn.zalrabex.user.UserManager;

import java.util.HashMap;

public class ChildActivity extends BaseActivity implements GeneralRecyclerView.OnItemClickListener, IObserver, View.OnClickListener, GeneralRecyclerView.OnCancelDownViewTouchListener {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_child;
    }

    private GeneralRecyclerView mRecyclerView;
    /**
     * One row of drawable IDs per category, indexed by the "flag" extra, so flag must be 0 to 3;
     * the rows hold 11, 6, 4 and 7 items.
     */
    private int[][] mItemIDs = new int[][]{
            {R.mipmap.item_1_1, R.mipmap.item_1_2, R.mipmap.item_1_3, R.mipmap.item_1_4, R.mipmap.item_1_5, R.mipmap.item_1_6, R.mipmap.item_1_7, R.mipmap.item_1_8, R.mipmap.item_1_9, R.mipmap.item_1_10, R.mipmap.item_1_11}
            , {R.mipmap.item_2_1, R.mipmap.item_2_2, R.mipmap.item_2_3, R.mipmap.item_2_4, R.mipmap.item_2_5, R.mipmap.item_2_6}
            , {R.mipmap.item_3_1, R.mipmap.item_3_2, R.mipmap.item_3_3, R.mipmap.item_3_4}
            , {R.mipmap.item_4_1, R.mipmap.item_4_2, R.mipmap.item_4_3, R.mipmap.item_4_4, R.mipmap.item_4_5, R.mipmap.item_4_6, R.mipmap.item_4_7}
    };
    private ChildRecyclerViewAdapter mAdapter;
    /**
     * mViewTag is the selected row of mItemIDs; mLockState caches LockBuyManager's buy state, and
     * only state 0 turns the lock threshold on.
     */
    private int mViewTag, mLockState;
    private View mBuyFrameView, mBuyView, mBackView;
    /**
     * Lock threshold used while the buy state is 0; any other state uses Integer.MAX_VALUE
     * instead.
     */
    private int mShowLockIndex = 1;

    @Override
    protected void initChildrenView() {
        super.initChildrenView();
        mRecyclerView = (GeneralRecyclerView) findViewById(R.id.child_rv);
        mBuyFrameView = findViewById(R.id.child_buy_frame_rl);
        mBuyView = findViewById(R.id.child_buy_iv);
        mBackView = findViewById(R.id.child_back);
        // The purchase overlay starts hidden and is opened only through showBuyView.
        mBuyFrameView.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mBuyView.setOnClickListener(this);
        mBuyFrameView.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        // A missing flag defaults to 0, the first row.
        mViewTag = getIntent().getIntExtra("flag", 0);
        mLockState = LockBuyManager.getInstance().getBuyState();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new ChildRecyclerViewAdapter(this, mItemIDs[mViewTag]);
        // For example, buy state 0 gives threshold 1, and buy state 1 gives Integer.MAX_VALUE; the
        // adapter's isLock compares positions against this value.
        mAdapter.setShowLockIndex(mLockState == 0 ? mShowLockIndex : Integer.MAX_VALUE);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setOnCancelDownViewTouchListener(this);
        ViewUtil.addTouchAnim(mBuyView);
        ViewUtil.addTouchAnim(mBackView);
    }

    @Override
    protected void onCreateAfter() {
        super.onCreateAfter();
        // Registered here and removed in onChildrenDestroy, so update only runs while this screen
        // exists.
        LockBuyManager.getInstance().addObserver(this);
    }

    @Override
    public void onItemClick(RecyclerView aRecyclerView, RecyclerView.ViewHolder aViewHolder, int aPosition, float aRawX, float aRawY) {
        // Locked positions open the purchase overlay instead of TvActivity1.
        if (mAdapter.isLock(aPosition)) {
            showBuyView();
        } else {
            Intent lIntent = new Intent(this, TvActivity1.class);
            lIntent.putExtra("flag", mViewTag);
            // TvActivity1 gets a one-based index, so grid position 0 is sent as 1. It also gets
            // the same lock threshold as the adapter, so both screens agree on which items are
            // locked.
            lIntent.putExtra("index", aPosition + 1);
            lIntent.putExtra("showLock", mLockState);
            lIntent.putExtra("showLockStartIndex", mLockState == 0 ? mShowLockIndex : Integer.MAX_VALUE);
            // Request code 1; the answer returns through onChildrenActivityResult, where a
            // SELECT_LOCK_ITEM_MSG result reopens the purchase overlay.
            startActivityForResult(lIntent, 1);

            HashMap<String, String> lParams = new HashMap<>();
            lParams.put("index", String.valueOf(mViewTag));
            lParams.put("child", String.valueOf(aPosition));
            StaticsProxy.onEventForSinoAndUmeng("05_01", lParams);
            StaticsProxy.onEventForGoogle("二级列表" , "分类" + mViewTag+"选择Item" + aPosition);
        }
    }

    private void showBuyView() {
        mBuyFrameView.setVisibility(View.VISIBLE);
        StaticsProxy.onEventForSinoAndUmeng("05_03");
        StaticsProxy.onEventForGoogle("二级列表" , "支付弹窗");
    }

    @Override
    public void onClick(View view) {
        if (view == mBackView) {
            onBackPressed();
        } else if (view == mBuyView) {
            // The overlay is hidden before paying so it is not left open behind the payment or
            // login flow.
            mBuyFrameView.setVisibility(View.GONE);
            doPay();
            StaticsProxy.onEventForSinoAndUmeng("05_04");
            StaticsProxy.onEventForGoogle("二级列表" , "支付按钮");
        } else if (view == mBuyFrameView) {
            mBuyFrameView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open purchase overlay and leaves the screen only on a later press;
        // the back event is counted only when leaving.
        if (mBuyFrameView.getVisibility() == View.VISIBLE) {
            mBuyFrameView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            StaticsProxy.onEventForSinoAndUmeng("05_02");
            StaticsProxy.onEventForGoogle("二级列表" , "返回");
        }
    }

    /**
     * 1 while a purchase waits on the login screen opened by doPay; reset to 0 when the purchase
     * resumes or the screen is destroyed.
     */
    private int mWaitBuy = 0;

    private void doPay() {
        // On this one channel with no logged-in user, the config adapter's login activity opens
        // first and the purchase waits; otherwise fastToBug starts it at once.
        if ("HUAWEI".equals(App.CHANNEL) && UserManager.getInstance().getUserInfo() == null) {
            mWaitBuy = 1;
            startActivityForResult(new Intent(this, App.getInstance().getConfigAdapter().getLoginActivity()), 0);
        } else {
            LockBuyManager.getInstance().fastToBug(this);
        }
    }

    @Override
    protected void onChildrenActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == TvActivity1.SELECT_LOCK_ITEM_MSG) {
            showBuyView();
        } else if (resultCode == 100) {
            // For result code 100, a purchase left pending by doPay now goes ahead; with nothing
            // pending, LockBuyManager is asked to refresh the unlock state instead.
            if (mWaitBuy == 1) {
                mWaitBuy = 0;
                LockBuyManager.getInstance().fastToBug(this);
            } else {
                LockBuyManager.getInstance().requestUnLock();
            }
        } else if (!LockBuyManager.getInstance().checkActivityResult(requestCode, resultCode, data)) {
            // Results not matched above go to LockBuyManager first, and the parent handles them
            // only when checkActivityResult returns false.
            super.onChildrenActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void update(Object aObject) {
        if (aObject instanceof LockBuyManager.Result) {
            if (aObject == LockBuyManager.Result.REQUEST_BUY_STATE_CHANGE || aObject == LockBuyManager.Result.ALREADY_BUY || aObject == LockBuyManager.Result.PAY_SUCCESS) {//支付成功，已经是支付状态，或者状态改变
                mLockState = LockBuyManager.getInstance().getBuyState();
                // Guards against a notification arriving before initEvent has built the adapter;
                // notifyDataSetChanged redraws every cell so the new threshold applies to all of
                // them.
                if (mAdapter != null) {
                    mAdapter.setShowLockIndex(mLockState == 0 ? mShowLockIndex : Integer.MAX_VALUE);
                    mAdapter.notifyDataSetChanged();
                }
            } else if (aObject == LockBuyManager.Result.NOT_LOGIN) {
                if (UserManager.getInstance().getUserInfo() != null) {//未登录状态下清除本地用户信息
                    UserManager.getInstance().setUserInfo(null);
                }
            }
        }
    }

    @Override
    public void onCancelTouchView(RecyclerView aRecyclerView, View aItemView) {
        ViewUtil.loadSmallerUpAnimation(aItemView);
    }

    @Override
    protected void onChildrenDestroy() {
        mAdapter.clear();
        mRecyclerView.clear();
        // Removing the observer stops the LockBuyManager singleton from calling update on a
        // destroyed activity.
        LockBuyManager.getInstance().removeObserver(this);
        mWaitBuy = 0;
        super.onChildrenDestroy();
    }
}
