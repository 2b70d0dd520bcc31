/*
 * Wraps BroadcastReceiver registration so a subclass only supplies its filter. The constructor
 * fixes whether register and unregister use the Context, for system broadcasts, or
 * LocalBroadcastManager, for in-app ones. mRegistered keeps the two calls paired, so a repeated
 * register or unregister does nothing.
 */
package cn.net.lanvador.blindservice.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 广播接收者抽象类. 可接收系统广播或本地广播
 */
public abstract class AbsBroadcastReceiver extends BroadcastReceiver{
    protected IntentFilter mIntentFilter;
    protected boolean mRegistered = false;
    private final boolean mIsSystemReceiver;

    public AbsBroadcastReceiver(boolean isSystemReceiver) {
        this.mIsSystemReceiver = isSystemReceiver;
    }

    public void register(Context context) {
        if (!mRegistered) {
            // The filter is fetched again on each registration. When it is null nothing is
            // registered and mRegistered stays false, so a later call can try again.
            mIntentFilter = getIntentFilter();
            if (mIntentFilter != null) {
                if (mIsSystemReceiver) {
                    context.registerReceiver(this, mIntentFilter);
                }else{
                    LocalBroadcastManager.getInstance(context).registerReceiver(this, mIntentFilter);
                }
                mRegistered = true;
            }
        }
    }

    public void unregister(Context context) {
        if (mRegistered && mIntentFilter != null) {
            if (mIsSystemReceiver) {
                context.unregisterReceiver(this);
            }else{
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
            mRegistered = false;
        }
    }

    protected abstract IntentFilter getIntentFilter();
}
