/*
 * Lists saved favourite wallpapers in a three-column grid. LoadFavouritesTask reads the favourite
 * rows off the main thread into WallpaperModel objects. On the main thread it then shows or hides
 * the empty-state layout and installs a new FavouriteAdapter. onActivityResult passes every result
 * to that adapter, and when both codes equal 10 it runs the task again so the list is rebuilt from
 * the database.
 */
package app.screen;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.wallpaper.model.WallpaperModel;

import java.util.ArrayList;

import app.wallpaper.home.FavouriteAdapter;

import valtevel.wallpaper.free2018.R;

import app.wallpaper.WallpaperDatabase;
import app.wallpaper.WallpaperUtils;

public class FavouritesFragment extends Fragment {

    public RecyclerView favouriteList;
    public LinearLayout emptyStatus;
    public Cursor cursor;
    public WallpaperDatabase wallpaperHelper;
    public ArrayList<WallpaperModel> favourites;
    public FavouriteAdapter adapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that arrives before the first load has created the adapter is dropped entirely,
        // not even forwarded.
        if (adapter != null) {
            adapter.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 10 && resultCode == 10) {
                // The current adapter redraws at once, and the task started next replaces it with
                // one built from fresh rows.
                adapter.notifyDataSetChanged();
                new LoadFavouritesTask().execute();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.frag_favourite, container, false);
        emptyStatus = inflate.findViewById(R.id.emptyStatus);
        favouriteList = inflate.findViewById(R.id.favouriteList);
        new LoadFavouritesTask().execute();
        return inflate;
    }

    public class LoadFavouritesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            wallpaperHelper = new WallpaperDatabase(requireActivity());
            try {
                wallpaperHelper.openDatabase();
            } catch (SQLException sqe) {
                throw sqe;
            }
            // Each row is converted with toWallpaperModel while the cursor is still open, and the
            // cursor and database are closed only after the loop. No rows gives an empty list.
            cursor = wallpaperHelper.getFavourites();
            favourites = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    favourites.add(WallpaperUtils.toWallpaperModel(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
            wallpaperHelper.close();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty list shows the empty-state layout, but the grid is still configured below
            // with an adapter that holds no items.
            if (favourites == null || favourites.size() == 0) {
                emptyStatus.setVisibility(View.VISIBLE);
            } else emptyStatus.setVisibility(View.GONE);

            // If building the adapter or configuring the list throws, the exception is printed and
            // swallowed, and the list keeps whatever it showed before.
            try {
                adapter = new FavouriteAdapter(favourites, FavouritesFragment.this);
                favouriteList.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
                favouriteList.setItemAnimator(new DefaultItemAnimator());
                favouriteList.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
