/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.client.Status;

public class PayResult {

    private final Status mStatus;

    public PayResult(Status aStatus) {
        mStatus = aStatus;
    }

    /**
     * 0 means the cashier screen can be opened through the status' resolution.
     */
    public Status getStatus() {
        return mStatus;
    }
}
