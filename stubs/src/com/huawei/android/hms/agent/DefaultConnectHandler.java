/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.android.hms.agent;

import android.util.Log;

/**
 * Hears the result of HMSAgent.connect and logs it.
 */
public class DefaultConnectHandler {

    public void onConnect(int aResult) {
        Log.i("HMSAgent", "connect result " + aResult);
    }
}
