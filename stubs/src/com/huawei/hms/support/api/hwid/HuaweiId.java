/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.support.api.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

/**
 * HUAWEI ID sign-in. The device's account is given by system properties:
 * hms.account.openid (required for a signed-in account), hms.account.name, hms.account.gender
 * and hms.account.photo. Without an openid the answer is "not signed in" (2001) with no screen
 * to sign in on.
 */
public final class HuaweiId {

    public static final String SIGN_IN_API = "HuaweiId.SIGN_IN_API";

    public static final int STATUS_NOT_SIGNED_IN = 2001;

    public static HuaweiIdApi HuaweiIdApi = new HuaweiIdApi() {
        @Override
        public PendingResult<SignInResult> signIn(Activity aActivity, HuaweiApiClient aClient) {
            return new PendingResult<>(deviceAccountResult());
        }

        @Override
        public PendingResult<SignOutResult> signOut(HuaweiApiClient aClient) {
            return new PendingResult<>(new SignOutResult(new Status(0)));
        }

        @Override
        public SignInResult getSignInResultFromIntent(Intent aIntent) {
            return deviceAccountResult();
        }
    };

    private HuaweiId() {
    }

    private static SignInResult deviceAccountResult() {
        String lOpenId = System.getProperty("hms.account.openid");
        if (lOpenId == null || lOpenId.isEmpty()) {
            return new SignInResult(new Status(STATUS_NOT_SIGNED_IN), null, null);
        }
        SignInHuaweiId lAccount = new SignInHuaweiId(System.getProperty("hms.account.name", ""), lOpenId,
                Integer.parseInt(System.getProperty("hms.account.gender", "0")), System.getProperty("hms.account.photo", ""));
        return new SignInResult(new Status(0), lAccount, null);
    }
}
