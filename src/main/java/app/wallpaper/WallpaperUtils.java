/*
 * Turns database cursors into category and wallpaper models and drives the flow for applying a
 * wallpaper from a URL. showOptionsDialog offers apply or crop. Apply loads the bitmap with Glide,
 * then shows a home/lock/both chooser on API 24 and up or a yes dialog on older versions. On
 * success each path sets the bitmap through WallpaperManager, waits 2000 ms behind a progress
 * display and ends in onWallpaperSet. That last step needs the Context to be an AppCompatActivity,
 * records success in the static wallpaperSet flag and navigates back.
 */
package app.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valtevel.wallpaper.CropWallActivity;
import com.valtevel.wallpaper.model.CategoryModel;
import com.valtevel.wallpaper.model.WallpaperModel;

import valtevel.wallpaper.free2018.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import logging.Logger;

public class WallpaperUtils {
    /**
     * Set true by onWallpaperSet after any successful apply path and never reset in this class.
     */
    public static boolean wallpaperSet = false;

    @NonNull
    public static CategoryModel toCategoryModel(@NonNull WallpaperDatabase db, @NonNull Cursor cursor) {
        // category_img holds a relative path that is appended directly to
        // PreferenceHelper.getBaseUrl(), with no separator added between them.
        String categoryImgURL = PreferenceHelper.getBaseUrl() + cursor.getString(cursor.getColumnIndex("category_img"));
        // Runs one extra count query per category row through the same helper, and the count is
        // passed on as a String.
        int count = db.countCategory(cursor.getString(cursor.getColumnIndex("category")));
        CategoryModel categoryModel = new CategoryModel(cursor.getString(cursor.getColumnIndex("category")), categoryImgURL, String.valueOf(count), false);
        return categoryModel;
    }

    @NonNull
    public static WallpaperModel toWallpaperModel(@NonNull Cursor cursor) {
        // url is joined to the base URL the same way as category images. The cursor must come from
        // a query that selects id, category, url and favourite, such as those in
        // WallpaperDatabase.
        String wallpaperImageURL = PreferenceHelper.getBaseUrl() + cursor.getString(cursor.getColumnIndex("url"));
        WallpaperModel wallpaper = new WallpaperModel(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("category")), wallpaperImageURL, cursor.getString(cursor.getColumnIndex("favourite")), false);
        return wallpaper;
    }

    /**
     * Dismisses only while the dialog's decor view is attached to a parent, that is while it is
     * shown, so calling it after the dialog is gone or its window is removed does nothing.
     * ProgressDialog is accepted because it extends AlertDialog.
     */
    public static void dismissDialog(@NonNull AlertDialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView != null && decorView.getParent() != null) {
            dialog.dismiss();
        }
    }

    public static void startIntentForResult(@NonNull Activity activity, @Nullable Intent intent, int requestCode) {
        // A null intent is ignored rather than passed to startActivityForResult.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void onWallpaperSet(@NonNull Context context) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_SHORT).show();
        wallpaperSet = true;
        // Both casts require the Context to be an AppCompatActivity; onBackPressed then leaves the
        // current screen after the toast is queued.
        PreferenceHelper.onActionCompleted((AppCompatActivity) context, 800);
        ((Activity) context).onBackPressed();
    }

    public static void showOptionsDialog(@NonNull Context context, String prefixPath, String wallpaperUrl) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.dialog_options_wall, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        CardView alertLayout = view.findViewById(R.id.alertLay);
        final LinearLayout applyNow = view.findViewById(R.id.applyNow);
        final LinearLayout cropWallpaper = view.findViewById(R.id.cropWallpaper);
        final AlertDialog dialog = builder.create();

        // Both handlers first make the dialog non-cancelable and then dismiss it themselves when
        // their step is done.
        applyNow.setOnClickListener(button -> loadAndApply(dialog, context, wallpaperUrl, button));
        cropWallpaper.setOnClickListener(button -> startCrop(dialog, context, prefixPath, wallpaperUrl, button));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        final DialogAnimator helper = new DialogAnimator(context);
        helper.setAnimation(ViewAnimations.entranceAnimation(alertLayout));
        helper.setDuration(400L);
        helper.start();
    }

    public static void confirmSetWallpaper(@NonNull Context context, @NonNull Bitmap bitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Used below API 24, where only the whole wallpaper can be set; the positive button
        // applies it, and back or tapping outside just closes the dialog.
        builder.setMessage(R.string.set_this_image_as_wallpaper).setCancelable(true)
                .setPositiveButton(R.string.yes, (dialog, id) -> setBitmapAsWallpaper(context, bitmap, dialog, id));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showSetWallpaperDialog(@NonNull Context context, Bitmap bitmap) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.dialog_set_wallpaper, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        CardView alertLayout = view.findViewById(R.id.alertLay);
        final LinearLayout setHomeWall = view.findViewById(R.id.setHomeWall);
        final LinearLayout setLockWall = view.findViewById(R.id.setLockWall);
        final LinearLayout setBoth = view.findViewById(R.id.setBoth);

        // lyt_option and lyt_progress swap visibility when a target is picked, so the same dialog
        // shows the progress state during the 2000 ms wait.
        final LinearLayout lyt_option = view.findViewById(R.id.lyt_option);
        final LinearLayout lyt_progress = view.findViewById(R.id.lyt_progress);

        final AlertDialog dialog = builder.create();

        setHomeWall.setOnClickListener(button -> setHomeScreen(dialog, lyt_option, lyt_progress, context, bitmap, button));
        setLockWall.setOnClickListener(button -> setLockScreen(dialog, lyt_option, lyt_progress, context, bitmap, button));
        setBoth.setOnClickListener(button -> setBothScreens(dialog, lyt_option, lyt_progress, context, bitmap, button));

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
        DialogAnimator helper = new DialogAnimator(context);
        helper.setAnimation(ViewAnimations.entranceAnimation(alertLayout));
        helper.setDuration(400L);
        helper.start();
    }

    @NonNull
    public static List<WallpaperModel> pickRandomWallpapers(@NonNull List<WallpaperModel> sourceList) {
        List<WallpaperModel> resultList = new ArrayList<>();
        // Makes six random draws with replacement and drops repeats and ads, so the result holds 0
        // to 6 items, not always 6; a source of three non-ad items yields at most three. An empty
        // source makes nextInt(0) throw IllegalArgumentException.
        for (int i = 0; i < 6; i++) {
            WallpaperModel wp = sourceList.get(new Random().nextInt(sourceList.size()));
            // contains uses WallpaperModel.equals, so what counts as a repeat depends on that
            // method.
            if (!resultList.contains(wp) && !wp.isAd()) {
                resultList.add(wp);
            }
        }
        return resultList;
    }

    @SuppressLint("ObsoleteSdkInt")
    public static boolean isNetworkAvailable(@NonNull Activity activity) {
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // True only when an active network exists and reports connected; it says nothing about
        // reaching a particular server.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The options dialog becomes non-cancelable while Glide loads the full bitmap. It is dismissed
     * only after the next dialog has been shown, or with a "not set" toast when the load fails.
     * onLoadCleared has nothing to release because no view holds the bitmap.
     */
    public static void loadAndApply(final AlertDialog dialog, @NonNull final Context context, String url, View view) {
        dialog.setCancelable(false);
        Glide.with(context)
                .asBitmap()
                .load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
            }

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // Below API 24, WallpaperManager has no home/lock flags, so only the single yes
                // confirmation is offered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    showSetWallpaperDialog(context, bitmap);
                } else {
                    confirmSetWallpaper(context, bitmap);
                }
                dismissDialog(dialog);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                dismissDialog(dialog);
                Toast.makeText(context, R.string.wallpaper_not_set, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void startCrop(AlertDialog dialog, @NonNull Context context, String prefixPath, String imageUrl, View view) {
        dialog.setCancelable(false);
        // onBeforeNavigate runs before the crop screen starts; the Context must be an Activity for
        // this cast.
        PreferenceHelper.onBeforeNavigate((Activity) context);
        Intent i = new Intent(context, CropWallActivity.class);
        // The extras are passed under the keys "prefixPath" and "image_url", and the receiving
        // screen must read the same keys.
        i.putExtra("prefixPath", prefixPath);
        i.putExtra("image_url", imageUrl);
        context.startActivity(i);
        dismissDialog(dialog);
    }

    public static void finishWallpaperSet(@NonNull ProgressDialog progressDialog, @NonNull Context context) {
        // Called from the handler 2000 ms after setBitmapAsWallpaper succeeded; the wallpaper is
        // already applied, so this only ends the progress display.
        dismissDialog(progressDialog);
        onWallpaperSet(context);
    }

    public static void setBitmapAsWallpaper(@NonNull Context context, Bitmap bitmap, DialogInterface dialog, int id) {
        try {
            WallpaperManager wpm = WallpaperManager.getInstance(context.getApplicationContext());
            // setBitmap runs synchronously on the calling thread. The progress dialog that follows
            // is shown only after it has finished and adds a fixed 2000 ms pause before
            // onWallpaperSet.
            wpm.setBitmap(bitmap);

            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.setting_wallpaper));
            progressDialog.show();

            // new Handler() binds to the current thread's Looper, so this must run on a thread
            // that has one, as dialog button callbacks on the UI thread do.
            Handler progressDialogHandler = new Handler();
            progressDialogHandler.postDelayed(() -> finishWallpaperSet(progressDialog, context), 2000);
        } catch (Exception e) {
            // A failing setBitmap skips the progress dialog and onWallpaperSet, so wallpaperSet is
            // left unchanged.
            e.printStackTrace();
            Toast.makeText(context, R.string.wallpaper_not_set, Toast.LENGTH_SHORT).show();
            Logger.tag("ERROR").log("Wallpaper not set");
        }
    }

    /**
     * Same steps as finishSetLock and finishSetBoth: dismiss the chooser, hide the progress view,
     * then report success.
     */
    public static void finishSetHome(@NonNull final AlertDialog dialog, @NonNull final LinearLayout lyt_progress, @NonNull Context context) {
        dismissDialog(dialog);
        lyt_progress.setVisibility(View.GONE);
        onWallpaperSet(context);
    }

    /**
     * Only reached on API 24+ through loadAndApply. The version check guards the FLAG_SYSTEM
     * overload. finishSetHome is posted to run 2000 ms after setBitmap succeeds.
     */
    public static void setHomeScreen(final AlertDialog dialog, final LinearLayout lyt_option, final LinearLayout lyt_progress, @NonNull final Context context, final Bitmap bitmap, View view) {
        dialog.setCancelable(false);
        lyt_option.setVisibility(View.GONE);
        lyt_progress.setVisibility(View.VISIBLE);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
        Handler progressDialogHandler = new Handler();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM);
            }
            progressDialogHandler.postDelayed(() -> finishSetHome(dialog, lyt_progress, context), 2000);
        } catch (Exception e) {
            // On failure the chooser closes with a toast, and onWallpaperSet is not reached.
            e.printStackTrace();
            dismissDialog(dialog);
            lyt_progress.setVisibility(View.GONE);
            Toast.makeText(context, R.string.wallpaper_not_set, Toast.LENGTH_SHORT).show();
        }
    }

    public static void finishSetLock(@NonNull final AlertDialog dialog, @NonNull final LinearLayout lyt_progress, @NonNull Context context) {
        dismissDialog(dialog);
        lyt_progress.setVisibility(View.GONE);
        onWallpaperSet(context);
    }

    /**
     * Same flow as setHomeScreen but with FLAG_LOCK, so only the lock screen image changes.
     */
    public static void setLockScreen(final AlertDialog dialog, final LinearLayout lyt_option, final LinearLayout lyt_progress, @NonNull final Context context, final Bitmap bitmap, View view) {
        dialog.setCancelable(false);
        lyt_option.setVisibility(View.GONE);
        lyt_progress.setVisibility(View.VISIBLE);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
        Handler progressDialogHandler = new Handler();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
            }
            // The 2000 ms delay is for display only; the lock image is already set before it
            // starts.
            progressDialogHandler.postDelayed(() -> finishSetLock(dialog, lyt_progress, context), 2000);
        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog(dialog);
            lyt_progress.setVisibility(View.GONE);
            Toast.makeText(context, R.string.wallpaper_not_set, Toast.LENGTH_SHORT).show();
        }
    }

    public static void finishSetBoth(@NonNull final AlertDialog dialog, @NonNull final LinearLayout lyt_progress, @NonNull Context context) {
        dismissDialog(dialog);
        lyt_progress.setVisibility(View.GONE);
        onWallpaperSet(context);
    }

    public static void setBothScreens(final AlertDialog dialog, final LinearLayout lyt_option, final LinearLayout lyt_progress, @NonNull final Context context, final Bitmap bitmap, View view) {
        dialog.setCancelable(false);
        lyt_option.setVisibility(View.GONE);
        lyt_progress.setVisibility(View.VISIBLE);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
        Handler progressDialogHandler = new Handler();
        try {
            // The flagless setBitmap applies to both the home and lock screens on API 24 and up,
            // the only level where this chooser is shown.
            wallpaperManager.setBitmap(bitmap);
            progressDialogHandler.postDelayed(() -> finishSetBoth(dialog, lyt_progress, context), 2000);
        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog(dialog);
            lyt_progress.setVisibility(View.GONE);
            Toast.makeText(context, R.string.wallpaper_not_set, Toast.LENGTH_SHORT).show();
        }
    }
}
