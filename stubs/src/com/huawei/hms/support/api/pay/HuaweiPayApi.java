/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.pay.PayReq;

public interface HuaweiPayApi {

    PendingResult<PayResult> pay(HuaweiApiClient aClient, PayReq aPayReq);

    PayResultInfo getPayResultInfoFromIntent(Intent aIntent);
}
