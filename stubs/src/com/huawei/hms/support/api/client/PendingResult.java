/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

/**
 * The answer of an HMS call, handed to its callback on the main thread after the caller's
 * current message.
 */
public class PendingResult<R> {

    private final R mResult;

    public PendingResult(R aResult) {
        mResult = aResult;
    }

    public void setResultCallback(final ResultCallback<R> aCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                aCallback.onResult(mResult);
            }
        });
    }
}
