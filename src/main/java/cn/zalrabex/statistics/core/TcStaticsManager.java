package cn.zalrabex.statistics.core;

import android.content.Context;

import java.util.HashMap;

/**
 * Recorder contract. Each successful onInit should be paired with onRelease. The page and app
 * start calls each have a matching end call.
 */
public interface TcStaticsManager {

	/**
	 * 初始化，记得释放对象
	 * @param aPath
	 * @param aListener
	 */
	boolean onInit(String aPath,IReportlistener aListener);
	
	/**
	 * 释放对象
	 */
	void onRelease();
	
	/**
	 * 设置公共参数 visiter
	 * @param aParams
	 */
	void onInitPage(String ...aParams);
	
	/**
	 * 记录开始时间
	 */
	void onRecordPageStart(Context aContext);
	
	/**
	 * 记录结束时间
	 */
	void onRrecordPageEnd();
	
	/**
	 * 记录应用程序启动
	 */
	void onRecordAppStart();
	
	/**
	 * 记录应用程序结束
	 */
	void onRrecordAppEnd();
	
	/**
	 * 初始化事件
	 * @param aEventName
	 */
	void onInitEvent(String aEventName);
	
	/**
	 * 添加事件参数
	 * @param aParams
	 */
	void onEventParameter(String ...aParams);
	
	
	/**
	 * 设置页面参数 自定义参数
	 * @param aParams
	 */
	void onPageParameter(HashMap<String,String> aParams);
	
	
	/**
	 * 记录事件
	 * @param aPageID 事件名称
	 * @param aData 事件参数
	 */
	void onEvent(String aPageID,HashMap<String,String> aData);
	
	/**
	 * 保存数据
	 */
    void onStore();
    
    /**
     * 发送数据
     */
    void onSend();
    
}
