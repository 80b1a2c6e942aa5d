/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

public class SignInResult {

    private final Status mStatus;
    private final SignInHuaweiId mAccount;
    private final Intent mData;

    public SignInResult(Status aStatus, SignInHuaweiId aAccount, Intent aData) {
        mStatus = aStatus;
        mAccount = aAccount;
        mData = aData;
    }

    public boolean isSuccess() {
        return mStatus.getStatusCode() == 0;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return mAccount;
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * The screen that lets the user sign in or authorize, or null.
     */
    public Intent getData() {
        return mData;
    }
}
