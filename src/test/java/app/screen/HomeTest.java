/*
 * Exercises the home grid of MainActivity and checks six things: the item layout of two headers
 * around a carousel, followed by one cell per wallpaper with a url; the heart button's
 * permission-gated favourite toggle; opening the preview from a cell or from the carousel; the
 * reload after result code 10; and the offline toast. Setup waits for the adapter and lays out the
 * list once. firstCell() idles and lays out again before each read because clicks rebind cells.
 * Favourite state is checked both in the database, through TestSupport.isFavourite, and on the
 * heart's drawable.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.synnapps.carouselview.CarouselView;
import com.valtevel.wallpaper.MainActivity;
import com.valtevel.wallpaper.PagerPreviewActivity;
import com.valtevel.wallpaper.TestSupport;
import com.valtevel.wallpaper.model.WallpaperModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.wallpaper.PermissionUtils;
import app.wallpaper.WallpaperDatabase;
import app.wallpaper.home.HomeAdapter;
import items.HeaderItem;
import items.ItemType;
import items.ListItem;
import valtevel.wallpaper.free2018.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity activity;
    private WallpaperFragment home;
    private RecyclerView list;

    /**
     * The home fragment is the one placed in the container at start. The list must be laid out
     * before view holders exist for findViewHolderForAdapterPosition.
     */
    @Before
    public void startHome() throws Exception {
        TestSupport.serveImages();
        activity = Robolectric.setupActivity(MainActivity.class);
        home = (WallpaperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        TestSupport.waitFor(() -> home.adapter != null);
        list = activity.findViewById(R.id.wallList);
        TestSupport.layout(list);
    }

    /**
     * Position 3 is the first wallpaper cell, after the header, carousel and header at positions 0
     * to 2. Idling and laying out again makes the holder reflect any rebind caused by the previous
     * click, so callers fetch it afresh each time instead of keeping a reference.
     */
    private HomeAdapter.WallpaperViewHolder firstCell() {
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.layout(list);
        return (HomeAdapter.WallpaperViewHolder) list.findViewHolderForAdapterPosition(3);
    }

    private WallpaperModel firstWallpaper() {
        // Items from position 3 on are ListItem wrappers; items 0 to 2 would fail this cast.
        return ((ListItem) home.adapter.items.get(3)).getWallpaper();
    }

    @Test
    public void homeListShowsHeadersCarouselAndEveryWallpaperWithUrlThreeToARow() {
        assertEquals("Trending", ((HeaderItem) home.adapter.items.get(0)).getTitle());
        assertEquals(ItemType.CAROUSEL, home.adapter.items.get(1).getType());
        assertEquals("All wallpapers", ((HeaderItem) home.adapter.items.get(2)).getTitle());
        Set<Integer> ids = new HashSet<>();
        for (WallpaperModel model : home.adapter.wallpapers) ids.add(model.getId());
        // ids 8 ('' url) and 9 (NULL url) are left out.
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7), ids);
        // The span lookup gives the carousel at position 1 all three columns and a cell at
        // position 3 one column, so cells sit three to a row.
        assertEquals(3, home.spanSizeLookup.getSpanSize(1));
        assertEquals(1, home.spanSizeLookup.getSpanSize(3));
        // The carousel shows between one and six wallpapers; the test does not fix the exact
        // count.
        assertTrue(home.wallpapers.size() >= 1 && home.wallpapers.size() <= 6);
        CarouselView carousel = (CarouselView) list.findViewHolderForAdapterPosition(1).itemView;
        // CarouselView's pager adapter has one page per carousel wallpaper.
        assertEquals(home.wallpapers.size(), carousel.pager.getAdapter().getCount());
        String carouselImage = home.wallpapers.get(carousel.pager.getCurrentItem()).getPath();
        String cellImage = firstWallpaper().getPath();
        // Both the visible carousel page and the first cell must have requested their image files,
        // matched by the part after the last slash.
        TestSupport.waitFor(() -> TestSupport.requested.contains(carouselImage.substring(carouselImage.lastIndexOf('/')))
                && TestSupport.requested.contains(cellImage.substring(cellImage.lastIndexOf('/'))));
    }

    @Test
    public void heartTogglesFavouriteWhereGranted() {
        // Granting before the click takes the path where no request is made and the toggle happens
        // at once.
        shadowOf(activity.getApplication()).grantPermissions(PermissionUtils.requiredPermissions());
        WallpaperModel model = firstWallpaper();
        // Any favourite value other than no counts as favourite, so the expected state is derived
        // from the model rather than assumed from the shipped data.
        boolean wasFavourite = !model.getFavourite().equals("no");
        firstCell().favoriteButton.performClick();
        assertEquals(!wasFavourite, TestSupport.isFavourite(activity, model.getId()));
        // The heart swaps to press_fav when the wallpaper becomes a favourite and to unpress_fav
        // when it stops being one.
        assertEquals(wasFavourite ? R.drawable.unpress_fav : R.drawable.press_fav,
                shadowOf(firstCell().favoriteButton.getDrawable()).getCreatedFromResId());
        // A second click restores the original database state.
        firstCell().favoriteButton.performClick();
        assertEquals(wasFavourite, TestSupport.isFavourite(activity, model.getId()));
    }

    @Test
    public void heartAsksForPermissionFirstAndTogglesOnlyOnceGranted() {
        WallpaperModel model = firstWallpaper();
        boolean wasFavourite = !model.getFavourite().equals("no");
        firstCell().favoriteButton.performClick();
        // With nothing granted, the click only requests permissions, and the database stays
        // unchanged until the result arrives.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(wasFavourite, TestSupport.isFavourite(activity, model.getId()));
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        // Calling onRequestPermissionsResult directly with the recorded request code runs the
        // pending toggle.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(!wasFavourite, TestSupport.isFavourite(activity, model.getId()));
    }

    @Test
    public void cellAndCarouselOpenThePreviewAndResult10ReloadsTheList() {
        WallpaperModel model = firstWallpaper();
        firstCell().thumbnail.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PagerPreviewActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<WallpaperModel> sent = intent.getParcelableArrayListExtra("wallpapers");
        // All seven wallpapers with a url are sent, so the preview can page through all of them,
        // starting at the tapped id.
        assertEquals(7, sent.size());
        assertEquals((int) model.getId(), intent.getIntExtra("id", -1));
        assertEquals("no", intent.getStringExtra("isDelete"));

        CarouselView carousel = (CarouselView) list.findViewHolderForAdapterPosition(1).itemView;
        // Tapping a carousel page sends only the carousel's wallpapers.
        carousel.pager.getChildAt(0).performClick();
        Intent fromCarousel = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(home.wallpapers.size(), fromCarousel.getParcelableArrayListExtra("wallpapers").size());

        HomeAdapter before = home.adapter;
        // Result code 10 makes the fragment show its loader and rebuild the adapter.
        shadowOf(activity).receiveResult(intent, 10, new Intent());
        assertEquals(View.VISIBLE, home.loader.getVisibility());
        // The reload finishes later, so the test polls until a different adapter instance is set.
        TestSupport.waitFor(() -> home.adapter != before);
        assertNotSame(before, home.adapter);
        // The reload must not add another item decoration to the list; exactly one remains.
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void offlineTapShowsNoConnectionAndStartsNothing() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees that there is no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        firstCell().thumbnail.performClick();
        // Nothing is started; a no-connection toast is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.no_internet_connections), ShadowToast.getTextOfLatestToast());
    }
}
