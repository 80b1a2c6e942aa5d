/*
 * Holds one mutable global switch, DEBUG, which StaticsProxy overwrites from LogUtil.isOutShow.
 */
package cn.zalrabex.statistics.util;

public class StaticsConfig {
	private StaticsConfig() {
	}

	public static boolean DEBUG = true;
}
