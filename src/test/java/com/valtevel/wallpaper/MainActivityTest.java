/*
 * Starts MainActivity and checks that the home fragment shows its loader until the adapter exists,
 * then hides it. The list then holds the shipped wallpapers that have a url, each path built on
 * the wallpaper.baseUrl system property.
 */
package com.valtevel.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.screen.WallpaperFragment;
import app.wallpaper.home.HomeAdapter;
import valtevel.wallpaper.free2018.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeListOfShippedWallpapersAfterLoader() throws Exception {
        TestSupport.serveImages();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        WallpaperFragment home = (WallpaperFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.VISIBLE, home.loader.getVisibility());
        TestSupport.waitFor(() -> home.adapter != null);
        RecyclerView list = activity.findViewById(R.id.wallList);
        assertEquals(View.GONE, home.loader.getVisibility());
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        // 7 of the 9 rows have a url: two headers and the carousel come first.
        assertEquals(7, adapter.wallpapers.size());
        // Three fixed rows plus seven wallpapers give ten adapter items.
        assertEquals(10, adapter.getItemCount());
        assertTrue(adapter.wallpapers.get(0).getPath().startsWith(System.getProperty("wallpaper.baseUrl")));
    }
}
