/*
 * Chooses the storage or media permissions for the running Android version and wires them into a
 * MultiplePermissionsRequester. requestPermissions registers three handlers and then calls
 * request(). A grant runs the caller's PermissionCallback, a denial shows a rationale dialog, and
 * a permanent denial shows a settings dialog on the first such denial only.
 */
package app.wallpaper;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.zipoapps.permissions.MultiplePermissionsRequester;
import com.zipoapps.permissions.PermissionDialogs;

import valtevel.wallpaper.free2018.R;

import java.util.List;
import java.util.Map;

public class PermissionUtils {
    /**
     * Picks by API level: API 33 and up gets READ_MEDIA_IMAGES alone, API 30 to 32 gets
     * READ_EXTERNAL_STORAGE alone, and older versions get both write and read external storage.
     */
    public static String[] requiredPermissions() {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{android.Manifest.permission.READ_MEDIA_IMAGES};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return permissions;
    }

    /**
     * grantedRequester is not used here.
     */
    public static void onPermissionsGranted(@NonNull PermissionCallback callback, MultiplePermissionsRequester grantedRequester) {
        callback.onGranted();
    }

    public static void onPermissionsDenied(Context context, MultiplePermissionsRequester requester, MultiplePermissionsRequester deniedRequester, List<String> deniedPermissions) {
        // Passes the requester set up in requestPermissions to the rationale dialog;
        // deniedRequester and deniedPermissions are not read.
        PermissionDialogs.showRationaleDialog(context, requester, context.getString(R.string.permissions_required), context.getString(R.string.rationale_permission), context.getString(R.string.ok));
    }

    public static void onPermissionSettings(Context context, MultiplePermissionsRequester requester, Map<String, Boolean> deniedPermissions, Boolean isFirstDenial) {
        // The settings dialog appears only when isFirstDenial is true; later permanent denials
        // show nothing, and the callback is not run.
        if (isFirstDenial) {
            PermissionDialogs.showSettingsDialog(context, context.getString(R.string.permissions_required), context.getString(R.string.permission_settings_message), context.getString(R.string.ok), context.getString(R.string.cancel));
        }
    }

    public static void requestPermissions(Context context, MultiplePermissionsRequester requester, @NonNull PermissionCallback callback) {
        // All three handlers are attached in one chain ending in request(), so they are in place
        // before the prompt starts; the callback is only invoked from the granted branch.
        requester.onGranted(grantedRequester -> PermissionUtils.onPermissionsGranted(callback, grantedRequester)).onDenied((deniedRequester, deniedPermissions) -> PermissionUtils.onPermissionsDenied(context, requester, deniedRequester, deniedPermissions)).onPermanentlyDenied((settingsRequester, deniedPermissions, isFirstDenial) -> PermissionUtils.onPermissionSettings(context, settingsRequester, deniedPermissions, isFirstDenial)).request();
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
