package dev.calnotia.lanvador.permission;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * 运行时权限管理器。该类的职责：<ul><li>根据当前手机版本的不同实现不同的动态权限获取策略</li></ul>
 */
public interface IPermissionManager {

    /**
     * Returns the manager so calls can be chained.
     */
    IPermissionManager addPermissionRequestListener(IPermissionRequestListener listener);

    void clearPermissionRequestListener(IPermissionRequestListener listener);

    /**
     * 重置权限
     */
    IPermissionManager clearPermission();

    /**
     * 添加权限
     *
     * @param permission 权限名称
     */
    IPermissionManager addPermission(String permission);

    /**
     * 请求所有添加的权限
     *
     * @param activity 请求动作所在的Activity
     */
    void requestPermissions(Activity activity);

    /**
     * Single-permission request whose result goes to the given listener instead of the registered
     * ones.
     */
    void requestPermission(Activity activity, String permission, IPermissionRequestListener listener);

    /**
     * Single-permission request; its result goes to whatever single listener is currently stored.
     */
    void requestPermission(Activity activity, String permission);

    /**
     * 请求权限结果回调
     *
     * @param requestCode  请求码，用于区分不同的请求
     * @param permissions  权限
     * @param grantResults 权限请求结果
     * @param autoRequest  是否重复提示
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Activity activity, boolean autoRequest);
}
