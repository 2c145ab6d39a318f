/*
 * Sets up the main screen. It creates a permissions requester for the permissions PermissionUtils
 * lists, wires the three tab views to select with their index, and opens the first tab. Each
 * selection builds a new fragment and replaces the container's content with it. It then posts a
 * gradient change to every tab, so the chosen tab is highlighted and the others are reset.
 */
package com.valtevel.wallpaper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zipoapps.permissions.MultiplePermissionsRequester;

import app.gradient.GradientTextView;
import app.screen.CategoryFragment;
import app.screen.FavouritesFragment;
import app.screen.WallpaperFragment;
import app.wallpaper.PermissionUtils;
import valtevel.wallpaper.free2018.R;

/**
 * The start: Home, Categories and Favourites, switched by the three items at the bottom.
 */
public class MainActivity extends AppCompatActivity {

    public MultiplePermissionsRequester permissionsRequester;
    public GradientTextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        permissionsRequester = new MultiplePermissionsRequester(this, PermissionUtils.requiredPermissions());
        tabs = new GradientTextView[]{findViewById(R.id.homeTab), findViewById(R.id.categoryTab), findViewById(R.id.favouriteTab)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            // index is a final copy of i, so each lambda keeps its own tab position.
            tabs[i].setOnClickListener(view -> select(index));
        }
        select(0);
    }

    /**
     * Shows the chosen screen and gives its item the gradient once it is laid out.
     */
    public void select(int index) {
        // Any index other than 0 or 1 falls through to favourites; a fresh fragment is made on
        // every tap, even for the tab already showing.
        Fragment fragment = index == 0 ? new WallpaperFragment() : index == 1 ? new CategoryFragment() : new FavouritesFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        for (int i = 0; i < tabs.length; i++) {
            GradientTextView tab = tabs[i];
            tab.post(i == index ? tab::applyGradient : tab::resetGradient);
        }
    }
}
