package ren.mypermissioncheck.permission;

/**
 * 权限申请结果回调
 */
public interface PermissionResultCallBack {

    // 全部授权
    void onBasicPermissionSuccess();

    // 有权限被拒绝
    void onBasicPermissionFailed();

    // 有权限被拒绝，并勾选了不再提示
    void onBasicPermissionFailedNeedRational();
}
