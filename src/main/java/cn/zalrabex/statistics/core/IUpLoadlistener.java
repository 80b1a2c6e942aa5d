/*
 * Declares five no-argument callbacks that IReportlistener.report receives alongside the JSON
 * string it is given.
 */
package cn.zalrabex.statistics.core;

public interface IUpLoadlistener {
	
	void onStart();
	
	void onFailure();
	
	void onUpLoad();
	
	void onSucess();
	
	void onCancell();
	
}
