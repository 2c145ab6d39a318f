package app.wallpaper.home;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pads every row of the home grid by 2dp on each side.
 */
public class PaddingDecoration extends RecyclerView.ItemDecoration {

    public final int padding;

    public PaddingDecoration(Context context) {
        this.padding = Math.round(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(padding, padding, padding, padding);
    }
}
