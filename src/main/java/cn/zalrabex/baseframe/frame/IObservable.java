/*
 * Contract for a subject that registers IObserver instances and pushes an object to them through
 * updateObserver.
 */
package cn.zalrabex.baseframe.frame;

public interface IObservable {

	public void addObserver(IObserver aObserver);

	public void removeObserver(IObserver aObserver);

	public void updateObserver(Object o);
	
	public void clearObserver();

	public int countObserver();

}
