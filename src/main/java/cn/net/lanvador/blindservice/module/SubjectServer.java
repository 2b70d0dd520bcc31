/*
 * Binds activities to SubjectService and keeps a record of each binding so that the last unbind
 * also stops the service. bindTo starts the service, binds through a ServiceBinder wrapper and
 * returns a ServiceToken. unbindFrom takes that token back, unbinds and, once no bindings remain,
 * stops the service. The binder received on connect is kept in a static field shared by all
 * callers.
 */
package cn.net.lanvador.blindservice.module;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.WeakHashMap;

public class SubjectServer {

    /**
     * Set on connect and cleared on disconnect or when the last binding is removed; null until a
     * connection arrives.
     */
    private static SubjectService.SubjectBinder mService;
    /**
     * Keyed by the ContextWrapper made in each bindTo call, so each successful bind has its own
     * entry. Because the keys are weak, an entry can vanish once its token and wrapper are no
     * longer referenced.
     */
    private static final WeakHashMap<Context, ServiceBinder> mConnectionMap = new WeakHashMap<>();

    public static void start() {
    }

    public static void stop() {

    }

    /**
     * Wraps the caller's ServiceConnection so the shared mService is updated around each callback.
     * The caller's connection may be null.
     */
    public static final class ServiceBinder implements ServiceConnection {
        private final ServiceConnection mCallback;

        public ServiceBinder(final ServiceConnection $ServiceConnection) {
            this.mCallback = $ServiceConnection;
        }

        @Override
        public void onServiceConnected(final ComponentName $ClassName, final IBinder $Service) {
            // Stored before forwarding, so the callback can already read mService. The cast
            // expects a SubjectBinder, which is what SubjectService.onBind returns.
            mService = (SubjectService.SubjectBinder) $Service;

            if (null != this.mCallback) {
                this.mCallback.onServiceConnected($ClassName, $Service);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName $ClassName) {
            // Forwarded before clearing, so the callback still sees the old binder.
            if (null != this.mCallback) {
                this.mCallback.onServiceDisconnected($ClassName);
            }

            mService = null;
        }
    }

    public static final class ServiceToken {
        public ContextWrapper mWrappedContext;

        public ServiceToken(final ContextWrapper $Context) {
            this.mWrappedContext = $Context;
        }
    }

    /**
     * $Context must be an Activity or the cast throws. For a child activity the parent is used, so
     * the binding belongs to the outer activity. Returns null when bindService fails, though the
     * service has already been started.
     */
    public static ServiceToken bindTo(final Context $Context, final ServiceConnection $Callback) {

        final Activity activity = ((Activity) $Context);
        final Activity parent = activity.getParent();
        final Activity target = parent == null ? activity : parent;
        final ContextWrapper contextWrapper = new ContextWrapper(target);
        contextWrapper.startService(new Intent(contextWrapper, SubjectService.class));
        final ServiceBinder binder = new ServiceBinder($Callback);

        // With flags 0 the bind does not create the service itself; it relies on the startService
        // call just above.
        if (contextWrapper.bindService(new Intent().setClass(contextWrapper, SubjectService.class), binder, 0)) {
            mConnectionMap.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        }

        return null;
    }

    public static void unbindFrom(@Nullable final ServiceToken $Token) {
        if ($Token == null) {
            return;
        }

        final ContextWrapper wrappedContext = $Token.mWrappedContext;
        // Removing the entry first means a second unbindFrom with the same token finds nothing and
        // returns without unbinding twice.
        final ServiceBinder binder = mConnectionMap.remove(wrappedContext);
        if (binder == null) {
            return;
        }
        wrappedContext.unbindService(binder);

        // Last connection gone: stop the service as well
        if (mConnectionMap.isEmpty()) {
            wrappedContext.stopService(new Intent().setClass(wrappedContext, SubjectService.class));
            mService = null;
        }
    }
}
