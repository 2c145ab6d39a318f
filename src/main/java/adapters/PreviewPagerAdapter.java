/*
 * Provides ViewPager pages for a list of wallpapers. Each page is a new ImageView that is cropped
 * to fill, and Glide loads the wallpaper's path into it, showing a placeholder until the image
 * arrives. The pager asks for pages by position and gets the ImageView back as the page key. It
 * later passes that same object to destroyItem, which detaches it from the container.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.valtevel.wallpaper.model.WallpaperModel;

import java.util.ArrayList;

import valtevel.wallpaper.free2018.R;

/**
 * One page a wallpaper, its image loaded from its path: a URL, or a local file in delete mode.
 */
public class PreviewPagerAdapter extends PagerAdapter {

    public final Activity activity;
    public final ArrayList<WallpaperModel> wallpapers;
    public final String isDelete;

    public PreviewPagerAdapter(Activity activity, ArrayList<WallpaperModel> wallpapers, String isDelete) {
        this.activity = activity;
        this.wallpapers = wallpapers;
        this.isDelete = isDelete;
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own view, so a view matches a key only when it is that exact
        // object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide is bound to the activity, so the load follows the activity's lifecycle; position
        // must lie within wallpapers.
        Glide.with(activity).load(wallpapers.get(position).getPath()).placeholder(R.drawable.placeholder).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
