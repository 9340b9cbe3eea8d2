package me.weyye.hipermission;

/** Stand-in for HiPermission (not served by a registry): one permission with its name (the icon is not shown). */
public class PermissionItem {
    public final String Permission;
    public final String PermissionName;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        Permission = permission;
        PermissionName = permissionName;
    }
}
