package me.weyye.hipermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for HiPermission (not served by a registry): when some permissions are missing it
 * names them in a dialog, then asks the system for them through a headless fragment and reports
 * each grant or denial; onFinish when all are granted, onClose otherwise.
 */
public class HiPermission {
    private final Context context;
    private List<PermissionItem> items = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> items) {
        this.items = items;
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        final List<PermissionItem> missing = new ArrayList<>();
        for (PermissionItem item : items) {
            if (ContextCompat.checkSelfPermission(context, item.Permission) != PackageManager.PERMISSION_GRANTED) missing.add(item);
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        StringBuilder names = new StringBuilder();
        for (PermissionItem item : missing) names.append(names.length() == 0 ? "" : "、").append(item.PermissionName);
        new AlertDialog.Builder(context)
                .setTitle("需要以下权限")
                .setMessage(names)
                .setPositiveButton("下一步", (d, w) -> ask(missing, callback))
                .setNegativeButton("关闭", (d, w) -> callback.onClose())
                .show();
    }

    private void ask(List<PermissionItem> missing, PermissionCallback callback) {
        // Here the context must be a FragmentActivity or this cast throws, unlike HiPermission
        // itself, which asks from an activity of its own and so takes any Context.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.missing = missing;
        fragment.callback = callback;
        fm.beginTransaction().add(fragment, "HiPermissionStandIn").commitNow();
        String[] permissions = new String[missing.size()];
        for (int i = 0; i < permissions.length; i++) permissions[i] = missing.get(i).Permission;
        fragment.requestPermissions(permissions, 43);
    }

    /** Receives the system's answer. */
    public static class RequestFragment extends Fragment {
        List<PermissionItem> missing;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean all = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGuarantee(permissions[i], i);
                } else {
                    all = false;
                    callback.onDeny(permissions[i], i);
                }
            }
            if (all) callback.onFinish();
            else callback.onClose();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
