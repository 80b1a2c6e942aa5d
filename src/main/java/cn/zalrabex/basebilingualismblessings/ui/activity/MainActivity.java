/*
 * Home screen where four cards open ChildActivity for their category and a settings panel offers
 * login, a background music switch and a further-info screen. On creation it checks storage
 * permission, asks the server once per process whether a newer version exists, and, if a user is
 * logged in, asks LockBuyManager to refresh the unlock state. It observes ChildUserManager to
 * redraw the avatar and name, and LockBuyManager to drop stale local login data on a NOT_LOGIN
 * result. Both observers are removed in onChildrenDestroy.
 */
package cn.zalrabex.basebilingualismblessings.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalrabex.basebilingualismblessings.R;
import cn.zalrabex.basebilingualismblessings.bs.App;
import cn.zalrabex.basebilingualismblessings.model.ChildUserManager;
import cn.zalrabex.basebilingualismblessings.toolkit.LockBuyManager;
import cn.zalrabex.baseframe.frame.IObserver;
import cn.zalrabex.baseframe.server.ServerManagerPlus;
import cn.zalrabex.baseframe.server.entity.IServerDataBean;
import cn.zalrabex.baseframe.server.entity.ServerResultBean;
import cn.zalrabex.baseframe.toolkit.PermissionManager;
import cn.zalrabex.baseframe.utils.NetUtil;
import cn.zalrabex.baseframe.utils.StringUtil;
import cn.zalrabex.baseframe.utils.ViewUtil;
import cn.zalrabex.exframe.server.ServerDataBean;
import cn.zalrabex.exframe.view.customdialog.DefaultOnActionListener;
import cn.zalrabex.exframe.view.customdialog.PromptTextDialog;
import cn.zalrabex.statisticsproxy.StaticsProxy;
import cn.zalrabex.user.UserManager;

public class MainActivity extends BaseActivity implements IObserver, View.OnClickListener {

    /**
     * Request code sent with the storage permission check.
     */
    public static final int DEFAULT_REQUEST_CODE = 0;
    private static final String[] PERMISSION_STR = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initChildrenView() {
        super.initChildrenView();
        mSetView = findViewById(R.id.main_menu_set_view);
        mMenuFrameView = findViewById(R.id.main_menu_frame_view);
        mSetCloseView = findViewById(R.id.main_menu_set_close_view);
        mLoginView = findViewById(R.id.main_menu_login_ll);
        mMusicView = findViewById(R.id.main_menu_music_switch_ll);
        mMoreView = findViewById(R.id.main_menu_more_ll);
        mHeadIV = (ImageView) findViewById(R.id.main_menu_login_head_iv);
        mMusicIV = (ImageView) findViewById(R.id.main_menu_music_switch_iv);
        mNameTV = (TextView) findViewById(R.id.main_menu_login_name_tv);
    }

    @Override
    protected void onCreateAfter() {
        super.onCreateAfter();
        PermissionManager.checkPermission(this, PERMISSION_STR, DEFAULT_REQUEST_CODE);
        initAppRequest();

        // The observer is added before requestUnLock so that a NOT_LOGIN result from that request
        // can reach update.
        LockBuyManager.getInstance().addObserver(this);
        if (UserManager.getInstance().getUserInfo() != null) {
            LockBuyManager.getInstance().requestUnLock();
        }
        // Draws the current user right away; later changes come through the ChildUserManager
        // observer registered next.
        changeUserInfo();

        ChildUserManager.getInstance().addObserver(this);
        changeMusicIV();
        // Starts with the menu panel closed and the settings button visible.
        changeMenuView(false);
    }

    @Override
    public void update(Object aObject) {
        if (aObject instanceof ChildUserManager) {
            changeUserInfo();
        } else if (aObject == LockBuyManager.Result.NOT_LOGIN) {
            // Of the LockBuyManager results only NOT_LOGIN is handled here, and it clears the
            // stored user if one is still present.
            if (UserManager.getInstance().getUserInfo() != null) {//未登录状态下清除本地用户信息
                UserManager.getInstance().setUserInfo(null);
            }
        }
    }

    public void onCardClick(View view) {
        // Each card's tag must be a numeric string from 0 to 3, because ChildActivity uses it to
        // index its item rows; a non-numeric tag throws NumberFormatException.
        int lViewTag = Integer.parseInt((String) view.getTag());
        Intent lIntent = new Intent(this, ChildActivity.class);
        lIntent.putExtra("flag", lViewTag);
        startActivity(lIntent);
        StaticsProxy.onEventForSinoAndUmeng("01_07", "index", String.valueOf(lViewTag));
        StaticsProxy.onEventForGoogle("主页","选择Item" + lViewTag);
    }

    private View mSetView, mMenuFrameView, mSetCloseView, mLoginView, mMusicView, mMoreView;
    private ImageView mHeadIV, mMusicIV;
    private TextView mNameTV;

    @Override
    protected void initEvent() {
        super.initEvent();
        mSetView.setOnClickListener(this);
        mMenuFrameView.setOnClickListener(this);
        mSetCloseView.setOnClickListener(this);
        mLoginView.setOnClickListener(this);
        mMusicView.setOnClickListener(this);
        mMoreView.setOnClickListener(this);

        ViewUtil.addTouchAnim(mSetView);
        ViewUtil.addTouchAnim(mSetCloseView);
        ViewUtil.addTouchAnim(mLoginView);
        ViewUtil.addTouchAnim(mMusicView);
        ViewUtil.addTouchAnim(mMoreView);
        ViewUtil.addTouchAnim(findViewById(R.id.iv_1));
        ViewUtil.addTouchAnim(findViewById(R.id.iv_2));
        ViewUtil.addTouchAnim(findViewById(R.id.iv_3));
        ViewUtil.addTouchAnim(findViewById(R.id.iv_4));
    }

    @Override
    public void onClick(View view) {
        int lViewId = view.getId();
        if (lViewId == R.id.main_menu_set_view) {
            changeMenuView(true);
            StaticsProxy.onEventForSinoAndUmeng("01_01");
            StaticsProxy.onEventForGoogle("主页","设置");
        } else if (lViewId == R.id.main_menu_set_close_view || lViewId == R.id.main_menu_frame_view) {
            // Both the close button and a tap on the panel's frame close the menu.
            changeMenuView(false);
            StaticsProxy.onEventForSinoAndUmeng("01_02");
            StaticsProxy.onEventForGoogle("主页", "关闭设置");
        } else if (lViewId == R.id.main_menu_login_ll) {
            startActivity(new Intent(this, App.getInstance().getConfigAdapter().getUserActivity()));
            StaticsProxy.onEventForSinoAndUmeng("01_03");
            StaticsProxy.onEventForGoogle("主页","登录");
        } else if (lViewId == R.id.main_menu_music_switch_ll) {
            // The state is read after switching, so turning music on (state 1) records 01_05 and
            // turning it off records 01_04.
            App.getInstance().switchMusicState();
            changeMusicIV();
            StaticsProxy.onEventForSinoAndUmeng(App.getInstance().getMusicState() == 1 ? "01_05" : "01_04");
            StaticsProxy.onEventForGoogle("主页", App.getInstance().getMusicState() == 1 ? "打开背景音" : "关闭背景音");
        } else if (lViewId == R.id.main_menu_more_ll) {
            startActivity(new Intent(this, MoreActivity.class));
            StaticsProxy.onEventForSinoAndUmeng("01_06");
            StaticsProxy.onEventForGoogle("主页", "更多");
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first and leaves the home screen only once the menu is hidden.
        if (mMenuFrameView.getVisibility() == View.VISIBLE) {
            changeMenuView(false);
        } else {
            super.onBackPressed();
        }
    }

    private void changeMenuView(boolean aShow) {
        // The menu panel and the settings button always take opposite visibility, so exactly one
        // of them shows.
        mMenuFrameView.setVisibility(aShow ? View.VISIBLE : View.GONE);
        mSetView.setVisibility(aShow ? View.GONE : View.VISIBLE);
    }

    private void changeMusicIV() {
        // Music state 1 shows the on image; any other value shows the off image.
        mMusicIV.setImageResource(App.getInstance().getMusicState() == 1 ? R.mipmap.main_music_switch_on_bg : R.mipmap.main_music_switch_off_bg);
    }

    private void changeUserInfo() {
        // The logged-in user's head index picks an entry of ALL_DEFAULT_HEAD_ID, so it must fall
        // within that array. With no user, the logged-out default icon is used, and a missing or
        // empty name falls back to the default name string.
        mHeadIV.setImageResource(ChildUserManager.getInstance().getUserInfo() != null ? ChildUserManager.ALL_DEFAULT_HEAD_ID[ChildUserManager.getInstance().getUserInfo().getHeadIndex()] : R.mipmap.user_head_default_icon_unlogin);
        mNameTV.setText(ChildUserManager.getInstance().getUserInfo() != null && !TextUtils.isEmpty(ChildUserManager.getInstance().getUserInfo().getName()) ? ChildUserManager.getInstance().getUserInfo().getName() : getString(R.string.user_default_name));
    }

    @Override
    protected void onChildrenDestroy() {
        LockBuyManager.getInstance().removeObserver(this);
        ChildUserManager.getInstance().removeObserver(this);
        super.onChildrenDestroy();
    }

    private void initAppRequest() {
        // App.isCheckedVersion is static and set only on a successful reply, so a failed or
        // skipped check runs again the next time this screen is created; offline devices skip the
        // request.
        if (App.isCheckedVersion || NetUtil.isNetworkNotConnected()) {
            return;
        }
        ServerManagerPlus lServerManagerPlus = new ServerManagerPlus(new ServerManagerPlus.ICallback() {
            @Override
            public void onSuccess(String aTag, ServerResultBean aServerResultBean, IServerDataBean aIServerDataBean, Object... aObjects) {
                App.isCheckedVersion = true;
                ServerDataBean lServerDataBean = null;
                if (aIServerDataBean instanceof ServerDataBean) {
                    lServerDataBean = (ServerDataBean) aIServerDataBean;
                }
                // An update prompt appears only when the reply is a ServerDataBean with is_new
                // equal to 1 and the latest version carries a non-empty URL.
                if (lServerDataBean != null && lServerDataBean.getIs_new() == 1) {
                    ServerDataBean.LatestVersionBean lVersionInfo = lServerDataBean.getLatest_version();
                    if (lVersionInfo != null && !TextUtils.isEmpty(lVersionInfo.getUrl())) {
                        updateVersion(lVersionInfo);
                    }
                }
            }

            // Failures are ignored and leave isCheckedVersion false.
            @Override
            public void onFail(String aTag, ServerResultBean aServerResultBean, Object... aObjects) {

            }
        });
        lServerManagerPlus.request(1, null);
    }

    private void updateVersion(final ServerDataBean.LatestVersionBean aVersionInfo) {
        // The dialog's boolean argument is false exactly when the version's force value is 1, and
        // true for any other value.
        final PromptTextDialog lDialog = new PromptTextDialog(this, aVersionInfo.getForce() != 1);
        lDialog.fastShow(StringUtil.formatServerDescribe(aVersionInfo.getIntro()), new DefaultOnActionListener() {
            @Override
            public void onConfirm() {
                // Confirm hands the download URL to App.checkVersion; no other action is attached
                // to the dialog.
                App.getInstance().checkVersion(aVersionInfo.getUrl());
            }
        });
    }
}
