/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.support.api.hwid;

/**
 * A signed-in HUAWEI ID account.
 */
public class SignInHuaweiId {

    private final String mDisplayName;
    private final String mOpenId;
    private final int mGender;
    private final String mPhotoUrl;

    public SignInHuaweiId(String aDisplayName, String aOpenId, int aGender, String aPhotoUrl) {
        mDisplayName = aDisplayName;
        mOpenId = aOpenId;
        mGender = aGender;
        mPhotoUrl = aPhotoUrl;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public int getGender() {
        return mGender;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }
}
