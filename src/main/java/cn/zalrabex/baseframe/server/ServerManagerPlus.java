/*
 * Sends POST requests through xUtils to mBaseUrl plus a path chosen by index, adding the caller's
 * parameters and then the common ones, and reports the outcome to ICallback with the path as its
 * tag. The body is parsed into ServerResultBean, and only when its flag means success is its data
 * parsed again into mResultClass. Transport errors, unreadable bodies and server-side failures all
 * end in onFail, and only the server-side failure carries a result bean.
 */
package cn.zalrabex.baseframe.server;

import android.text.TextUtils;

import cn.zalrabex.baseframe.frame.FrameApp;
import cn.zalrabex.baseframe.frame.ServerManagerConfig;
import cn.zalrabex.baseframe.server.entity.IServerDataBean;
import cn.zalrabex.baseframe.server.entity.ServerResultBean;
import cn.zalrabex.baseframe.utils.LanguageUtil;
import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.baseframe.utils.SystemUtil;
import cn.zalrabex.exframe.server.ServerDataBean;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 服务器请求管理：POST mBaseUrl + ServerManagerConfig.API_MODULE_CONTROLLER_METHODS[i]，
 * 回调在主线程
 */
public class ServerManagerPlus {

    private static final String TAG = ServerManagerPlus.class.getName();

    /**
     * 服务器地址（正式环境；MoreActivity 可切换到测试环境）
     */
    public static String mBaseUrl = "http://api.release.vendor.example";

    /**
     * 每个请求都带的公共参数
     */
    public static final String PARAM_SESSION_KEY = "session_key";
    public static final String PARAM_LANG = "lang";
    public static final String PARAM_CHANNEL = "channel";
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_DEVICE = "device";

    private ICallback mCallback;
    /**
     * mResultClass is read inside onSuccess, so a changeResultClass call made before an earlier
     * request's answer arrives also changes how that answer is parsed.
     */
    private Class<? extends IServerDataBean> mResultClass = ServerDataBean.class;

    public ServerManagerPlus(ICallback aCallback) {
        mCallback = aCallback;
    }

    /**
     * 设置 data 部分解析成的 Bean 类型（默认 ServerDataBean）
     */
    public ServerManagerPlus changeResultClass(Class<? extends IServerDataBean> aResultClass) {
        mResultClass = aResultClass;
        // Returns this so the call can be chained, for example new
        // ServerManagerPlus(cb).changeResultClass(X.class).request(i, null).
        return this;
    }

    /**
     * @param aApiIndex ServerManagerConfig.API_MODULE_CONTROLLER_METHODS 的下标，也作为回调的 tag
     * @param aParams   调用者的参数，可为 null
     */
    public void request(int aApiIndex, Map<String, String> aParams) {
        // An index outside the config array throws ArrayIndexOutOfBoundsException before any
        // request is built.
        final String lTag = ServerManagerConfig.API_MODULE_CONTROLLER_METHODS[aApiIndex];
        // mBaseUrl is read here on each request, so switching it affects only requests made after
        // the switch.
        RequestParams lRequestParams = new RequestParams(mBaseUrl + lTag);
        if (aParams != null) {
            for (Map.Entry<String, String> lEntry : aParams.entrySet()) {
                lRequestParams.addBodyParameter(lEntry.getKey(), lEntry.getValue());
            }
        }
        String lSessionKey = FrameApp.getInstance().getUserSessionKey();
        // The session key is sent only when one exists, so requests made before a session exists
        // go out without it.
        if (!TextUtils.isEmpty(lSessionKey)) {
            lRequestParams.addBodyParameter(PARAM_SESSION_KEY, lSessionKey);
        }
        // Sent as the number from LanguageUtil, for example "3" for an English system.
        lRequestParams.addBodyParameter(PARAM_LANG, String.valueOf(LanguageUtil.getLanguageType()));
        lRequestParams.addBodyParameter(PARAM_CHANNEL, SystemUtil.getUmengChannel());
        lRequestParams.addBodyParameter(PARAM_VERSION, SystemUtil.getMetaValue("sino_api_version"));
        lRequestParams.addBodyParameter(PARAM_DEVICE, SystemUtil.getOnlyFlag());
        LogUtil.i(TAG, "---->>> request " + lRequestParams);

        x.http().post(lRequestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String aResult) {
                LogUtil.i(TAG, "---->>> " + lTag + " onSuccess " + aResult);
                // JsonUtil returns null for an empty or unparseable body, and that case gets the
                // same onFail(tag, null) as a network error.
                ServerResultBean lResultBean = JsonUtil.parse(aResult, ServerResultBean.class);
                if (lResultBean == null) {
                    mCallback.onFail(lTag, null);
                } else if (lResultBean.isSuccess()) {
                    // The data part may be absent, and then the third argument is null even though
                    // the request succeeded.
                    mCallback.onSuccess(lTag, lResultBean, JsonUtil.parse(lResultBean.getData(), mResultClass));
                } else {
                    // The server answered, but its flag was not FLAG_SUCCESS, so the bean is
                    // handed on for its message.
                    mCallback.onFail(lTag, lResultBean);
                }
            }

            @Override
            public void onError(Throwable aEx, boolean aIsOnCallback) {
                LogUtil.e(TAG, aEx);
                // An exception thrown by our own onSuccess callback is not a failed request.
                if (!aIsOnCallback) {
                    mCallback.onFail(lTag, null);
                }
            }

            // A cancelled request calls neither onSuccess nor onFail, so the caller hears nothing.
            @Override
            public void onCancelled(CancelledException aEx) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * No call in this class passes anything in the trailing Object parameters.
     */
    public interface ICallback {

        /**
         * @param aIServerDataBean the answer's data parsed into the result class, null when it had none
         */
        void onSuccess(String aTag, ServerResultBean aServerResultBean, IServerDataBean aIServerDataBean, Object... aObjects);

        /**
         * @param aServerResultBean the answer with its failure flag, or null when no answer came
         */
        void onFail(String aTag, ServerResultBean aServerResultBean, Object... aObjects);
    }
}
