/*
 * Tracks whether the purchase unlock is owned and runs the purchase flow, notifying observers with
 * a Result value at each outcome. mBuyState becomes 1 once bought. Outside the HUAWEI channel it
 * is read from and written to SPManager key b; in that channel it comes from a server request
 * instead. requestBug asks the server for order data and hands it to the IPayStrategy from the
 * app's config adapter, and mPayListener records success. checkActivityResult forwards activity
 * results to the same strategy and listener, and initBuyView separately sizes and fills a purchase
 * screen's image and button.
 */
package cn.zalrabex.basebilingualismblessings.toolkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalrabex.basebilingualismblessings.bs.App;
import cn.zalrabex.baseframe.data.SPManager;
import cn.zalrabex.baseframe.frame.ObservableDefault;
import cn.zalrabex.baseframe.frame.ServerManagerConfig;
import cn.zalrabex.baseframe.server.ServerManagerPlus;
import cn.zalrabex.baseframe.server.entity.IServerDataBean;
import cn.zalrabex.baseframe.server.entity.ServerResultBean;
import cn.zalrabex.baseframe.utils.InfoUtil;
import cn.zalrabex.baseframe.utils.LogUtil;
import cn.zalrabex.exframe.server.ServerDataBean;
import cn.zalrabex.paybase.DefaultGenericPayListener;
import cn.zalrabex.paybase.IPayStrategy;
import cn.zalrabex.paybase.JPayListener;
import cn.zalrabex.paybase.entity.PayServerDataBean;

import java.util.HashMap;
import java.util.Map;

public class LockBuyManager extends ObservableDefault {

    public static final String TAG = LockBuyManager.class.getName();

    private static LockBuyManager mInstance;

    /**
     * Created once per manager from the config adapter; every pay call in this class goes through
     * it.
     */
    private IPayStrategy mPayStrategy;

    /**
     * 0 其他状态 1 已经购买状态
     */
    private int mBuyState;

    private LockBuyManager() {
        // App.getInstance must already be available, since the constructor reads the config
        // adapter from it.
        mPayStrategy = App.getInstance().getConfigAdapter().getPayStrategyNewInstance();
        // Outside the HUAWEI channel the stored state is loaded at construction. In that channel
        // the server is queried only when requestUnLock is called.
        if (!"HUAWEI".equals(App.CHANNEL)) {
            requestUnLock();
        }
    }

    public static LockBuyManager getInstance() {
        if (mInstance == null) {
            synchronized (LockBuyManager.class) {
                if (mInstance == null) {
                    mInstance = new LockBuyManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * 初始化购买界面
     *
     * @param aBuyFrameView                  购买界面的控件Frame
     * @param aBgImageView                   背景图ImageView
     * @param aBgImage                       背景Bitmap资源id
     * @param aBgImageWDimenRes              背景图宽度资源id（0为不设置）
     * @param aBgImageHDimenRes              背景图高度资源id（0为不设置）
     * @param aBuyTextView                   购买按钮TextView
     * @param aBuyTextBg                     购买按钮Bitmap资源id
     * @param aBuyText                       购买按钮String资源id
     * @param aBuyTextWDimenRes              购买按钮宽度资源id（0为不设置）
     * @param aBuyTextHDimenRes              购买按钮高度资源id（0为不设置）
     * @param aBuyTextMarginBottomDimenRes   购买按钮距离底部距离资源id
     * @return 购买按钮
     */
    public TextView initBuyView(View aBuyFrameView, int aBgImageView, int aBgImage,
                                int aBgImageWDimenRes, int aBgImageHDimenRes,
                                int aBuyTextView, int aBuyTextBg, int aBuyText,
                                int aBuyTextWDimenRes, int aBuyTextHDimenRes, int aBuyTextMarginBottomDimenRes) {
        // Views are looked up by id inside aBuyFrameView. Both casts to
        // RelativeLayout.LayoutParams require each view's parent to be a RelativeLayout.
        ImageView lImageView = (ImageView) aBuyFrameView.findViewById(aBgImageView);

        Context lContext = aBuyFrameView.getContext();
        // The size changes only when both ids are positive; a 0 in either one keeps the layout's
        // own size.
        if (aBgImageWDimenRes > 0 && aBgImageHDimenRes > 0) {
            RelativeLayout.LayoutParams lImageLayoutParams = (RelativeLayout.LayoutParams) lImageView.getLayoutParams();
            lImageLayoutParams.width = (int) lContext.getResources().getDimension(aBgImageWDimenRes);
            lImageLayoutParams.height = (int) lContext.getResources().getDimension(aBgImageHDimenRes);
            lImageView.setLayoutParams(lImageLayoutParams);
        }
        lImageView.setImageResource(aBgImage);

        TextView lBuyView = (TextView) aBuyFrameView.findViewById(aBuyTextView);
        RelativeLayout.LayoutParams lLayoutParams = (RelativeLayout.LayoutParams) lBuyView.getLayoutParams();
        if (aBuyTextWDimenRes > 0 && aBuyTextHDimenRes > 0) {
            lLayoutParams.width = (int) lContext.getResources().getDimension(aBuyTextWDimenRes);
            lLayoutParams.height = (int) lContext.getResources().getDimension(aBuyTextHDimenRes);
        }
        // The bottom margin is always applied, and the other three margins are set to 0,
        // overriding any layout values.
        lLayoutParams.setMargins(0, 0, 0, (int) lContext.getResources().getDimension(aBuyTextMarginBottomDimenRes));
        lBuyView.setLayoutParams(lLayoutParams);
        lBuyView.setBackgroundResource(aBuyTextBg);
        lBuyView.setText(aBuyText);

        return lBuyView;
    }

    /**
     * 初始化购买界面
     *
     * @param aBuyFrameView                  购买界面的控件Frame
     * @param aBgImageView                   背景图ImageView
     * @param aBgImage                       背景Bitmap资源id
     * @param aBuyTextView                   购买按钮TextView
     * @param aBuyTextBg                     购买按钮Bitmap资源id
     * @param aBuyText                       购买按钮String资源id
     * @param aBuyTextMarginBottomDimenRes   购买按钮距离底部距离资源id
     * @return 购买按钮
     */
    public TextView initBuyView(View aBuyFrameView, int aBgImageView, int aBgImage,
                                int aBuyTextView, int aBuyTextBg, int aBuyText,
                                int aBuyTextMarginBottomDimenRes) {

        // Passes 0 for all four size ids, so only the bottom margin, images and text are applied.
        return initBuyView(aBuyFrameView, aBgImageView, aBgImage, 0, 0, aBuyTextView, aBuyTextBg, aBuyText, 0, 0, aBuyTextMarginBottomDimenRes);
    }

    public void requestUnLock() {
        if (!"HUAWEI".equals(App.CHANNEL)) {
            SPManager lSPManager = new SPManager();
            // Restores the value that onPaySuccess saves under key b.
            mBuyState = lSPManager.getInt("b");
            lSPManager.destroy();
        } else {
            ServerManagerPlus lServerManagerPlus = new ServerManagerPlus(new ServerManagerPlus.ICallback() {
                @Override
                public void onSuccess(String aTag, ServerResultBean aServerResultBean, IServerDataBean aIServerDataBean, Object... aObjects) {
                    ServerDataBean aServerDataBean = null;
                    if (aIServerDataBean instanceof ServerDataBean) {
                        aServerDataBean = (ServerDataBean) aIServerDataBean;
                    }
                    LogUtil.i(TAG, "---------->>>> onSuccess aServerDataBean = " + aServerDataBean);
                    // Observers hear only about a real change. A reply equal to the current state,
                    // or one that is not a ServerDataBean, is ignored.
                    if (aServerDataBean != null && mBuyState != aServerDataBean.getIs_buy()) {
                        mBuyState = aServerDataBean.getIs_buy();
                        updateObserver(Result.REQUEST_BUY_STATE_CHANGE);
                    }
                }

                @Override
                public void onFail(String aTag, ServerResultBean aServerResultBean, Object... aObjects) {
                    LogUtil.i(TAG, "---------->>>> onFail aServerResultBean = " + aServerResultBean);
                }
            });
            lServerManagerPlus.request(4, null);
        }
    }


    public int getBuyState() {
        return mBuyState;
    }

    public boolean setBuyState(int aBuyState) {
        // Returns false for every input and stores nothing.
        return false;
    }

    public void fastToBug(Activity aActivity) {
        mPayStrategy.fastToBug(aActivity);
    }

    public void requestBug(final Activity aActivity, final String aPayType) {
        Map<String, String> lParams = new HashMap<>();
        // The pay type is sent under the parameter name at index 5 of DATA_PARAMS.
        lParams.put(ServerManagerConfig.DATA_PARAMS[5], aPayType);

        ServerManagerPlus lServerManager = new ServerManagerPlus(new ServerManagerPlus.ICallback() {
            @Override
            public void onSuccess(String aTag, ServerResultBean aServerResultBean, IServerDataBean aIServerDataBean, Object... aObjects) {
                PayServerDataBean aServerDataBean = null;
                if (aIServerDataBean instanceof PayServerDataBean) {
                    aServerDataBean = (PayServerDataBean) aIServerDataBean;
                }
                LogUtil.i(TAG, "---------->>>> fastToBug onSuccess aServerDataBean = " + aServerDataBean);
                // The strategy receives the order data and mPayListener, so the outcome arrives in
                // onPaySuccess or onPayCancel. aServerDataBean is null here when the reply is not
                // a PayServerDataBean.
                mPayStrategy.doPay(aActivity, aPayType, aServerDataBean, mPayListener);
            }

            @Override
            public void onFail(String aTag, ServerResultBean aServerResultBean, Object... aObjects) {
                LogUtil.i(TAG, "---------->>>> fastToBug onFail aServerResultBean = " + aServerResultBean);
                // Flag 101001 is reported as NOT_LOGIN. Flag 102002 marks the item as bought in
                // memory only, without writing storage, and reports ALREADY_BUY. Any other flag,
                // or a null result, is only logged.
                if (aServerResultBean != null) {
                    if (aServerResultBean.getFlag() == 101001) {
                        updateObserver(Result.NOT_LOGIN);
                    } else if (aServerResultBean.getFlag() == 102002) {
                        mBuyState = 1;
                        updateObserver(Result.ALREADY_BUY);
                    }
                }
            }
        }).changeResultClass(PayServerDataBean.class);
        lServerManager.request(5, lParams);
    }

    private JPayListener mPayListener = new DefaultGenericPayListener() {
        @Override
        public void onPaySuccess() {
            super.onPaySuccess();
            // The in-memory state is set first, so observers that read getBuyState on PAY_SUCCESS
            // see 1. Storage is written only outside the HUAWEI channel, because in that channel
            // requestUnLock reads the state from the server.
            mBuyState = 1;
            if (!"HUAWEI".equals(App.CHANNEL)) {
                SPManager lSPManager = new SPManager();
                lSPManager.applyInt("b", mBuyState);
                lSPManager.destroy();
            }
            updateObserver(Result.PAY_SUCCESS);
        }

        @Override
        public void onPayCancel() {
            // Since setBuyState returns false, a cancel goes to the default listener's handling.
            if (setBuyState(1)) {
                InfoUtil.showTmp("取消支付，Debug临时解锁");
                updateObserver(Result.PAY_SUCCESS);
            } else {
                super.onPayCancel();
            }
        }
    };


    public enum Result {
        REQUEST_BUY_STATE_CHANGE, NOT_LOGIN, ALREADY_BUY, PAY_SUCCESS;


    }

    public boolean checkActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes mPayListener, so a payment completed through an activity result updates the state
        // the same way as one started by requestBug.
        return mPayStrategy.checkActivityResult(requestCode, resultCode, data, mPayListener);
    }

}
