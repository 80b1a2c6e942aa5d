package cn.zalrabex.baseframe.frame;

import java.util.ArrayList;
import java.util.List;

/**
 * IObservable 的默认实现：每个 Observer 只登记一次
 */
public class ObservableDefault implements IObservable {

    private final List<IObserver> mObservers = new ArrayList<>();

    /**
     * null and observers already registered are ignored.
     */
    @Override
    public void addObserver(IObserver aObserver) {
        if (aObserver != null && !mObservers.contains(aObserver)) {
            mObservers.add(aObserver);
        }
    }

    @Override
    public void removeObserver(IObserver aObserver) {
        mObservers.remove(aObserver);
    }

    /**
     * Each observer registered at the time of the call gets the object, even one that another
     * observer removes during the update.
     */
    @Override
    public void updateObserver(Object o) {
        for (IObserver lObserver : new ArrayList<>(mObservers)) {
            lObserver.update(o);
        }
    }

    @Override
    public void clearObserver() {
        mObservers.clear();
    }

    @Override
    public int countObserver() {
        return mObservers.size();
    }
}
