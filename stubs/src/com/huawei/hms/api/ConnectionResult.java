/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.api;

public class ConnectionResult {

    private final int mErrorCode;

    public ConnectionResult(int aErrorCode) {
        mErrorCode = aErrorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
