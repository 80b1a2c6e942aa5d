/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

/**
 * HUAWEI pay. This stand-in is no billing service: a payment opens the stand-in cashier
 * {@link PayCashierActivity}, which always answers unpaid.
 */
public final class HuaweiPay {

    public static final String PAY_API = "HuaweiPay.PAY_API";

    /**
     * The cashier's return code of a payment that was not made.
     */
    public static final int STATUS_UNPAID = 30000;

    /**
     * The cashier's result intent carries its return code under this key.
     */
    public static final String EXTRA_RETURN_CODE = "returnCode";

    public static HuaweiPayApi HuaweiPayApi = new HuaweiPayApi() {
        @Override
        public PendingResult<PayResult> pay(HuaweiApiClient aClient, PayReq aPayReq) {
            return new PendingResult<>(new PayResult(new Status(0, PayCashierActivity.class)));
        }

        @Override
        public PayResultInfo getPayResultInfoFromIntent(Intent aIntent) {
            return new PayResultInfo(aIntent.getIntExtra(EXTRA_RETURN_CODE, -1), null, null, null, null, null, null, null);
        }
    };

    private HuaweiPay() {
    }
}
