package app.wallpaper;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad service, which is not part of this project: each hook logs its call and
 * does nothing more.
 */
public final class AdHelper {

    private static final String TAG = "AdHelper";

    public static void onPreviewOpened(Activity activity) {
        Log.d(TAG, "onPreviewOpened");
    }

    public static void onPreviewStarted(Activity activity) {
        Log.d(TAG, "onPreviewStarted");
    }

    public static void afterBackPressed(Activity activity) {
        Log.d(TAG, "afterBackPressed");
    }
}
