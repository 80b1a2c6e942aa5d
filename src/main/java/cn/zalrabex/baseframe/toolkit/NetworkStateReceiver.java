/*
 * Turns connectivity and Wi-Fi broadcasts into State values pushed to observers. The HandelType
 * list chooses which handlers onReceive runs. Each enabled handler checks the intent action
 * itself, so only the handler matching the action does anything. All observer bookkeeping is
 * forwarded to an ObservableDefault instance.
 */
package cn.zalrabex.baseframe.toolkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import cn.zalrabex.baseframe.frame.IObservable;
import cn.zalrabex.baseframe.frame.IObserver;
import cn.zalrabex.baseframe.frame.ObservableDefault;
import cn.zalrabex.baseframe.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>描述：网络监听器</strong> <br/>
 */
public class NetworkStateReceiver extends BroadcastReceiver implements IObservable {
    public static final String TAG = NetworkStateReceiver.class.getName();

    /**
     * These values are sent to observers through updateObserver, grouped by the handler that emits
     * them.
     */
    public enum State {

        // 网络连接信息广播，Wifi、Mobile是否可用、是否连接、是否联网
        DETAIL_WIFI_AVAILABLE,          //Wifi是可用
        DETAIL_MOBILE_AVAILABLE,        //Mobile是可用
        DETAIL_NO_NETWORK,              //当前没有网络连接

        //连接Wifi后，是否成功的结果广播
        //WifiManager.NETWORK_STATE_CHANGED_ACTION
        WIFI_STATE_CONNECTED,           //Wifi连接的时候获取
        WIFI_STATE_UNCONNECTED,         //Wifi未连接的时候获取


        //Wifi状态广播
        //WifiManager.WIFI_STATE_CHANGED_ACTION
        WIFI_STATE_DISABLED,            //Wifi禁用的时候发送广播
        WIFI_STATE_ENABLED,             //Wifi打开的时候发送广播
    }


    /**
     * Selects which of the three handlers onReceive runs; each handler reacts to one broadcast
     * action.
     */
    public enum HandelType {
        NETWORK_DETAIL, //检查网络连接的详细信息
        WIFI_CONNECT,   //检查Wifi连接状态是否成功
        WIFI_STATE,     //Wifi是否打开
    }


    /**
     * Keeps the registered observers; every IObservable method below only forwards to it.
     */
    private ObservableDefault mObservableProxy = new ObservableDefault();
    /**
     * Enabled handler types, kept free of duplicates by addHandelType; list order does not matter,
     * because onReceive checks membership in a fixed order.
     */
    private List<HandelType> mHandelTypes = new ArrayList<>();

    /**
     * Replaces the enabled set; calling it with no arguments or with null leaves no handler
     * enabled, so onReceive then does nothing.
     */
    public void setHandelType(HandelType... aHandelTypes) {
        mHandelTypes.clear();
        addHandelType(aHandelTypes);
    }

    /**
     * Appends only types not already present; a null array is ignored.
     */
    public void addHandelType(HandelType... aHandelTypes) {
        if (aHandelTypes != null) {
            for (HandelType lHandelType : aHandelTypes) {
                if (!mHandelTypes.contains(lHandelType)) {
                    mHandelTypes.add(lHandelType);
                }
            }
        }
    }

    /**
     * Every enabled handler sees every intent but returns early unless the action is its own, so
     * one broadcast yields at most one State.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //处理WIFI状态拦截是否需要
        //Wifi是否打开
        if (mHandelTypes.contains(HandelType.WIFI_STATE)) {
            handelWifiState(intent);
        }
        //检查Wifi连接状态是否成功
        if (mHandelTypes.contains(HandelType.WIFI_CONNECT)) {
            handelWifiConnect(intent);
        }
        //检查网络连接的详细信息
        if (mHandelTypes.contains(HandelType.NETWORK_DETAIL)) {
            handelNetworkDetail(context, intent);
        }
    }

    /**
     * Reads the currently active network, not the intent's extras. An active, connected Wi-Fi
     * network yields DETAIL_WIFI_AVAILABLE. A connected network that is neither Wi-Fi nor mobile
     * yields no State. A missing or disconnected active network yields DETAIL_NO_NETWORK.
     */
    private void handelNetworkDetail(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean isConnect = false; //网络是否可用


            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            LogUtil.i(TAG, "handelNetworkDetail");
            // If the connectivity service is unavailable, nothing is sent, not even
            // DETAIL_NO_NETWORK.
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null) {

                    //网络是否可用
                    isConnect = info.isConnected();
                    if (isConnect) {
                        //检查哪种网络类型可以连接
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            LogUtil.i(TAG, "handelNetworkDetail 当前WiFi连接可用");
                            updateObserver(State.DETAIL_WIFI_AVAILABLE);
                        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            LogUtil.i(TAG, "handelNetworkDetail 当前移动网络连接可用");
                            updateObserver(State.DETAIL_MOBILE_AVAILABLE);
                        }
                    } else {
                        LogUtil.i(TAG, "handelNetworkDetail 当前没有网络连接，请确保你已经打开网络");
                        updateObserver(State.DETAIL_NO_NETWORK);
                    }
                    LogUtil.i(TAG, "handelNetworkDetail info.getTypeName() = " + info.getTypeName()); //网络类型名称
                    LogUtil.i(TAG, "handelNetworkDetail getSubtypeName() = " + info.getSubtypeName());  //网络子类型名称
                    LogUtil.i(TAG, "handelNetworkDetail getState() = " + info.getState());
                    LogUtil.i(TAG, "handelNetworkDetail getDetailedState() = " + info.getDetailedState().name());
                    LogUtil.i(TAG, "handelNetworkDetail getDetailedState() = " + info.getExtraInfo());
                    LogUtil.i(TAG, "handelNetworkDetail getType() = " + info.getType());    // 网络类型 Types are defined in ConnectivityManager.
                } else {
                    LogUtil.i(TAG, "handelNetworkDetail 当前没有网络连接，请确保你已经打开网络（Wifi is false, Mobile is false, Connected is false）");
                    updateObserver(State.DETAIL_NO_NETWORK);
                }
            }
        }
    }


    /**
     * Uses the NetworkInfo carried by the broadcast. Only CONNECTED counts as connected, so
     * CONNECTING, DISCONNECTING and every other state report WIFI_STATE_UNCONNECTED. A broadcast
     * without the extra sends nothing.
     */
    private void handelWifiConnect(Intent intent) {
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                LogUtil.i(TAG, "handelWifiConnect isConnected = " + isConnected);
                if (isConnected) {
                    updateObserver(State.WIFI_STATE_CONNECTED);
                } else {
                    updateObserver(State.WIFI_STATE_UNCONNECTED);
                }
            }
        }
    }

    /**
     * Only the final disabled and enabled states are reported; enabling, disabling and unknown
     * states fall through the switch without notifying observers.
     */
    private void handelWifiState(Intent intent) {
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // The default 0 applies when the extra is missing; 0 is
            // WifiManager.WIFI_STATE_DISABLING, which the switch ignores.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            LogUtil.i(TAG, "handelWifiState wifiState = " + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    LogUtil.i(TAG, "handelWifiState Enabla Wifi is false");
                    updateObserver(State.WIFI_STATE_DISABLED);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    LogUtil.i(TAG, "handelWifiState Enabla Wifi is true");
                    updateObserver(State.WIFI_STATE_ENABLED);
                    break;
            }
        }
    }


    @Override
    public void addObserver(IObserver aObserver) {
        mObservableProxy.addObserver(aObserver);
    }

    @Override
    public void removeObserver(IObserver aObserver) {
        mObservableProxy.removeObserver(aObserver);
    }

    /**
     * The handlers call this with a State, and any object passed in reaches observers unchanged.
     */
    @Override
    public void updateObserver(Object aObject) {
        mObservableProxy.updateObserver(aObject);
    }

    @Override
    public void clearObserver() {
        mObservableProxy.clearObserver();
    }

    @Override
    public int countObserver() {
        return mObservableProxy.countObserver();
    }
}
