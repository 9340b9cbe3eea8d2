package me.weyye.hipermission;

/** Stand-in for HiPermission (not served by a registry): the outcome of a permission request. */
public interface PermissionCallback {
    /** The user refused or closed the request. */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
