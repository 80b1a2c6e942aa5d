/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;

/**
 * A status code (0 is success) with the screen that resolves it, if there is one.
 */
public class Status {

    private final int mStatusCode;
    private final Class<? extends Activity> mResolution;

    public Status(int aStatusCode) {
        this(aStatusCode, null);
    }

    public Status(int aStatusCode, Class<? extends Activity> aResolution) {
        mStatusCode = aStatusCode;
        mResolution = aResolution;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void startResolutionForResult(Activity aActivity, int aRequestCode) {
        if (mResolution == null) {
            throw new IllegalStateException("status " + mStatusCode + " has no resolution");
        }
        aActivity.startActivityForResult(new Intent(aActivity, mResolution), aRequestCode);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + mStatusCode + "}";
    }
}
