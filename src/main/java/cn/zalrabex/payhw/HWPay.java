/*
 * Starts HuaweiPayActivity for a result, passing the order details as intent extras, and maps the
 * returned result code onto JPayListener callbacks. One lazily created instance is shared through
 * getInstance. Callers run doHWPay first, then hand the result code for that launch to
 * confirmPayResult.
 */
package cn.zalrabex.payhw;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.zalrabex.paybase.JPayListener;

public class HWPay {

    private static final String TAG = HWPay.class.getName();

    private static HWPay mHWPay;

    private static final int REQUEST_CODE = 1236;

    private HWPay() {
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads from each creating one.
     */
    public static HWPay getInstance() {
        if (mHWPay == null) {
            synchronized (HWPay.class) {
                if (mHWPay == null) {
                    mHWPay = new HWPay();
                }
            }
        }
        return mHWPay;
    }

    public void doHWPay(Activity aActivity, String aAppId, String aUserId, String aMerchantName, String aAmount, String aProductName, String aProductDesc, String aRequestId, int aSdkChannel, String aUrlVer, String aUrl, String aExtReserved, String aServiceCatalog, String aCountry, String aCurrency) {
        // Every string argument must be non-empty and the activity non-null, otherwise it only
        // logs and returns, so no screen opens and no listener hears of it; aSdkChannel is
        // unchecked.
        if (aActivity == null || TextUtils.isEmpty(aAmount) || TextUtils.isEmpty(aUserId) || TextUtils.isEmpty(aMerchantName) || TextUtils.isEmpty(aAppId) || TextUtils.isEmpty(aProductName) || TextUtils.isEmpty(aProductDesc) || TextUtils.isEmpty(aRequestId) || TextUtils.isEmpty(aUrlVer) || TextUtils.isEmpty(aUrl) || TextUtils.isEmpty(aExtReserved) || TextUtils.isEmpty(aServiceCatalog) || TextUtils.isEmpty(aCountry) || TextUtils.isEmpty(aCurrency)) {
            Log.i(TAG, "参数异常");
            return;
        }
        Intent intent = new Intent(aActivity, HuaweiPayActivity.class);
        intent.putExtra("appId", aAppId);
        intent.putExtra("amount", aAmount);
        intent.putExtra("productName", aProductName);
        intent.putExtra("productDesc", aProductDesc);
        intent.putExtra("requestId", aRequestId);
        intent.putExtra("sdkChannel", aSdkChannel);
        intent.putExtra("urlVer", aUrlVer);
        intent.putExtra("userId", aUserId);
        intent.putExtra("merchantName", aMerchantName);
        intent.putExtra("url", aUrl);
        intent.putExtra("extReserved", aExtReserved);
        intent.putExtra("serviceCatalog", aServiceCatalog);
        intent.putExtra("country", aCountry);
        intent.putExtra("currency", aCurrency);
        // The outcome returns to aActivity's onActivityResult under request code 1236.
        aActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Returns true only for the three listed codes, even when aJPayListener is null; any other
     * code, such as 0, returns false and calls nothing.
     */
    public boolean confirmPayResult(int aResultCode, JPayListener aJPayListener) {
        boolean isConfirmPayResult = false;
        // 10001 = success, 10002 = cancelled, 10003 = failed
        if (aResultCode == 10001
                || aResultCode == 10002
                || aResultCode == 10003) {
            isConfirmPayResult = true;
        }
        if (isConfirmPayResult && aJPayListener != null) {
            if (aResultCode == 10001) {
                aJPayListener.onPaySuccess();
            } else if (aResultCode == 10002) {
                aJPayListener.onPayCancel();
            } else {
                // Only 10003 reaches here, and its message is null, so DefaultGenericPayListener
                // logs "aMessage = null".
                aJPayListener.onPayError(aResultCode, null);
            }
        }
        return isConfirmPayResult;
    }

}
