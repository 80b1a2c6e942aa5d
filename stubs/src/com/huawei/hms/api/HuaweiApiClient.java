/*
 * Stand-in for Huawei Mobile Services (HMS), which no registry serves here: a sign-in, billing and
 * update service that is not rebuilt. Only the members this app calls, doing the least that lets
 * the app run: see README.md.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A client of the HMS APIs. connect() always succeeds: the connection callbacks hear
 * onConnected() after the caller's current message, as from a real service connection.
 */
public class HuaweiApiClient {

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int aCause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult aResult);
    }

    private final ConnectionCallbacks mConnectionCallbacks;
    private boolean mConnected;

    private HuaweiApiClient(Builder aBuilder) {
        mConnectionCallbacks = aBuilder.mConnectionCallbacks;
    }

    public void connect(Activity aActivity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mConnected = true;
                if (mConnectionCallbacks != null) {
                    mConnectionCallbacks.onConnected();
                }
            }
        });
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void disconnect() {
        mConnected = false;
    }

    public static class Builder {
        private ConnectionCallbacks mConnectionCallbacks;

        public Builder(Context aContext) {
        }

        /**
         * Every API is available on this stand-in.
         */
        public Builder addApi(String aApi) {
            return this;
        }

        public Builder addApi(String aApi, Object aOptions) {
            return addApi(aApi);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks aCallbacks) {
            mConnectionCallbacks = aCallbacks;
            return this;
        }

        /**
         * Connecting never fails here, so the listener is never called.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener aListener) {
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
