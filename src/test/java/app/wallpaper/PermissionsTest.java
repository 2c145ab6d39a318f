/*
 * Covers PermissionUtils and PreferenceHelper: which permissions each SDK level needs, and how a
 * request made from PagerPreviewActivity behaves when granted, denied with a rationale, or denied
 * for good. answer() builds the result intent the system would return and dispatches it, so the
 * activity's own result handling runs. The granted field counts runs of the action passed to
 * requestPermissions, and it must stay zero after any denial.
 */
package app.wallpaper;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.valtevel.wallpaper.PagerPreviewActivity;
import com.valtevel.wallpaper.PagerPreviewActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import valtevel.wallpaper.free2018.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * Prefix of the extra keys under which a permission request result carries its permission
     * names and its grant results.
     */
    private static final String EXTRA = "android.content.pm.extra.REQUEST_PERMISSIONS_";
    /**
     * Incremented by the action passed through request(). Each test gets a fresh instance, so it
     * starts at zero.
     */
    private int granted;

    // The home screen copies the shipped database before any preview opens.
    private static PagerPreviewActivity preview() throws Exception {
        new WallpaperDatabase(getApplication()).prepareDatabase();
        return PagerPreviewActivityTest.start("no", 1, PagerPreviewActivityTest.wallpaper(1, "nature_1.png", "no"));
    }

    /**
     * Opens a preview and requests its own permissions with a counting action, so a test can see
     * whether the action ran and how often.
     */
    private PagerPreviewActivity request() throws Exception {
        PagerPreviewActivity activity = preview();
        PermissionUtils.requestPermissions(activity, activity.permissions, () -> granted++);
        return activity;
    }

    // Answers the last request as the system does, which also ends it (a later one is not cancelled).
    private static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all with the same value.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent data = new Intent().putExtra(EXTRA + "NAMES", request.requestedPermissions).putExtra(EXTRA + "RESULTS", results);
        // The who string marks this as a permission request result, so the activity handles it as
        // one. The idle afterwards lets any dialog or action posted in response run.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the most recent alert dialog and idles, so whatever that
     * button starts has run before the dialog is returned for inspection.
     */
    private static AlertDialog clickOk() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void requiredPermissionsFollowSdkAndAreNeededUntilAllGranted() {
        // SDK_INT is overwritten by reflection, so the real value is saved here and restored in
        // finally for later tests.
        int sdk = Build.VERSION.SDK_INT;
        try {
            int[] sdks = {33, 32, 30, 29};
            // SDK 33 needs READ_MEDIA_IMAGES, 32 and 30 need READ_EXTERNAL_STORAGE, and 29 needs
            // write then read storage, in that order.
            String[][] expected = {{READ_MEDIA_IMAGES}, {READ_EXTERNAL_STORAGE}, {READ_EXTERNAL_STORAGE},
                    {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}};
            for (int i = 0; i < sdks.length; i++) {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdks[i]);
                assertArrayEquals("SDK " + sdks[i], expected[i], PermissionUtils.requiredPermissions());
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] both = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
        // needsPermissions stays true while any one of the given permissions is missing. It is
        // true with none granted and with only write granted, and false once both are granted.
        assertTrue(PreferenceHelper.needsPermissions(activity, both));
        shadowOf(getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertTrue(PreferenceHelper.needsPermissions(activity, both));
        shadowOf(getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        assertFalse(PreferenceHelper.needsPermissions(activity, both));
    }

    @Test
    public void grantedRequestFromSetAsButtonRunsActionAndGrantedSkipsRequest() throws Exception {
        PagerPreviewActivity activity = preview();
        // Tapping set-as here asks only for READ_MEDIA_IMAGES, and no dialog appears before the
        // answer arrives.
        activity.setAsView.performClick();
        idle();
        assertArrayEquals(new String[]{READ_MEDIA_IMAGES}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        answer(activity, PackageManager.PERMISSION_GRANTED);
        // A granted answer runs the set-as action, whose dialog contains the applyNow view.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.applyNow));

        // With the permission already granted, request() runs the action immediately and exactly
        // once, and no request is recorded on the new activity.
        shadowOf(getApplication()).grantPermissions(READ_MEDIA_IMAGES);
        PagerPreviewActivity again = request();
        assertEquals(1, granted);
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void deniedShowsRationaleWhoseOkAsksAgain() throws Exception {
        // Marking a rationale as due makes a denial lead to the rationale dialog rather than the
        // settings dialog.
        shadowOf(getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(READ_MEDIA_IMAGES, true);
        PagerPreviewActivity activity = request();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        answer(activity, PackageManager.PERMISSION_DENIED);
        // OK on the rationale dialog issues a fresh request, a different object from the first,
        // and the action still has not run.
        AlertDialog dialog = clickOk();
        assertEquals(activity.getString(R.string.permissions_required), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.rationale_permission), shadowOf(dialog).getMessage().toString());
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, granted);
    }

    @Test
    public void deniedForGoodShowsSettingsDialogWhoseOkOpensAppSettings() throws Exception {
        // Without a rationale flag the denial is treated as permanent, so the dialog's OK opens
        // this app's details page in system settings.
        PagerPreviewActivity activity = request();
        answer(activity, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = clickOk();
        assertEquals(activity.getString(R.string.permission_settings_message), shadowOf(dialog).getMessage().toString());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data uri is package: followed by the application id.
        assertEquals("package:valtevel.wallpaper.free2018", settings.getDataString());
        assertEquals(0, granted);
    }
}
