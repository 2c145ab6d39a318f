// Stand-in for the permissions library's dialogs (not served): the rationale dialog, whose OK asks
// again, and the settings dialog, whose OK opens this app's settings screen.
package com.zipoapps.permissions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class PermissionDialogs {

    public static void showRationaleDialog(Context context, MultiplePermissionsRequester requester, String title, String message, String ok) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> requester.request()).show();
    }

    public static void showSettingsDialog(Context context, String title, String message, String ok, String cancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null))))
                .setNegativeButton(cancel, null).show();
    }
}
