/*
 * Drives the category and favourites tabs of MainActivity under Robolectric, using the shipped
 * database and the images that TestSupport serves. Each test opens a tab through open() and waits
 * until the fragment has built its adapter. It then lays the list out and checks the bound cells
 * and the image requests TestSupport recorded. For favourites it also checks the preview intent
 * and the reload after result code 10.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.wallpaper.MainActivity;
import com.valtevel.wallpaper.PagerPreviewActivity;
import com.valtevel.wallpaper.TestSupport;
import com.valtevel.wallpaper.model.CategoryModel;
import com.valtevel.wallpaper.model.WallpaperModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.wallpaper.WallpaperDatabase;
import app.wallpaper.home.CategoryAdapter;
import valtevel.wallpaper.free2018.R;

@RunWith(RobolectricTestRunner.class)
public class CategoriesAndFavouritesTest {

    private MainActivity activity;

    /**
     * serveImages runs before setupActivity, so images are already served when the activity starts
     * and requests them.
     */
    @Before
    public void start() throws Exception {
        TestSupport.serveImages();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Clicks the tab view with the given id, then idles the main looper so the fragment
     * transaction commits before the container is read. The cast to T is unchecked, so asking for
     * the wrong fragment type fails with ClassCastException at the caller's assignment.
     */
    private <T> T open(int tab) {
        activity.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void categoriesListEveryCategoryWithImageNameCountAndStaggeredHeight() {
        CategoryFragment categories = open(R.id.categoryTab);
        TestSupport.waitFor(() -> categories.adapter != null);
        Map<String, String> counts = new HashMap<>();
        for (CategoryModel category : categories.categories) counts.put(category.getName(), category.getCount());
        // The shipped rows give Abstract three wallpapers and each other category two. Counts are
        // compared as strings because getCount returns the same text that the cell displays.
        assertEquals(Map.of("Nature", "2", "City", "2", "Space", "2", "Abstract", "3"), counts);
        RecyclerView list = activity.findViewById(R.id.categoryList);
        TestSupport.layout(list);
        RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(0);
        CategoryModel first = categories.categories.get(0);
        assertEquals(first.getName(), ((TextView) cell.itemView.findViewById(R.id.categoryName)).getText().toString());
        assertEquals(first.getCount(), ((TextView) cell.itemView.findViewById(R.id.categoryCount)).getText().toString());
        // Each cell takes its height from randomOrder at its position, so cell 0 must be exactly
        // randomOrder[0] tall.
        assertEquals(categories.randomOrder[0], cell.itemView.getLayoutParams().height);
        // Every precomputed height lies in the half-open range 320 to 639.
        for (int height : ((CategoryAdapter) categories.adapter).heights) assertTrue(height >= 320 && height < 640);
        String image = first.getImageUrl();
        // Only the file part is matched. For a url ending in /nature_1.png, the substring from the
        // last slash is /nature_1.png, and that must appear among the requested paths.
        TestSupport.waitFor(() -> TestSupport.requested.contains(image.substring(image.lastIndexOf('/'))));
    }

    @Test
    public void favouritesOpenThePreviewAndReloadWhenOneIsRemovedThere() {
        FavouritesFragment favourites = open(R.id.favouriteTab);
        TestSupport.waitFor(() -> favourites.adapter != null);
        // One shipped row is a favourite, so the empty-state view stays hidden.
        assertEquals(View.GONE, favourites.emptyStatus.getVisibility());
        List<WallpaperModel> shown = favourites.adapter.favourites;
        assertEquals(1, shown.size());
        // That single favourite is wallpaper id 2.
        assertEquals(2, (int) shown.get(0).getId());

        RecyclerView list = activity.findViewById(R.id.favouriteList);
        TestSupport.layout(list);
        // Tapping the image starts PagerPreviewActivity for a result, carrying the favourites
        // list, the tapped id and isDelete set to no.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wallIV).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PagerPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id", -1));
        assertEquals("no", intent.getStringExtra("isDelete"));
        assertEquals(1, intent.getParcelableArrayListExtra("wallpapers").size());

        // The preview removes the favourite and returns 10: the list reloads, now empty.
        new WallpaperDatabase(activity).setFavourite("no", 2);
        // Delivering the result through the activity reaches the fragment's handler. The poll
        // below covers the reload finishing after this call returns.
        shadowOf(activity).receiveResult(intent, 10, new Intent());
        TestSupport.waitFor(() -> favourites.favourites.isEmpty() && favourites.emptyStatus.getVisibility() == View.VISIBLE);
    }
}
