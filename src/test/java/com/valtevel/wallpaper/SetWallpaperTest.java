/*
 * Robolectric tests of the preview screen's set-as flow: each test opens the preview on a served
 * image, taps the set-as view, then picks options in the latest AlertDialog, as a user would. The
 * recording WallpaperManager shadow keeps what was set, or refuses, in static fields that
 * openPreview resets before every test. Work that finishes later is reached by
 * TestSupport.waitFor, which advances the main looper's clock. The tests then check the recorded
 * bitmaps, the latest toast, and whether the activity finishes.
 */
package com.valtevel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.wallpaper.PermissionUtils;
import app.wallpaper.WallpaperDatabase;
import valtevel.wallpaper.free2018.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetWallpaperTest.RecordingWallpaperManager.class)
public class SetWallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PagerPreviewActivity preview;

    /**
     * Records what is set, or refuses as one without the permission does. Robolectric 4.18.1's own
     * WallpaperManager shadow names an SDK 36 class and fails to load on SDK 35.
     */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Keyed by WallpaperManager.FLAG_SYSTEM or FLAG_LOCK, holding the last bitmap set for that
         * screen; being static it outlives a test, so openPreview clears it.
         */
        static final Map<Integer, Bitmap> wallpapers = new HashMap<>();
        static boolean refuse;

        /**
         * Only the four-argument overload is recorded; a which of FLAG_SYSTEM | FLAG_LOCK stores
         * the same bitmap under both keys.
         */
        @Implementation
        protected int setBitmap(Bitmap image, Rect crop, boolean allowBackup, int which) {
            // The throw comes before any put, so a refused call leaves the map empty.
            if (refuse) throw new SecurityException("refused");
            if ((which & WallpaperManager.FLAG_SYSTEM) != 0) wallpapers.put(WallpaperManager.FLAG_SYSTEM, image);
            if ((which & WallpaperManager.FLAG_LOCK) != 0) wallpapers.put(WallpaperManager.FLAG_LOCK, image);
            return 1;
        }
    }

    /**
     * The order matters: the static shadow state is reset first, then the server and database are
     * ready before the preview starts, and the final click opens the options dialog that each test
     * picks from.
     */
    @Before
    public void openPreview() throws Exception {
        RecordingWallpaperManager.wallpapers.clear();
        RecordingWallpaperManager.refuse = false;
        TestSupport.serveImages();
        new WallpaperDatabase(app).prepareDatabase();
        // Grants every permission PermissionUtils lists, so a check of those permissions passes
        // without a request.
        shadowOf(app).grantPermissions(PermissionUtils.requiredPermissions());
        preview = PagerPreviewActivityTest.start("no", 1, PagerPreviewActivityTest.wallpaper(1, "nature_1.png", "no"));
        preview.setAsView.performClick();
    }

    /**
     * Clicks the view with this id in the newest dialog and returns that dialog, so a caller can
     * wait for a different one; if no dialog holds the id, findViewById gives null and the click
     * throws.
     */
    private static AlertDialog chooseOption(int option) {
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        options.findViewById(option).performClick();
        return options;
    }

    private static Bitmap wallpaper(int which) {
        return RecordingWallpaperManager.wallpapers.get(which);
    }

    @Test
    public void applyNowSetsTheHomeScreenThenGoesBack() {
        AlertDialog options = chooseOption(R.id.applyNow);
        // Waits until the newest dialog is no longer the options dialog, that is, until the screen
        // choice has appeared.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != options);
        AlertDialog screens = chooseOption(R.id.setHomeWall);
        assertEquals(View.VISIBLE, screens.findViewById(R.id.lyt_progress).getVisibility());
        // 90 is the served image's own width, so the home bitmap is set unscaled.
        assertEquals(90, wallpaper(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertNull(wallpaper(WallpaperManager.FLAG_LOCK));
        // The activity finishes only after later looper work, so the toast is read once it has.
        TestSupport.waitFor(preview::isFinishing);
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropSetsTheScreenProportionedPartOnTheLockScreen() {
        chooseOption(R.id.cropWallpaper);
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(preview.wallpapers.get(0).getPath(), intent.getStringExtra("image_url"));
        // Robolectric records the started intent but launches nothing, so the crop activity is
        // built from that intent by hand.
        CropWallActivity crop = Robolectric.buildActivity(CropWallActivity.class, intent).setup().get();
        // The bitmap arrives after further looper work, so the crop button is pressed only once it
        // is set.
        TestSupport.waitFor(() -> crop.bitmap != null);
        crop.findViewById(R.id.cropBtn).performClick();
        chooseOption(R.id.setLockWall);
        Bitmap lock = wallpaper(WallpaperManager.FLAG_LOCK);
        DisplayMetrics screen = crop.getResources().getDisplayMetrics();
        // The 90 x 160 image is taller than the screen: its full width, a centred band of its height.
        assertEquals(90, lock.getWidth());
        // The height follows the screen's aspect: on a 320 x 470 screen, 90 * 470 / 320 gives 132
        // in integer division.
        assertEquals(90 * screen.heightPixels / screen.widthPixels, lock.getHeight());
        // Continuing that example, the band starts at (160 - 132) / 2 = 14, so the expected rect
        // is (0, 14, 90, 146), centred vertically.
        assertEquals(new Rect(0, (160 - lock.getHeight()) / 2, 90, (160 - lock.getHeight()) / 2 + lock.getHeight()), crop.cropRect);
        TestSupport.waitFor(crop::isFinishing);
    }

    @Test
    public void anImageThatFailsToLoadClosesTheOptionsAndShowsNotSet() {
        // A second preview replaces the one from openPreview; the image server answers 404 with no
        // body for any path it has no file for.
        preview = PagerPreviewActivityTest.start("no", 9, PagerPreviewActivityTest.wallpaper(9, "missing.png", "no"));
        preview.setAsView.performClick();
        AlertDialog options = chooseOption(R.id.applyNow);
        // Success here is the options dialog closing, with no screen choice offered.
        TestSupport.waitFor(() -> !options.isShowing());
        assertEquals(app.getString(R.string.wallpaper_not_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedWallpaperShowsNotSetAndStays() {
        // Set after openPreview has reset it, so every setBitmap from here on throws
        // SecurityException.
        RecordingWallpaperManager.refuse = true;
        AlertDialog options = chooseOption(R.id.applyNow);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != options);
        chooseOption(R.id.setBoth);
        assertEquals(app.getString(R.string.wallpaper_not_set), ShadowToast.getTextOfLatestToast());
        // Three seconds of looper clock let any delayed finish or second toast run before the
        // assertions that neither happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(preview.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
