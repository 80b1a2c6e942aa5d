/*
 * Finishes a Huawei login against the app's own server once the base activity hands over a
 * signed-in account. The account's name and open id, the fixed value "huawei" and the photo URL,
 * if present, are packed into request parameters and sent. If the response carries user data, the
 * user is stored in UserManager and result code 100 is set. Success and failure both end by
 * finishing the activity.
 */
package cn.zalrabex.login;

import android.text.TextUtils;
import android.view.View;

import cn.zalrabex.baseframe.frame.ServerManagerConfig;
import cn.zalrabex.baseframe.server.ServerManagerPlus;
import cn.zalrabex.baseframe.server.entity.IServerDataBean;
import cn.zalrabex.baseframe.server.entity.ServerResultBean;
import cn.zalrabex.baseframe.utils.InfoUtil;
import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.user.UserManager;
import cn.zalrabex.user.UserServerDataBean;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import java.util.HashMap;
import java.util.Map;

/**
 * 华为登录界面
 *
 */
public class HWLoginActivity extends HuaweiIdActivity {

    @Override
    public void goLoginAuth(SignInHuaweiId account) {
        LogUtil.i(TAG, "昵称:" + account.getDisplayName());
        LogUtil.i(TAG, "openid:" + account.getOpenId());
        LogUtil.i(TAG, "性别:" + account.getGender());
        LogUtil.i(TAG, "头像url:" + account.getPhotoUrl());

        // 用华为帐号信息请求服务器登录
        Map<String, String> lParams = new HashMap<String, String>();
        // Keys are taken from ServerManagerConfig.DATA_PARAMS by position, and the open id is sent
        // under both the slot 1 and slot 2 keys.
        lParams.put(ServerManagerConfig.DATA_PARAMS[0], account.getDisplayName());
        lParams.put(ServerManagerConfig.DATA_PARAMS[1], account.getOpenId());
        lParams.put(ServerManagerConfig.DATA_PARAMS[2], account.getOpenId());
        lParams.put(ServerManagerConfig.DATA_PARAMS[3], "huawei");
        // A null or empty photo URL leaves the slot 4 key out of the map instead of sending an
        // empty value.
        if (!TextUtils.isEmpty(account.getPhotoUrl())) {
            lParams.put(ServerManagerConfig.DATA_PARAMS[4], account.getPhotoUrl());
        }
        ServerManagerPlus lServerManagerPlus = new ServerManagerPlus(new ServerManagerPlus.ICallback() {
            @Override
            public void onSuccess(String tag, ServerResultBean aServerResultBean, IServerDataBean aIServerDataBean, Object... params) {
                UserServerDataBean lServerDataBean = null;
                // The response is used only when it is a UserServerDataBean. Any other type, or
                // null, leaves lServerDataBean null and takes the retry branch below.
                if (aIServerDataBean instanceof UserServerDataBean) {
                    lServerDataBean = (UserServerDataBean) aIServerDataBean;
                }

                LogUtil.i(TAG, "--->>>> onSuccess lServerDataBean = " + lServerDataBean);

                // A bean without user data is treated the same as a failed request.
                if (lServerDataBean != null && lServerDataBean.getUser_data() != null) {
                    UserServerDataBean.UserDataBean lUserData = lServerDataBean.getUser_data();

                    UserManager.UserInfo lUserInfo = new UserManager.UserInfo(lServerDataBean.getSession_key(), lUserData.getId(),
                            lUserData.getUsername(), lUserData.getEmail(), lUserData.getCountry(), lUserData.getCountry_id(), lUserData.getSex(), lUserData.getUsericon(), lUserData.getPic_id(), lUserData.getAllow_child_buy());
                    UserManager.getInstance().setUserInfo(lUserInfo);
                    // 登录成功的结果码
                    setResult(100);
                } else {
                    // This path matches onFail: hide the loading image, show the retry prompt,
                    // then finish without setting a result code.
                    mLoadingImage.setVisibility(View.GONE);
                    InfoUtil.showRetry();
                }
                finish();
            }

            @Override
            public void onFail(String tag, ServerResultBean aServerResultBean, Object... params) {
                mLoadingImage.setVisibility(View.GONE);
                InfoUtil.showRetry();
                finish();
            }
        }).changeResultClass(UserServerDataBean.class);
        // The callback runs when the request returns, and until then the loading image bound by
        // the base activity stays visible.
        lServerManagerPlus.request(3, lParams);
    }

}
