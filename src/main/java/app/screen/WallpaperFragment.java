/*
 * Builds the home feed. LoadWallpapersTask prepares and opens WallpaperDatabase off the main
 * thread, turns every wallpaper row into a shuffled list of grid items, and derives a shuffled
 * random subset for a carousel. Two seconds after loading ends, showContent joins headers, the
 * carousel entry and the grid items into one list for HomeAdapter on a three-column grid. Tapping
 * a carousel image opens PagerPreviewActivity with request code 10, and a result of 10 for that
 * request reloads everything through the same task.
 */
package app.screen;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valtevel.wallpaper.PagerPreviewActivity;
import com.valtevel.wallpaper.model.WallpaperModel;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.wallpaper.home.HomeAdapter;
import app.wallpaper.home.PaddingDecoration;

import valtevel.wallpaper.free2018.R;

import items.CarouselItem;
import items.HeaderItem;
import items.ItemType;
import items.ListEntry;
import items.ListItem;

import io.reactivex.Observable;

import app.wallpaper.AdHelper;
import app.wallpaper.WallpaperDatabase;
import app.wallpaper.WallpaperUtils;

public class WallpaperFragment extends Fragment {

    public RecyclerView wallList;
    public RelativeLayout loader;
    public Cursor cursor;
    public HomeAdapter adapter;
    public WallpaperDatabase database;
    public List<ListItem> items;
    public List<WallpaperModel> wallpapers;

    /**
     * Carousel images come from wallpapers, the random subset, by position. Any position the
     * carousel asks for must therefore be below that list's size.
     */
    public final ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(requireActivity()).load(wallpapers.get(position).getPath())
                    .placeholder(R.drawable.placeholder).into(imageView);
        }
    };

    public final ImageClickListener clickListener = new ImageClickListener() {
        @Override
        public void onClick(int position) {
            // Without a network connection only a toast is shown, and no activity starts.
            if (WallpaperUtils.isNetworkAvailable(requireActivity())) {
                Intent intent = new Intent(requireActivity(), PagerPreviewActivity.class);
                // The whole carousel list is passed together with the tapped item's id, with
                // "isDelete" set to "no". Request code 10 is the code onActivityResult checks
                // before reloading.
                intent.putParcelableArrayListExtra("wallpapers", (ArrayList) wallpapers);
                intent.putExtra("id", wallpapers.get(position).getId());
                intent.putExtra("isDelete", "no");
                startActivityForResult(intent, 10);
                AdHelper.onPreviewOpened(requireActivity());
            } else
                Toast.makeText(requireActivity(), R.string.no_internet_connections, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * On the three-span grid a wallpaper tile fills one column, so three tiles share a row. Every
     * other view type, such as the headers and the carousel, spans all three columns. It reads
     * adapter, so it relies on showContent having assigned it first.
     */
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup(){
        @Override
        public int getSpanSize(int position) {
            if (adapter.getItemViewType(position) == ItemType.WALLPAPER_LIST.ordinal()) {
                return 1;
            }
            return 3;
        }
    };

    /**
     * The resulting order is: the trending header at 0, the carousel at 1, the all-wallpapers
     * header at 2, then the shuffled wallpaper items from 3 onward. For example, 10 rows give 13
     * entries.
     */
    public final List<ListEntry> buildItems() {
        List<ListEntry> items = new ArrayList<>();
        items.add(new HeaderItem(requireActivity().getResources().getString(R.string.trending)));
        items.add(new CarouselItem(ItemType.CAROUSEL, wallpapers));
        items.add(new HeaderItem(requireActivity().getResources().getString(R.string.all_wallpaper)));
        items.addAll(this.items);
        return items;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives before showContent has built the adapter is ignored.
        if (adapter != null) {
            adapter.onActivityResult(requestCode, resultCode, data);
            // The current adapter redraws now. The reload then replaces it with a new adapter
            // after its two-second delay.
            if (requestCode == 10 && resultCode == 10) {
                adapter.notifyDataSetChanged();
                new LoadWallpapersTask().execute();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.frag_wallpaper, container, false);
        wallList = inflate.findViewById(R.id.wallList);
        loader = inflate.findViewById(R.id.loaderLay);
        new LoadWallpapersTask().execute();
        return inflate;
    }

    public class LoadWallpapersTask extends AsyncTask<Void, Void, Void> {

        /**
         * The loader stays visible and the list hidden until showContent runs, two seconds after
         * loading completes.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loader.setVisibility(View.VISIBLE);
            wallList.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... params) {
            database = new WallpaperDatabase(requireActivity());
            try {
                // prepareDatabase has to run before openDatabase. An IOException here is turned
                // into an Error, which ends the background work.
                database.prepareDatabase();
            } catch (IOException e) {
                throw new Error("Unable to create database");
            }
            try {
                database.openDatabase();
            } catch (SQLException sqe) {
                throw sqe;
            }
            cursor = database.getWallpapersWithUrl();
            items = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    items.add(new ListItem(ItemType.WALLPAPER_LIST, WallpaperUtils.toWallpaperModel(cursor)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            database.close();
            // The items are shuffled before the models are extracted, so the carousel picks come
            // from the shuffled order, and the picked subset is then shuffled again.
            Collections.shuffle(items);
            // The RxJava chain maps each ListItem to its WallpaperModel, and blockingGet waits on
            // this background thread for the collected list.
            wallpapers = WallpaperUtils.pickRandomWallpapers(Observable.fromIterable(items).map(ListItem::getWallpaper).toList().blockingGet());
            Collections.shuffle(wallpapers);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A Handler built with no arguments uses the current thread's looper, which here is
            // the main thread, so showContent runs there.
            new Handler().postDelayed(this::showContent, 2000L);
        }

        private void showContent() {
            // This runs 2000 ms after loading finishes. It touches the views only if isAdded() holds at
            // that moment.
            if (!isAdded()) return;
            loader.setVisibility(View.GONE);
            wallList.setVisibility(View.VISIBLE);
            adapter = new HomeAdapter(WallpaperFragment.this, buildItems(), imageListener, clickListener);
            GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 3);
            layoutManager.setSpanSizeLookup(spanSizeLookup);
            wallList.setLayoutManager(layoutManager);
            // A reload runs this again on the same list, which already has its decoration.
            if (wallList.getItemDecorationCount() == 0) wallList.addItemDecoration(new PaddingDecoration(requireActivity()));
            // Each call creates a new adapter and layout manager. setHasFixedSize declares that
            // adapter content changes do not alter the RecyclerView's own size.
            wallList.setHasFixedSize(true);
            wallList.setAdapter(adapter);
        }
    }
}
