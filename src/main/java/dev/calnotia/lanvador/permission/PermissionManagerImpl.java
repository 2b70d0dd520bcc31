/*
 * A single shared instance keeps a de-duplicated list of permissions to ask for, whose first entry
 * is always storage, plus two listener groups: a set notified about batch requests and a one-slot
 * list for a single-permission request. Requests go to the system with code 1 for the batch or
 * code 2 for a single permission, or report success at once when nothing needs asking. The host
 * Activity must forward its result callback to onRequestPermissionsResult, which finds the first
 * denial and routes the outcome by request code to the matching listeners.
 */
package dev.calnotia.lanvador.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 运行时权限管理器的默认实现。该类的职责：<ul><li>根据当前手机版本的不同实现不同的动态权限获取策略</li></ul>
 * @warning 在请求权限时，建议每次请求前调用clearPermission()方法，避免调用错误
 */
public final class PermissionManagerImpl implements IPermissionManager {

    /**
     * Holds at most one listener: the three-argument requestPermission clears it before adding,
     * and it is emptied after each single result is delivered.
     */
    private List<IPermissionRequestListener> mSingleRequestListeners = new ArrayList<>();

    /**
     * Request codes are passed to the system and echoed back in onRequestPermissionsResult;
     * dispatchPermissionResult sends code 1 to the listener set and any other code to the
     * single-request listener.
     */
    private final static int CLL_PERMISSIONS_REQUEST_NORMAL = 1;
    private final static int CLL_PERMISSIONS_REQUEST_SINGLE = 2;

    /**
     * Permissions for the batch request, kept by addPermission in insertion order without
     * duplicates.
     */
    private List<String> permissions = new ArrayList<>();
    /**
     * A set, so adding the same listener twice keeps one entry; listeners stay registered until
     * clearPermissionRequestListener removes them.
     */
    private Set<IPermissionRequestListener> mRequestListeners = new HashSet<>();

    /**
     * Returns the same instance on every call despite its name; the holder class creates it on
     * first use, so all callers share its permission list and listeners.
     */
    public static PermissionManagerImpl newInstance() {
        return PermissionManagerHolder.INSTANCE;
    }


    private static final class PermissionManagerHolder {
        private static PermissionManagerImpl INSTANCE = new PermissionManagerImpl();
    }


    /**
     * Seeds the list with storage, so a fresh instance requests it even if nothing else is added.
     */
    private PermissionManagerImpl() {
        addBasePermission();
    }


    @Override
    public IPermissionManager addPermissionRequestListener(IPermissionRequestListener listener) {
        mRequestListeners.add(listener);
        Log.e(PermissionManagerHolder.class.getSimpleName(), " " + mRequestListeners.size());
        return this;
    }

    @Override
    public void clearPermissionRequestListener(IPermissionRequestListener listener) {
        mRequestListeners.remove(listener);
    }


    @Override
    public IPermissionManager clearPermission() {
        // Re-adding storage after the clear keeps it in every batch; right after this call the
        // list holds only WRITE_EXTERNAL_STORAGE.
        permissions.clear();
        addBasePermission();
        return this;
    }

    private void addBasePermission() {
        addPermission(PermissionHelper.PermissionType.CLL_PERMISSION_STORAGE);
    }

    /**
     * 添加权限
     *
     * @param permission 权限名称
     */
    @Override
    public IPermissionManager addPermission(String permission) {
        // Uses a linear contains check; a name already in the list is ignored.
        if (!permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    @Override
    public void requestPermissions(Activity activity) {
        _requestPermissions(activity);
    }


    /**
     * Runtime permissions exist from API 23 (Android 6.0); below that, the code reports every
     * request as granted.
     */
    public boolean isNeedDynamicPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 是否需要进行权限请求
     *
     * @param activity   权限请求所在的Activity
     * @param permission 被请求的权限
     */
    public boolean isNeedRequestPermission(Activity activity, String permission) {
        // Short-circuits before checkSelfPermission below API 23, where that Activity method does
        // not exist, so older devices never need a request.
        return isNeedDynamicPermission() && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void _requestPermissions(Activity activity) {
        Log.i(activity.getLocalClassName(), "_requestPermissions");
        // Below API 23 no system dialog is shown, and every registered listener is told straight
        // away that the batch was granted.
        if (!isNeedDynamicPermission()) {
            for (IPermissionRequestListener listener : mRequestListeners) {
                listener.onPermissionRequestGranted();
            }
            return;
        }

        // Only permissions not yet granted go to the system. For example, with the list [STORAGE,
        // CAMERA] and storage already granted, only CAMERA is requested under code 1.
        List<String> deniedPermissions = findDeniedPermissions(activity);
        //权限请求成功的前提是：1.请求的权限个数是0，2.是低于Android 6.0的系统
        if (deniedPermissions.size() > 0 && isNeedDynamicPermission()) {
            // The answer arrives later through the Activity's onRequestPermissionsResult, which
            // must be forwarded here to reach the listeners.
            activity.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), CLL_PERMISSIONS_REQUEST_NORMAL);
        } else {
            // Nothing is left to ask for, so success is reported synchronously to every registered
            // listener.
            for (IPermissionRequestListener listener : mRequestListeners) {
                listener.onPermissionRequestGranted();
            }
        }
    }

    /**
     * 获取被拒绝的权限
     *
     * @param activity 发起权限请求的Activity
     */
    @TargetApi(Build.VERSION_CODES.M)
    public List<String> findDeniedPermissions(Activity activity) {
        // Builds a new list on each call, in the order the permissions were added; the list is
        // empty below API 23.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (isNeedRequestPermission(activity, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    @Override
    public void requestPermission(Activity activity, String permission) {
        // Uses request code 2, so the result reaches only the single-request listener, and when
        // nothing needs asking that listener hears success immediately. Called directly, it
        // notifies whichever listener the one-slot list still holds, if any.
        if (isNeedRequestPermission(activity, permission)) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, CLL_PERMISSIONS_REQUEST_SINGLE);
        } else {
            handleSinglePermissionResult(0);
        }
    }


    @Override
    public void requestPermission(Activity activity, String permission, final IPermissionRequestListener listener) {
        // Replaces any pending single listener, so an earlier request still waiting for its result
        // will no longer be notified. clearPermission also resets the batch list to storage only,
        // as a side effect.
        mSingleRequestListeners.clear();
        mSingleRequestListeners.add(listener);
        clearPermission();
        requestPermission(activity, permission);
    }


    /**
     * Activity回调监听。
     * <p/>
     * 该方法需要在被请求动态权限的Activity进行动态回调，而且需要将回调结果交由该管理类进行状态处理
     * <p/>
     * eq:在Activity中添加下面代码：<br/><code>public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {<br/>mPermissionManagerImpl.onRequestPermissionsResult(requestCode,permissions,grantResults,this,false);<br/>}</code>
     *
     * @param requestCode  请求码，用于区分不同的请求
     * @param permissions  权限
     * @param grantResults 权限请求结果
     * @param activity     权限请求所在的Activity
     * @param autoRequest  是否重复提示
     *                     <ul>
     *                     <li>true：每次回调都进行重复提示，用户选择拒绝授权后，这时再次点击不会
     *                     弹出权限申请页，应用会弹出提示框告知用户，该操作的目的是让你知道为什么要授权。</li>
     *                     <li>false：手机不会主动提示</li>
     *                     </ul>
     *                     Either way, a denial reaches the listeners; what they show is up to them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults, Activity activity, boolean autoRequest) {
        Log.i("PermissionResult:", "request Permission result");
        // Codes other than 1 and 2 belong to other requests and are ignored. An empty
        // grantResults, which the platform sends when a request is cancelled, notifies no one.
        switch (requestCode) {
            case CLL_PERMISSIONS_REQUEST_NORMAL:
            case CLL_PERMISSIONS_REQUEST_SINGLE:
                if (grantResults.length > 0) {
                    // A false return means no denial was found, or the device is below API 23, so
                    // success is dispatched with no permission name.
                    if (!handlePermissionResult(permissions, grantResults, activity, requestCode)) {
                        dispatchPermissionResult(requestCode, 0, "", false);
                    }
                }
                break;
        }
    }

    /**
     * 内部处理权限回调
     *
     * @param permissions  被请求的权限
     * @param grantResults 权限请求回调结果
     * @param activity     发起权限请求的Activity
     * @param requestCode  请求码
     * @return true 处理了 false没有处理
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean handlePermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults
            , Activity activity, int requestCode) {
        // Below API 23 the result is reported as unhandled, which makes the caller dispatch
        // success.
        if (!isNeedDynamicPermission()) {
            return false;
        }
        // Walks both arrays in parallel and relies on the platform giving them the same length and
        // order.
        int index = 0;
        for (int grantResult : grantResults) {
            String permission = permissions[index++];
            Log.i("PermissionResult:", permission + ":" + grantResult);
            // Stops at the first denial. For [STORAGE, CAMERA] with results [GRANTED, DENIED],
            // CAMERA is dispatched as a failure with its rationale flag, and any later permissions
            // are not examined.
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                // With or without repeated prompting, the denial goes to whoever made the request:
                // the registered listeners, or the single request's own listener.
                dispatchPermissionResult(requestCode, -1, permission, activity.shouldShowRequestPermissionRationale(permission));
                return true;
            }
        }
        return false;
    }

    /**
     * 权限请求结果处理
     *
     * @param dispatchCode   标记出权限申请是哪方
     * @param resultState    结果 0：成功 -1：失败
     * @param permissionName 请求的权限
     * @param shouldShow     是否需要显示权限请求说明
     */
    private void dispatchPermissionResult(int dispatchCode, int resultState, String permissionName, boolean shouldShow) {
        // Code 1 fans out to every registered listener; every other code goes to the
        // single-request path, which does not pass on the permission name or the flag.
        if (dispatchCode == CLL_PERMISSIONS_REQUEST_NORMAL) {
            if (resultState == 0) {
                for (IPermissionRequestListener listener : mRequestListeners) {
                    listener.onPermissionRequestGranted();
                }
            } else {
                for (IPermissionRequestListener listener : mRequestListeners) {
                    listener.onPermissionRequestDenied(permissionName, shouldShow);
                }
            }
        } else {
            handleSinglePermissionResult(resultState);
        }
    }

    private void handleSinglePermissionResult(int resultState) {
        Log.i("PermissionResult:", "" + resultState);
        // With no pending single listener, for example on a second result for an already-answered
        // request, there is nobody to tell.
        if (mSingleRequestListeners == null || mSingleRequestListeners.isEmpty() || mSingleRequestListeners.get(0) == null) {
            return;
        }
        if (resultState == 0) {
            mSingleRequestListeners.get(0).onPermissionRequestGranted();
        } else {
            // The single listener always receives an empty name and false, whatever was denied and
            // whatever the rationale flag was.
            mSingleRequestListeners.get(0).onPermissionRequestDenied("", false);
        }
        // Clearing after delivery makes each single listener fire at most once.
        mSingleRequestListeners.clear();
    }

}
