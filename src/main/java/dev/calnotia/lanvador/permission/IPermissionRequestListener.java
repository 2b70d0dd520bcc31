package dev.calnotia.lanvador.permission;

/**
 * 权限请求结果监听器{@link IPermissionManager}
 */
public interface IPermissionRequestListener {

    /**
     * 授权成功回调
     */
    void onPermissionRequestGranted();

    /**
     * 授权失败回调
     *
     * @param permissionName 失败的权限
     * @param shouldShow     是否需要在Activity回调的方法{@link Activity#onRequestPermissionsResult}中进行再一次提示<ul>
     *                       <li>true: 需要</li>
     *                       <li>false:不需要</li>
     */
    void onPermissionRequestDenied(String permissionName, boolean shouldShow);
}
