/*
 * Keeps objects by weak reference, so being listed does not keep them alive, and compares by
 * identity so each object is held once. References whose objects were collected are not removed,
 * so isEmpty and getValues still count them.
 */
package cn.net.lanvador.blindservice.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 不持有对象的集合
 */
public class WeakSet<T> {

    private List<WeakReference<T>> mRefs = new ArrayList<>();

    private WeakReference<T> find(T t) {
        for (WeakReference<T> ref : mRefs) {
            if (ref.get() == t) {
                return ref;
            }
        }
        return null;
    }

    public void add(T t) {
        if (null != find(t)) return;
        WeakReference<T> ref = new WeakReference<>(t);
        mRefs.add(ref);
    }

    public boolean remove(T t) {
        WeakReference<T> ref = null;
        for (WeakReference<T> r : mRefs) {
            if (r.get() == t) {
                ref = r;
                break;
            }
        }
        // The first match is removed. The result is false when t is not held.
        return null != ref && mRefs.remove(ref);
    }

    public boolean isEmpty() {
        return mRefs.isEmpty();
    }

    public List<WeakReference<T>> getValues() {
        return mRefs;
    }
}
