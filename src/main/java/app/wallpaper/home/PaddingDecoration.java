package app.wallpaper.home;

import android.content.Context;

/**
 * Pads every row of the home grid by 2dp on each side.
 */
public class PaddingDecoration extends SpacingDecoration {

    public PaddingDecoration(Context context) {
        super(Math.round(2 * context.getResources().getDisplayMetrics().density));
    }
}
