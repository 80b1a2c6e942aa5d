/*
 * Runs activity creation as a fixed chain of overridable steps guarded by a shared stop flag: once
 * any step calls stopFlow, each later step in onCreate is skipped, and the lifecycle overrides
 * also skip their subclass hooks. The chain first checks whether the language recorded in the
 * launching intent still matches LanguageUtil, restarting the app through SystemUtil when it does
 * not. It then records the current language, inflates the layout from getLayoutID, sets it as
 * content and registers a receiver for actions gathered with addBroadcastAction. Immersive
 * fullscreen is reapplied at creation, on regained focus and on each touch release.
 */
package cn.zalrabex.baseframe.ui.frame;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import cn.zalrabex.baseframe.utils.ArrayUtil;
import cn.zalrabex.baseframe.utils.LanguageUtil;
import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.baseframe.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装LanguageUtil,SystemUtil
 */
@SuppressLint("Registered")
public abstract class FrameAppCompatActivity extends AppCompatActivity {

    /**
     * Hide-navigation, fullscreen and sticky-immersive bits combined; fullscreen compares the
     * decor view's whole visibility value against exactly this combination.
     */
    public static final int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private static final String TAG = FrameAppCompatActivity.class.getName();

    protected View mView;

    /**
     * Intent extra holding the language type seen the last time onCreate got past checkFlow; a
     * missing extra reads as -1, meaning there was no earlier pass.
     */
    protected final String INTENT_KEY_HISTORY_LANGUAGE = "history_language_cache";
    /**
     * Request code that checkPermission passes to requestPermissions.
     */
    protected final int PERMISSION_REQUEST_CODE = 0;
    protected BroadcastReceiver mBroadcastReceiver;
    /**
     * Actions collected by addBroadcastAction; only those present when onCreate reaches
     * registerReceiver end up in the filter, because the filter is built once there.
     */
    protected ArrayList<String> mBroadcastReceiverAction;
    /**
     * 0 lets the flow continue and 1 stops it; reset by initFlowState at the start of onCreate and
     * read by every guarded step and lifecycle hook.
     */
    private int mStopFlow = 0;

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFlowState();
        if (isNextFlow()) {
            checkFlow();
        }
        // Order matters: the language check must read the stored value before updateFlowState
        // overwrites it, and the root view must exist before setContentView.
        if (isNextFlow()) {
            updateFlowState();
        }
        if (isNextFlow()) {
            fullscreen();
        }
        if (isNextFlow()) {
            initRootViewBefore();
        }
        if (isNextFlow()) {
            initRootView();
        }
        // A null mView, for instance from an overridden initRootView, halts the chain before
        // setContentView would receive it.
        if (isNextFlow() && !checkRootView()) {
            stopFlow();
        }
        if (isNextFlow()) {
            setContentView(mView);
        }
        if (isNextFlow()) {
            setContentViewAfter();
        }
        if (isNextFlow()) {
            initViewBackground();
        }
        if (isNextFlow()) {
            initChildrenView();
        }
        if (isNextFlow()) {
            initEvent();
        }
        if (isNextFlow()) {
            onCreateAfter();
        }
        if (isNextFlow()) {
            // Runs last so that actions added in any earlier hook are included in the filter.
            registerReceiver();
        }
    }

    protected void initFlowState() {
        mStopFlow = 0;
    }

    protected void checkFlow() {
        // Example: launched with extra 1 while LanguageUtil now reports 2, the flow stops and the
        // app restarts; with no extra (-1) or a matching value, creation proceeds.
        int lHistoryLanguage = getIntent().getIntExtra(INTENT_KEY_HISTORY_LANGUAGE, -1);
        if (lHistoryLanguage != -1) {
            if (lHistoryLanguage != LanguageUtil.getLanguageType()) {
                stopFlow();
                flowError();
            }
        }
    }

    protected void flowError() {
        SystemUtil.restartApp(this);
    }

    protected void updateFlowState() {
        // Stamps the current language into the intent returned by getIntent, which checkFlow
        // compares against on a later onCreate that receives this intent.
        getIntent().putExtra(INTENT_KEY_HISTORY_LANGUAGE, LanguageUtil.getLanguageType());
    }

    protected void initRootViewBefore() {
    }

    protected void initRootView() {
        mView = View.inflate(this, getLayoutID(), null);
    }

    protected boolean checkRootView() {
        return mView != null;
    }

    protected abstract int getLayoutID();

    protected void stopFlow() {
        mStopFlow = 1;
    }

    protected boolean isNextFlow() {
        return mStopFlow == 0;
    }

    protected void setContentViewAfter() {
    }

    protected void initViewBackground() {
    }

    protected void initChildrenView() {
    }

    protected void initEvent() {
    }

    protected void onCreateAfter() {
    }

    /**
     * 窗口焦点改变时由系统调用该方法
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (isNextFlow()) {
            onChildWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Regaining focus reapplies immersive mode; losing focus does nothing.
     */
    protected void onChildWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            fullscreen();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reapplying on each finger release hides the bars again if they were revealed.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            fullscreen();
        }
        // If the superclass dispatch throws, the exception is logged and the event is reported as
        // consumed (true).
        boolean lReturn = true;
        try {
            lReturn = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return lReturn;
    }

    /**
     * 防止虚拟按键显示
     */
    @SuppressLint("NewApi")
    private void fullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Writes only when the current visibility differs from flags, so repeated touch
            // releases do not reset an unchanged value.
            if (getWindow().getDecorView().getSystemUiVisibility() != flags) {
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * 检测权限
     */
    @SuppressLint("NewApi")
    protected void checkPermission(String[] aPermissionArr) {
        // Below API 23 nothing is requested. Example: for CAMERA and RECORD_AUDIO with CAMERA
        // already granted, only RECORD_AUDIO is requested; if all are granted, or the array is
        // empty, no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> lRequestPer = new ArrayList<>();
            for (String per : aPermissionArr) {
                if (checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                    lRequestPer.add(per);
                }
            }
            if (lRequestPer.size() > 0) {
                requestPermissions(lRequestPer.toArray(new String[lRequestPer.size()]), PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Called by the framework before onCreate, so mStopFlow still holds its initial 0 unless a
        // subclass stopped the flow earlier; that path wraps the context returned by
        // SystemUtil.checkNewBaseContext.
        if (isNextFlow()) {
            attachChildrenBaseContext(newBase);
        } else {
            attachSuperBaseContext(newBase);
        }
    }

    protected void attachSuperBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    protected void attachChildrenBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(SystemUtil.checkNewBaseContext(newBase)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onStart() {
        super.onStart();
        if (isNextFlow()) {
            onChildrenStart();
        }
    }

    protected void onChildrenStart() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onResume() {
        super.onResume();
        if (isNextFlow()) {
            onChildrenResume();
        }
    }

    protected void onChildrenResume() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onPause() {
        super.onPause();
        if (isNextFlow()) {
            onChildrenPause();
        }
    }

    protected void onChildrenPause() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onStop() {
        super.onStop();
        if (isNextFlow()) {
            onChildrenStop();
        }
    }

    protected void onChildrenStop() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a stopped flow the result is not passed on, not even to the superclass, because
        // super is called only from onChildrenActivityResult.
        if (isNextFlow()) {
            onChildrenActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onChildrenActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only on the continuing path, matching registerReceiver,
        // which also runs only then; onSecurityDestroy runs in either case to drop the view
        // reference.
        if (isNextFlow()) {
            onChildrenDestroy();
        }
        onSecurityDestroy();
    }

    protected void onChildrenDestroy() {
        unregisterReceiver();
    }

    protected void onSecurityDestroy() {
        mView = null;
    }

    /**
     * 添加action
     */
    protected void addBroadcastAction(String aAction) {
        // Ignored once the flow stops and for null or empty actions; duplicates are kept in the
        // list.
        if (isNextFlow()) {
            if (!TextUtils.isEmpty(aAction)) {
                checkBroadcastReceiverAction();
                mBroadcastReceiverAction.add(aAction);
            }
        }
    }

    protected void respondBroadcast(Context aContext, Intent aIntent) {
    }

    private void checkBroadcastReceiverAction() {
        if (mBroadcastReceiverAction == null) {
            mBroadcastReceiverAction = new ArrayList<>();
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        if (isNextFlow()) {
            IntentFilter lIntentFilter = new IntentFilter();
            // With no actions the filter is empty, yet the receiver is still registered.
            if (!ArrayUtil.isEmpty(mBroadcastReceiverAction)) {
                for (String lAction : mBroadcastReceiverAction) {
                    lIntentFilter.addAction(lAction);
                }
            }
            // Reused if a subclass assigned one beforehand; otherwise each received intent is
            // forwarded to respondBroadcast.
            if (mBroadcastReceiver == null) {
                mBroadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        respondBroadcast(context, intent);
                    }
                };
            }
            registerReceiver(mBroadcastReceiver, lIntentFilter);
        }
    }

    /**
     * 反注册广播
     */
    private void unregisterReceiver() {
        // Throwables from unregistering, such as an IllegalArgumentException for a receiver that
        // was never registered, are logged rather than propagated; the field is cleared only after
        // a successful unregister.
        try {
            if (mBroadcastReceiver != null) {
                unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, e);
        }
    }
}
