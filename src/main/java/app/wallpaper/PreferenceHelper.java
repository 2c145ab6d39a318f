package app.wallpaper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * The on* hooks are a stand-in for the ad and rating service, which is not part of this project:
 * each logs its call and does nothing more. getBaseUrl and needsPermissions are the app's own.
 */
public final class PreferenceHelper {

    private static final String TAG = "PreferenceHelper";

    /**
     * The wallpaper image server that the database's paths are appended to, set by the system
     * property "wallpaper.baseUrl".
     */
    public static String getBaseUrl() {
        return System.getProperty("wallpaper.baseUrl", "http://localhost:8000/");
    }

    /**
     * True while any of the permissions is not granted.
     */
    public static boolean needsPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static void onActionCompleted(AppCompatActivity activity, int delay) {
        Log.d(TAG, "onActionCompleted " + delay);
    }

    public static void onBeforeNavigate(Activity activity) {
        Log.d(TAG, "onBeforeNavigate");
    }

    public static void onFavoriteAdded(Activity activity) {
        Log.d(TAG, "onFavoriteAdded");
    }

    public static void onPreviewOpened(Activity activity) {
        Log.d(TAG, "onPreviewOpened");
    }

    public static void onUserAction(Activity activity) {
        Log.d(TAG, "onUserAction");
    }

    public static void onBackAction(Activity activity) {
        Log.d(TAG, "onBackAction");
    }

    public static void onShareStarted() {
        Log.d(TAG, "onShareStarted");
    }

    public static void onDownloadFinished(Activity activity, int code, int delay) {
        Log.d(TAG, "onDownloadFinished " + code + " " + delay);
    }
}
