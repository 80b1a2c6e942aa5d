/*
 * Reads the active network from the system connectivity service through the FrameApp instance and
 * reports whether one is available, and whether it is something other than Wi-Fi. Failures are
 * logged and turned into a null or false result rather than thrown.
 */
package cn.zalrabex.baseframe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zalrabex.baseframe.frame.FrameApp;

public class NetUtil {

	/** 本类名称 */
	private static final String TAG = NetUtil.class.getName();

	/**
	 * 当前网络状态是否为连接网络 <br>
	 * 
	 * @return null 未获得准确的网络状态<br>
	 *         false 当前未连接网络 <br>
	 *         true 当前已经正常连接网络<br>
	 */
	public static Boolean isNetworkConnected() {
		try {
			ConnectivityManager lConnectivityManager = (ConnectivityManager) FrameApp
					.getInstance().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo lNetworkInfo = lConnectivityManager
					.getActiveNetworkInfo();
			// Tests isAvailable, not isConnected; having no active network gives false.
			return lNetworkInfo != null && lNetworkInfo.isAvailable();
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
		// Reached only when the service lookup throws, so null means unknown rather than
		// disconnected.
		return null;
	}

	/**
	 * 当前网络状态是否为未连接状态（这里排除未准确获得网络状态的情况）
	 * 
	 * @return true = 当前未连接网络<br>
	 *         false = 当前已经正常连接网络或网络状态未准确获得<br>
	 */
	public static boolean isNetworkNotConnected() {
		Boolean lNetworkConnected = isNetworkConnected();
		// An unknown (null) state counts as not disconnected, so only a definite false gives true.
		return lNetworkConnected != null
				&& !lNetworkConnected;
	}

	/**
	 * 当前网络正连接且当前连接不是wifi网络(排除未获得当前网络情况)
	 * @return true = 当前已经正常连接网络且非wifi网络<br>
	 *         false = 当前已经正常连接wifi网络或未准确获得网络状态<br>
	 */
	public static boolean isConnectedNotWifi() {
		try {
			ConnectivityManager lConnectivityManager = (ConnectivityManager) FrameApp
					.getInstance().getSystemService(
							Context.CONNECTIVITY_SERVICE);
			NetworkInfo lNetworkInfo = lConnectivityManager
					.getActiveNetworkInfo();
			if(lNetworkInfo != null){
				if (lNetworkInfo.isAvailable()) {
					// Any available non-Wi-Fi type, such as mobile data, gives true; no network,
					// an unavailable one or an exception gives false.
					return lNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI;
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e);
		}
		return false;
	}

}
