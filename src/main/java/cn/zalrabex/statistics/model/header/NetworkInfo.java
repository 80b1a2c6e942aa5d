/*
 * Records at construction whether the active network is connected and what type it is, for the
 * report header.
 */
package cn.zalrabex.statistics.model.header;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 报告头：网络信息
 */
public class NetworkInfo {

	private boolean connected;
	/**
	 * The active network's type name (e.g. "WIFI", "MOBILE"), or "NONE".
	 */
	private String type = "NONE";

	public NetworkInfo(Context aContext) {
		ConnectivityManager lManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service or no active network, connected stays false and type stays
		// "NONE".
		android.net.NetworkInfo lInfo = lManager == null ? null : lManager.getActiveNetworkInfo();
		if (lInfo != null) {
			connected = lInfo.isConnected();
			type = lInfo.getTypeName();
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public String getType() {
		return type;
	}
}
