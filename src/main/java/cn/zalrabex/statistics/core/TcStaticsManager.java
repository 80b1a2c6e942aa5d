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
	 * @param mPath
	 * @param mListener
	 */
	boolean onInit(String mPath,IReportlistener mListener);
	
	/**
	 * 释放对象
	 */
	void onRelease();
	
	/**
	 * 设置公共参数 visiter
	 * @param mParams
	 */
	void onInitPage(String ...mParams);
	
	/**
	 * 记录开始时间
	 */
	void onRecordPageStart(Context mContext);
	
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
	 * @param mEventName
	 */
	void onInitEvent(String mEventName);
	
	/**
	 * 添加事件参数
	 * @param mParams
	 */
	void onEventParameter(String ...mParams);
	
	
	/**
	 * 设置页面参数 自定义参数
	 * @param mParams
	 */
	void onPageParameter(HashMap<String,String> mParams);
	
	
	/**
	 * 记录事件
	 * @param mPageID 事件名称
	 * @param mData 事件参数
	 */
	void onEvent(String mPageID,HashMap<String,String> mData);
	
	/**
	 * 保存数据
	 */
    void onStore();
    
    /**
     * 发送数据
     */
    void onSend();
    
}
