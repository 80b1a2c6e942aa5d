/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The HMS agent: init and connect succeed; there is never an update to offer on this machine.
 */
public final class HMSAgent {

    private static final String TAG = "HMSAgent";

    private HMSAgent() {
    }

    public static boolean init(Application aApplication) {
        Log.i(TAG, "init " + aApplication.getPackageName());
        return true;
    }

    /**
     * The handler hears result 0 (connected) once the caller's current message is done.
     */
    public static void connect(Activity aActivity, final DefaultConnectHandler aHandler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                aHandler.onConnect(0);
            }
        });
    }

    public static void checkUpdate(Activity aActivity) {
        Log.i(TAG, "checkUpdate: no update");
    }
}
