/*
 * Holds the header fields of a statistics report: two channel strings, two country strings taken
 * from the IP, and a device object and a network object. The constructor fills only the device and
 * network parts, so the four strings stay null until their setters are called. Every field,
 * including the two set by the constructor, can be replaced later through its setter, and no
 * getter or setter checks for null.
 */
package cn.zalrabex.statistics.model;

import cn.zalrabex.statistics.model.header.DeviceInfo;
import cn.zalrabex.statistics.model.header.NetworkInfo;

public class HeaderInfo {
	

	private String channelid;
	private String channelnum;
	
	private String country_code_from_ip;
	private String country_from_ip;
	private DeviceInfo deviceinfo;
	private NetworkInfo networkinfo;
	
	
	/**
	 * Neither argument is checked, so a null device or network object is stored as given.
	 */
	public HeaderInfo(DeviceInfo aDeviceInfo,NetworkInfo aNetworkInfo) {
		
		this.networkinfo = aNetworkInfo;
		this.deviceinfo = aDeviceInfo;
		
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getChannelnum() {
		return channelnum;
	}

	public void setChannelnum(String channelnum) {
		this.channelnum = channelnum;
	}

	public String getCountry_code_from_ip() {
		return country_code_from_ip;
	}

	public void setCountry_code_from_ip(String country_code_from_ip) {
		this.country_code_from_ip = country_code_from_ip;
	}

	public String getCountry_from_ip() {
		return country_from_ip;
	}

	public void setCountry_from_ip(String country_from_ip) {
		this.country_from_ip = country_from_ip;
	}

	public NetworkInfo getNetworkinfo() {
		return networkinfo;
	}

	public void setNetworkinfo(NetworkInfo networkinfo) {
		this.networkinfo = networkinfo;
	}

	public DeviceInfo getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(DeviceInfo deviceinfo) {
		this.deviceinfo = deviceinfo;
	}

	
	
}
