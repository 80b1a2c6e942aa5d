/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.support.api.hwid;

/**
 * Sign-in options; only the default ones exist here.
 */
public class HuaweiIdSignInOptions {

    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN = new HuaweiIdSignInOptions();

    private HuaweiIdSignInOptions() {
    }

    public static class Builder {
        private final HuaweiIdSignInOptions mOptions;

        public Builder(HuaweiIdSignInOptions aOptions) {
            mOptions = aOptions;
        }

        public HuaweiIdSignInOptions build() {
            return mOptions;
        }
    }
}
