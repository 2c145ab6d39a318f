/*
 * Shows the category grid. onCreateView inflates the layout and starts LoadCategoriesTask, whose
 * background step reads every category row from WallpaperDatabase into a shuffled list. Back on
 * the main thread, the task builds an array of random numbers with one entry per category and
 * hands both to CategoryAdapter inside a two-column staggered grid. The fragment fields carry the
 * loaded list and the array from the background step to onPostExecute.
 */
package app.screen;

import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valtevel.wallpaper.model.CategoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.wallpaper.home.CategoryAdapter;
import app.wallpaper.home.SpacingDecoration;

import valtevel.wallpaper.free2018.R;

import app.wallpaper.WallpaperDatabase;
import app.wallpaper.WallpaperUtils;

public class CategoryFragment extends Fragment {

    public RecyclerView categoryList;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.Adapter adapter;
    public Cursor cursor;
    public WallpaperDatabase database;
    public List<CategoryModel> categories;

    public int[] randomOrder = null;
    public final Random random = new Random();

    /**
     * Computes nextInt(max) + min, because max - min + min equals max. With max 320 and min 320
     * the result lies between 320 and 639.
     */
    public int randomInRange(final int max, final int min) {
        return random.nextInt(max - min + min) + min;
    }

    /**
     * Allocates only while randomOrder is still null, so an existing array keeps its length and
     * the size argument is then ignored. Every slot is overwritten.
     */
    public final void fillRandomOrder(final int size) {
        if (randomOrder == null) {
            randomOrder = new int[size];
        }
        for (int i = 0; i < randomOrder.length; i++) {
            randomOrder[i] = randomInRange(320, 320);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.frag_category, container, false);
        categoryList = inflate.findViewById(R.id.categoryList);
        new LoadCategoriesTask().execute();
        return inflate;
    }

    public class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            database = new WallpaperDatabase(requireActivity());
            try {
                database.openDatabase();
            } catch (SQLException sqe) {
                throw sqe;
            }
            // toCategoryModel receives the open database as well as the cursor, so the database is
            // closed only after the loop has converted every row.
            cursor = database.getCategories();
            categories = new ArrayList<>();
            // An empty cursor makes moveToFirst return false and leaves the category list empty.
            if (cursor.moveToFirst()) {
                do {
                    categories.add(WallpaperUtils.toCategoryModel(database, cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
            Collections.shuffle(categories);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Sizing the array here gives exactly one value per category, the same length as the
            // list the adapter receives. fillRandomOrder then only fills it and does not allocate.
            randomOrder = new int[categories.size()];
            fillRandomOrder(categories.size());
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            categoryList.setLayoutManager(layoutManager);
            adapter = new CategoryAdapter(categories, requireActivity(), randomOrder);
            categoryList.setAdapter(adapter);
            categoryList.addItemDecoration(new SpacingDecoration(1));
            super.onPostExecute(aVoid);
        }
    }
}
