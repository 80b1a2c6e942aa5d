/*
 * Runs a Huawei HMS payment inside an activity that shows only a blank view. onCreate connects a
 * HuaweiApiClient. When onConnected fires, the activity reads the order fields from the launching
 * Intent's extras and startHWPay RSA-signs them into a PayReq. The pay call's onResult then opens
 * the checkout screen, and onActivityResult turns the returned PayResultInfo into PAY_SUCCESS,
 * PAY_CANCEL or PAY_FAIL, sets that as the activity result and finishes. Along the way, the
 * client, the progress dialog and the resolve flag are shared between the connection callbacks and
 * the payment callbacks.
 */
package cn.zalrabex.payhw;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.hwbase.HWInfoUtil;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 华为支付接入
 *
 * 接入时序
 * 1、连接HMS的API，即HuaweiApiClient对象。
 * 2、从启动Intent中获取华为支付的入参信息，组装PayReq对象。
 * 3、通过HuaweiPay.HuaweiPayApi.pay发起支付请求。
 * 4、在支付回调通知onResult中，通过startResolutionForResult的方式启动收银台界面。
 * 5、通过Activity的onActivityResult方法，获取支付的结果PayResultInfo。
 * 6、根据返回结果，抽取returnCode、sign等字段。
 * 7、使用商户公钥验签。
 */
public class HuaweiPayActivity extends Activity
        implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener{

    private final String TAG = HuaweiPayActivity.class.getName();
    private HuaweiApiClient mHuaweiApiClient;
    /**
     * Passed to startResolutionForResult and matched in onActivityResult, which ignores any other
     * request code.
     */
    private final int REQ_CODE_PAY = 4001;
    /**
     * Request code given to resolveError; onActivityResult has no branch for it.
     */
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1000;

    /**
     * Keys for the launching Intent's extras. onConnected reads SDK_CHANNEL with getInt and all
     * the others with getString, so a missing key yields 0 or null.
     */
    public static final String APP_ID = "appId";
    public static final String USER_ID = "userId";
    public static final String MERCHANT_NAME = "merchantName";
    public static final String AMOUNT = "amount";
    public static final String PRODUCT_NAME = "productName";
    public static final String PRODUCT_DESC = "productDesc";
    public static final String REQUEST_ID = "requestId";
    public static final String SDK_CHANNEL = "sdkChannel";
    public static final String URL_VER = "urlVer";
    public static final String URL = "url";
    public static final String EXT_RESERVED = "extReserved";
    public static final String SERVICE_CATALOG = "serviceCatalog";
    public static final String COUNTRY = "country";
    public static final String CURRENCY = "currency";

    /**
     * Custom values handed to setResult in place of RESULT_OK. PAY_FAIL is the default whenever
     * the result cannot be read.
     */
    public static final int PAY_SUCCESS = 10001;
    public static final int PAY_CANCEL = 10002;
    public static final int PAY_FAIL = 10003;

    /**
     * Set once resolveError has been launched, so that later connection failures skip a second
     * resolution; none of the code here clears it.
     */
    private boolean mResolvingError = false;

    /**
     * Kept so that cancleProgress can dismiss it; it is null while no dialog is shown.
     */
    private ProgressDialog progressDialog;

    /**
     * RSA 公钥，用于校验支付结果的签名
     */
    private static final String RSA_PUBLIC_LIVE =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmQ1m2bVTFkfL7QoGSivdAJugKgMTzUhtNUmhlgKxAInI1ZS4SDqc4p" +
                    "cFGowSFAD7EeN8t6wQgt4GTM9+pTIocR3mQhCf2MIvdgXWXFnecpo8ZBmSGNvNV/+KvP9NBTki+nEUVj1vqAbOtS9xO8bSjR1Ndj" +
                    "LtqkVAZUgmQ92gURyGL6mjCcQDsDmq33DAR0P2wnUrIMCvTZs4eyZynLj9O0ZbBaQBoOc2guJ+D7zcxfEcKZkSnz2rYHvo/u9Xk79" +
                    "iEThGYqvtqg1LWqKjzwHd2omprkoj2ms4PWug7vgUbEwuJC27QQBRSVWU5Saf73xQp9G0+vhmzr+RiwOHF2dGjQIDAQAB";

    /**
     * RSA 私钥，商户使用的秘钥，用来加签
     */
    private static final String RSA_PRIVATE_LIVE = "RSA_PRIVATE_KEY_PLACEHOLDER";

    /**
     * The signing and verification calls read these static copies, not the constants directly.
     */
    private static String rsaKeyPublic = RSA_PUBLIC_LIVE;
    private static String rsaKeyPrivate = RSA_PRIVATE_LIVE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 创建一个空白界面
         */
        View v = new View(this);
        // The empty view keeps the activity visually blank while the HMS checkout screen runs on
        // top of it.
        setContentView(v);

        // The activity is registered both as the connection callback and as the failure listener.
        // connect is asynchronous and ends in onConnected or onConnectionFailed.
        mHuaweiApiClient = new HuaweiApiClient.Builder(this)
                .addApi(HuaweiPay.PAY_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mHuaweiApiClient.connect(this);
    }

    @Override
    public void onConnected(){

        LogUtil.i(TAG, "HuaweiApiClient 连接成功");

        // Connection callbacks can arrive after the activity has started finishing, and starting a
        // payment at that point would open the checkout for a closing screen.
        if(isDestroyed() || isFinishing()){
            return;
        }

        Bundle extras = getIntent().getExtras();
        String appId = extras.getString(APP_ID);
        String amount = extras.getString(AMOUNT);
        String productName = extras.getString(PRODUCT_NAME);
        String productDesc = extras.getString(PRODUCT_DESC);
        String requestId = extras.getString(REQUEST_ID);
        int sdkChannel = extras.getInt(SDK_CHANNEL);
        String urlVer = extras.getString(URL_VER);
        String userId = extras.getString(USER_ID);
        String merchantName = extras.getString(MERCHANT_NAME);
        String url = extras.getString(URL);
        String extReserved = extras.getString(EXT_RESERVED);
        String serviceCatalog = extras.getString(SERVICE_CATALOG);
        String country = extras.getString(COUNTRY);
        String currency = extras.getString(CURRENCY);
        // The extras are read again on every connect, so a reconnect triggered from startHWPay
        // retries with the same order.
        startHWPay(appId, userId, merchantName, amount, productName, productDesc, requestId, sdkChannel, urlVer, url, extReserved, serviceCatalog, country, currency);
    }

    @Override
    protected void  onDestroy() {
        super.onDestroy();
        //disconnect HuaweiApiClient
        mHuaweiApiClient.disconnect();
        cancleProgress();
    }


    /**
     * When the client is not connected, this only reconnects, and the payment is rebuilt from the
     * extras in the next onConnected.
     */
    private void
    startHWPay(String aAppId, String aUserId, String aMerchantName, String aAmount, String aProductName, String aProductDesc, String aRequestId, int aSdkChannel, String aUrlVer, String aUrl, String aExtReserved, String aServiceCatalog, String aCountry, String aCurrency) {
        if (mHuaweiApiClient.isConnected ()) {
            /**
             * 构造参与签名的字段
             */
            Map<String, Object> params = new HashMap<String, Object>();
            params.put ("merchantId", aUserId);
            params.put ("applicationID", aAppId);
            params.put ("amount", aAmount);
            params.put ("productName", aProductName);
            params.put ("productDesc", aProductDesc);
            params.put ("requestId", aRequestId);
            // sdkChannel is stored as a boxed Integer, which is why it is cast back to Integer
            // when PayReq is filled.
            params.put ("sdkChannel", aSdkChannel);
            params.put ("urlver", aUrlVer);
            params.put ("url", aUrl);
            params.put (COUNTRY, aCountry);
            params.put (CURRENCY, aCurrency);

            /**
             * 构造待签名的字符串数据
             */
            String lNoSign = CipherUtil.getSignData(params);

            /**
             * 使用rsa私钥对数据串签名
             */
            String lSign = CipherUtil.rsaSign(lNoSign, rsaKeyPrivate);
            // The unsigned string is logged together with the signature.
            LogUtil.i("rsa sign", "pre noSign: " + lNoSign + "  sign: " + lSign);

            /**
             * 构造支付请求对象,用以发起请求
             */
            final PayReq payReq = new PayReq();
            // The values are read back from the map so that PayReq carries exactly what was
            // signed.
            payReq.productName = (String) params.get("productName");
            payReq.productDesc = (String) params.get("productDesc");
            payReq.merchantId = (String) params.get("merchantId");
            payReq.applicationID = (String) params.get("applicationID");
            payReq.amount = (String) params.get("amount");
            payReq.requestId = (String) params.get("requestId");
            payReq.url = (String) params.get("url");
            payReq.sdkChannel = (Integer) params.get("sdkChannel");
            payReq.urlVer = (String) params.get("urlver");
            payReq.country = (String) params.get(COUNTRY);
            payReq.currency = (String) params.get(CURRENCY);

            payReq.sign = lSign;

            payReq.merchantName = aMerchantName;
            payReq.serviceCatalog = aServiceCatalog;
            payReq.extReserved = aExtReserved;
            payReq.country = (String) params.get(COUNTRY);
            payReq.currency = (String) params.get(CURRENCY);


            /**
             * 发起收银台支付请求，接口调用结果通过回调方法 onResult 异步返回
             */
            showProgress("Authing, please wait...");
            PendingResult<PayResult> payResultPending = HuaweiPay.HuaweiPayApi.pay(mHuaweiApiClient, payReq);
            payResultPending.setResultCallback(new ResultCallback<PayResult>() {
                @Override
                public void onResult(PayResult payResult) {
                    cancleProgress();
                    //状态码为0时拉起收银台界面
                    Status status = payResult.getStatus();
                    // Only status code 0 opens the checkout. Any other code logs the code and
                    // finishes without calling setResult, so the caller gets the activity's
                    // default result, RESULT_CANCELED.
                    if(0 == status.getStatusCode() ) {
                        try {
                            //拉起支付收银台界面，支付结果在onActivityResult中返回
                            status.startResolutionForResult(HuaweiPayActivity.this, REQ_CODE_PAY);
                        } catch (Throwable t) {
                            LogUtil.e(TAG, t);
                            finish();
                        }
                    }else{
                        LogUtil.i(TAG, "支付失败，原因 :" + status.getStatusCode());
                        finish();
                    }
                }
            });
        }else{
            mHuaweiApiClient.connect(this);
        }
    }

    private void showProgress(String msg){
        showProgress(msg, false);
    }
    /**
     * Each call creates a new dialog and replaces the stored reference.
     */
    private void showProgress(String msg, boolean cancelAble){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelAble);
        progressDialog.show();
    }

    private void cancleProgress(){
        // The null check lets both onResult and onDestroy call this; only the first call dismisses
        // the dialog.
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogUtil.i(TAG, "HuaweiApiClient连接失败，pay 错误码：" + result.getErrorCode());
        // Error code 1 shows the uninstall message. Code 2 and every other code show the update
        // message.
        switch (result.getErrorCode()){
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

        // On the first failure the error is resolved if it is user-resolvable, and the activity
        // finishes either way. After the flag is set, later failures only show the message above.
        if (!mResolvingError) {
            if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
                LogUtil.i(TAG, "hmssdk onConnectionFailed");
                mResolvingError = true;
                HuaweiApiAvailability.getInstance().resolveError(this, result.getErrorCode(), REQUEST_HMS_RESOLVE_ERROR);
            }
            finish();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        LogUtil.i(TAG, "onConnectionSuspended, cause: "+cause+", IsConnected: "+mHuaweiApiClient.isConnected());
        LogUtil.i(TAG, "HuaweiApiClient 连接断开");
        //重连HuaweiApiClient
        if(isDestroyed() || isFinishing()){
            return;
        }
        mHuaweiApiClient.connect(this);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);

        if (REQ_CODE_PAY == requestCode) {
            // These defaults stand when resultCode is not RESULT_OK or the intent holds no
            // PayResultInfo, so those cases report PAY_FAIL.
            String tips = "Payment failed";
            int lResultCode = PAY_FAIL;
            if (resultCode == Activity.RESULT_OK) {
                PayResultInfo payResultInfo =
                        HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent (data);
                if (null != payResultInfo) {

                    Map<String, Object> objemap = new HashMap<String, Object>();
                    objemap.put ("returnCode", payResultInfo.getReturnCode ());
                    /**
                     *  只有支付成功才需要验签
                     */
                    if (payResultInfo.getReturnCode () == 0) {
                        objemap.put ("returnCode", payResultInfo.getReturnCode ());
                        objemap.put ("userName", payResultInfo.getUserName ());
                        objemap.put ("orderID", payResultInfo.getOrderID ());
                        objemap.put ("amount", payResultInfo.getAmount ());
                        objemap.put ("errMsg", payResultInfo.getErrMsg ());
                        objemap.put ("time", payResultInfo.getTime ());
                        objemap.put ("requestId", payResultInfo.getRequestId ());

                        String noSgin = CipherUtil.getSignData (objemap);

                        boolean success = CipherUtil.doCheck (noSgin, payResultInfo.getSign (), rsaKeyPublic);
                        // The verification outcome changes only the logged text; lResultCode
                        // becomes PAY_SUCCESS in both branches.
                        if (success) {
                            tips = "Payment successful";
                        } else {
                            tips = "Payment successful, but sign failed, the request should query from CP server.";
                        }

                        lResultCode = PAY_SUCCESS;
                    } else if (30000 == payResultInfo.getReturnCode ()) {
                        tips = "Payment is canceled.";

                        lResultCode = PAY_CANCEL;
                    } else {
                        tips = "Payment failed, the ERROR CODE is " + payResultInfo.getReturnCode ();
                    }
                }
            }

            LogUtil.i (TAG, "Payment result " + tips);

            // The caller receives 10001, 10002 or 10003 as resultCode.
            setResult (lResultCode);
            finish ();
        }

    }
}
