package cn.zalrabex.statistics.core;

/**
 * Implementations send one JSON payload and report its progress through the given upload callback.
 */
public interface IReportlistener {
	
	/**
	 * 
	 * @param strJson  Json fomat string
	 * @param aListener upLoad callback
	 */
	void report(String strJson,IUpLoadlistener aListener);
	
}
