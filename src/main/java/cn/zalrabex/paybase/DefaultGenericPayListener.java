/*
 * Fallback JPayListener that shows the shared success or failure string through InfoUtil, and only
 * logs pending and cancelled payments.
 */
package cn.zalrabex.paybase;

import cn.zalrabex.baseframe.utils.InfoUtil;
import cn.zalrabex.baseframe.utils.LogUtil;

public class DefaultGenericPayListener implements JPayListener {
    public static final String TAG = DefaultGenericPayListener.class.getName();

    @Override
    public void onPaySuccess() {
        InfoUtil.show(R.string.pay_succeed);
    }

    @Override
    public void onPayError(int aErrorCode, String aMessage) {
        // The code and message are only logged, so the user sees the same generic failure text for
        // every error.
        LogUtil.i(TAG, "aErrorCode = " + aErrorCode + ", aMessage = " + aMessage);
        InfoUtil.show(R.string.pay_faild);
    }

    @Override
    public void onPayDealing() {
        LogUtil.i(TAG, "支付处理中");
    }

    @Override
    public void onPayCancel() {
        LogUtil.i(TAG, "支付取消");
    }

}
