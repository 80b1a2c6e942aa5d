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

public interface HuaweiIdApi {

    PendingResult<SignInResult> signIn(Activity aActivity, HuaweiApiClient aClient);

    PendingResult<SignOutResult> signOut(HuaweiApiClient aClient);

    SignInResult getSignInResultFromIntent(Intent aIntent);
}
