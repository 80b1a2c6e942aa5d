/*
 * Keeps the inherited payment behavior but routes fastToBug to LockBuyManager.requestBug with the
 * activity and the fixed channel string.
 */
package cn.zalrabex.bilingualismblessings.model;

import android.app.Activity;

import cn.zalrabex.basebilingualismblessings.toolkit.LockBuyManager;
import cn.zalrabex.payhw.HuaweiPayStrategy;

/**
 * 华为支付策略
 */
public class PayStrategy extends HuaweiPayStrategy {
    /**
     * 快速发起购买请求
     * @param aActivity 支付发起页活动对象
     */
    @Override
    public void fastToBug(Activity aActivity) {
        LockBuyManager.getInstance().requestBug(aActivity, "huaweipay");
    }
}
