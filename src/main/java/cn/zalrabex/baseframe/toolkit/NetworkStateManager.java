/*
 * Holds one process-wide receiver for connectivity and Wi-Fi broadcasts, registered on the
 * FrameApp application context. register creates and registers the receiver only when none exists.
 * checkGetRegister returns it, registering on demand. checkUnregister clears its observers,
 * unregisters it and drops the reference, so a later register starts over with a new receiver.
 */
package cn.zalrabex.baseframe.toolkit;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import cn.zalrabex.baseframe.frame.FrameApp;

/**
 * <strong>描述：网络状态管理器</strong> <br/>
 */
public class NetworkStateManager {
    private static NetworkStateManager mManager;
    private NetworkStateReceiver mNetworkStateReceiver;

    private NetworkStateManager() {
    }

    public static NetworkStateManager getInstance() {
        if (mManager == null) {
            synchronized (NetworkStateManager.class) {
                if (mManager == null) {
                    mManager = new NetworkStateManager();
                }
            }
        }
        return mManager;
    }

    /**
     * Callers adding observers should go through this, since the field stays null until register
     * has run.
     */
    public NetworkStateReceiver checkGetRegister() {
        if (mNetworkStateReceiver == null) {
            register();
        }
        return mNetworkStateReceiver;
    }

    public void register() {
        if (mNetworkStateReceiver == null) {
            mNetworkStateReceiver = new NetworkStateReceiver();
            // All three handler types are enabled, one for each of the three actions added to the
            // filter below.
            mNetworkStateReceiver.setHandelType(NetworkStateReceiver.HandelType.NETWORK_DETAIL,
                    NetworkStateReceiver.HandelType.WIFI_CONNECT,
                    NetworkStateReceiver.HandelType.WIFI_STATE);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            FrameApp.getInstance().registerReceiver(mNetworkStateReceiver, intentFilter);
        }
    }

    public void checkUnregister() {
        if (mNetworkStateReceiver != null) {
            mNetworkStateReceiver.clearObserver();
            FrameApp.getInstance().unregisterReceiver(mNetworkStateReceiver);
            // Nulling the field lets a later register create and register a new receiver, while
            // the null checks keep one instance from being registered or unregistered twice.
            mNetworkStateReceiver = null;
        }
    }
}
