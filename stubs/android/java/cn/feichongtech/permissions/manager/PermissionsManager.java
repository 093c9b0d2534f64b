// Stand-in for the feichongtech permissions helper (cn.feichongtech.permissions.manager.PermissionsManager):
// collects the permissions (the given list, plus storage when setPermissionsSdList(true)), and when
// some are missing shows the reason, asks for them, and reports granted or not to the callback.
package cn.feichongtech.permissions.manager;

import android.Manifest;
import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {
    public static final PermissionsManager INSTANCE = new PermissionsManager();

    /** The result callback; its return value is ignored (the callers return null). */
    public interface Callback {
        Object invoke(boolean granted);
    }

    private String reason;
    private final List<String> permissions = new ArrayList<>();

    public PermissionsManager init() {
        reason = null;
        permissions.clear();
        return this;
    }

    public PermissionsManager setPermissionsData(String reason, List<String> permissions) {
        this.reason = reason;
        if (permissions != null) this.permissions.addAll(permissions);
        return this;
    }

    public PermissionsManager setPermissionsSdList(boolean storage) {
        if (storage) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return this;
    }

    public void request(FragmentActivity activity, Callback callback) {
        String[] wanted = permissions.toArray(new String[0]);
        RxPermissions rx = new RxPermissions(activity);
        boolean all = true;
        for (String p : wanted) all &= rx.isGranted(p);
        if (all) {
            callback.invoke(true);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(reason)
                .setCancelable(false)
                .setPositiveButton("去授权", (d, w) -> rx.request(wanted).subscribe(callback::invoke))
                .setNegativeButton("取消", (d, w) -> callback.invoke(false))
                .show();
    }
}
