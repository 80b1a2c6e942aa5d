/*
 * User screen that replaces the bottom area of the base layout with an inflated login/logout
 * button. The button's look is kept in step with whether UserManager holds user info. A click
 * either opens the configured login activity for a result or clears the user info. A result code
 * of 100 refreshes the button; any other code goes to the base handler.
 */
package cn.zalrabex.bilingualismblessings.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalrabex.basebilingualismblessings.bs.App;
import cn.zalrabex.basebilingualismblessings.ui.activity.UserActivity;
import cn.zalrabex.baseframe.utils.ViewUtil;
import cn.zalrabex.bilingualismblessings.R;
import cn.zalrabex.user.UserManager;

/**
 * 华为版本的用户们活动
 */
public class HuaweiUserActivity extends UserActivity {
    private RelativeLayout mBottomLayoutFrame;//底部布局容器
    private TextView mLoginView;

    @Override
    protected void initChildrenView() {
        super.initChildrenView();
        /*初始化华为的已有内容*/
        mBottomLayoutFrame = (RelativeLayout) findViewById(R.id.user_info_bottom_frame_rl);
        View lAddView = View.inflate(this, R.layout.chip_login_frame, null);
        mLoginView = (TextView) lAddView.findViewById(R.id.chip_login_tv);
        // Existing children of the bottom frame are removed, so only the login chip is shown
        // there.
        mBottomLayoutFrame.removeAllViews();
        mBottomLayoutFrame.addView(lAddView);
        // The dimension is read as a float and truncated to whole pixels for the top padding.
        lAddView.setPadding(0, (int) getResources().getDimension(R.dimen.sw360_25dp), 0, 0);
        // The activity itself handles the click; onClick picks out this view and passes every
        // other view to super.
        mLoginView.setOnClickListener(this);
        ViewUtil.addTouchAnim(mLoginView);
    }
    @Override
    protected void initEvent() {
        super.initEvent();
        // Relies on mLoginView having already been assigned in initChildrenView.
        updateLoginBtn();
    }
    /**
     * 更新“登录\注销”按纽
     */
    private void updateLoginBtn() {
        // Logged in means the user info is non-null. In that case the button shows the orange
        // background with the logout text; otherwise it shows green with the login text.
        boolean lLogin = UserManager.getInstance().getUserInfo() != null;
        mLoginView.setBackgroundResource(lLogin ? R.mipmap.base_orange_btn_bg : R.mipmap.base_green_btn_bg);
        mLoginView.setText(lLogin ? R.string.user_logout : R.string.user_login);
    }

    @Override
    public void onClick(View view) {
        if (view == mLoginView) {
            if (UserManager.getInstance().getUserInfo() == null) {//执行登录动作
                // Request code 0. The target class comes from the app's config adapter, which in
                // this build is the HW login activity.
                this.startActivityForResult(new Intent(this, App.getInstance().getConfigAdapter().getLoginActivity()), 0);
            } else {//执行注销动作
                // Logging out only clears the stored user info and redraws the button.
                UserManager.getInstance().setUserInfo(null);
                updateLoginBtn();
            }
        } else {
            super.onClick(view);
        }
    }
    @Override
    protected void onChildrenActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; only the result code decides.
        if (resultCode == 100) {
            /*用户信息发生变化*/
            updateLoginBtn();
        } else {
            super.onChildrenActivityResult(requestCode, resultCode, data);
        }
    }
}
