/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.util.Log;

/**
 * There is no HMS package on this machine to update or reinstall, so no error can be resolved
 * by the user.
 */
public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int aErrorCode) {
        return false;
    }

    public void resolveError(Activity aActivity, int aErrorCode, int aRequestCode) {
        Log.i("HMSAgent", "resolveError " + aErrorCode + ": nothing to resolve");
    }
}
