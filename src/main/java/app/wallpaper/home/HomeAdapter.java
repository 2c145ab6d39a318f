/*
 * RecyclerView adapter for a mixed home list of header, carousel and wallpaper entries. Each
 * entry's type ordinal becomes the view type, which picks the layout and holder in
 * onCreateViewHolder and decides the cast in onBindViewHolder. At construction it collects the
 * wallpaper of every ListItem into a flat list, which wallpaper cards send to the preview screen,
 * and opens a favourites database that toggleFavorite writes through. Favourite state is a
 * "yes"/"no" string kept both in the database and on the model, after which the row is redrawn.
 */
package app.wallpaper.home;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.AdHelper;
import app.wallpaper.PermissionUtils;
import app.wallpaper.PreferenceHelper;
import app.wallpaper.WallpaperDatabase;
import app.wallpaper.WallpaperUtils;

import io.reactivex.Observable;

import com.bumptech.glide.Glide;
import com.valtevel.wallpaper.MainActivity;
import com.valtevel.wallpaper.PagerPreviewActivity;
import com.valtevel.wallpaper.model.WallpaperModel;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;
import com.zipoapps.permissions.MultiplePermissionsRequester;

import valtevel.wallpaper.free2018.R;

import java.util.ArrayList;
import java.util.List;

import items.CarouselItem;
import items.HeaderItem;
import items.ItemType;
import items.ListEntry;
import items.ListItem;

import logging.Logger;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Entries in display order; adapter positions index straight into this list, so it must match
     * the view types reported for each position.
     */
    public final List<ListEntry> items;
    /**
     * Wallpapers of ListItem entries only, in list order, so their indices differ from adapter
     * positions whenever headers or carousels come before them.
     */
    public final List<WallpaperModel> wallpapers;
    public WallpaperDatabase favoritesDb;
    public final Fragment fragment;
    public final ImageListener imageListener;
    public final ImageClickListener imageClickListener;

    public HomeAdapter(Fragment frag, List<ListEntry> items, ImageListener imageListener, ImageClickListener imageClickListener) {
        this.fragment = frag;
        this.items = items;
        this.imageListener = imageListener;
        this.imageClickListener = imageClickListener;

        // Keeps only ListItems and maps each to its wallpaper; blockingGet waits for the result,
        // so the list is complete before the constructor continues. For entries [header, item A,
        // carousel, item B] this yields [A, B].
        this.wallpapers = Observable.fromIterable(items)
            .filter(item -> {
                return item instanceof ListItem;
            })
            .map(item -> {
                return ((ListItem) item).getWallpaper();
            })
            .toList()
            .blockingGet();

        // requireActivity throws if the fragment is not attached, so the adapter must be built
        // while it is; an SQLException from openDatabase propagates out of the constructor.
        this.favoritesDb = new WallpaperDatabase(frag.requireActivity());
        try {
            this.favoritesDb.openDatabase();
        } catch (SQLException e) {
            throw e;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the ordinal of the entry's ItemType; onCreateViewHolder compares it
        // with HEADER and CAROUSEL and treats any other ordinal as a wallpaper card.
        return this.items.get(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView;
        if (viewType == ItemType.HEADER.ordinal()) {
            itemView = inflater.inflate(R.layout.item_wall_rv_header, parent, false);
            return new HeaderViewHolder(itemView);
        }
        if (viewType == ItemType.CAROUSEL.ordinal()) {
            itemView = inflater.inflate(R.layout.item_wall_rv_carousel, parent, false);
            CarouselViewHolder carouselVH = new CarouselViewHolder(itemView);
            // Carousel listeners are attached once per holder here rather than on every bind,
            // since every carousel row uses the same two listeners.
            carouselVH.carousel.setImageListener(this.imageListener);
            carouselVH.carousel.setImageClickListener(this.imageClickListener);
            return carouselVH;
        }
        View view = inflater.inflate(R.layout.item_wallpaper, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, and the entry at the position is cast to the matching
        // item type; this relies on getItemViewType having produced that holder for that position,
        // otherwise the cast throws ClassCastException.
        if (holder instanceof HeaderViewHolder) {
            HeaderItem headerItem = (HeaderItem) this.items.get(position);
            ((HeaderViewHolder) holder).bindTitle(headerItem.getTitle());
        } else if (holder instanceof CarouselViewHolder) {
            CarouselItem carouselItem = (CarouselItem) this.items.get(position);
            ((CarouselViewHolder) holder).bindPreviews(carouselItem.getWallpapers());
        } else {
            // The adapter position and the full wallpaper list are passed so the card's click
            // handlers can open the preview and redraw this row.
            ListItem listItem = (ListItem) this.items.get(position);
            WallpaperModel model = listItem.getWallpaper();
            ((WallpaperViewHolder) holder).bind(this.fragment, model, position, this.wallpapers);
        }
    }

    public final void toggleFavorite(WallpaperModel model, int position) {
        // Only the exact string "no" counts as not favourited; any other value, including "yes",
        // takes the removal branch. PreferenceHelper is told only when a favourite is added, and
        // the database is written before the model.
        if (model.getFavourite().equals("no")) {
            // сохранить в базу даных
            PreferenceHelper.onFavoriteAdded(this.fragment.requireActivity());
            this.favoritesDb.setFavourite("yes", model.getId());
            model.setFavourite("yes");
        } else {
            // удалить из базы даных
            this.favoritesDb.setFavourite("no", model.getId());
            model.setFavourite("no");
        }
        // Redraws just this row so bind picks up the new icon; position is the one captured when
        // the row was last bound.
        notifyItemChanged(position);
    }

    public static void openPreview(Fragment fragment, List<WallpaperModel> wallpapers, WallpaperModel model, View view) {
        // Without a network connection only a toast is shown, and nothing is recorded or started.
        if (WallpaperUtils.isNetworkAvailable(fragment.requireActivity())) {
            PreferenceHelper.onPreviewOpened(fragment.requireActivity());
            Intent intent = new Intent(fragment.requireActivity(), PagerPreviewActivity.class);
            // The whole wallpaper list plus the chosen id are sent so the preview has every
            // wallpaper and knows which one was tapped; the cast requires the list to be an
            // ArrayList at runtime.
            intent.putParcelableArrayListExtra("wallpapers", (ArrayList) wallpapers);
            intent.putExtra("id", model.getId());
            intent.putExtra("isDelete", "no");
            // Request code 10 is what the fragment's onActivityResult receives back when the
            // preview finishes.
            fragment.startActivityForResult(intent, 10);
            AdHelper.onPreviewStarted(fragment.requireActivity());
        } else {
            Toast.makeText(fragment.requireActivity(), R.string.no_internet_connections, Toast.LENGTH_SHORT)
                .show();
        }
    }

    /**
     * Logs the call and does nothing else with the request code, result code or data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.tag("HomeAdapter").log("onActivityResult");
    }

    /**
     * Inner, not static, so its click handlers can call the adapter's toggleFavorite.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView favoriteButton;
        public CardView cardView;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.wallIV);
            this.favoriteButton = itemView.findViewById(R.id.downloadIV);
            this.cardView = itemView.findViewById(R.id.cardView);
        }

        public void bind(Fragment fragment, WallpaperModel model, int position, List<WallpaperModel> wallpapers) {
            // Binding again replaces the previous click listeners, so a recycled holder acts on
            // the model and position it was most recently bound to.
            Glide.with(fragment)
                .load(model.getPath())
                .into(this.thumbnail);

            if (model.getFavourite().equals("no")) {
                this.favoriteButton.setImageResource(R.drawable.unpress_fav);
            } else {
                this.favoriteButton.setImageResource(R.drawable.press_fav);
            }
            this.thumbnail.setOnClickListener(view -> openPreview(fragment, wallpapers, model, view));
            this.favoriteButton.setOnClickListener(view -> onFavoriteClicked(fragment, model, position, view));
        }

        private void onFavoriteClicked(Fragment fragment, WallpaperModel model, int position, View view) {
            // When permissions are still needed, the toggle runs only from the requester's
            // callback and only if the hosting activity is MainActivity; in any other activity the
            // click does nothing.
            boolean needsPermissions = PreferenceHelper.needsPermissions(fragment.requireActivity(), PermissionUtils.requiredPermissions());
            if (needsPermissions) {
                Context context = fragment.requireActivity();
                if (context instanceof MainActivity) {
                    MultiplePermissionsRequester permissionsRequester = ((MainActivity) context).permissionsRequester;

                    PermissionUtils.requestPermissions(fragment.requireActivity(), permissionsRequester, () -> {
                        toggleFavorite(model, position);
                    });
                }
            } else {
                toggleFavorite(model, position);
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.header_title);
        }

        public void bindTitle(String title) {
            this.titleView.setText(title);
        }
    }

    public static class CarouselViewHolder extends RecyclerView.ViewHolder {

        public CarouselView carousel;

        public CarouselViewHolder(View itemView) {
            super(itemView);
            this.carousel = itemView.findViewById(R.id.carouselView);
        }

        public void bindPreviews(List<WallpaperModel> previews) {
            // Only the page count is set here; each page's image comes from the shared
            // imageListener attached in onCreateViewHolder.
            this.carousel.setPageCount(previews.size());
        }
    }
}
