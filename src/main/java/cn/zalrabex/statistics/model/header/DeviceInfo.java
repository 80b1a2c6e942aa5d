/*
 * Takes a snapshot of the device's model, maker, OS release, SDK level, id and locale when it is
 * constructed. It goes into the report header, and its getters provide the JSON keys.
 */
package cn.zalrabex.statistics.model.header;

import android.os.Build;

import cn.zalrabex.baseframe.utils.SystemUtil;

import java.util.Locale;

/**
 * 报告头：设备信息
 */
public class DeviceInfo {

	private String model;
	private String manufacturer;
	private String os_version;
	private int sdk_int;
	private String device_id;
	private String language;

	public DeviceInfo() {
		model = Build.MODEL;
		manufacturer = Build.MANUFACTURER;
		os_version = Build.VERSION.RELEASE;
		sdk_int = Build.VERSION.SDK_INT;
		// The id comes from SystemUtil.getOnlyFlag and is used unchanged.
		device_id = SystemUtil.getOnlyFlag();
		// Locale.toString gives forms such as "zh_CN".
		language = Locale.getDefault().toString();
	}

	public String getModel() {
		return model;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getOs_version() {
		return os_version;
	}

	public int getSdk_int() {
		return sdk_int;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getLanguage() {
		return language;
	}
}
