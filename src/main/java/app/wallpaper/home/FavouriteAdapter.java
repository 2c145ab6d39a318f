/*
 * Shows favourite wallpapers as thumbnails in a RecyclerView. Each bind loads the wallpaper's path
 * into the thumbnail through Glide, tied to the fragment. It also sets a click handler that passes
 * the fragment, the whole favourites list, the tapped model and the tapped view to
 * HomeAdapter.openPreview. Activity results that reach this adapter are only logged.
 */
package app.wallpaper.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valtevel.wallpaper.model.WallpaperModel;

import java.util.ArrayList;

import logging.Logger;
import valtevel.wallpaper.free2018.R;

/**
 * Favourite cells open the preview with the whole favourites list, as the home grid does.
 */
public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.FavouriteViewHolder> {

    public final ArrayList<WallpaperModel> favourites;
    public final Fragment fragment;

    public FavouriteAdapter(ArrayList<WallpaperModel> favourites, Fragment fragment) {
        this.favourites = favourites;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return favourites.size();
    }

    @Override
    public FavouriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavouriteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite, parent, false));
    }

    @Override
    public void onBindViewHolder(FavouriteViewHolder holder, int position) {
        WallpaperModel model = favourites.get(position);
        // Glide.with(fragment) ties the load to the fragment's lifecycle, not the activity's.
        Glide.with(fragment).load(model.getPath()).placeholder(R.drawable.placeholder).into(holder.thumbnail);
        // model is captured on each bind, so a recycled holder's old listener is replaced by one
        // for the wallpaper now at this position.
        holder.thumbnail.setOnClickListener(view -> HomeAdapter.openPreview(fragment, favourites, model, view));
    }

    /**
     * Results are only logged; the fragment reloads the list.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.tag("FavouriteAdapter").log("onActivityResult");
    }

    public static class FavouriteViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;

        public FavouriteViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.wallIV);
        }
    }
}
