package cn.zalrabex.baseframe.frame;

/**
 * Callback registered with an IObservable; update receives the pushed object.
 */
public interface IObserver {

	/**
	 * Observer 更新方法
	 * 
	 * @param o
	 */
	public void update(Object o);
}
