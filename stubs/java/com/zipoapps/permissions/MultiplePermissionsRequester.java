// Stand-in for the permissions library (not served): checks the permissions, asks for the missing
// ones through the Activity Result API, and reports granted, denied, or denied for good.
package com.zipoapps.permissions;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiplePermissionsRequester {

    public interface OnGranted {
        void onGranted(MultiplePermissionsRequester requester);
    }

    public interface OnDenied {
        void onDenied(MultiplePermissionsRequester requester, List<String> deniedPermissions);
    }

    public interface OnPermanentlyDenied {
        void onPermanentlyDenied(MultiplePermissionsRequester requester, Map<String, Boolean> result, Boolean isFirstDenial);
    }

    private final AppCompatActivity activity;
    private final String[] permissions;
    private final ActivityResultLauncher<String[]> launcher;
    private OnGranted granted;
    private OnDenied denied;
    private OnPermanentlyDenied permanentlyDenied;
    private boolean deniedForGoodBefore;

    /**
     * Registers for the result, so it must be built before the activity starts (in onCreate).
     */
    public MultiplePermissionsRequester(AppCompatActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
    }

    public MultiplePermissionsRequester onGranted(OnGranted granted) {
        this.granted = granted;
        return this;
    }

    public MultiplePermissionsRequester onDenied(OnDenied denied) {
        this.denied = denied;
        return this;
    }

    public MultiplePermissionsRequester onPermanentlyDenied(OnPermanentlyDenied permanentlyDenied) {
        this.permanentlyDenied = permanentlyDenied;
        return this;
    }

    /**
     * Runs the granted callback when nothing is missing, else asks the system for the permissions.
     */
    public void request() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                launcher.launch(permissions);
                return;
            }
        }
        granted.onGranted(this);
    }

    // A denial without a rationale to show is for good: the system will not ask again. An empty
    // result is a cancelled request, which grants nothing.
    private void onResult(Map<String, Boolean> result) {
        if (result.isEmpty()) {
            return;
        }
        List<String> deniedPermissions = new ArrayList<>();
        boolean forGood = false;
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!entry.getValue()) {
                deniedPermissions.add(entry.getKey());
                forGood |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, entry.getKey());
            }
        }
        if (deniedPermissions.isEmpty()) {
            granted.onGranted(this);
        } else if (forGood) {
            permanentlyDenied.onPermanentlyDenied(this, result, !deniedForGoodBefore);
            deniedForGoodBefore = true;
        } else {
            denied.onDenied(this, deniedPermissions);
        }
    }
}
