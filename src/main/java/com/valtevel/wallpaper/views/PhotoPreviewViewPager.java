/*
 * A ViewPager with only the two-argument constructor that layout inflation calls, adding no
 * behaviour.
 */
package com.valtevel.wallpaper.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PhotoPreviewViewPager extends ViewPager {

    public PhotoPreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
