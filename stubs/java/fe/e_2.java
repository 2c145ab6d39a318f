// Stand-in for the permissions library's dialogs (not served): the rationale dialog, whose OK asks
// again, and the settings dialog, whose OK opens this app's settings screen.
package fe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zipoapps.permissions.MultiplePermissionsRequester;

public final class e_2 {

    public static void i(Context context, MultiplePermissionsRequester requester, String title, String message, String ok) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> requester.h()).show();
    }

    public static void f(Context context, String title, String message, String ok, String cancel) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null))))
                .setNegativeButton(cancel, null).show();
    }
}
