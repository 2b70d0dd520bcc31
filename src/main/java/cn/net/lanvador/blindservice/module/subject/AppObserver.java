/*
 * Base RxJava observer for service results whose items and errors carry a sound text to speak. Two
 * flags decide whether an item's sound or a ServiceException's sound goes to RemindMgr.remind,
 * which needs RemindMgr.init to have run first. onError prints the trace and then routes by type:
 * IOException goes to an empty hook, ServiceException goes to the reminder, and any other error is
 * dropped. Subclasses override onNext or the protected hooks to change this.
 */
package cn.net.lanvador.blindservice.module.subject;

import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.ServiceException;
import cn.net.lanvador.blindservice.module.remind.RemindMgr;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

public class AppObserver<T extends Data<?>> implements Observer<T> {
    private boolean mAutoErrorRemind = true;
    private boolean mAutoDataRemind = false;

    public AppObserver(boolean autoDataRemind, boolean autoErrorRemind) {
        this.mAutoErrorRemind = autoErrorRemind;
        this.mAutoDataRemind = autoDataRemind;
    }

    /**
     * The no-argument form speaks errors but not data.
     */
    @Deprecated
    public AppObserver() {
        this(false, true);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        onServiceNext(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof IOException) {
            onNetError((IOException) e);
        } else if (e instanceof ServiceException) {
            onServiceError((ServiceException) e);
        }
    }

    protected void onServiceError(ServiceException e) {
        if (mAutoErrorRemind) {
            remind(e.getSound());
        }
    }

    protected void onServiceNext(T t) {
        if (mAutoDataRemind) {
            remind(t.getSound());
        }
    }

    protected void onNetError(IOException e) {

    }

    protected void remind(String content) {
        RemindMgr.instance().remind(content);
    }

    @Override
    public void onComplete() {

    }
}
