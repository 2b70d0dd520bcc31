/*
 * Keeps the activity while its views are bound: the constructor looks up the optional top bar in
 * the source view and stores it on the activity, possibly as null, and unbind clears it and drops
 * the activity. Overrides of unbind must call this one, as CallSuper marks.
 */
package cn.net.lanvador.blindservice.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.lanvador.blindservice.R;

/**
 * Binds the optional top bar of every BaseActivity; the screens' bindings extend it.
 */
public class BaseActivity_ViewBinding<T extends BaseActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BaseActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findOptionalViewAsType(source, R.id.bd_top_bar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;

        this.target = null;
    }
}
