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
 * HUAWEI pay. This stand-in is no billing service: every payment answers unpaid.
 */
public final class HuaweiPay {

    public static final String PAY_API = "HuaweiPay.PAY_API";

    /**
     * The status and return code of a payment that was not made.
     */
    public static final int STATUS_UNPAID = 30000;

    public static HuaweiPayApi HuaweiPayApi = new HuaweiPayApi() {
        @Override
        public PendingResult<PayResult> pay(HuaweiApiClient aClient, PayReq aPayReq) {
            return new PendingResult<>(new PayResult(new Status(STATUS_UNPAID)));
        }

        @Override
        public PayResultInfo getPayResultInfoFromIntent(Intent aIntent) {
            return new PayResultInfo(STATUS_UNPAID, null, null, null, null, null, null, null);
        }
    };

    private HuaweiPay() {
    }
}
