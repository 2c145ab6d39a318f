/*
 * Binds a list of categories to RecyclerView cells. Each cell is inflated from the category
 * layout, and its holder looks up the image and the two text views once. Binding then only sets
 * values: it forces the cell's height from the heights array at the same position, then sets the
 * name and count and loads the image through Glide with a placeholder.
 */
package app.wallpaper.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valtevel.wallpaper.model.CategoryModel;

import java.util.List;

import valtevel.wallpaper.free2018.R;

/**
 * A category cell shows its image, name and count; its height comes from heights[position], which
 * staggers the two columns.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public final List<CategoryModel> categories;
    public final Activity activity;
    /**
     * Pixel heights by position. The array needs at least as many entries as categories, or
     * binding throws ArrayIndexOutOfBoundsException.
     */
    public final int[] heights;

    public CategoryAdapter(List<CategoryModel> categories, Activity activity, int[] heights) {
        this.categories = categories;
        this.activity = activity;
        this.heights = heights;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent
        // still supplies the layout params.
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        CategoryModel category = categories.get(position);
        // The height is set on every bind because a recycled cell otherwise keeps the height of
        // the position it last showed.
        holder.itemView.getLayoutParams().height = heights[position];
        holder.name.setText(category.getName());
        // count is a String, so setText shows it as text rather than treating a number as a
        // resource id.
        holder.count.setText(category.getCount());
        Glide.with(activity).load(category.getImageUrl()).placeholder(R.drawable.placeholder).into(holder.image);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView name;
        public final TextView count;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.categoryIV);
            name = itemView.findViewById(R.id.categoryName);
            count = itemView.findViewById(R.id.categoryCount);
        }
    }
}
