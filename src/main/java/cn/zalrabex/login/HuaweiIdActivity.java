/*
 * Runs Huawei account sign-in for a login screen and hands the signed-in account to the subclass
 * through goLoginAuth. onCreate shows a loading animation and connects a HuaweiApiClient set up
 * for default sign-in, and onConnected then calls signIn. The sign-in callback either delivers the
 * account or starts the Huawei activity carried in the result. onActivityResult handles that
 * activity's answer by retrying signIn or delivering the account. A connection failure shows a
 * prompt, may start Huawei error resolution, and finishes the screen. onDestroy signs out and
 * disconnects once the sign-out answers.
 */
package cn.zalrabex.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.zalrabex.baseframe.utils.ImageUtil;
import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.hwbase.HWInfoUtil;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.api.hwid.SignOutResult;

/**
 * 华为帐号登录的基础Activity
 */
public abstract class HuaweiIdActivity extends Activity implements
        HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    public static final String EXTRA_RESULT = "intent.extra.RESULT";

    public static final String TAG = HuaweiIdActivity.class.getName();
    /**
     * 错误解析的请求code
     */
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;

    /**
     * 未登录的请求code
     */
    private static final int REQUEST_SIGN_IN_UNLOGIN = 1002;
    /**
     * These are the request codes for activities started from the sign-in callback, and
     * onActivityResult tells the three flows apart by them.
     */
    private static final int REQUEST_SIGN_IN_AUTH = 1003;
    private static final int REQUEST_SIGN_IN_CHECK_PASSWORD = 1005;

    /**
     * HuaweiApi的client
     */
    private HuaweiApiClient client;

    /**
     * The field is protected so subclasses can hide it when their own login request fails. onStop
     * hides it as well.
     */
    protected ImageView mLoadingImage;

    /**
     * 是否正在进行错误解析
     */
    private boolean mResolvingError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hw_login);

        mLoadingImage = (ImageView) findViewById(R.id.hw_login_center_image);

        // 创建一个HuaweiIdSignInOptions对象
        HuaweiIdSignInOptions signInOptions = new HuaweiIdSignInOptions.Builder(
                HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();

        /**
         * 创建HuaweiApiClient对象
         */
        client = new HuaweiApiClient.Builder(this)
                .addApi(HuaweiId.SIGN_IN_API, signInOptions)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // The animation starts before connecting, so it shows for the whole connection and
        // sign-in.
        ImageUtil.bindGifLoading(mLoadingImage);
        // The result of the connection comes back to this activity through onConnected,
        // onConnectionFailed or onConnectionSuspended, because it registered itself as both
        // listeners above.
        client.connect(this);
    }

    /**
     * HuaweiApiClient 连接成功回调
     */
    @Override
    public void onConnected() {
        LogUtil.i(TAG, "HuaweiApiClient 连接成功");

        // 华为帐号登录
        if (!isDestroyed() && !isFinishing()) {
            signIn();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogUtil.i(TAG, "HuaweiApiClient连接失败，login 错误码：" + result.getErrorCode());

        // Error code 1 shows the uninstall prompt, and code 2 and every other code show the update
        // prompt.
        switch (result.getErrorCode()) {
            case 1:
                HWInfoUtil.showServiceUninstall();
                break;
            case 2:
                HWInfoUtil.showServiceUpdate();
                break;
            default:
                HWInfoUtil.showServiceUpdate();
                break;
        }

        // 错误解析
        // 之前出现错误，解析未返回成功，则不作处理
        if (mResolvingError) {
            return;
        }
        // 判断是否有解决方案
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(
                result.getErrorCode())) {
            LogUtil.i(TAG, "hmssdk onConnectionFailed");
            mResolvingError = true;
            /**
             * 启动调用getErrorCode方法的返回对应错误的activity
             */
            HuaweiApiAvailability.getInstance().resolveError(this,
                    result.getErrorCode(), REQUEST_HMS_RESOLVE_ERROR);
        }
        // The screen finishes on every connection failure, including after a resolution activity
        // was started.
        finish();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects only while the activity is still alive, and a suspension during finishing is
        // only logged.
        if (!isDestroyed() && !isFinishing()) {
            client.connect(this);
        }
        LogUtil.i(TAG, "HuaweiApiClient 连接断开");
    }

    private void signIn() {
        // Without a connection this reconnects instead, and the later onConnected call runs signIn
        // again.
        if (client.isConnected()) {
            // 显示登录弹框给用户登录
            PendingResult<SignInResult> signInResult = HuaweiId.HuaweiIdApi
                    .signIn(this, client);
            // The result arrives later through the callback, while the loading image keeps
            // showing.
            signInResult.setResultCallback(new SignInResultCallback());

        } else {
            LogUtil.i(TAG, "登录帐号失败，原因：HuaweiApiClient未连接");
            client.connect(this);
        }
    }

    private class SignInResultCallback implements ResultCallback<SignInResult> {
        @Override
        public void onResult(SignInResult signInResult) {
            // Success passes the account straight on. Status codes 2001, 2002 and 2004 each start
            // the activity in the result's data intent under their own request code, and finish
            // when that intent is null.
            if (signInResult.isSuccess()) {
                SignInHuaweiId account = signInResult.getSignInHuaweiId();
                LogUtil.i(TAG, "登录成功");
                goLoginAuth(account);
            } else if (signInResult.getStatus().getStatusCode() == 2001) {
                LogUtil.i(TAG, "帐号未登录");
                Intent intent = signInResult.getData();
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_SIGN_IN_UNLOGIN);
                } else {
                    finish();
                }
            } else if (signInResult.getStatus().getStatusCode() == 2002) {
                LogUtil.i(TAG, "帐号已登录，需要用户授权");
                Intent intent = signInResult.getData();
                if (intent != null) {
                    startActivityForResult(intent, REQUEST_SIGN_IN_AUTH);
                } else {
                    finish();
                }
            } else if (signInResult.getStatus().getStatusCode() == 2004) {
                Intent intent = signInResult.getData();
                if (intent != null) {
                    startActivityForResult(intent,
                            REQUEST_SIGN_IN_CHECK_PASSWORD);
                } else {
                    finish();
                }
            } else if (signInResult.getStatus().getStatusCode() == 2005) {
                // do nothing
            } else {
                finish();
            }
        }
    }

    /**
     * Called with a signed-in account from the sign-in callback or from an approved authorization
     * result. This class does not finish the activity after the call.
     */
    protected abstract void goLoginAuth(SignInHuaweiId account);

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the loading image whenever the screen stops being visible, for example when
        // another activity covers it.
        mLoadingImage.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sign-out runs on every destroy, whether or not login succeeded.
        signOut();
    }

    /**
     * 退出帐号
     */
    private void signOut() {
        // 确保华为开发者联盟连接
        if (client.isConnected()) {
            PendingResult<SignOutResult> signOutResult = HuaweiId.HuaweiIdApi
                    .signOut(client);
            signOutResult.setResultCallback(new SignOutResultCallback());
        } else {
            LogUtil.i(TAG, "退出登录失败，原因：HuaweiApiClient未连接");
            // If the client is not connected, this only reconnects, and no sign-out follows
            // because onConnected does nothing once the activity is destroyed.
            client.connect(this);
        }
    }

    /**
     * 退出帐号回调
     */
    private class SignOutResultCallback implements ResultCallback<SignOutResult> {
        @Override
        public void onResult(SignOutResult signOutResult) {
            Status status = signOutResult.getStatus();
            if (status.getStatusCode() == 0) {
                LogUtil.i(TAG, "退出登录成功");
            } else {
                LogUtil.i(TAG, "退出登录失败");
            }
            // Disconnecting here, after the sign-out result arrives, keeps the client connected
            // until the sign-out call has answered.
            if (client.isConnected()) {
                client.disconnect();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each sign-in request code retries or delivers on RESULT_OK, and any other result code
        // finishes the screen.
        if (requestCode == REQUEST_SIGN_IN_UNLOGIN) {
            // 未登录
            if (resultCode == RESULT_OK) {
                LogUtil.i(TAG, "用户登录 成功");
                // A completed Huawei login runs signIn again, which may now succeed or ask for
                // authorization under REQUEST_SIGN_IN_AUTH.
                signIn();
            } else {
                LogUtil.i(TAG, "用户登录失败或者未登录");
                finish();
                // 登录失败
            }
        } else if (requestCode == REQUEST_SIGN_IN_AUTH) {
            // 用户授权
            if (resultCode == RESULT_OK) {
                LogUtil.i(TAG, "用户已经授权");
                // The approval intent carries the sign-in result, so the account is read from it
                // instead of calling signIn again.
                SignInResult result = HuaweiId.HuaweiIdApi
                        .getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    LogUtil.i(TAG, "用户授权成功，直接返回帐号信息");
                    SignInHuaweiId account = result.getSignInHuaweiId();
                    goLoginAuth(account);
                } else {
                    LogUtil.i(TAG,
                            "授权失败 失败原因:" + result.getStatus().toString());
                    finish();
                }
            } else {
                // 未授权 关闭界面
                LogUtil.i(TAG, "用户未授权");
                finish();
            }
        } else if (requestCode == REQUEST_SIGN_IN_CHECK_PASSWORD) {
            // After the password check succeeds, sign-in starts over through signIn and the
            // connected client.
            if (resultCode == Activity.RESULT_OK) {
                // 执行登录
                signIn();
            } else {
                // 登录失败
                finish();
            }
        } else {
            // Any unmatched request code, including REQUEST_HMS_RESOLVE_ERROR, closes the screen.
            finish();
        }
    }

}
