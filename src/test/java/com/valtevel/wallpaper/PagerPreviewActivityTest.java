/*
 * Tests PagerPreviewActivity started the way the home grid starts it, through start() with models
 * built by wallpaper(). Before each test, images are served, the shipped database is copied into
 * place and the required permissions are granted. Favourite writes, downloads and shares therefore
 * run their actions instead of prompting for permission. The tests check paging and the heart
 * icon, result code 10 after changes, files saved to WallpaperFiles.folderPath or the share cache,
 * offline toasts, delete mode on local files, and leaving the screen.
 */
package com.valtevel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.valtevel.wallpaper.model.WallpaperModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.wallpaper.PermissionUtils;
import app.wallpaper.WallpaperDatabase;
import app.wallpaper.WallpaperFiles;
import app.wallpaper.WallpaperUtils;
import valtevel.wallpaper.free2018.R;

@RunWith(RobolectricTestRunner.class)
public class PagerPreviewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void prepare() throws Exception {
        TestSupport.serveImages();
        // The database must be in place before a preview writes favourites.
        new WallpaperDatabase(app).prepareDatabase();
        shadowOf(app).grantPermissions(PermissionUtils.requiredPermissions());
        // FileProvider keeps its roots across tests, each of which has new folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Starts the preview as the home grid does. */
    public static PagerPreviewActivity start(String isDelete, int id, WallpaperModel... models) {
        // The extras are the wallpaper list, the id to open at and the isDelete mode string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagerPreviewActivity.class);
        intent.putParcelableArrayListExtra("wallpapers", new ArrayList<>(List.of(models)));
        intent.putExtra("id", id);
        intent.putExtra("isDelete", isDelete);
        return Robolectric.buildActivity(PagerPreviewActivity.class, intent).setup().get();
    }

    /**
     * Paths starting with a slash are local files and are used as given. Any other path is
     * appended to the wallpaper.baseUrl system property, so nature_1.png becomes that base
     * followed by nature_1.png.
     */
    public static WallpaperModel wallpaper(int id, String path, String favourite) {
        return new WallpaperModel(id, "Nature", path.startsWith("/") ? path : System.getProperty("wallpaper.baseUrl") + path, favourite, false);
    }

    /**
     * Returns the resource id that the heart's current drawable was created from.
     */
    private static int icon(PagerPreviewActivity activity) {
        return shadowOf(activity.favoriteView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesOpenAtTheIdWithoutDeletedOnesAndTheIconFollowsThePage() {
        WallpaperModel deleted = wallpaper(4, "city_2.png", "no");
        // Models marked deleted are dropped from the pager.
        deleted.deleted = true;
        PagerPreviewActivity activity = start("no", 2, deleted, wallpaper(1, "nature_1.png", "no"),
                wallpaper(2, "nature_2.png", "yes"), wallpaper(3, "city_1.png", "no"));
        // Four models are given and one is deleted, which leaves three pages.
        assertEquals(3, activity.wallpapers.size());
        // Id 2 sits at index 1 once the deleted model is removed, so the pager opens there.
        assertEquals(1, activity.viewPager.getCurrentItem());
        // Wallpaper 2 is a favourite, so the heart shows the favorite drawable. On page 2,
        // wallpaper 3 is not a favourite, so the icon switches to unfavorite.
        assertEquals(R.drawable.favorite, icon(activity));
        TestSupport.waitFor(() -> TestSupport.requested.contains("/nature_2.png"));
        activity.viewPager.setCurrentItem(2);
        assertEquals(R.drawable.unfavorite, icon(activity));

        // An id that matches no model opens the first page.
        assertEquals(0, start("no", 99, wallpaper(1, "nature_1.png", "no"), wallpaper(3, "city_1.png", "no")).viewPager.getCurrentItem());
    }

    @Test
    public void heartWritesTheFavouriteAndSetsResult10() {
        PagerPreviewActivity activity = start("no", 1, wallpaper(1, "nature_1.png", "no"));
        // One click writes yes to both the database and the model and sets result 10 so the caller
        // reloads. A second click writes the favourite back off.
        activity.favoriteView.performClick();
        assertTrue(TestSupport.isFavourite(app, 1));
        assertEquals("yes", activity.wallpapers.get(0).getFavourite());
        assertEquals(R.drawable.favorite, icon(activity));
        assertEquals(10, shadowOf(activity).getResultCode());
        activity.favoriteView.performClick();
        assertFalse(TestSupport.isFavourite(app, 1));
        assertEquals(R.drawable.unfavorite, icon(activity));
    }

    @Test
    public void downloadSavesThePngUnderTheDownloadFolder() {
        PagerPreviewActivity activity = start("no", 3, wallpaper(3, "city_1.png", "no"));
        // Any earlier copy is removed, so a non-empty file proves this download wrote it.
        File saved = new File(WallpaperFiles.folderPath, "city_1.png");
        saved.delete();
        activity.downloadView.performClick();
        assertEquals(10, shadowOf(activity).getResultCode());
        // The file is written and the success toast shown only after the click returns, hence the
        // poll.
        TestSupport.waitFor(() -> saved.length() > 0 && ShadowToast.showedToast(activity.getString(R.string.wallpaper_saved_successfully)));
    }

    @Test
    public void aDownloadThatCannotBeWrittenSaysNotSaved() {
        PagerPreviewActivity activity = start("no", 7, wallpaper(7, "abstract_1.png", "no"));
        // A folder standing where the file goes makes the write fail.
        new File(WallpaperFiles.folderPath, "abstract_1.png").mkdirs();
        activity.downloadView.performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.wallpaper_not_saved)));
        // A failed write shows only the not-saved toast.
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.wallpaper_saved_successfully)));
    }

    @Test
    public void shareSendsTheCachedImageThroughTheProvider() {
        PagerPreviewActivity activity = start("no", 5, wallpaper(5, "space_1.png", "no"));
        activity.shareView.performClick();
        // Sharing first caches the image, so the chooser starts later and has to be polled for.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream uri goes through the app's FileProvider with read permission granted to the
        // receiver. It points at temp/wallpaper.png under the cache directory, which must hold the
        // image.
        assertEquals("valtevel.wallpaper.free2018.provider", uri.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new File(activity.getCacheDir(), "temp/wallpaper.png").length() > 0);
    }

    @Test
    public void offlineDownloadAndShareShowNoConnection() {
        PagerPreviewActivity activity = start("no", 6, wallpaper(6, "space_2.png", "no"));
        // With a null active network, each action stops with its own toast. The test then expects
        // two toasts, the latest being the no-connection text, no saved file and no started
        // activity.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        File saved = new File(WallpaperFiles.folderPath, "space_2.png");
        activity.downloadView.performClick();
        activity.shareView.performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(activity.getString(R.string.no_internet_connections), ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteModeDeletesLocalFilesUntilTheLastClosesTheScreen() throws Exception {
        // Delete mode works on files in Download/Ultra HD Wallpaper on external storage; the stub
        // images are copied there as a.png and b.png.
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/Ultra HD Wallpaper");
        folder.mkdirs();
        File first = new File(folder, "a.png");
        File second = new File(folder, "b.png");
        Files.copy(new File("stubs/images/nature_1.png").toPath(), first.toPath());
        Files.copy(new File("stubs/images/city_1.png").toPath(), second.toPath());
        PagerPreviewActivity activity = start("yes", 1, wallpaper(1, first.getPath(), "no"), wallpaper(2, second.getPath(), "no"));
        // Delete mode hides the download and favourite views and shows the delete view.
        assertEquals(View.GONE, activity.downloadView.getVisibility());
        assertEquals(View.GONE, activity.favoriteView.getVisibility());
        assertEquals(View.VISIBLE, activity.deleteView.getVisibility());

        activity.shareView.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing in delete mode sends the local file of the current page, a.png.
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("a.png"));

        activity.deleteView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answering no leaves the file and the page list unchanged.
        dialog.findViewById(R.id.noBtn).performClick();
        assertTrue(first.exists());
        assertEquals(2, activity.wallpapers.size());

        activity.deleteView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        // Yes deletes the current file, removes its page, moves to the remaining page at index 0
        // and sets result 10, while the screen stays open.
        assertFalse(first.exists());
        assertEquals(1, activity.wallpapers.size());
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(10, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());

        activity.deleteView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        assertFalse(second.exists());
        // Deleting the last page finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesTheScreenAndConsumesTheWallpaperSetFlag() {
        PagerPreviewActivity activity = start("no", 1, wallpaper(1, "nature_1.png", "no"));
        // Back clears the wallpaperSet flag as the screen finishes.
        WallpaperUtils.wallpaperSet = true;
        activity.backView.performClick();
        assertFalse(WallpaperUtils.wallpaperSet);
        assertTrue(activity.isFinishing());

        PagerPreviewActivity other = start("no", 1, wallpaper(1, "nature_1.png", "no"));
        // Up navigation also finishes the screen and reports that it was handled.
        assertTrue(other.onSupportNavigateUp());
        assertTrue(other.isFinishing());
    }
}
