/*
 * Provides no-op versions of both listener callbacks, so a subclass can override just the outcome
 * it cares about.
 */
package dev.calnotia.lanvador.permission;

/**
 * 权限请求结果监听{@link IPermissionRequestListener}默认实现
 */
public class PermissionRequestListenerImpl implements IPermissionRequestListener {
    @Override
    public void onPermissionRequestGranted() {

    }

    @Override
    public void onPermissionRequestDenied(String permissionName, boolean shouldShow) {

    }
}
