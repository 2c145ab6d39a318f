/*
 * Loads the image named by the "image_url" extra as a bitmap through Glide. It then works out the
 * crop rectangle, shows the image, and places a frame view over the crop once the ImageView has
 * been laid out. The button gets its listener only after the bitmap arrives, so cropAndSet never
 * runs before bitmap and cropRect are set. Cropping takes the marked region and passes it to
 * WallpaperUtils: the dialog on Android N and later, the confirmation path on older versions.
 */
package com.valtevel.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.wallpaper.WallpaperUtils;
import valtevel.wallpaper.free2018.R;

/**
 * Shows the image with the part that will be set marked: the largest centred crop at the screen's
 * proportions. Its button crops the bitmap and offers it to be set.
 */
public class CropWallActivity extends AppCompatActivity {

    public ImageView cropView;
    public View cropFrame;
    public Bitmap bitmap;
    /**
     * The crop in the bitmap's own pixel coordinates, as returned by centerCrop; showFrame maps it
     * to on-screen coordinates.
     */
    public Rect cropRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.cropIV);
        cropFrame = findViewById(R.id.cropFrame);
        Glide.with(this).asBitmap().load(getIntent().getStringExtra("image_url")).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                showImage(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public void showImage(Bitmap image) {
        bitmap = image;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        cropRect = centerCrop(image.getWidth(), image.getHeight(), metrics.widthPixels, metrics.heightPixels);
        cropView.setImageBitmap(image);
        // Posted so it runs after cropView has been laid out with the new bitmap, when its image
        // matrix reflects the scaling on screen.
        cropView.post(this::showFrame);
        findViewById(R.id.cropBtn).setOnClickListener(view -> cropAndSet());
    }

    /**
     * The largest rectangle at the screen's proportions, centred in a width x height image.
     */
    public static Rect centerCrop(int width, int height, int screenWidth, int screenHeight) {
        // Compares aspect ratios by cross-multiplying in long, so large sizes do not overflow int.
        // The check is true when the image is relatively wider than the screen; for example, a
        // 4000x2000 image on a 1080x1920 screen gives 7,680,000 > 2,160,000.
        if ((long) width * screenHeight > (long) height * screenWidth) {
            // Keeps the full height and trims the width. In the example, cropWidth =
            // 2000*1080/1920 = 1125 and left = (4000-1125)/2 = 1437, giving the rectangle 1437,0
            // to 2562,2000.
            int cropWidth = (int) ((long) height * screenWidth / screenHeight);
            int left = (width - cropWidth) / 2;
            return new Rect(left, 0, left + cropWidth, height);
        }
        // Otherwise it keeps the full width and trims the height. For a 1000x3000 image,
        // cropHeight = 1000*1920/1080 = 1777 and top = 611, so rows 611 to 2388. Equal ratios land
        // here with top 0, which is the whole image.
        int cropHeight = (int) ((long) width * screenHeight / screenWidth);
        int top = (height - cropHeight) / 2;
        return new Rect(0, top, width, top + cropHeight);
    }

    // Places the frame over the crop as the image is drawn on screen.
    private void showFrame() {
        RectF frame = new RectF(cropRect);
        // Maps the crop from bitmap pixels through the ImageView's drawing matrix, so frame holds
        // its size and offset as drawn.
        cropView.getImageMatrix().mapRect(frame);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(frame.width()), Math.round(frame.height()));
        params.leftMargin = Math.round(frame.left);
        params.topMargin = Math.round(frame.top);
        cropFrame.setLayoutParams(params);
    }

    public void cropAndSet() {
        // centerCrop keeps cropRect inside the bitmap, so these offsets and sizes stay in range
        // for createBitmap.
        Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WallpaperUtils.showSetWallpaperDialog(this, cropped);
        } else {
            WallpaperUtils.confirmSetWallpaper(this, cropped);
        }
    }
}
